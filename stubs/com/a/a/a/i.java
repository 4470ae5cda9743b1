// Adapter: the Volley fork's Volley.newRequestQueue.
package com.a.a.a;

import android.content.Context;

import com.a.a.l;
import com.android.volley.toolbox.Volley;

public class i {
    public static l a(Context context) {
        return new l(Volley.newRequestQueue(context));
    }
}
