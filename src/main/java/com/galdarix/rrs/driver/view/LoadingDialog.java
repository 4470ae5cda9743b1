/*
 * A non-cancelable, untitled dialog that shows one of three icons (spinner, success or failure)
 * together with a message. showState switches which icon is visible and shows the dialog if it is
 * hidden. showSuccess and showError then post a dismiss one second later on the main thread. Only
 * a dismissal after success calls dismissCallback, which is read when the delay ends.
 */
package com.galdarix.rrs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;

/**
 * 加载对话框: shown around requests; showSuccess and showError switch it to a result icon and
 * close it shortly after. Closing after a success calls dismissCallback.
 */
public class LoadingDialog extends Dialog {
    static final long RESULT_SHOWN_MS = 1000;

    public DismissCallback dismissCallback;
    private final View spinner;
    private final View successIcon;
    private final View failureIcon;
    private final TextView messageView;

    public interface DismissCallback {
        void onConfirm();
    }

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        // Not cancelable, so the back key does not close it; only dismiss or the result timers do.
        setCancelable(false);
        spinner = findViewById(R.id.imageview_progress_spinner);
        successIcon = findViewById(R.id.imageview_success);
        failureIcon = findViewById(R.id.imageview_failure);
        messageView = (TextView) findViewById(R.id.textview_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void showProgress(String message) {
        showState(spinner, message);
    }

    public void showSuccess(String message) {
        showState(successIcon, message);
        closeLater(true);
    }

    public void showError(String message) {
        showState(failureIcon, message);
        closeLater(false);
    }

    private void showState(View icon, String message) {
        // Comparing by reference leaves exactly one of the three icons visible.
        spinner.setVisibility(icon == spinner ? View.VISIBLE : View.GONE);
        successIcon.setVisibility(icon == successIcon ? View.VISIBLE : View.GONE);
        failureIcon.setVisibility(icon == failureIcon ? View.VISIBLE : View.GONE);
        setMessage(message);
        if (!isShowing()) {
            show();
        }
    }

    private void closeLater(final boolean success) {
        // Posted to the main looper so dismiss runs on the UI thread whatever thread called. The
        // posted close is not cancelled, so a showProgress within that second is still closed when
        // the timer fires.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // success is fixed when the timer is posted, while dismissCallback is read only
                // when it fires.
                if (success && dismissCallback != null) {
                    dismissCallback.onConfirm();
                }
            }
        }, RESULT_SHOWN_MS);
    }
}
