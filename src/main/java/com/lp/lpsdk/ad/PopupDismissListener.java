/*
 * Clears the tracker's shared popup when it is dismissed, so the next debug event builds a new
 * one.
 */
package com.lp.lpsdk.ad;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupShowTask task;


    PopupDismissListener(PopupShowTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss() {
        task.tracker.clearPopup();
    }
}
