/*
 * Runs SDK start-up as a screen. onCreate reads the loading flag and asks for storage permission;
 * only once that is granted does startInit check the environment, fill the app info, download the
 * host config and then request the app's init. onResult handles the init answer: on success it
 * tells the game's init listener, on failure it shows a toast. The screen finishes in both cases.
 */
package com.lp.lpsdk.activity.init;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import com.lp.lpsdk.a.download.SdkInitializer;
import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.listener.ILPInitListener;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.net.Downloader;
import com.lp.lpsdk.permission.PermissionHelper;
import com.lp.lpsdk.util.Log2;
import com.lp.lpsdk.util.ResUtil;

import java.io.File;

/**
 * SDK init: asks for the storage that the SDK folder needs, checks the environment, reads the host
 * config and then asks the server for the app's init.
 */
public class LPInitStatusActivity extends LPBaseActivity {
    private static final int REQUEST_STORAGE = 100;
    private SdkInitializer initializer;
    private boolean showLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra "initIsShowLoading" controls every loading view of this init and
        // defaults to true when absent.
        showLoading = getIntent().getBooleanExtra("initIsShowLoading", true);
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startInit();
            }
        }, REQUEST_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
    }

    private void startInit() {
        initializer = new SdkInitializer(this);
        initializer.checkEnvironment(this);
        initializer.initAppInfo();
        // The init request follows the host config either way; without it the built-in addresses
        // stay.
        initializer.downloadHostConfig(new Downloader.DownloadCallback() {
            @Override
            public void onFailure(String error) {
                Log2.error(" host下载失败 " + error);
                initializer.requestAppInfo(showLoading);
            }

            @Override
            public void onSuccess(File file) {
                initializer.requestAppInfo(showLoading);
            }
        }, showLoading);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission answer to PermissionHelper; startInit runs only through its
        // onGranted callback.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResult(LPData data) {
        if (data.isSuccess()) {
            Log2.info(" 初始化成功 onInitFinish");
            ILPInitListener listener = LPSDKListenerManager.getInstance().getLPInitListener();
            if (listener != null) {
                // The listener is optional; with none set, success is only logged.
                listener.onInitFinish();
            }
        } else {
            Log2.error(" 初始化失败");
            Toast.makeText(this, ResUtil.getString(this, "lp_init_failed"), Toast.LENGTH_SHORT).show();
        }
        // The screen closes after a single answer, whatever its outcome.
        finish();
    }
}
