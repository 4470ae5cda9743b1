/*
 * Builds and shows three kinds of untitled dialogs, each a plain Dialog whose view is inflated
 * from a layout resource. Each show method inflates the layout, fills in the texts, wires the
 * buttons and stores the shown Dialog in a static field so callers can dismiss it later. Button
 * clicks only call the static dialogListener or confirmListener, looked up at click time, and the
 * click handlers here do not dismiss the dialog. builder, alertDialog and inputField are just held
 * here; initBuilder is the only method that sets one of them.
 */
package com.galdarix.rrs.driver.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;

/**
 * 通用对话框: two-button dialogs (left button -> dialogListener.onNegative, right button ->
 * onPositive), a one-button dialog (confirmListener.onConfirm) and the builder of the input dialog.
 * The listeners are static: the screen that assigns one last handles the buttons.
 */
public class DialogUtils {
    /**
     * Each field holds the most recent dialog of its kind. Showing another one replaces the
     * reference without dismissing the earlier dialog.
     */
    public static Dialog styleOneDialog;
    public static Dialog styleTwoDialog;
    public static Dialog oneButtonDialog;
    public static AlertDialog.Builder builder;
    public static AlertDialog alertDialog;
    public static EditText inputField;
    /**
     * Read when a button is tapped, not when the dialog is built, so assigning a new listener
     * redirects the buttons of dialogs that are already open.
     */
    public static DialogActionListener dialogListener;
    public static DialogConfirmListener confirmListener;

    public interface DialogActionListener {
        void onPositive();

        void onNegative();
    }

    public interface DialogConfirmListener {
        void onConfirm();
    }

    /**
     * Replaces builder with a new one bound to context; no dialog is shown.
     */
    public static void initBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /**
     * The parameters come in the order left text, right text, message, then title. A null or empty
     * title hides the second text view, and this style can always be cancelled with the back key.
     */
    public static void showStyleOneDialog(Context context, String leftText, String rightText, String message, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_style_one, null);
        ((TextView) view.findViewById(R.id.tv_dialog_one_content)).setText(message);
        TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_one_content_two);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        styleOneDialog = twoButtonDialog(context, view, R.id.bt_dialog_one_left, leftText,
                R.id.bt_dialog_one_right, rightText, true);
    }

    /**
     * Like style one but without the title line, and the caller decides whether the back key can
     * cancel it.
     */
    public static void showStyleTwoDialog(Context context, String leftText, String rightText, String message, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_style_two, null);
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(message);
        styleTwoDialog = twoButtonDialog(context, view, R.id.bt_dialog_left, leftText,
                R.id.bt_dialog_right, rightText, cancelable);
    }

    /**
     * Cannot be cancelled with the back key, so it stays open until code dismisses
     * oneButtonDialog.
     */
    public static void showConfirmDialog(Context context, String buttonText, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_style_one_button, null);
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(message);
        Button confirm = (Button) view.findViewById(R.id.bt_dialog_confirm);
        confirm.setText(buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        oneButtonDialog = show(context, view, false);
    }

    /**
     * Shared by both two-button styles: the left button goes to onNegative and the right to
     * onPositive, through new listener objects on each call.
     */
    private static Dialog twoButtonDialog(Context context, View view, int leftId, String leftText,
                                          int rightId, String rightText, boolean cancelable) {
        Button left = (Button) view.findViewById(leftId);
        left.setText(leftText);
        left.setOnClickListener(new NegativeButtonListener());
        Button right = (Button) view.findViewById(rightId);
        right.setText(rightText);
        right.setOnClickListener(new PositiveButtonListener());
        return show(context, view, cancelable);
    }

    private static Dialog show(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // The dialog is already showing when it is returned, so the stored field points at a
        // visible dialog.
        dialog.show();
        return dialog;
    }

    /**
     * The dialogs' left (cancel) button: DialogUtils.dialogListener.onNegative().
     */
    public static final class NegativeButtonListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The null check lets a dialog be shown with no listener set; the tap then does
            // nothing.
            if (DialogUtils.dialogListener != null) {
                DialogUtils.dialogListener.onNegative();
            }
        }
    }

    /**
     * The dialogs' right (confirm) button: DialogUtils.dialogListener.onPositive().
     */
    public static final class PositiveButtonListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (DialogUtils.dialogListener != null) {
                DialogUtils.dialogListener.onPositive();
            }
        }
    }
}
