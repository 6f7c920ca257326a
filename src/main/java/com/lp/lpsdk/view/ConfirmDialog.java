/*
 * Collects a message, button labels and listeners through chained setters, and show turns them
 * into a dialog that the back key cannot dismiss. Labels default to the app's lp_cancel and
 * lp_confirm strings, or "" when those are missing, and setButtons replaces both labels and the
 * ConfirmListener together. A negative button appears only when a ConfirmListener is set, so a
 * PositiveListener alone gives a one-button dialog.
 */
package com.lp.lpsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lp.lpsdk.util.ResUtil;

/**
 * A message with a positive and, for a ConfirmListener, a negative button.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onPositive();

        void onNegative();
    }

    public interface PositiveListener {
        void onPositive();
    }

    private final Activity activity;
    private String message;
    private String negativeText;
    private String positiveText;
    private ConfirmListener listener;
    private PositiveListener positiveListener;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
        negativeText = ResUtil.getString(activity, "lp_cancel");
        positiveText = ResUtil.getString(activity, "lp_confirm");
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialog setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public ConfirmDialog setButtons(String negativeText, String positiveText, ConfirmListener listener) {
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.listener = listener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With both listeners set, the PositiveListener runs first and the
                        // ConfirmListener second.
                        if (positiveListener != null) {
                            positiveListener.onPositive();
                        }
                        if (listener != null) {
                            listener.onPositive();
                        }
                    }
                });
        if (listener != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegative();
                }
            });
        }
        // The message and labels are read when the dialog is built. The positive button reads both
        // listener fields at click time, so a listener set after show still takes effect there.
        builder.show();
    }
}
