/*
 * Feedback screen: the submit button sends the typed text with the stored phone number and user
 * id, and the result is reported by toast.
 */
package com.galdarix.rrs.driver.activity;

import android.view.View;
import android.widget.EditText;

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

import java.util.HashMap;
import java.util.Map;

/**
 *
 * @Description 意见反馈activity
 */
public class SuggestionFeedbackActivity extends BaseActivity {
	/**
	 * Holds the suggestion text, which is read only when the submit button is pressed.
	 */
	private EditText feedbackText;

	// 标题
	@Override
	public final String getTitleText() {
		return getString(R.string.suggestion_feedback_titile);
	}

	// 布局
	@Override
	public final int getLayoutId() {
		return R.layout.activity_suggestion_feedback;
	}

	// 初始化控件
	@Override
	public final void initViews() {
		feedbackText = (EditText) findViewById(R.id.et_sugg_feedback);
	}

	// 初始化数据
	@Override
	public final void initData() {

	}

	// 刷新控件状态
	@Override
	public final void refreshButtonStates() {

	}

	// 按钮点击事件
	@Override
	public void onClick(View view, int id) {
		// This switch uses view.getId() and ignores the id parameter. The text goes to the server
		// as the suggestion of a 1004; the page thanks and closes only when it is accepted.
		switch (view.getId()) {
		case R.id.btn_sugg_submit:
			Map<String, String> map = new HashMap<String, String>();
			// Both values come from AppPrefs and fall back to empty strings when absent.
			map.put("userTel", AppPrefs.getInstance().getString("userTel", ""));
			map.put("userId", AppPrefs.getInstance().getString("userId", ""));
			// The text is sent exactly as typed, including when it is empty; no check is made
			// here.
			map.put("suggestion", feedbackText.getText().toString());
			SessionAwareRequest request = new SessionAwareRequest(ServerUrls.userUrl, new m.b_2() {
				@Override
				public void a(Object o) throws Exception {
					// Only header.resCode is read from the response; the body is not used.
					int resCode = JSON.parseObject((String) o).getJSONObject("header").getIntValue("resCode");
					if (resCode == 0) {
						// 提交成功
						ToastUtils.show("\u63d0\u4ea4\u6210\u529f,\u611f\u8c22\u60a8\u7684\u53cd\u9988");
						finish();
					} else {
						// On a non-zero code the page stays open with the typed text, so the user
						// can send it again.
						ToastUtils.show(SuggestionFeedbackActivity.this, ResultCode.getMessageByCode(resCode), R.drawable.failure_icon);
					}
				}

				@Override
				public void a() {
				}
			}, new m.a_2() {
				@Override
				public void a(r networkError) {
					// A network failure also leaves the page open, and nothing is retried
					// automatically.
					ToastUtils.show(SuggestionFeedbackActivity.this, getString(R.string.error_network), R.drawable.failure_icon);
				}
			});
			request.apiCode = "1004";
			request.replaceParams(map);
			MyApplication.getRequestQueue().a(request);
			break;
		}
	}

}
