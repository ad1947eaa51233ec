package com.app.cache;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.melrevik.ui.detail.DetailH5Activity;

/**
 * Black full-screen holder of a web page's video while it plays full screen. A tap anywhere asks
 * the page (through its handler) to show or hide its title bar; the video itself still gets the
 * touch.
 */
public class VideoContainerView extends FrameLayout {

    private final Handler handler;
    private final GestureDetector tapDetector;

    public VideoContainerView(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        setBackgroundColor(Color.BLACK);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (VideoContainerView.this.handler != null) {
                    VideoContainerView.this.handler.sendEmptyMessage(DetailH5Activity.MSG_TOGGLE_TITLE);
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the video does not take stay here, so the page underneath gets none.
        return true;
    }
}
