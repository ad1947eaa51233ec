/*
 * BridgeWebView subclass that remembers whether destroy() has been called, so callers can ask
 * isDestroyed().
 */
package com.galdetix.gamezonesdk.game.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class GameWebView extends BridgeWebView {
    private boolean destroyed = false;

    public GameWebView(Context context) {
        super(context);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Set only after super.destroy() returns, so isDestroyed stays false if the superclass
        // call throws.
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
