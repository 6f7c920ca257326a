/*
 * Game-facing entry point of the SDK. init stores the game activity, registers the init listener
 * and opens LPInitStatusActivity. After that, the login, pay, event, role, level and logout calls
 * each record an lp_ event through EventTracker, then start the matching SDK activity or update
 * the stored game info. Every method except quitGame uses the activity saved by init, so init has
 * to be called first. Listeners are registered with LPSDKListenerManager before the matching
 * activity is started.
 */
package com.lp.lpsdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lp.lpsdk.activity.init.LPInitStatusActivity;
import com.lp.lpsdk.activity.login.LPSdkLoginActivity;
import com.lp.lpsdk.activity.pay.LPPayActivity;
import com.lp.lpsdk.ad.EventTracker;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.listener.ILPExchangeListener;
import com.lp.lpsdk.listener.ILPInitListener;
import com.lp.lpsdk.listener.ILPLoginListener;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.util.ResUtil;
import com.lp.lpsdk.util.account.LogoutHelper;
import com.lp.lpsdk.view.ConfirmDialog;

public class LPSDK {

    private static LPSDK instance = null;
    /**
     * Set only by init, and used as both the context and the activity launcher by the event, login
     * and pay calls.
     */
    private Activity mActivity;


    private LPSDK() {

    }

    /**
     * 单例模式
     */
    public static LPSDK getInstance() {
        if (instance == null) {
            instance = new LPSDK();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param activity
     * @param isShowLoading true 显示， false 隐藏
     */
    public void init(@NonNull Activity activity, @Nullable ILPInitListener initListener, @NonNull boolean isShowLoading) {

        this.mActivity = activity;

        LPSDKListenerManager.getInstance().setLPInitListener(initListener);

        LPAppInfo.getInstance().setGameActivity(mActivity);

        Intent intent = new Intent(mActivity, LPInitStatusActivity.class);
        // The loading flag is passed to the started activity under the key initIsShowLoading.
        intent.putExtra("initIsShowLoading", isShowLoading);
        mActivity.startActivity(intent);
    }

    public void LPSDKLogin(ILPLoginListener loginListener) {
        EventTracker.getInstance().trackEvent(mActivity, "lp_login_start");
        LPSDKListenerManager.getInstance().setLPLoginListener(loginListener);
        Intent intent = new Intent(mActivity, LPSdkLoginActivity.class);
        mActivity.startActivity(intent);
    }

    public void LPSDKPay(ILPExchangeListener exchangeListener, String itemCode, String lpRoleId) {
        EventTracker.getInstance().trackEvent(mActivity, "lp_pay_start");
        LPSDKListenerManager.getInstance().setLPExchangeListener(exchangeListener);

        Intent intent = new Intent(mActivity, LPPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("itemCode", itemCode);
        // The role id is passed under the key param, not under lpRoleId.
        bundle.putString("param", lpRoleId);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }


    public void submitEvent(String lpEventStr) {
        EventTracker.getInstance().trackEvent(mActivity, lpEventStr);
    }


    public void saveServerInfo(String lpServerCode, String lpLevel, String lpRoleId, String lpRoleName) {
        // The game info is saved before lp_role_login is tracked, so the event is sent after the
        // new values are stored.
        LPAppInfo.getInstance().saveGameInfo(lpServerCode, lpLevel, lpRoleId, lpRoleName);
        EventTracker.getInstance().trackEvent(mActivity, "lp_role_login");
    }

    public void logout() {
        EventTracker.getInstance().trackEvent(mActivity, "lp_logout");
        // The event is tracked first, so its payload is built before LogoutHelper.logout(false)
        // runs.
        LogoutHelper logoutHelper = new LogoutHelper(LPApplication.getApplicationInstance().getContext());
        logoutHelper.logout(false);
    }


    public void upLevel(String level) {
        // The level is set here and the event is sent without params, so the tracker's own level
        // update is skipped and the payload carries this value.
        LPGameInfo.setLevel(level);
        EventTracker.getInstance().trackEvent(mActivity, "lp_mobile_level_achieved");
    }

    /**
     * Shows the dialog on its own activity argument rather than the one stored by init. Confirming
     * ends the process; cancelling does nothing.
     */
    public void quitGame(Activity mActivity) {
        new ConfirmDialog(mActivity)
                .setMessage(ResUtil.getString(LPApplication.getApplicationInstance().getContext(), "lp_quit_game"))
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositive() {
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onNegative() {
                    }
                })
                .show();
    }


}
