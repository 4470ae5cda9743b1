// Adapter: the Volley fork's Response, under the obfuscated name the app calls, over Volley 1.2.1.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Response;

public class m<T> {
    private final Response<T> response;

    private m(Response<T> response) {
        this.response = response;
    }

    public Response<T> response() {
        return response;
    }

    /** Response.success. */
    public static <T> m<T> a(T result, Cache.Entry entry) {
        return new m<T>(Response.success(result, entry));
    }

    /** The fork's listener: a(T) on a response, a() when a dispatcher starts the request. */
    public interface b_2<T> {
        void a(T response) throws Exception;

        void a();
    }

    /** Response.ErrorListener. */
    public interface a_2 {
        void a(r error);
    }

    /** The same listener spelled without the suffix. */
    public interface b<T> extends b_2<T> {
    }

    /** The same error listener spelled without the suffix. */
    public interface a extends a_2 {
    }
}
