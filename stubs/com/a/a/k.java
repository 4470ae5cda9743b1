// Adapter: the Volley fork's Request, over com.android.volley.Request. Volley's hooks hand on to
// the fork's names (getHeaders -> c, getBody -> e, deliverError -> b).
package com.a.a;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;

/**
 * Volley's getHeaders, getBody and deliverError hand on to the fork-named hooks, and an a_2 thrown
 * by a hook is rethrown as Volley's AuthFailureError with the same message.
 */
public abstract class k<T> extends Request<T> {
    private final m.a_2 errorListener;

    public k(int method, String url, m.a_2 errorListener) {
        super(method, url, null);
        this.errorListener = errorListener;
    }

    /** setRetryPolicy. */
    public k a(o policy) {
        setRetryPolicy(policy);
        return this;
    }

    public Map<String, String> c() throws a_2 {
        return Collections.emptyMap();
    }

    public byte[] e() throws a_2 {
        return null;
    }

    public void b(r error) {
        if (errorListener != null) {
            errorListener.a(error);
        }
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        try {
            return c();
        } catch (a_2 e) {
            throw new AuthFailureError(e.getMessage());
        }
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        try {
            return e();
        } catch (a_2 e) {
            throw new AuthFailureError(e.getMessage());
        }
    }

    @Override
    public final void deliverError(VolleyError error) {
        b(error instanceof r ? (r) error : new r(error));
    }
}
