/*
 * One-method callback the game supplies, called with no data on payment success.
 */
package com.lp.lpsdk.listener;

public interface ILPExchangeListener {
    void paymentSuccess();
}
