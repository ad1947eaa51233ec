package com.melrevik.ui.mygame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The pause/resume control of a hot game's download; tagged with the download url and app.
 */
public class MyGameDownloadStatusView extends ImageView {

    public MyGameDownloadStatusView(Context context) {
        super(context);
    }

    public MyGameDownloadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGameDownloadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
