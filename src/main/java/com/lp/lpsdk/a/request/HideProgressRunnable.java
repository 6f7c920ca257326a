/*
 * Resolves the requester's context to an activity and hides its loading view; nothing happens
 * unless that activity is an LPBaseActivity.
 */
package com.lp.lpsdk.a.request;

import android.app.Activity;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.view.ViewUtils;

/**
 * Hides the loading view of the requester's screen.
 */
class HideProgressRunnable implements Runnable {
    final BaseRequester requester;

    HideProgressRunnable(BaseRequester requester) {
        this.requester = requester;
    }

    @Override
    public void run() {
        // It changes views, so it belongs on the main thread.
        Activity activity = ViewUtils.getActivity(requester.context);
        if (activity instanceof LPBaseActivity) {
            ((LPBaseActivity) activity).hideLoading();
        }
    }
}
