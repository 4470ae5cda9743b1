package com.galdarix.rrs.driver.utils;

import android.view.View;

/**
 * The dialogs' left (cancel) button: DialogUtils.dialogListener.onNegative().
 */
public final class DialogUtils$5 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (DialogUtils.dialogListener != null) {
            DialogUtils.dialogListener.onNegative();
        }
    }
}
