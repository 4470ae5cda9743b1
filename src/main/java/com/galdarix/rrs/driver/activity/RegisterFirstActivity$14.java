package com.galdarix.rrs.driver.activity;

import android.util.Log;

import com.a.a.m;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2Phone;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;

/**
 * Handles the existence check from the code button: a nonzero result code or a parse failure ends
 * the flow quietly.
 */
final class RegisterFirstActivity$14 implements m.b_2 {
    final RegisterFirstActivity activity;

    RegisterFirstActivity$14(RegisterFirstActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(Object response) throws Exception {
        String result = (String) response;
        try {
            if(JSON.parseObject(result).getJSONObject("header").getInteger("resCode").intValue() != 0) {
                return;
            }

            this.activity.phoneResult = JSON.parseObject(result, Json2Phone.class);
        }
        catch(Exception e) {
            e.printStackTrace();
            return;
        }

        Log.e("-----", this.activity.phoneResult.getBody().getIsExist());
        // Stores the flag so the countdown can stop on "0", meaning the number is already
        // registered.
        this.activity.phoneExistFlag = this.activity.phoneResult.getBody().getIsExist();
        // "1" means the number is free, so command 3009 is sent to request a verification code.
        if("1".equals(this.activity.phoneExistFlag)) {
            this.activity.requestParams.clear();
            this.activity.requestParams.put("userTel", this.activity.etPhone.getText().toString().trim().replace(" ", ""));
            SessionAwareRequest request = new RegisterFirstActivity$13(this.activity, ServerUrls.assistUrl, new RegisterFirstActivity$11(this.activity), new RegisterFirstActivity$12(this.activity));
            request.cmd = "3009";
            request.replaceParams(this.activity.requestParams);
            MyApplication.getRequestQueue().a(request);
            // Saves the spaceless number once the code has been requested.
            AppPrefs.getInstance().putString("userTel", this.activity.etPhone.getText().toString().replace(" ", ""));
        }
    }

    @Override
    public final void a() {
    }
}
