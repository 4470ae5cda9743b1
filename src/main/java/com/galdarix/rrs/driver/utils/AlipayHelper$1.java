package com.galdarix.rrs.driver.utils;

import android.content.DialogInterface;

public final class AlipayHelper$1 implements DialogInterface.OnClickListener {
    final AlipayHelper helper;

    public AlipayHelper$1(AlipayHelper alipayhelper) {
        helper = alipayhelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        return;
    }
}
