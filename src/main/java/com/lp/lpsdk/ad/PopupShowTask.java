/*
 * Runs on the UI thread after EventTracker posts it. It appends one red 12sp line with the event
 * name to the tracker's shared popup and shows the popup at the top of the anchor's window. The
 * dismiss listener set afterward resets the popup, so text from earlier events is dropped once the
 * popup is closed.
 */
package com.lp.lpsdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

class PopupShowTask implements Runnable {
    final EventTracker tracker;
    final Activity activity;
    final String text;
    final View anchor;


    PopupShowTask(EventTracker tracker, Activity activity, String text, View anchor) {
        this.tracker = tracker;
        this.activity = activity;
        this.text = text;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        PopupWindow popup = tracker.getPopup();
        TextView tv = new TextView(activity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(12);
        tv.setTextColor(Color.RED);
        tv.setText(text);
        ((LinearLayout) popup.getContentView()).addView(tv);
        popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        popup.setOnDismissListener(new PopupDismissListener(this));
    }
}
