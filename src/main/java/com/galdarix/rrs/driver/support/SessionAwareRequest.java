/*
 * Sends a request whose body RequestUtil builds from a transaction code and the params map, and
 * watches each response for an invalid token. e() picks the code and builds the body, and c()
 * supplies JSON headers. a(i) decodes the response as UTF-8. On a failed, token-invalid reply,
 * a(i) logs out, opens LoginActivity and yields an empty string. a(String) then withholds that
 * empty string from super.a. The overridden a(o) ignores its argument and applies withRetryPolicy
 * instead.
 */
package com.galdarix.rrs.driver.support;

import android.content.Intent;
import android.text.TextUtils;

import com.a.a.i;
import com.a.a.k;
import com.a.a.m;
import com.a.a.o;
import com.a.a.a.h;
import com.galdarix.rrs.driver.activity.LoginActivity;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.utils.RequestUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * SessionAwareRequest    当收到session超时错误时, 登录界面提示登录过期
 */
public class SessionAwareRequest extends h {
	public String requestPath;
	/**
	 * The transaction code, which call sites set under one of these names; e() sends it.
	 */
	public String requestCode, serviceCode, apiCode, cmd, mode, version, requestType, interfaceCode, reqType;
	/**
	 * 请求的参数
	 */
	public Map<String, Object> params = new HashMap<String, Object>();
	private m.a_2 mErrorListener;

	public SessionAwareRequest(String url, m.b_2<String> successListener, m.a_2 errorListener) {
		super(url, successListener, errorListener);

		mErrorListener = errorListener;
	}

	@Override
	public k a(o policy) {
		// 忽略传入的参数, 改用 withRetryPolicy() 的超时设置
		return withRetryPolicy();
	}

	@Override
	public m<String> a(i response) {
		String parsed;
		try {
			parsed = new String(response.b, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			parsed = null;
		}
		// NEW_TASK lets the activity start from the application context, and CLEAR_TASK drops the
		// existing back stack. The extra KEY_LOGIN_TOAST tells LoginActivity that the session
		// expired.
		if (!RequestUtil.isSuccess(parsed) && RequestUtil.isTokenInvalid(parsed)) {
			// 应该转到登录界面提示token已经过期,请重新登录
			Session.logout();
			Intent i = new Intent(MyApplication.getAppContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("KEY_LOGIN_TOAST", true);
			MyApplication.getAppContext().startActivity(i);
			return m.a("", com.a.a.a.d.a(response));
		}

		return m.a(parsed, com.a.a.a.d.a(response));
	}

	@Override
	protected final void a(String response) {
		// Empty responses, including the "" returned after token expiry, are not passed on to
		// super.a.
		if (!TextUtils.isEmpty(response)) {
			super.a(response);
		}
	}

	@Override
	public Map<String, String> c() throws com.a.a.a_2 {
		// A new map is built on each call, holding only these two JSON headers.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json; charset=UTF-8");
		return headers;
	}

	/**
	 * 设置加载超时时间
	 */
	public SessionAwareRequest withRetryPolicy() {
		// 30 * 1000 = 30000 is handed to a new com.a.a.d, which is set through super.a each time
		// this runs.
		int DEFAULT_TIME_OUT = 30 * 1000;
		super.a(new com.a.a.d(DEFAULT_TIME_OUT));
		return this;
	}

	/**
	 * Clears first and then copies, so passing this request's own params map leaves it empty.
	 */
	public final void replaceParams(Map<String, ?> params) {
		this.params.clear();
		this.params.putAll(params);
	}

	public final void setParams(Map<String, ?> params) {
		replaceParams(params);
	}

	@Override
	public final byte[] e() throws com.a.a.a_2 {
		// A code already in super.a wins; otherwise the first non-empty field is used, in the
		// order listed. For example, requestCode null and serviceCode "X" give "X"; if all are
		// empty, the result is null.
		super.a = firstNonEmpty(super.a, requestCode, serviceCode, apiCode, cmd, mode, version, requestType, interfaceCode, reqType);

		String rs;
		// With no requestPath the body comes from buildCityRequest; otherwise it comes from
		// buildRequest with the path. Both take the chosen code and params.
		if (TextUtils.isEmpty(requestPath)) {
			rs = RequestUtil.buildCityRequest(super.a, params);
		} else {
			RequestUtil.buildRequest(requestPath, super.a, params);
			rs = RequestUtil.buildRequest(requestPath, super.a, params);
		}
		return rs.getBytes();
	}

	private static String firstNonEmpty(String... codes) {
		for (String code : codes) {
			if (!TextUtils.isEmpty(code)) {
				return code;
			}
		}
		return null;
	}

	@Override
	public final void b(com.a.a.r error) {
		super.b(error);
	}
}
