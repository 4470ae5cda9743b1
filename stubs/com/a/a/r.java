// Adapter: the Volley fork's VolleyError, over Volley 1.2.1.
package com.a.a;

import com.android.volley.VolleyError;

public class r extends VolleyError {
    public r(String message) {
        super(message);
    }

    public r(Throwable cause) {
        super(cause);
    }
}
