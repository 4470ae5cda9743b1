package com.galdarix.rrs.driver.activity;

import android.util.Log;

import com.a.a.m;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.Json2Regist;
import com.galdarix.rrs.driver.utils.ToastUtils;

/**
 * Handles the reply to the code request (command 3009).
 */
final class RegisterFirstActivity$11 implements m.b_2 {
    final RegisterFirstActivity activity;

    RegisterFirstActivity$11(RegisterFirstActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(Object response) throws Exception {
        String result = (String) response;
        Log.e("-----response-----", result);
        // Result code 9999 means the code was not sent, so the user is told to request it again.
        if(JSON.parseObject(result, Json2Regist.class).getResCode() == 9999) {
            ToastUtils.show(this.activity, "请重新获取验证码", R.drawable.failure_icon);
        }
    }

    @Override
    public final void a() {
    }
}
