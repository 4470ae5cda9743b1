// Adapter: the Volley fork's StringRequest. Unlike stock Volley, the three-argument form is a
// POST that sends the body from e(); field a holds the transaction code.
package com.a.a.a;

import com.a.a.k;
import com.a.a.m;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class h extends k<String> {
    public String a;
    private final m.b_2<String> listener;

    public h(String url, m.b_2<String> listener, m.a_2 errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        // Every POST to an endpoint shares one cache key: answers are never cached or shared.
        setShouldCache(false);
    }

    /** parseNetworkResponse. */
    protected m<String> a(com.a.a.i response) {
        String parsed;
        try {
            parsed = new String(response.b, HttpHeaderParser.parseCharset(response.response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return m.a(parsed, d.a(response));
    }

    /** deliverResponse. */
    protected void a(String response) {
        if (listener != null) {
            try {
                listener.a(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getBodyContentType() {
        // Always JSON, whatever e() returns; stock Volley's Request defaults to a form-encoded
        // content type.
        return "application/json; charset=UTF-8";
    }

    @Override
    public void addMarker(String tag) {
        super.addMarker(tag);
        if ("network-queue-take".equals(tag) && listener != null) {
            listener.a();
        }
    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse response) {
        return a(new com.a.a.i(response)).response();
    }

    @Override
    protected final void deliverResponse(String response) {
        a(response);
    }
}
