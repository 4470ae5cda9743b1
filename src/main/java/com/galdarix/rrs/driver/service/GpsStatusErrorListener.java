/*
 * Error callback for the status request. It keeps the service reference and ignores every error.
 */
package com.galdarix.rrs.driver.service;

import com.a.a.m;
import com.a.a.r;

final class GpsStatusErrorListener implements m.a_2 {
	final GpsService service;

	GpsStatusErrorListener(GpsService service) {
		this.service = service;
	}

	@Override
	public final void a(r error) {
	}
}
