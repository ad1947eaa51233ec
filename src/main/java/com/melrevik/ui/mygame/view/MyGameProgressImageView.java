package com.melrevik.ui.mygame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The progress of a hot game's download, drawn over its icon; tagged with the download url.
 */
public class MyGameProgressImageView extends ImageView {

    public MyGameProgressImageView(Context context) {
        super(context);
    }

    public MyGameProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGameProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
