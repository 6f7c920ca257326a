/*
 * Builds the login screen in code: account and password fields, a button that opens the
 * saved-accounts dropdown under the account field, and a login button. login checks the input,
 * keeps the account and posts the credentials through a CommonRequester. On success onResult
 * builds an LPLoginResultInfo, stores its passport in LPCacheInfo, saves the account for the
 * dropdown, tells the game's login listener and closes the screen; on failure it shows the
 * server's msg and the screen stays open.
 */
package com.lp.lpsdk.activity.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lp.lpsdk.a.request.CommonRequester;
import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.app.LPLoginResultInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.db.UserDao;
import com.lp.lpsdk.listener.ILPLoginListener;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.net.UrlConfig;
import com.lp.lpsdk.util.InputValidator;
import com.lp.lpsdk.util.ResUtil;
import com.lp.lpsdk.view.LPUserSelectorPop;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with account and password; the accounts that logged in here can be picked again.
 */
public class LPSdkLoginActivity extends LPBaseActivity {
    /**
     * Request type sent with the login post; LPPayActivity uses 2.
     */
    public static final int REQUEST_LOGIN = 1;
    public EditText accountView;
    public EditText passwordView;
    public Button loginButton;
    public Button savedAccountsButton;
    private CommonRequester requester;
    /**
     * Holds the account of the last attempt, so a success saves the name that was actually sent
     * rather than whatever the field shows by then.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requester = new CommonRequester(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        accountView = new EditText(this);
        accountView.setHint(ResUtil.getString(this, "lp_account_hint"));
        passwordView = new EditText(this);
        passwordView.setHint(ResUtil.getString(this, "lp_password_hint"));
        // Combining the text class with the password variation masks the typed characters.
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginButton = new Button(this);
        loginButton.setText(ResUtil.getString(this, "lp_login"));
        savedAccountsButton = new Button(this);
        savedAccountsButton.setText(ResUtil.getString(this, "lp_saved_accounts"));
        root.addView(accountView);
        root.addView(savedAccountsButton);
        root.addView(passwordView);
        root.addView(loginButton);
        setContentView(root);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(accountView.getText().toString(), passwordView.getText().toString());
            }
        });
        savedAccountsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown as a dropdown anchored under the account field.
                new LPUserSelectorPop(LPSdkLoginActivity.this, accountView).showAsDropDown(accountView);
            }
        });
    }

    private void login(String account, String password) {
        // An invalid pair stops here, so no request is sent and no account is stored.
        if (!InputValidator.validateLogin(this, account, password)) {
            return;
        }
        this.account = account;
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        requester.post(UrlConfig.loginUrl, REQUEST_LOGIN, params);
    }

    @Override
    protected void onResult(LPData data) {
        Map<String, Object> result = data.getData();
        if (!data.isSuccess()) {
            // The server's "msg" is shown as it is; a missing key becomes the text "null" through
            // String.valueOf.
            Toast.makeText(this, String.valueOf(result.get("msg")), Toast.LENGTH_SHORT).show();
            return;
        }
        // String.valueOf turns each field into text, so a number 42 becomes "42" and an absent key
        // becomes "null".
        LPLoginResultInfo info = new LPLoginResultInfo(String.valueOf(result.get("ck")),
                String.valueOf(result.get("time")), String.valueOf(result.get("siteCode")),
                String.valueOf(result.get("passport")));
        LPCacheInfo.setPassport(info.getPassport());
        UserDao.getInstance().saveUser(account);
        ILPLoginListener listener = LPSDKListenerManager.getInstance().getLPLoginListener();
        if (listener != null) {
            listener.LPLoginInfo(info);
        }
        // Because the screen closes only on success, it stays open for another try after a
        // failure.
        finish();
    }
}
