/*
 * Static helpers for logging out and for mapping product names and codes to display labels. logout
 * resets the stored preferences while carrying the city settings across, deletes cached new
 * orders, stops order receiving and removes notifications. The two mappers are pure string
 * lookups.
 */
package com.galdarix.rrs.driver.support;

import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.db.RRSProvider;
import com.galdarix.rrs.driver.jpush.MyJpushReceiver;
import com.galdarix.rrs.driver.utils.AppPrefs;

/**
 * 负责与登录,登出相关的工作
 */
public final class Session {

	/**
	 * 注销用户信息
	 */
	public static void logout() {
		// city and cityCode are read before the clear below, which wipes them; they are written
		// back afterwards so the chosen city survives logout.
		AppPrefs appPrefs = AppPrefs.getInstance();
		//保存城市信息
		String city = appPrefs.getString("city", "");
		String cityCode = appPrefs.getString("cityCode", "");

		// clear().commit() removes every stored key, including login data, before the few keys
		// that follow are put back.
		appPrefs.getEditor().clear().commit();
		appPrefs.putBoolean("userIsIdentify", true);
		appPrefs.putString("imei",
				((TelephonyManager) MyApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		//恢复城市信息
		appPrefs.putString("city", city);
		appPrefs.putString("cityCode", cityCode);
		// A null selection with null arguments deletes every row behind NEW_ORDER_URI.
		MyApplication.getAppContext().getContentResolver().delete(RRSProvider.NEW_ORDER_URI, null, null);
		MyJpushReceiver.setReceivingOrders(false);
		//移除所有通知
		NotificationManager notificationManager = (NotificationManager) MyApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	/**
	 * 把产品名称转换为日内达或者送装: 便宜达转为日内达, 家电送装转为送装, 其余都转为日内达
	 */
	public static String mapProductName(String productName) {
		// Null or empty input gives ""; any unlisted name falls to the last branch, so "送装" itself
		// returns "日内达".
		if (TextUtils.isEmpty(productName)) {
			return "";
		}
		if (productName.equals("便宜达")) {
			return "日内达";
		} else if (productName.equals("家电送装")) {
			return "送装";
		} else {
			return "日内达";
		}
	}

	/**
	 * 产品编码转为名称: 01 日内达, 08 家电送装, 其余日内达
	 */
	public static String mapProductCode(String productName) {
		// The parameter holds a code despite its name; for example, "08" gives "家电送装", and "02" or
		// any other unlisted code gives "日内达".
		if (TextUtils.isEmpty(productName)) {
			return "";
		}
		if (productName.equals("01")) {
			return "日内达";
		} else if (productName.equals("08")) {
			return "家电送装";
		} else {
			return "日内达";
		}
	}
}
