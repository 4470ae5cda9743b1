package com.galdarix.rrs.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.utils.AppPrefs;

/**
 * 邀请有奖: the driver's invitation code (the phone number that new drivers enter when they
 * register) and a button that sends an invitation through the apps that can share text.
 */
public class InvitationPriceActivity extends BaseActivity {
    private String invitationCode;

    @Override
    public int getLayoutId() {
        return R.layout.invitation_prize;
    }

    @Override
    public String getTitleText() {
        return "邀请有奖";
    }

    @Override
    public void initViews() {
        // The stored phone number serves as the code. It is empty when none is stored.
        invitationCode = AppPrefs.getInstance().getString("userTel", "");
        ((TextView) findViewById(R.id.tv_invitate_detail)).setText("您的邀请码: " + invitationCode);
        findViewById(R.id.btn_invite).setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int viewId) {
        // Only btn_invite has this screen as its listener.
        if (viewId == R.id.btn_invite) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, "注册货运司机时填写我的邀请码 " + invitationCode + "，一起接单赚钱");
            // The chooser lists every app that takes plain text, even when a default app is set.
            startActivity(Intent.createChooser(send, "邀请好友"));
        }
    }
}
