// Stand-in for com.widget2345.ui.refreshlayout.UIRefreshHeader (a SmartRefreshLayout header of a
// widget library): a spinner and a line of text that follow the pull ("下拉刷新", "释放立即刷新",
// "正在刷新...", then the success text).
package com.widget2345.ui.refreshlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UIRefreshHeader extends LinearLayout {

    static final int STATE_PULL = 0;
    static final int STATE_RELEASE = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_SUCCESS = 3;

    private final ProgressBar indicator;
    private final TextView textView;
    private String successText = "刷新成功";
    private int successColor;
    private int textColor = 0xFF666666;

    public UIRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(indicator);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        textView.setTextColor(textColor);
        addView(textView);
        successColor = textColor;
        setState(STATE_PULL);
    }

    public void setSuccessText(String text, int color) {
        successText = text;
        successColor = color;
    }

    public void setIndicatorColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            indicator.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        textView.setTextColor(color);
    }

    void setState(int state) {
        switch (state) {
            case STATE_RELEASE:
                indicator.setVisibility(GONE);
                textView.setTextColor(textColor);
                textView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                indicator.setVisibility(VISIBLE);
                textView.setTextColor(textColor);
                textView.setText("正在刷新...");
                break;
            case STATE_SUCCESS:
                indicator.setVisibility(GONE);
                textView.setTextColor(successColor);
                textView.setText(successText);
                break;
            default:
                indicator.setVisibility(GONE);
                textView.setTextColor(textColor);
                textView.setText("下拉刷新");
                break;
        }
    }
}
