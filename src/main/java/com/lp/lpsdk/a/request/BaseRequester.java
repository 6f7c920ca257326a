/*
 * Base for SDK requesters: sends requests and downloads through the shared Downloader and
 * publishes outcomes to Observable observers as LPData objects carrying request type, success flag
 * and a parameter map. request wraps its reply in a RequestCallback, requestWithUrl wraps the
 * download listener in a DownloadListenerWrapper, and subclasses receive replies through onResult.
 * notifyError and notifyFailure build failure results, and dispatchResult delivers every result.
 * Loading indicators are posted to the main thread, and callCounts keeps a per-request-type
 * counter keyed by the type's decimal string.
 */
package com.lp.lpsdk.a.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.net.Downloader;
import com.lp.lpsdk.net.RequestParams;
import com.lp.lpsdk.util.LPResultParser;
import com.lp.lpsdk.util.Log2;
import com.lp.lpsdk.view.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 *
 * 网络请求
 *
 */
public abstract class BaseRequester extends Observable {

    public Context context;
    public Downloader httpClient;

    private Map<String, Integer> callCounts;

    /**
     * Bound to the main looper so the progress runnables run on the UI thread whichever thread
     * calls showProgress or hideProgress.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseRequester(Context context) {
        this.context = context;
        if (null != this.context) {
            // Any Activity passed in must be an LPBaseActivity, or this cast throws
            // ClassCastException.
            if (context instanceof Activity) {
                ((LPBaseActivity) this.context).registerRequester(this);
            }
            // The returned preferences object is not kept.
            this.context.getSharedPreferences("myPreference",
                    Context.MODE_PRIVATE);//获取SharedPreferences对象
        }
        httpClient = Downloader.getInstance();
        callCounts = new HashMap<>();
    }

    /**
     * Types never requested report 1.
     */
    private int getCallCount(int requestType) {
        if (callCounts.containsKey(String.valueOf(requestType))) {
            return callCounts.get(String.valueOf(requestType));
        } else {
            return 1;
        }
    }






    public Map<String, Object> createParams() {
        return new HashMap<>();
    }

    /**
     * The stored count alternates 1, 2, 1, 2 on successive calls for one type; the return value
     * tells whether the type had been seen before.
     */
    private boolean markRequest(int requestType) {
        boolean isExisted = false;
        if (callCounts.containsKey(String.valueOf(requestType))) {
            isExisted = true;

            int count = callCounts.get(String.valueOf(requestType));
            if (count > 1) {
                callCounts.put(String.valueOf(requestType), 1);
            } else {
                callCounts.put(String.valueOf(requestType), count + 1);
            }
        } else {
            callCounts.put(String.valueOf(requestType), 1);
        }
        return isExisted;
    }

    private void sendRequest(RequestParams requestParams, String... paramTags) {
        request(requestParams, paramTags);
    }

    /**
     * Types not yet in the map are left absent rather than added.
     */
    private void resetCount(int requestType) {
        if (callCounts.containsKey(String.valueOf(requestType))) {
            callCounts.put(String.valueOf(requestType), 1);
        }
    }


    public void showProgress() {
        mainHandler.post(new ShowProgressRunnable(this));
    }

    /**
     * Default failure result puts the raw result text under "msg".
     */
    public void notifyError(int requestType, String result) {
        Map<String, Object> params = createParams();
        params.put("msg", result);
        dispatchResult(params, requestType, false);
    }

    public abstract void onResult(int requestType, String code, String result, @Nullable Map<String, Object> params);


    public void request(RequestParams requestModel, String... paramTags) {

        if (requestModel.isShowLoading()) {
            showProgress();
        }
        Log2.debug("请求requestType:"+requestModel.getRequestType());
        Log2.debug("请求url:"+requestModel.getUrl());
        Log2.debug("请求mapBody:"+requestModel.getParams());
        // getParams must be a HashMap at runtime for this cast to succeed.
        Log2.logRequest(requestModel.getUrl(),(HashMap<String, String>) requestModel.getParams());
        markRequest(requestModel.getRequestType());

        httpClient.request(requestModel, new RequestCallback(this,requestModel, paramTags),paramTags);
    }


    /**
     * Unlike notifyError, only the "msg" field parsed out of the result text is passed on.
     */
    protected void notifyFailure(int requestType, String result) {
        Map<String, Object> params = createParams();
        params.put("msg", LPResultParser.getString(result, "msg"));
        dispatchResult(params,requestType, false);
    }


    public void dispatchResult(Map<String, Object> params, int requestType, boolean isSuccess) {
        LPData lpData = new LPData();
        lpData.setRequestType(requestType);
        lpData.setSuccess(isSuccess);
        lpData.setData(params);
        // Without setChanged, notifyObservers does nothing; observers are then called
        // synchronously on the calling thread.
        setChanged();
        notifyObservers(lpData);
    }

    public void hideProgress() {

        // The hide is posted only when the context resolves to an Activity.
        if (ViewUtils.getActivity(context) != null) {
            mainHandler.post(new HideProgressRunnable(this));
        }

    }

    /**
     * 直接根据完整的url请求接口
     */

    public void requestWithUrl(String urlString, String saveParentPath, Downloader.DownloadCallback downloadListener,
                               boolean showLoading) {
        if (showLoading) {
            showProgress();
        }
        Log2.debug("请求url:"+urlString);
        // The wrapper receives showLoading along with the caller's listener.
        httpClient.download(urlString, saveParentPath, new DownloadListenerWrapper(this,showLoading, downloadListener));
    }
}
