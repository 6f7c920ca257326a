/*
 * One-method callback the game supplies, called with no data when initialisation finishes.
 */
package com.lp.lpsdk.listener;

public interface ILPInitListener {
    void onInitFinish();
}
