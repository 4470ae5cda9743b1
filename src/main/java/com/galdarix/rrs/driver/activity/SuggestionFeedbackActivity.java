package com.galdarix.rrs.driver.activity;

import android.view.View;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.utils.ToastUtils;

/**
 *
 * @Description 意见反馈activity
 */
public class SuggestionFeedbackActivity extends BaseActivity {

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
		// This switch uses view.getId() and ignores the id parameter. Submitting only shows a
		// thank-you toast and closes the page, since no request is sent.
		switch (view.getId()) {
		case R.id.btn_sugg_submit:
			// 提交成功
			ToastUtils.show("\u63d0\u4ea4\u6210\u529f,\u611f\u8c22\u60a8\u7684\u53cd\u9988");
			finish();
			break;
		}
	}

}
