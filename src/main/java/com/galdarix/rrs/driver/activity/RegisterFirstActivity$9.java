package com.galdarix.rrs.driver.activity;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.utils.ToastUtils;

/**
 * Error handler for code verification.
 */
final class RegisterFirstActivity$9 implements m.a_2 {
    final RegisterFirstActivity activity;

    RegisterFirstActivity$9(RegisterFirstActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(r error) {
        ToastUtils.show(this.activity, "网络异常", R.drawable.failure_icon);
    }
}
