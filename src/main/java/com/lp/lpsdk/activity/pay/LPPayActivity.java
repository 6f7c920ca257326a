/*
 * Sends the pay request as soon as the screen is created, with the item code and param from the
 * intent, the passport from LPCacheInfo and the role from LPGameInfo. On success onResult records
 * the item and the returned order id in LPPayInfo, reports the amount to EventTracker and tells
 * the game's exchange listener. On failure it shows the server's msg. The screen finishes on both
 * paths.
 */
package com.lp.lpsdk.activity.pay;

import android.os.Bundle;
import android.widget.Toast;

import com.lp.lpsdk.a.request.CommonRequester;
import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.ad.EventTracker;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.listener.ILPExchangeListener;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.net.UrlConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the LP server for the order of the item that the game passes; a paid order is reported to
 * the trackers and to the game.
 */
public class LPPayActivity extends LPBaseActivity {
    public static final int REQUEST_PAY = 2;
    private String itemCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemCode = getIntent().getStringExtra("itemCode");
        Map<String, String> params = new HashMap<>();
        params.put("itemCode", itemCode);
        params.put("param", getIntent().getStringExtra("param"));
        // The passport is null before any login, and the role fields stay null until the game
        // saves them through saveGameInfo.
        params.put("passport", LPCacheInfo.getPassport());
        params.put("roleId", LPGameInfo.getRoleId());
        params.put("serverCode", LPGameInfo.getServerCode());
        new CommonRequester(this).post(UrlConfig.payUrl, REQUEST_PAY, params);
    }

    @Override
    protected void onResult(LPData data) {
        Map<String, Object> result = data.getData();
        if (data.isSuccess()) {
            LPPayInfo.getInstance().setItemCode(itemCode);
            LPPayInfo.getInstance().setLPOrderId(String.valueOf(result.get("orderId")));
            // The amount is passed as text; a missing "amount" key is sent as "null".
            EventTracker.getInstance().trackPurchase(this, String.valueOf(result.get("amount")));
            ILPExchangeListener listener = LPSDKListenerManager.getInstance().getLPExchangeListener();
            if (listener != null) {
                listener.paymentSuccess();
            }
        } else {
            Toast.makeText(this, String.valueOf(result.get("msg")), Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
