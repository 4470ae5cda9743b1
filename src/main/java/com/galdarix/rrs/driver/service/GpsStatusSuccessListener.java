/*
 * Success callback for the status request. The no-argument hook does nothing, and each response is
 * cast to String and logged.
 */
package com.galdarix.rrs.driver.service;

import com.a.a.m;
import com.galdarix.rrs.driver.utils.LogUtils;

final class GpsStatusSuccessListener implements m.b_2 {
	final GpsService service;

	GpsStatusSuccessListener(GpsService service) {
		this.service = service;
	}

	@Override
	public final void a() {
		
	}

	@Override
	public final void a(Object response) throws Exception {
		LogUtils.log("响应-gps定位服务的服务状态",(String) response);
	}
}
