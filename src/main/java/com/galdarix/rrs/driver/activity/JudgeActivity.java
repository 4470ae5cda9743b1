/*
 * Rating screen for a finished order. The submit button sends the star count as score with status
 * 09 through transaction 2006, together with the stored user id and phone and the orderId from the
 * intent. An accepted answer sets activeFlag to 1, shows a success message and closes the screen.
 * A refusal or network error keeps the screen open with a message, so the driver can submit again.
 */
package com.galdarix.rrs.driver.activity;

import android.view.View;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.RatingBar;

import java.util.HashMap;

/**
 * 评价客户: the driver rates the customer of a finished order with stars; the rating is sent
 * with 2006 as status 09 (rated).
 */
public class JudgeActivity extends BaseActivity {
    /** 1 once a rating has been sent; the received-ratings screen clears it. */
    public static int activeFlag;
    private RatingBar ratingBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_judge;
    }

    @Override
    public String getTitleText() {
        return "评价";
    }

    @Override
    public void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        findViewById(R.id.btn_judge_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int viewId) {
        // Other views that use this screen as their click listener fall through with no effect.
        if (viewId != R.id.btn_judge_submit) {
            return;
        }
        // A star count of 0 means no rating was chosen, so nothing is sent.
        if (ratingBar.getStar() == 0) {
            ToastUtils.show(this, "请先选择评分", R.drawable.failure_icon);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", AppPrefs.getInstance().getString("userId", ""));
        params.put("userTel", AppPrefs.getInstance().getString("userTel", ""));
        params.put("orderId", getIntent().getStringExtra("orderId"));
        params.put("status", "09");
        params.put("score", String.valueOf(ratingBar.getStar()));
        SessionAwareRequest request = new SessionAwareRequest(ServerUrls.orderUrl, new m.b_2() {
            @Override
            public void a(Object response) throws Exception {
                int resCode = JSON.parseObject((String) response).getJSONObject("header").getInteger("resCode");
                if (resCode == 0) {
                    // The flag is set before finish, so it is already 1 when the screen behind
                    // this one resumes.
                    activeFlag = 1;
                    ToastUtils.show(JudgeActivity.this, "评价成功", R.drawable.success_icon);
                    finish();
                } else {
                    ToastUtils.show(JudgeActivity.this, ResultCode.getMessageByCode(resCode), R.drawable.failure_icon);
                }
            }

            @Override
            public void a() {
            }
        }, new m.a_2() {
            @Override
            public void a(r error) {
                // No request state is kept, so submitting again builds a fresh request.
                ToastUtils.show(JudgeActivity.this, getString(R.string.error_network), R.drawable.failure_icon);
            }
        });
        // Uses the same order transaction as the status steps, here carrying a score.
        request.requestCode = "2006";
        request.replaceParams(params);
        MyApplication.getRequestQueue().a(request);
    }
}
