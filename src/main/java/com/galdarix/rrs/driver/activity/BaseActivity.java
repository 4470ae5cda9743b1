package com.galdarix.rrs.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;

/**
 * Base of the app's screens: sets the layout and the title, then runs the view, listener and data
 * hooks in that order; button states are refreshed each time the screen comes to the front.
 * Clicks on views that have this screen as their listener go to onClick(View, int).
 */
public abstract class BaseActivity extends BasicActivity implements View.OnClickListener {

    public abstract int getLayoutId();

    public String getTitleText() {
        return "";
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void refreshButtonStates() {
    }

    public abstract void onClick(View v, int viewId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, because every findViewById below and in the hooks needs it.
        setContentView(getLayoutId());
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        // Layouts without a title or a back button skip these steps.
        if (title != null) {
            title.setText(getTitleText());
        }
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Views first, then listeners on them, then the data that fills them.
        initViews();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first start, since onResume follows onCreate.
        refreshButtonStates();
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the subclass together with the view's id.
        onClick(v, v.getId());
    }

    protected void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
