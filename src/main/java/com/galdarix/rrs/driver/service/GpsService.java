/*
 * Runs continuous location tracking and a 30-second upload loop while userId and userTel are
 * stored. The AMap location callback writes the latest fix into static fields, and a Timer thread
 * reads them to send a service-code 3008 upload. After that upload, and only while uploadBlocked
 * is false and MyJpushReceiver reports receiving orders, it also sends a service-code 1010 status
 * request. The upload listeners set or clear uploadBlocked, so a failed upload can hold back later
 * status requests. Each start command refreshes a notification, and destroying the service stops
 * tracking and starts the service again.
 */
package com.galdarix.rrs.driver.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.q;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.jpush.MyJpushReceiver;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位服务
 * 
 */
public class GpsService extends Service implements AMapLocationListener{
	//时间处理部分
	private Timer locationTimer;
	private TimerTask locationTimerTask;
    //GPS定位部分
	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;
    /**
     * These static fields are written by the location callback and read by the timer thread and
     * the static getters. A value of 0 means no fix has been stored yet.
     */
    private static double longitude;
    private static double latitude;
    private String provider;
    private float accuracy=0;
    private int locationType; 
	/**
	 * Set by GpsUploadErrorListener and GpsUploadSuccessListener, and read by the timer before
	 * each status update.
	 */
	public static boolean uploadBlocked = false; //是否阻塞上传
	
