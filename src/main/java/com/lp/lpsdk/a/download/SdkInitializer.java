/*
 * Drives SDK start-up and publishes its outcome to observers through dispatchResult as a map with
 * an "isInitSuccess" flag. downloadHostConfig saves the host configuration file under the app
 * files directory, and HostConfigCallback fills UrlConfig from it. requestAppInfo then posts app
 * details to UrlConfig.appsUrl as request type 999, and onResult turns the reply into login flags,
 * a token timeout and an encryption key. Since appsUrl is read when requestAppInfo builds its
 * request, calling it before the host download succeeds uses whatever value appsUrl holds then.
 */
package com.lp.lpsdk.a.download;

import android.content.Context;
import android.widget.Toast;

import com.lp.lpsdk.a.request.BaseRequester;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPStatusControllerInfo;
import com.lp.lpsdk.net.Downloader;
import com.lp.lpsdk.net.RequestParams;
import com.lp.lpsdk.net.UrlConfig;
import com.lp.lpsdk.util.LPResultParser;
import com.lp.lpsdk.util.Log2;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * sdk初始化
 *
 */
public class SdkInitializer extends BaseRequester {
    //查看host
    public String configUrl = UrlConfig.configVersionUrl;

    /**
     * configUrl is copied from UrlConfig.configVersionUrl while the object is built; it is public,
     * so it can be replaced before downloadHostConfig runs.
     */
    public SdkInitializer(Context context) {
        super(context);
    }

    /**
     * Only warns with a toast when the target SDK is below 28; start-up is not stopped.
     */
    private void checkTargetSdk(Context context) {
        int targetVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetVersion < 28) {
            Toast.makeText(context, "请将targetSdkVersion改为28", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For type 999 observers receive isInitSuccess false with no message; for any other type
     * nothing is dispatched at all.
     */
    public void notifyError(int requestType, String result) {
        if (requestType == 999) {
            Map<String, Object> params = createParams();
            params.put("isInitSuccess",false);
            dispatchResult(params, requestType, false);
        }
    }

    public void initAppInfo() {
        Log2.debug(" 初始化app参数");
        LPAppInfo.getInstance().init();
    }

    /**
     * Same behaviour as notifyError, so both failure paths report an init failure only for request
     * type 999.
     */
    protected void notifyFailure(int requestType, String result) {
        if (requestType == 999) {
            Map<String, Object> params = createParams();
            params.put("isInitSuccess",false);
            dispatchResult(params, requestType, false);
        }
    }

    /**
     * Warns when LPApplication has no instance or that instance has no context.
     */
    private void checkApplication(Context context) {
        LPApplication application = LPApplication.getApplicationInstance();
        Context app = null == application ? null : application.getContext();
        if (null == app) {
            Log2.error(" application is null");
            Toast.makeText(context, "请在manifest.xml中注册application", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(int requestType, String code, String result, Map<String, Object> params) {
        if (requestType == 999) {
            Log2.debug(" " + result);
            LPResultParser.getString(result, "msg");
            String excTime = LPResultParser.getString(result, "excTime");
            String nowTime = LPResultParser.getString(result, "nowTime");
            String sec = LPResultParser.getString(result, "sec");
            String isOpenFacebookLogin = LPResultParser.getString(result, "openFBButton");
            // Only the exact string "1" enables Facebook login; any other value disables it.
            if(isOpenFacebookLogin.equals("1")){
                LPStatusControllerInfo.setIsFBEnable(true);
            }else{
                LPStatusControllerInfo.setIsFBEnable(false);
            }
            // The timeout is nowTime minus excTime, for example 1000 and 400 give 600; a
            // non-numeric value throws NumberFormatException here, before observers are notified.
            LPStatusControllerInfo.setFbTokenOutTime(Long.parseLong(nowTime.trim()) - Long.parseLong(excTime.trim()));
            // Google login is always disabled, whatever the reply contains.
            LPStatusControllerInfo.setIsGoogleLoginEnable(false);
            // The "sec" value from the reply is stored as the encryption key.
            LPStatusControllerInfo.setEncryptionKey(sec);

            Map<String, Object> initParams = createParams();
            initParams.put("isInitSuccess",true);
            dispatchResult(initParams, requestType, true);

        }

    }

    /**
     * 请求app参数
     *
     * @param isShowLoading 是否显示加载
     */
    public void requestAppInfo(boolean isShowLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("versionNumber", LPAppInfo.getInstance().getAppVersion());
        params.put("tag", "gplus");
        params.put("scheme", "https");

        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        RequestParams requestParams = new RequestParams.Builder()
                .url(UrlConfig.appsUrl)
                .requestType(999)
                .params(params)
                .showLoading(isShowLoading)
                .build();

        // Type 999 is the value every override in this class checks; the two tags travel with the
        // request to httpClient.request and RequestCallback.
        request(requestParams, new String[]{"0", "1"});
    }


    /**
     * 下载host配置
     */
    public void downloadHostConfig(Downloader.DownloadCallback downloadListener, boolean isShowLoading) {
        // The file goes under the app's internal files directory.
        String parentPath = context.getFilesDir().getAbsolutePath();
        requestWithUrl(configUrl, parentPath, new HostConfigCallback(this,downloadListener), isShowLoading);
    }

    /**
     * 环境检测
     */
    public void checkEnvironment(Context context) {
        // Neither check throws; both only warn.
        checkApplication(context);
        /*API 28
        Android 9: Pie Build Level: 28 (p)*/
        checkTargetSdk(context);
    }
}
