package com.teltetec.news.list.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * 加载页: spinner and text shown while the channel list is loading for the first time.
 */
public class LoadingView extends RelativeLayout {

    private TextView hintText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.news2345_loading_page, this, true);
        hintText = (TextView) findViewById(R.id.tv_hint);
    }

    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            ViewStyleUtils.applyBaseBackgroundColor(this);
            ViewStyleUtils.applySecondaryTextColor(hintText);
        } else {
            setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            hintText.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
        }
    }
}
