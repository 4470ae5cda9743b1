/*
 * The request type used for GPS uploads, a SessionAwareRequest that also holds its service. Its
 * response callback returns the request itself after withRetryPolicy runs.
 */
package com.galdarix.rrs.driver.service;

import com.a.a.d;
import com.a.a.k;
import com.a.a.m;
import com.a.a.o;
import com.galdarix.rrs.driver.support.SessionAwareRequest;

final class GpsUploadRequest extends  SessionAwareRequest {

	
	final GpsService service;
	
	GpsUploadRequest( GpsService service, String url, m.b_2 listener,m.a_2 errorListener ) {
		super(url, listener, errorListener);
		this.service = service;
	}

	@Override
	public final k a(o response) {
		return withRetryPolicy();
	}


	@Override
	public final SessionAwareRequest withRetryPolicy() {
		new d(30000 );
		// The base retry setup runs, and returning this keeps calls chainable.
		super.withRetryPolicy();
		return this;
	}
}
