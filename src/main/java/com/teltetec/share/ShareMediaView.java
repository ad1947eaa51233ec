package com.teltetec.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.R;

/**
 * One cell of the share board: an icon over its name.
 */
public class ShareMediaView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;

    public ShareMediaView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.news2345_share_board_cell, this, true);
        imageView = (ImageView) findViewById(R.id.share_cell_iv);
        textView = (TextView) findViewById(R.id.share_cell_tv);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
