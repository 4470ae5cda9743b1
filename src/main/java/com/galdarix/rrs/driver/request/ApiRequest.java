package com.galdarix.rrs.driver.request;

import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.network.http.HttpListeners;

/**
 * A SessionAwareRequest built with the readable listener types; reqType is the transaction code.
 */
public class ApiRequest extends SessionAwareRequest {

    /**
     * Adds nothing to SessionAwareRequest; the arguments are passed on unchanged.
     */
    public ApiRequest(String url, HttpListeners.SuccessListener successListener, HttpListeners.ErrorListener errorListener) {
        super(url, successListener, errorListener);
    }
}
