/*
 * Filters rapid repeat clicks before they reach onFastClick. onClick checks the force mode first
 * and then the time window. An accepted click stamps the time and sets forceClickable, so in force
 * mode every later click is dropped until setForceClickable(false) is called. The timestamp is
 * static, so all instances share one window: a click accepted on one view also blocks other views
 * that use this class.
 */
package com.zendevan.listener;

import android.view.View;

/**
 * 点击事件监听器，此类会过滤高速异常点击
 */
public abstract class UcClickFastListener implements View.OnClickListener {
    /**
     * Window length in milliseconds; the constructors that take no delay keep 500.
     */
    private long DELAY_TIME = 500;                      //默认延迟500ms
    private boolean forceEnable = false;
    private boolean forceClickable = false;
    private static long lastClickTime;


    public UcClickFastListener() {
    }

    /**
     * 可设置该UcClickFastListener的点击触发延迟
     *
     * @param delayTimeInMs 延迟时间（毫秒为单位）
     */
    public UcClickFastListener(long delayTimeInMs) {
        this.DELAY_TIME = delayTimeInMs;
    }

    /**
     * 指定该控件强制不被过滤,即在再次可以被点击之前，其他点击都无效
     *
     * @param forcdEnable true:强制点击不可用，false:可被点击
     */
    public UcClickFastListener(boolean forcdEnable) {
        this.forceEnable = forcdEnable;
    }

    /**
     * 如果 forcdEnable 为 true, 那么首次有效点击之后的点击都无效
     * 如果 forcdEnable 为 fasle,那么点击事件可被过滤，过滤时长为delayTimeInMs毫秒为单位
     *
     * @param forcdEnable     true:强制点击不可用，false:可被点击
     * @param delayTimeInMills 延迟时间(毫秒为单位)
     */
    public UcClickFastListener(boolean forcdEnable, long delayTimeInMills) {
        this.forceEnable = forcdEnable;
        this.DELAY_TIME = delayTimeInMills;
    }

    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;

        // Dropped clicks leave lastClickTime unchanged, so the window runs from the last accepted
        // click: with 500 ms, clicks at 1000, 1300 and 1600 ms are accepted, dropped and accepted.
        if (timeDiff > 0 && timeDiff < DELAY_TIME) {
            return true;
        }  else {
            lastClickTime = currentTime;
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
