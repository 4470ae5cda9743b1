// Adapter: the Volley fork's Volley.newRequestQueue: a started queue over HttpURLConnection with
// a disk cache in the app's cache folder.
package com.a.a.a;

import android.content.Context;

import com.a.a.l;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class i {
    public static l a(Context context) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return new l(queue);
    }
}
