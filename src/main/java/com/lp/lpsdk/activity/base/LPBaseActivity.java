/*
 * Base screen wired to requesters through java.util.Observable. registerRequester adds the screen
 * as an observer, update casts each notification to LPData and passes it to the subclass's
 * onResult, and onDestroy detaches the screen from every registered requester. The loading view is
 * a ProgressBar created on first use and centred over the content.
 */
package com.lp.lpsdk.activity.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lp.lpsdk.a.request.BaseRequester;
import com.lp.lpsdk.bean.LPData;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * A SDK screen: it observes the requesters it registers, and shows a loading view while they
 * ask for it.
 */
public abstract class LPBaseActivity extends Activity implements Observer {
    private final List<BaseRequester> requesters = new ArrayList<>();
    private ProgressBar loadingView;

    public void registerRequester(BaseRequester requester) {
        requesters.add(requester);
        requester.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Observers must be notified with an LPData; any other type throws ClassCastException
        // here.
        onResult((LPData) data);
    }

    protected abstract void onResult(LPData data);

    public void showLoading() {
        // Built once, on the first show, and reused; later calls only toggle its visibility.
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            addContentView(loadingView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching keeps a requester from notifying this screen after it is destroyed.
        for (BaseRequester requester : requesters) {
            requester.deleteObserver(this);
        }
        super.onDestroy();
    }
}
