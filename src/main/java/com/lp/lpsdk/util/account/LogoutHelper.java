package com.lp.lpsdk.util.account;

import android.content.Context;
import android.widget.Toast;

import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.util.Log2;
import com.lp.lpsdk.util.ResUtil;

/**
 * Ends the logged-in session: the passport is cleared, so later events and orders carry none.
 */
public class LogoutHelper {
    private final Context context;

    public LogoutHelper(Context context) {
        this.context = context;
    }

    public void logout(boolean showTips) {
        // Logged before the clear, so the log shows which account ended.
        Log2.debug(" 登出 " + LPCacheInfo.getPassport());
        // Events sent after this carry an empty passport.
        LPCacheInfo.setPassport(null);
        if (showTips) {
            // ResUtil gives "" when the string is missing, so the toast may be blank.
            Toast.makeText(context, ResUtil.getString(context, "lp_logout_success"), Toast.LENGTH_SHORT).show();
        }
    }
}
