// Adapter: the Volley fork's DefaultRetryPolicy with its one-argument constructor.
package com.a.a;

import com.android.volley.DefaultRetryPolicy;

public class d extends DefaultRetryPolicy implements o {
    public d(int timeoutMs) {
        super(timeoutMs, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
