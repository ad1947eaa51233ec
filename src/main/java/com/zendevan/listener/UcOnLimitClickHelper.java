/*
 * Forwards a click to the wrapped listener only when more than LIMIT_TIME ms have passed since the
 * last forwarded click; the time is kept per instance, not shared.
 */
package com.zendevan.listener;

import android.view.View;

/**
 * 防止多次点击
 */
public class UcOnLimitClickHelper implements View.OnClickListener {

    public static final int LIMIT_TIME = 600;
    private long lastClickTime = 0;

    private UcOnLimitClickListener ucOnLimitClickListener = null;

    public UcOnLimitClickHelper(final UcOnLimitClickListener listener) {
        ucOnLimitClickListener = listener;
    }

    @Override
    public void onClick(final View v) {
        final long currentTime = System.currentTimeMillis();
        final long details = currentTime - lastClickTime;
        // The comparison is strictly greater: after a click at 1000 ms, a click at 1600 is dropped
        // and one at 1601 passes.
        if (details > LIMIT_TIME) {
            lastClickTime = currentTime;
            if (null != ucOnLimitClickListener) {
                ucOnLimitClickListener.onClick(v);
            }
        }
    }
}
