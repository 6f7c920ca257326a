/*
 * One-method callback through which the game receives an LPLoginResultInfo after login.
 */
package com.lp.lpsdk.listener;

import com.lp.lpsdk.app.LPLoginResultInfo;

public interface ILPLoginListener {
    void LPLoginInfo(LPLoginResultInfo info);
}
