// Adapter: the Volley fork's NetworkResponse; b is the body.
package com.a.a;

import com.android.volley.NetworkResponse;

public class i {
    public final byte[] b;
    public final NetworkResponse response;

    public i(NetworkResponse response) {
        this.response = response;
        this.b = response.data;
    }
}
