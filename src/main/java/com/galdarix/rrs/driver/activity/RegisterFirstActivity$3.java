package com.galdarix.rrs.driver.activity;

import com.a.a.a.d;
import com.a.a.i;
import com.a.a.m;
import com.galdarix.rrs.driver.support.SessionAwareRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Request for the existence check (command 1008) that decodes the response body as UTF-8.
 */
final class RegisterFirstActivity$3 extends SessionAwareRequest {
    final RegisterFirstActivity activity;

    RegisterFirstActivity$3(RegisterFirstActivity activity, String url, m.b_2 listener, m.a_2 errorListener) {
        super(url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final m<String> a(i response) {
        String result;
        try {
            result = new String(response.b, "utf-8");
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            // If decoding fails, the result is null, and that null is passed on to the listener.
            result = null;
        }

        return m.a(result, d.a(response));
    }

    @Override
    public final Map<String, String> c() throws com.a.a.a_2 {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }
}
