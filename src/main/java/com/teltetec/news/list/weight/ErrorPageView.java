package com.teltetec.news.list.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.NightModeResources;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * 错误页: icon and text shown when news could not be loaded; the host sets the click listener
 * that retries.
 */
public class ErrorPageView extends RelativeLayout {

    private ImageView errorIcon;
    private TextView errorText;

    public ErrorPageView(Context context) {
        this(context, null);
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.news2345_error_page, this, true);
        errorIcon = (ImageView) findViewById(R.id.news2345_img_error_icon);
        errorText = (TextView) findViewById(R.id.news2345_tv_error_descp);
    }

    public void setNightMode(boolean nightMode) {
        ViewStyleUtils.applyConditionalImage(errorIcon, nightMode,
                NightModeResources.errorPageNightIcon(),
                ResourceUtils.getDrawable(R.drawable.news2345_error_page));
        if (nightMode) {
            ViewStyleUtils.applyBaseBackgroundColor(this);
            ViewStyleUtils.applySecondaryTextColor(errorText);
        } else {
            setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            errorText.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
        }
    }
}
