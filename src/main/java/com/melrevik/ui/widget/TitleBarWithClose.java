package com.melrevik.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;

/**
 * The title bar of web pages: besides "back" (one page back in the web view) it can show a
 * "close" that leaves the page at once.
 */
public class TitleBarWithClose extends TitleBar {

    private TextView closeButton;

    public TitleBarWithClose(Context context) {
        this(context, null);
    }

    public TitleBarWithClose(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        closeButton = new TextView(context);
        closeButton.setText(R.string.web_close);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(closeButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows "close" once the web view has gone past its first page.
     */
    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }
}
