/*
 * Warns the reader before opening a news item over mobile data, using the values copied from
 * NewsDetailParams in the constructor. Confirming dismisses the dialog, sets
 * MobileDataWarnHelper.warnShown and launches StarNewsDetailActivity. Cancelling only dismisses.
 * Each path logs one "flowpop" event: "play", "cancel", or "back" for a back press or outside
 * touch. Views are looked up before applyTheme runs, because the theme code writes to them without
 * null checks. show() widens the window to full screen width after showing.
 */
package com.teltetec.news.list.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppConfig;
import com.teltetec.news.detailpage.PageType;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

public class MobileDataWarnDialog extends Dialog {

    /**
     * Needed to launch the detail screen from the confirm button; it is checked for null before
     * use.
     */
    private Activity activity;
    /**
     * This field and the ones below, except the views, are copied from NewsDetailParams and passed
     * unchanged to launchFromChannel.
     */
    private int pageType;
    private int readTime;
    private TextView confirmButton;
    private TextView cancelButton;
    private NewsItem news;
    private String channelId;
    private String channelName;
    private LinearLayout contentLayout;
    private View topDivider;
    private View bottomDivider;
    private int newsPosition;
    private int tabIndex;
    private String sourceTag;
    private TextView titleView;

    public MobileDataWarnDialog(@NonNull Activity context, NewsDetailParams params) {
        super(context, R.style.News2345_dialog);
        activity = context;
        // With null params, news stays null, so confirming only dismisses and sets the shown flag
        // without opening anything.
        if (params != null) {
            this.news = params.news;
            this.channelId = params.channelId;
            this.channelName = params.channelName;
            this.pageType = params.pageType;
            this.readTime = params.readTime;
            this.newsPosition = params.newsPosition;
            this.tabIndex = params.tabIndex;
            this.sourceTag = params.sourceTag;
        }
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.news2345_star_mobile_data_usage_warn_dialog);
        confirmButton = findViewById(R.id.news2345_mobile_data_usage_warn_dialog_btn_ok);
        cancelButton = findViewById(R.id.news2345_mobile_data_usage_warn_dialog_btn_cancel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        cancelButton = findViewById(R.id.news2345_mobile_data_usage_warn_dialog_btn_cancel);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        topDivider = findViewById(R.id.divider1);
        bottomDivider = findViewById(R.id.divider2);
        titleView = findViewById(R.id.tv_title);
        // Must run after every findViewById above, since applyTheme dereferences contentLayout,
        // both dividers, the title and both buttons directly.
        applyTheme();


        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (null != confirmButton) {
            // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a
            // valid color string.
            confirmButton.setTextColor(Color.parseColor(AppConfig.themeColor));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventTracker.trackEvent("flowpop", "play");

                    MobileDataWarnDialog.this.dismiss();
                    // Static flag, so every later MobileDataWarnHelper.canShowMobileDataWarn()
                    // call returns false while the flag stays true.
                    MobileDataWarnHelper.warnShown = true;
                    if (news != null && activity != null) {

                        // Open page type 1 launches the detail page as TOPIC. Every other value, 0
                        // included, launches it as VIDEO.
                        if (news.iGetOpenPageType() == 0) {
                            StarNewsDetailActivity.launchFromChannel(activity, news, channelId
                                    , channelName, pageType, readTime
                                    , newsPosition, tabIndex, PageType.VIDEO, sourceTag);
                        } else {
                            if (news.iGetOpenPageType() == 1) {
                                StarNewsDetailActivity.launchFromChannel(activity, news, channelId
                                        , channelName, pageType, readTime
                                        , newsPosition, tabIndex, PageType.TOPIC, sourceTag);
                            } else {
                                StarNewsDetailActivity.launchFromChannel(activity, news, channelId
                                        , channelName, pageType, readTime
                                        , newsPosition, tabIndex, PageType.VIDEO, sourceTag);
                            }
                        }
                    }
                }
            });
        }
        if (null != cancelButton) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventTracker.trackEvent("flowpop", "cancel");


                    MobileDataWarnDialog.this.dismiss();
                }
            });
        }
        // Dialog calls this only when the dialog is cancelled (back press or outside touch), not
        // on the dismiss() calls in the buttons. So "back" never double-counts a button tap.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                EventTracker.trackEvent("flowpop", "back");

            }
        });
    }

    private void applyTheme() {
        // Night mode styles views through ViewStyleUtils. Day mode uses fixed drawables and
        // colors.
        if (StarNewsSdk.isNightMode()) {
            float radius = ResourceUtils.getDimen(R.dimen.news2345_dimen_6dp);
            ViewStyleUtils.applyAlphaBackground(contentLayout, (int) radius);

            ViewStyleUtils.applyTertiaryBackgroundColor(topDivider);
            ViewStyleUtils.applyTertiaryBackgroundColor(bottomDivider);

            ViewStyleUtils.applyTextColor(cancelButton);
            ViewStyleUtils.applyTextColor(titleView);


            // Each button passes the 8dp radius in a different argument position, one per outer
            // bottom corner. This mirrors the day-mode bottom_left and bottom_right selectors.
            ViewStyleUtils.applyRoundedBackground(cancelButton, 0, 0, 0,  ResourceUtils.dpToPx(8));
            ViewStyleUtils.applyRoundedBackground(confirmButton, 0, 0,  ResourceUtils.dpToPx(8),0);

        } else {
            contentLayout.setBackgroundResource(R.drawable.news2345_mobile_data_usage_warn_dialog_bg);
            topDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            bottomDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
            cancelButton.setTextColor(ResourceUtils.getColor(R.color.news2345_666666));
            cancelButton.setBackgroundResource(R.drawable.news2345_mobile_data_usage_btn_selector_bottom_left);
            confirmButton.setBackgroundResource(R.drawable.news2345_mobile_data_usage_btn_selector_bottom_right);
        }
    }

    @Override
    public void show() {
        super.show();
        // Width becomes MATCH_PARENT and height WRAP_CONTENT on every show.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

}
