package com.galdarix.rrs.driver.activity;

import com.a.a.m;
import com.galdarix.rrs.driver.support.SessionAwareRequest;

/**
 * Uses the default response handling and headers from SessionAwareRequest.
 */
final class RegisterFirstActivity$6 extends SessionAwareRequest {
    final RegisterFirstActivity activity;

    RegisterFirstActivity$6(RegisterFirstActivity activity, String url, m.b_2 listener, m.a_2 errorListener) {
    	super(url, listener, errorListener);
    	this.activity = activity;
    }
}
