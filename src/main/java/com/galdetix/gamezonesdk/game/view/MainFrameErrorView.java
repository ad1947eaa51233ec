/*
 * Error screen that inflates its layout into itself and turns a tap on the inflated root into a
 * retry. setOnClickListener stores the listener instead of attaching it to this view, and the
 * inner click handler logs an event and then forwards the click.
 */
package com.galdetix.gamezonesdk.game.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdetix.gamezonesdk.R;
import com.app.cache.StatisticHelper;

public class MainFrameErrorView extends RelativeLayout {

    private OnClickListener retryListener;

    public MainFrameErrorView(Context context) {
        super(context);
        initView();
    }

    public MainFrameErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainFrameErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_sdk_layout_activity_main_frame_error, this);
        findViewById(R.id.game_sdk_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing and no event is recorded.
                if (retryListener != null) {
                    StatisticHelper.onEvent("network_error_retry");
                    retryListener.onClick(v);
                }
            }
        });
    }

    /**
     * Overrides the standard setter, so the listener never becomes this view's own click listener;
     * passing null turns off both retry and event logging.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.retryListener = l;
    }
}
