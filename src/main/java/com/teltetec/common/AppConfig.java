package com.teltetec.common;

import android.text.TextUtils;

import com.teltetec.api.StarNewsPageSettingsBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * The page settings in force: defaults until the host calls StarNewsPageSettingsBuild.build(),
 * which copies its values here through applySettings. Colours are "#RRGGBB" strings.
 */
public class AppConfig {
    /**
     * The refresh-button margins are kept as base + dp value.
     */
    public static final int refreshMarginRightBase = 0;
    public static final int refreshMarginBottomBase = 0;

    public static final String TEXT_COLOR = "#999999";
    public static String themeColor = "#F04A3B";
    public static String SELECTED_CHANNEL_COLOR = "#F04A3B";

    // channel bar
    public static String navBackgroundColor = "#FFFFFF";
    public static String immersionBarColor = "#FFFFFF";
    public static String navColorFilter = "#666666";
    public static String selectedTextColor = "#F04A3B";
    public static String normalTextColor = "#333333";
    public static int selectedTextSize = 18;
    public static int normalTextSize = 16;
    public static int indicatorHeight;
    public static boolean showIndicatorLine;
    public static boolean boldSelectedTitle;
    public static String refreshTintColor = "#F04A3B";
    public static int refreshRightMargin = refreshMarginRightBase + 9;
    public static int refreshBottomMargin = refreshMarginBottomBase + 67;
    public static List<String> redPackageMediaIds = new ArrayList<>();

    // news list
    public static boolean boldTitle;
    public static boolean isLightTheme;
    public static String refreshHeaderColor;
    public static String refreshTipTextColor;
    public static boolean redPacketEnabled;

    // detail pages
    public static String titleBarColor = "#FFFFFF";
    public static String topBarColor = "#FFFFFF";
    public static String navBarColorKey = "#FFFFFF";
    public static String titleTextColor = "#222222";
    public static int titleTextSize;
    public static int titleBarHeight;
    public static int navBarHeight;
    public static String iconColor = "#222222";
    public static String iconColorKey = "#222222";
    public static String iconTintColor = "#222222";
    public static String progressStartColor = "#F04A3B";
    public static String progressEndColor = "#FF8A65";
    public static String progressColorStart = "#F04A3B";
    public static String progressColorEnd = "#FF8A65";
    public static boolean showTitle = true;
    public static boolean showTitleDesc = true;
    public static String newsTitleText;
    public static String newsTitleDesc;
    public static String videoTitleText;
    public static String videoTitleDesc;

    /**
     * Copies the builder's values; a value the host did not set keeps the current one.
     */
    public static void applySettings(StarNewsPageSettingsBuild settings) {
        if (settings == null) {
            return;
        }
        // channel bar
        if (!TextUtils.isEmpty(settings.getChannelListBgColor())) {
            navBackgroundColor = settings.getChannelListBgColor();
            immersionBarColor = settings.getChannelListBgColor();
        }
        if (!TextUtils.isEmpty(settings.getChannelManagerBtnColor())) {
            navColorFilter = settings.getChannelManagerBtnColor();
        }
        if (!TextUtils.isEmpty(settings.getChannelManagerCurrItemColor())) {
            SELECTED_CHANNEL_COLOR = settings.getChannelManagerCurrItemColor();
        }
        if (!TextUtils.isEmpty(settings.getmChannelSelectColor())) {
            selectedTextColor = settings.getmChannelSelectColor();
        }
        if (!TextUtils.isEmpty(settings.getmChannelUnSelectColor())) {
            normalTextColor = settings.getmChannelUnSelectColor();
        }
        if (settings.getmChannelSelectTextSize() > 0) {
            selectedTextSize = settings.getmChannelSelectTextSize();
        }
        if (settings.getmChannelUnSelectTextSize() > 0) {
            normalTextSize = settings.getmChannelUnSelectTextSize();
        }
        indicatorHeight = settings.getmChannelTabHeight();
        showIndicatorLine = settings.ismIsShowTabLinePagerIndicator();
        boldSelectedTitle = settings.isChannelTitleBold();
        if (!TextUtils.isEmpty(settings.getChannelRefreshColor())) {
            refreshTintColor = settings.getChannelRefreshColor();
        }
        refreshRightMargin = refreshMarginRightBase + settings.getChannelRefreshMarginRight();
        refreshBottomMargin = refreshMarginBottomBase + settings.getChannelRefreshMarginBottom();
        redPackageMediaIds = settings.getShowChannelRefreshMediaIds();

        // news list
        boldTitle = settings.isNewsListTitleBold();
        refreshHeaderColor = settings.getmNewsRefreshColor();
        refreshTipTextColor = settings.getNewsRefreshTipTextColor();
        redPacketEnabled = settings.ismIsShowMobileDataUsageWarnDialog();

        // detail pages
        if (!TextUtils.isEmpty(settings.getmDetatileTitleBackGroundColor())) {
            titleBarColor = settings.getmDetatileTitleBackGroundColor();
            topBarColor = titleBarColor;
            navBarColorKey = titleBarColor;
        }
        if (!TextUtils.isEmpty(settings.getDetailTitleTextColor())) {
            titleTextColor = settings.getDetailTitleTextColor();
        }
        titleTextSize = settings.getmDetailTitleTextSize();
        titleBarHeight = settings.getmTopBarHeight();
        navBarHeight = settings.getmTopBarHeight();
        if (!TextUtils.isEmpty(settings.getmDetailBackBtnColor())) {
            iconColor = settings.getmDetailBackBtnColor();
            iconColorKey = iconColor;
            iconTintColor = iconColor;
        }
        if (!TextUtils.isEmpty(settings.getmWebProgressStartColor())) {
            progressStartColor = settings.getmWebProgressStartColor();
            progressColorStart = progressStartColor;
        }
        if (!TextUtils.isEmpty(settings.getmWebProgressEndColor())) {
            progressEndColor = settings.getmWebProgressEndColor();
            progressColorEnd = progressEndColor;
        }
        showTitle = settings.ismIsShowTitle();
        showTitleDesc = showTitle;
        newsTitleText = settings.getmDetailTitleName();
        newsTitleDesc = newsTitleText;
        videoTitleText = settings.getCustomVideoName();
        videoTitleDesc = videoTitleText;
    }
}
