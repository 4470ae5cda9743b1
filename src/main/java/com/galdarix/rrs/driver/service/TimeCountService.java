/*
 * Counts the minutes a driver with a stored userId and userTel is online, per calendar day. A
 * Timer ticks every minute, adds one to the count saved under today's key, broadcasts
 * TIME_CHANGED_ACTION, and on every tenth minute uploads the total with service code 1012. A last
 * upload is sent when the service is destroyed. Static helpers turn the stored minutes into an
 * hours string and compare day strings.
 */
package com.galdarix.rrs.driver.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 在线时间统计
 *
 */
public class TimeCountService extends Service {
    /**
     * Shared by the static helpers and the timer thread.
     */
    private static AppPrefs prefs = AppPrefs.getInstance();
	private Timer timer = null;
	private Intent broadcastIntent = null;
	
	/**
	 * Converts today's stored minutes to hours rounded down to a half hour. For 95 minutes, 95/60
	 * gives 1, 95%60 = 35 ≥ 30 adds 0.5, so the result is "1.5". For 29 minutes the result is
	 * "0.0", and for 0 it is "0.0".
	 */
	public static String getOnlineHoursText(){
		String ret = "" + prefs.getInt(getTodayKey(), 0);
		if (ret.equals("0")){
			ret = "0.0";
		}
		else{
			double minutes = Double.valueOf(ret)/60;
			minutes = ((int)minutes)+((Integer.valueOf(ret)%60)>=30?0.5:0);
			ret = String.valueOf(minutes);
		}
		return ret;
	}
	
	public static boolean isSameDay(String date){
		// Only the first eight characters are compared with today's yyyyMMdd string. A shorter
		// input throws StringIndexOutOfBoundsException.
		String localDate=date.substring(0, 8);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");   
        String nowadays = sdf.format(new Date());
        return localDate.equals(nowadays);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		broadcastIntent = new Intent();
        Date date = new Date();    
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");    
        String nowadays = sdf.format(date);
        // The day is stored here in yyyy-MM-dd form, unlike the yyyyMMdd form used for the minute
        // key.
        prefs.putString("LINETIMEDATA",nowadays);
		// The first tick comes after 1 second, then one tick every 60 seconds. Each tick counts as
		// one online minute.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if( !TextUtils.isEmpty(prefs.getString("userId", "")) &&  !TextUtils.isEmpty(prefs.getString("userTel", "")) ){
					// The key changes at midnight, so the first tick of a new day reads the
					// default 0 and starts a new count.
					int count = prefs.getInt(getTodayKey(), 0) + 1;
					prefs.putInt(getTodayKey(), count);
					broadcastIntent.setAction("TIME_CHANGED_ACTION");
					TimeCountService.this.sendBroadcast(broadcastIntent);
					//定时上传在线信息
					if ( count % 10 == 0 ){
						// This runs when count reaches 10, 20, 30 and so on.
						uploadOnlineTime();
					}
				}
			}
		}, 1000, 60 * 1000);
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Sends today's date and minute total. A response is only logged, and errors are dropped.
	 */
	private void uploadOnlineTime(){
		//上传司机的在线时间
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", prefs.getString("userId", ""));
		params.put("userTel", prefs.getString("userTel", ""));
		Date date = new Date();    
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");    
        String nowadays = sdf.format(date);
		params.put("onLineDate", nowadays);
		prefs.putString("LINETIMEDATA",nowadays);
		params.put("onLineTime", prefs.getInt(getTodayKey(), 0)+"");

		SessionAwareRequest onlineTimeRequest = new SessionAwareRequest(ServerUrls.userUrl, new m.b_2() {
			@Override
			public void a() {
				
			}

			@Override
			public void a(Object response) throws Exception {

				LogUtils.log("在线时间-上传在线时间-响应", (String) response);
			}
		}, new m.a_2() {
			@Override
			public void a(r error) {
			}
		});
		onlineTimeRequest.serviceCode = "1012";
		onlineTimeRequest.replaceParams(params);
		MyApplication.getRequestQueue().a(onlineTimeRequest);	}

	@Override
	public ComponentName startService(Intent service) {
		return super.startService(service);
	}

	@Override
	public void onDestroy() {
		// Uploads before cancelling the timer, without the userId and userTel check the tick uses.
		this.uploadOnlineTime();
		timer.cancel();
		super.onDestroy();
	}

    /**
     * Builds an eight-digit day string from the default time zone, used as the preference key for
     * that day's minute count.
     */
    public static String getTodayKey() {
        SimpleDateFormat dateFormat = new SimpleDateFormat();   
        dateFormat.applyPattern("yyyyMMdd");
        return dateFormat.format(new Date());
    }
}
