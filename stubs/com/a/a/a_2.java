// Adapter: the Volley fork's AuthFailureError.
package com.a.a;

public class a_2 extends r {
    public a_2(String message) {
        super(message);
    }
}
