// Bridge: the HTTP library fork's error under a readable name, wrapping com.a.a.r.
package com.network.http;

public class NetworkError extends Exception {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
