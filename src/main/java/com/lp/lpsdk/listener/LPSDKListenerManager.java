/*
 * Keeps one init, one login and one exchange listener in a lazily created singleton, each a plain
 * field with a getter and a setter. A listener must be set before the screen that reads it back
 * through getInstance runs. A getter returns null until its setter is called, and setting again
 * replaces the earlier listener.
 */
package com.lp.lpsdk.listener;

/**
 * Holds the game's listeners for the SDK screens, which are started by Intent and cannot be handed
 * them directly.
 */
public class LPSDKListenerManager {
    private static LPSDKListenerManager instance = null;

    private ILPInitListener initListener;
    private ILPLoginListener loginListener;
    private ILPExchangeListener exchangeListener;

    public static LPSDKListenerManager getInstance() {
        if (instance == null) {
            instance = new LPSDKListenerManager();
        }
        return instance;
    }

    public ILPInitListener getLPInitListener() {
        return initListener;
    }

    public void setLPInitListener(ILPInitListener initListener) {
        this.initListener = initListener;
    }

    public ILPLoginListener getLPLoginListener() {
        return loginListener;
    }

    public void setLPLoginListener(ILPLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public ILPExchangeListener getLPExchangeListener() {
        return exchangeListener;
    }

    public void setLPExchangeListener(ILPExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }
}
