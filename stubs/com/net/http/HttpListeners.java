// Bridge: the HTTP library fork's listeners under readable names, as com.a.a.m listeners.
package com.net.http;

import com.a.a.m;
import com.a.a.r;

public class HttpListeners {
    public interface Listener extends m.b_2<String> {
        void onResponse(Object data) throws Exception;

        void onComplete();

        @Override
        default void a(String response) throws Exception {
            onResponse(response);
        }

        @Override
        default void a() {
            onComplete();
        }
    }

    public interface ErrorListener extends m.a_2 {
        void onErrorResponse(NetworkError error);

        @Override
        default void a(r error) {
            onErrorResponse(new NetworkError(error));
        }
    }
}
