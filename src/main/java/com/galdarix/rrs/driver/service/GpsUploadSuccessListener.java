package com.galdarix.rrs.driver.service;

import com.a.a.m;
import com.galdarix.rrs.driver.jpush.MyJpushReceiver;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;

/**
 * Callback for location upload responses; it toggles GpsService.uploadBlocked.
 */
final class GpsUploadSuccessListener implements m.b_2 {
	final GpsService service;

	GpsUploadSuccessListener(GpsService service) {
		this.service = service;
	}

	@Override
	public final void a() {
		
	}

	@Override
	public final void a(Object o) throws Exception {
			// A failed upload blocks the status update; an OK header unblocks it only while
			// receiving orders.
			String response = (String) o;
			boolean areSay = RequestUtil.isHeaderOk(response);
			if ( !areSay )
				GpsService.uploadBlocked = true;
			else if ( MyJpushReceiver.getReceivingOrders() )
				GpsService.uploadBlocked = false;
				// Runs on every response because it is outside the if-else.
				LogUtils.log("++上传GPS结果++", response);
	}
}
