// Adapter: the Volley fork's HttpHeaderParser.
package com.a.a.a;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

public class d {
    /** parseCacheHeaders. */
    public static Cache.Entry a(com.a.a.i response) {
        return HttpHeaderParser.parseCacheHeaders(response.response);
    }
}
