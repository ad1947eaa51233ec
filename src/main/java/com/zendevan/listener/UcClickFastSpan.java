/*
 * Applies the same click filter as UcClickFastListener to a ClickableSpan, with a default window
 * of 600 ms. Force mode is checked first, then the time since the last accepted click, and only
 * clicks that pass both reach onFastClick.
 */
package com.zendevan.listener;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击事件监听器，此类会过滤高速异常点击
 */
public abstract class UcClickFastSpan extends ClickableSpan {
    private long DELAY_TIME = 600;
    private boolean forceEnable = false;
    private boolean forceClickable = false;
    /**
     * Static, so every span of this class shares one window; it is separate from the listener
     * class's timestamp, so a view click does not block a span click.
     */
    private static long lastClickTime;

    public UcClickFastSpan() {
    }

    public UcClickFastSpan(long delayTimeInMs) {
        this.DELAY_TIME = delayTimeInMs;
    }

    public UcClickFastSpan(boolean forcdEnable) {
        this.forceEnable = forcdEnable;
    }

    public UcClickFastSpan(boolean forcdEnable, long delayTimeInMills) {
        this.forceEnable = forcdEnable;
        this.DELAY_TIME = delayTimeInMills;
    }

    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;

        if (timeDiff > 0 && timeDiff < DELAY_TIME) {
            return true;
        }  else {
            lastClickTime = currentTime;
            // Set on each accepted click; in force mode this blocks all later clicks until
            // setForceClickable(false) is called.
            forceClickable = true;
        }
        return false;
    }

    private boolean isForceEnable() {

        return forceEnable && forceClickable;
    }

    @Override
    public void onClick(View v) {
        if (isForceEnable() || isFastDoubleClick()) {

            return;
        }
        onFastClick(v);
    }

    /**
     * 点击事件触发时的回调
     *
     * @param v View
     */
    public abstract void onFastClick(View v);

    /**
     * 首次有效点击后置为true，强制模式下为true时点击无效
     *
     * @return 当前的强制点击标记
     */
    public boolean isForceClickable() {
        return forceClickable;
    }

    public void setForceClickable(boolean forceClickable) {
        this.forceClickable = forceClickable;
    }
}
