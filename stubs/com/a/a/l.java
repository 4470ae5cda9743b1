// Adapter: the Volley fork's RequestQueue; a(...) and add(...) both queue a request.
package com.a.a;

import com.android.volley.RequestQueue;

public class l {
    private final RequestQueue queue;

    public l(RequestQueue queue) {
        this.queue = queue;
    }

    public k a(k request) {
        queue.add(request);
        return request;
    }

    public k add(k request) {
        return a(request);
    }
}