	/**
	 * Returns "0.0" until the first successful fix.
	 */
	public static String getLatitudeString(){
        return String.valueOf(latitude);
	}
	public static String getLongitudeString(){
		
		return String.valueOf(longitude);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化
		locationClient = new AMapLocationClient(this.getApplicationContext());
		//设置定位监听
		locationClient.setLocationListener(this);
		//初始化定位参数
		locationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置返回地址信息
		locationOption.setNeedAddress(true);
		// Updates keep arriving every 20 seconds, while uploads run every 30 seconds. Each upload
		// therefore sends the latest stored fix, not a fresh one.
		locationOption.setOnceLocation(false);
		//设置开启wifi扫描
		locationOption.setWifiActiveScan(true);
		//设置是否开启模拟定位
		locationOption.setMockEnable(false);
		//设置定位间隔,单位毫秒
		locationOption.setInterval(20000);
		locationOption.setGpsFirst(true);
		//给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		//启动定位
		locationClient.startLocation();
		//每30秒上传一次GPS位置信息。
		locationTimer = new Timer();
		locationTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Nothing runs on a tick unless both userId and userTel are non-empty. Within
				// that, the GPS upload is skipped while either coordinate is still 0, for example
				// before the first callback.
				if( !TextUtils.isEmpty(AppPrefs.getInstance().getString("userId", "")) && 
						!TextUtils.isEmpty(AppPrefs.getInstance().getString("userTel", "")))
				{
						//经纬度
						if(latitude!=0&&longitude!=0&&latitude!=0&&longitude!=0){
					//开始传送GPS信息
							Map<String, String> params = new HashMap<String, String>();
							params.put("userId", AppPrefs.getInstance().getString("userId", ""));
							params.put("userTel", AppPrefs.getInstance().getString("userTel", ""));
							params.put("lat", String.valueOf(latitude));//纬度
							params.put("lng", String.valueOf(longitude));//经度
							// lbsTime is the moment of sending, not the time of the fix.
							params.put("lbsTime", String.valueOf(System.currentTimeMillis()));
							RequestUtil.buildCityRequest("3008",params);
							LogUtils.log("++上传GPS参数++", "+++上传+++:("+longitude+","+latitude+")\n"+
																	"精    度    :"+accuracy+"米\n"+
																	"定位方式:"+provider+"\n"+
																	"定位时间:"+formatTime(System.currentTimeMillis())+"\n "
																	);
							// The listeners read the upload result and update uploadBlocked, which
							// decides whether the status block below runs on later ticks.
							GpsUploadRequest gpsUploadRequest = new GpsUploadRequest(
									GpsService.this,
									ServerUrls.assistUrl,
									new GpsUploadSuccessListener(GpsService.this),
									new GpsUploadErrorListener(GpsService.this));
							gpsUploadRequest.serviceCode = "3008";
							gpsUploadRequest.replaceParams(params);
							MyApplication.getRequestQueue().a(gpsUploadRequest);}
					
						//更新服务状态
						if( !uploadBlocked ){
							if ( MyJpushReceiver.getReceivingOrders())
							{
								Map<String, String> params = new HashMap<String, String>();
								params.put("userId", AppPrefs.getInstance().getString("userId", ""));
								params.put("serviceStatus", 1+"");
								LogUtils.log("gps定位服务上传服务状态",RequestUtil.buildCityRequest("1010",params));
								SessionAwareRequest gpsStatusRequest = new SessionAwareRequest(
										ServerUrls.userUrl,
										new GpsStatusSuccessListener(GpsService.this),
										new GpsStatusErrorListener(GpsService.this));
								gpsStatusRequest.serviceCode = "1010";
								gpsStatusRequest.replaceParams(params);
								MyApplication.getRequestQueue().a(gpsStatusRequest);							}
						}
					}
			}
		};
		// The first run is immediate, then it repeats every 30 seconds on the Timer's own thread,
		// not the main thread.
		locationTimer.schedule(locationTimerTask, 0, 30000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		q.d builder = new q.d(this);
		builder.b = "货运助手";
		// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 before creating
		// this one.
		builder.d = PendingIntent.getBroadcast(this, 0, new Intent(
				"demo.pushtest.action.BringToFront"),
				PendingIntent.FLAG_CANCEL_CURRENT);
		//设置提示信息
		builder.c = MyJpushReceiver.getReceivingOrders() ? "听单中 订单马上来" : "请开始听单";
		q.d chainedBuilder = builder.a(System.currentTimeMillis()).a(false);
		chainedBuilder.a(2, true);
		chainedBuilder.a();
		// The fixed id 11 makes every start command replace the same notification instead of
		// adding a new one.
		nm.notify(11, builder.b());
		// The incoming flags are replaced by 1 before calling the base implementation, whose
		// return value is passed on.
		return super.onStartCommand(intent, 1, startId);
	}
	
	/**
	 * @see AMapLocationListener#onLocationChanged(AMapLocation)
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if( amapLocation != null && amapLocation != null ) {
			// Callbacks with a nonzero error code are ignored, so the stored coordinates and city
			// stay as they were.
			if ( amapLocation.getErrorCode() == 0 ) {
					   //获取纬度
					   double currentLatitude = amapLocation.getLatitude();
					   //获取经度
					   double currentLongitude = amapLocation.getLongitude();
					   provider = amapLocation.getProvider();
					   accuracy = amapLocation.getAccuracy();
					   locationType = amapLocation.getLocationType();
					   LogUtils.log("定位GPS信息", "---定位---:("+currentLatitude+","+currentLongitude+")\n"+
																	"精    度    :"+accuracy+"米\n"+
																	"定位方式:"+provider+"\n"+
																	"定位时间:"+formatTime(System.currentTimeMillis())+"\n"+
																	"定位类型："+locationType+"\n  "
																	);
					   // The first good fix of any type seeds the coordinates. After that, only
					   // type 1 overwrites them.
					   if ( latitude == 0 || longitude == 0 || latitude == 0 || longitude == 0 ){
						   latitude = amapLocation.getLatitude();
						   longitude = amapLocation.getLongitude();
					   }
					   if( locationType == 1 ) {
							   latitude = amapLocation.getLatitude();
							   longitude = amapLocation.getLongitude();
					   }
					   // For types 4, 5 and 6, the city name loses its last character before it is
					   // stored; a three-character name keeps its first two. An empty city is
					   // stored as "". City and code are saved to prefs and broadcast to the
					   // MainActivity receiver action.
					   if( locationType == 4 || 
							   locationType == 5 || 
							   locationType == 6 ) {
						   //存储城市
					       String city = TextUtils.isEmpty(amapLocation.getCity()) ? "" : amapLocation.getCity().substring(0,amapLocation.getCity().length()-1);
						   String cityCode = TextUtil.emptyIfNull(amapLocation.getCityCode());
					       AppPrefs.getInstance().putString("cityCode", cityCode);
					       AppPrefs.getInstance().putString("city", city);
					       Intent intent = new Intent();
					       intent.putExtra("city", city);
					       intent.putExtra("cityCode", cityCode);
					       intent.setAction("com.galdarix.rrs.driver.activity.MainActivity.MyLocationReceiver");
					       this.sendBroadcast(intent);
					   }   
		}
					
	}
}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer and the location client are shut down before the restart below, so the new
		// instance does not run alongside these.
		locationTimer.cancel();
		locationTimerTask.cancel();
		locationClient.stopLocation();
		locationClient.onDestroy();
		// Starting itself from onDestroy brings up a new instance, whose onCreate builds a fresh
		// client and timer.
		Intent localIntent = new Intent(this, GpsService.class);
        this.startService(localIntent);
	}
	
	/**
	 * 辅助打印时间的函数
	 */
	private static String formatTime(long time) { 
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
		// this is called from both the timer thread and the location callback.
		String hms = new SimpleDateFormat("HH:mm:ss").format(time); 
		return "" + hms;
	} 

}
