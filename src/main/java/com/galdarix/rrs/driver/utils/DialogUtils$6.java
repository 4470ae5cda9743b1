package com.galdarix.rrs.driver.utils;

import android.view.View;

/**
 * The dialogs' right (confirm) button: DialogUtils.dialogListener.onPositive().
 */
public final class DialogUtils$6 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (DialogUtils.dialogListener != null) {
            DialogUtils.dialogListener.onPositive();
        }
    }
}
