package com.galdarix.rrs.driver.activity;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.utils.ToastUtils;

/**
 * Error handler for the code request.
 */
final class RegisterFirstActivity$12 implements m.a_2 {
    final RegisterFirstActivity activity;

    RegisterFirstActivity$12(RegisterFirstActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(r error) {
        ToastUtils.show(this.activity, "网络异常，请重新获取", R.drawable.failure_icon);
    }
}
