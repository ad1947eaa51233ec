package com.melrevik.ui.mygame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The install button of a downloaded hot game; tagged with the download url.
 */
public class MyGameInstallView extends TextView {

    public MyGameInstallView(Context context) {
        super(context);
    }

    public MyGameInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGameInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
