package com.galdarix.rrs.driver.activity;

import android.util.Log;

import com.a.a.m;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2Phone;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.ToastUtils;

/**
 * Handles the existence check from the Next button. Only "1" moves on to verifying the code; "0"
 * shows a message.
 */
final class RegisterFirstActivity$4 implements m.b_2 {
    final RegisterFirstActivity activity;

    RegisterFirstActivity$4(RegisterFirstActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(Object response) throws Exception {
        String result = (String) response;
        try {
            // A nonzero result code ends the flow with no message to the user.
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
        if("1".equals(this.activity.phoneResult.getBody().getIsExist())) {
            this.activity.requestParams.clear();
            // The phone number and code are read again when the reply arrives, so edits made while
            // waiting are included.
            this.activity.userPhone = this.activity.etPhone.getText().toString().trim().replace(" ", "");
            String code = this.activity.etIdentifyCode.getText().toString().trim();
            this.activity.requestParams.put("userTel", this.activity.userPhone);
            this.activity.requestParams.put("registryCode", code);
            SessionAwareRequest request = new RegisterFirstActivity$10(this.activity, ServerUrls.assistUrl, new RegisterFirstActivity$8(this.activity), new RegisterFirstActivity$9(this.activity));
            // Command 3010 checks the entered code for this number.
            request.cmd = "3010";
            request.replaceParams(this.activity.requestParams);
            MyApplication.getRequestQueue().a(request);
        }
        else if("0".equals(this.activity.phoneResult.getBody().getIsExist())) {
            ToastUtils.show(this.activity, "此号码已注册", R.drawable.failure_icon);
        }
    }

    @Override
    public final void a() {
    }
}
