// Bridge: the HTTP library fork's error under a readable name, wrapping com.a.a.r.
package com.net.http;

public class NetworkError extends Exception {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
