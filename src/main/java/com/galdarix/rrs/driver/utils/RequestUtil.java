/*
 * Builds the JSON request envelope sent to the server and reads the server's replies. buildRequest
 * puts a header beside the caller's body map and serializes both. The header holds a message id
 * from a persisted counter, the timestamp, a signature over id, time, type and body, and user,
 * app, city and device fields. buildCityRequest fills the city from saved preferences. isSuccess,
 * isHeaderOk and isTokenInvalid parse a reply's header.resCode and return false on empty,
 * malformed or incomplete input instead of throwing.
 */
package com.galdarix.rrs.driver.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.common.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Request工具
 * 
 */
public final class RequestUtil {

    /**
     * 构建请求，城市取自保存的cityCode
     * 
     * @param transactionType
     *            交易类型
     * @param body
     *            请求内容
     * @return json
     */
    public static String buildCityRequest(String transactionType, Map body) {
    	
    	return buildRequest(AppPrefs.getInstance().getString("cityCode", ""), transactionType, body);
    }

    /**
     * 构建请求
     * 
     * @param cityCode
     *            城市
     * @param transactionType
     *            交易类型
     * @param body
     *            请求内容
     * @return json
     */
    public static String buildRequest(String cityCode, String transactionType, Map body){
    	Map<String, Object> header = new HashMap<String, Object>();

    	Map<String, Object> request = new HashMap<String, Object>();

    	Date date = new Date(System.currentTimeMillis());
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    	String timeStamp = dateFormat.format(date);

    	// The counter persists across launches and advances on every call; %09d pads it, e.g. 42
    	// becomes 000000042, and values above 999999999 widen to ten digits.
    	int flowId = AppPrefs.getInstance().getInt("flowId", 0);

    	String messageId = String.format("%09d", flowId);

    	AppPrefs.getInstance().putInt("flowId", flowId + 1);

    	// The final id is "1" plus the 14-digit timestamp plus the 9-digit counter, 24 characters
    	// while the counter fits.
    	messageId = "1" + timeStamp + messageId;

    	header.put("messageID", messageId);  

    	header.put("timeStamp", timeStamp);

    	header.put("transactionType", transactionType);

    	// The signed string joins id, the same timestamp put in the header, type, a fixed string
    	// and the body's JSON, in that order; tel, city, imei and the other fields added below are
    	// not part of it.
    	String sign = SignUtils.sign(messageId + timeStamp + transactionType
    			+ "SIGN_KEY_PLACEHOLDER" + JSONObject.toJSONString(body));

    	header.put("sign", sign);

    	header.put("terminal", "1");

    	header.put("tel", AppPrefs.getInstance().getString("userTel", ""));

    	header.put("version", RequestUtil.getAppVersion());

    	header.put("city", cityCode);

    	String deviceId = AppPrefs.getInstance().getString("device_id", "");
    	// The device id is read from TelephonyManager only when none is cached, then stored so
    	// later requests reuse it.
    	if (TextUtils.isEmpty(deviceId)) {
    		TelephonyManager tm = (TelephonyManager) MyApplication
    				.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    		deviceId = tm.getDeviceId();
    		AppPrefs.getInstance().putString("device_id", deviceId);
    	}
    	header.put("imei", deviceId);

    	header.put("ua", Build.MODEL);

    	request.put("header", header);
    	request.put("body", body);

    	return JSONObject.toJSONString(request);
    }
    
    
    /**
     * 判断返回结果是否成功
     * 
     * @param result
     *            返回结果
     * @return true:成功, false:失败
     */
    public static boolean isSuccess(String result) {

        boolean isSuccess = false;
        try {

            if (!TextUtils.isEmpty(result)) {

                JSONObject resultObj = JSON.parseObject(result);

                JSONObject header = resultObj.getJSONObject("header");
                if (header != null) {
                    // getInteger returns null when resCode is absent, and unboxing it throws; the
                    // catch turns that into false, as it does for unparsable JSON.
                    if (0 == header.getInteger("resCode")) {
                        // Success also needs a body object; a resCode of 0 with no body still
                        // counts as failure.
                        JSONObject body = resultObj.getJSONObject("body");
                        if (body != null) {
                        	isSuccess = true;
                        }

                    }

                }
            }
        } catch (Exception e) {
        }

        return isSuccess;
    }

    /**
     * 判断返回结果header是否成功
     * 
     * @param result
     *            返回结果
     * 
     * @return true:成功, false:失败
     */
    public static boolean isHeaderOk(String result) {

        boolean isHeaderOk = false;
        try {
            if (!TextUtils.isEmpty(result)) {

                JSONObject resultObj = JSON.parseObject(result);

                JSONObject header = resultObj.getJSONObject("header");
                if (header != null) {
                    // Unlike isSuccess, only resCode 0 matters here; the body is not required.
                    if (0 == header.getInteger("resCode")) {
                        isHeaderOk = true;
                    }else{
                    	JSONObject body = resultObj.getJSONObject("body");
                        if (body == null) {
                            // 失败时body为空不做处理
                        }
                    }

                }
            }
        } catch (Exception e) {
        }

        return isHeaderOk;
    }

    /**
     * token错误
     * 
     * @param result
     *            返回结果
     * @return true:token有错, false:无错
     */
    public static boolean isTokenInvalid(String result) {
        boolean isTokenInvalid = false;
        try {
            if (!TextUtils.isEmpty(result)) {

                JSONObject resultObj = JSON.parseObject(result);

                JSONObject header = resultObj.getJSONObject("header");
                if (header != null) {
                    // Both codes count as an invalid token; any other code, including 0, gives
                    // false.
                    if (100909 == header.getInteger("resCode")) {
                        // invalid token
                        isTokenInvalid = true;

                    } else if (100908 == header.getInteger("resCode")){
                        // timeout
                        isTokenInvalid = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return isTokenInvalid;
    }

    /**
     * 获取应用版本
     * 
     * @return 应用版本
     */
    private static String getAppVersion() {
        String version = "";
        try {
            // versionName of the installed package, sent as the header's version; any lookup
            // failure leaves the empty string.
            version = MyApplication.getAppContext().getPackageManager().getPackageInfo(MyApplication.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
