// Adapter: the Volley fork's RetryPolicy.
package com.a.a;

import com.android.volley.RetryPolicy;

public interface o extends RetryPolicy {
}
