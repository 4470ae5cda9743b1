package com.galdarix.rrs.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.a.a.m;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2Regist;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.ToastUtils;

/**
 * Handles the reply to code verification (command 3010).
 */
final class RegisterFirstActivity$8 implements m.b_2 {
    final RegisterFirstActivity activity;

    RegisterFirstActivity$8(RegisterFirstActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(Object response) throws Exception {
        String result = (String) response;
        Log.e("-----response-----", result);
        // If the response cannot be parsed, this throws before any result code is read.
        JSON.parseObject(result, Json2Regist.class);
        int resCode = JSON.parseObject(result.toString()).getJSONObject("header").getInteger("resCode").intValue();
        if(resCode == 0) {
            // Opens preferences named after the phone number, so each number keeps its own stored
            // number and invite code.
            this.activity.sharedPreferences = this.activity.getApplicationContext().getSharedPreferences(this.activity.userPhone, Context.MODE_PRIVATE);
            AppPrefs.getInstance().putString("userTel", this.activity.userPhone);
            // Two separate commits write the values one after the other, not as one step.
            this.activity.sharedPreferences.edit().putString("userTel", this.activity.userPhone).commit();
            this.activity.sharedPreferences.edit().putString("inviteCode", this.activity.etInviteCode.getText().toString().trim()).commit();
            Intent intent = new Intent(this.activity.getApplicationContext(), RegisterSecondActivity.class);
            this.activity.startActivity(intent);
        }
        else if(resCode == 100106) {
            ToastUtils.show(this.activity, "此号码已注册", R.drawable.failure_icon);
        }
        else {
            ToastUtils.show(this.activity, "手机号或验证码输入有误", R.drawable.failure_icon);
        }
    }

    @Override
    public final void a() {
    }
}
