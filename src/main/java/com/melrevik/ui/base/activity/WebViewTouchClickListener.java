package com.melrevik.ui.base.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells when a web view is tapped (pressed and released without moving), leaving the touch to the
 * web view.
 */
public class WebViewTouchClickListener implements View.OnTouchListener {

    public interface TouchClickCallBack {
        void isClicked();
    }

    private final TouchClickCallBack callBack;
    private float downX;
    private float downY;

    public WebViewTouchClickListener(TouchClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop && callBack != null) {
                    callBack.isClicked();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
