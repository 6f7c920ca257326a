/*
 * Shows a two-button dialog in one static call and reports the pressed button to OnConfirmListener
 * as a fixed code, not the framework's which value. With cancelable true, back or an outside touch
 * can close the dialog without calling the listener.
 */
package com.qiyukf.unicorn.widget.evaluation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two answers: 确定 (which 0) and 取消 (which 1).
 */
final class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm(int which);
    }

    /**
     * listener must not be null, or either button's click throws.
     */
    public static void show(Context context, String message, boolean cancelable, final OnConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(1);
                    }
                })
                .show();
    }
}
