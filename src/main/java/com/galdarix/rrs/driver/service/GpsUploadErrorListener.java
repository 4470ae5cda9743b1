/*
 * Error callback for the GPS upload. It logs the error and, only while orders are being received,
 * sets uploadBlocked so the timer stops sending status updates.
 */
package com.galdarix.rrs.driver.service;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.jpush.MyJpushReceiver;
import com.galdarix.rrs.driver.utils.LogUtils;

final class GpsUploadErrorListener implements m.a_2 {
	final GpsService service;

	GpsUploadErrorListener(GpsService service) {
		this.service = service;
	}

	@Override
	public final void a(r error) {
		LogUtils.log("gps上传点位请求错误", error.toString());
		if ( MyJpushReceiver.getReceivingOrders() )
			GpsService.uploadBlocked = true;
	}
}
