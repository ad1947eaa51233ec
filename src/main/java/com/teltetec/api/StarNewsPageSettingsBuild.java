/*
 * A fluent builder for news page appearance: colors as strings, text sizes, bar heights and
 * display flags. Each setter stores its value and returns this builder. The getters read the
 * stored values back, and build passes the whole object to AppConfig.applySettings. The channel
 * size setters ignore values that are not positive. The refresh-button margins are stored offset
 * by the AppConfig base values, and the getters subtract the base again. The selected channel text
 * size is a static field, so it is shared by every instance.
 */
package com.teltetec.api;

import android.app.Application;
import android.graphics.Color;

import com.teltetec.common.AppConfig;
import com.teltetec.utils.INoProGuard;

import java.util.ArrayList;
import java.util.List;

public class StarNewsPageSettingsBuild implements INoProGuard {

    private String mNewsRefreshColor;
    /**
     * Starts as an empty list, so the getter returns an empty list rather than null until
     * setShowChannelRefreshButtonMedias is called.
     */
    private List<String> mShowChannelRefreshMediaIds = new ArrayList<>();
    private String mNewsRefreshTipTextColor;
    private String mDetailTitleTextColor;


    // 标题热词
    private String mDetailTitleName;
    // 详情页标题文字大小
    int mDetailTitleTextSize;

    // 网页加载进度条渐变颜色
    String mWebProgressStartColor;
    String mWebProgressEndColor;

    // 频道选中UI控制
    String mChannelSelectColor;
    String mChannelUnSelectColor;
    /**
     * Static, so every instance shares this value and the last positive size set through any
     * builder is used; the instance getter reads the same field.
     */
    public static int mChannelSelectTextSize;

    /**
     * Package-private and written only when positive, so it stays 0 until a valid size is set.
     */
    int mChannelUnSelectTextSize;

    // 频道背景色
    private String mChannelListBgColor;

    // 详情页标题栏背景色
    private String mDetatileTitleBackGroundColor;

    private String mChannelManagerEditorBtnColor;

    private String mChannelManagerCompleteBtnColor;

    /**
     * Package-private, so code in this package can read it without the getter.
     */
    String mChannelManagerBtnColor;
    private String mChannelManagerCurrItemColor;
    private String mTabLinePagerIndicatorColor;
    private boolean mIsShowTabLinePagerIndicator;
    // 返回按钮
    private String mDetailBackBtnColor;
    //自定义视频名称
    private String mCustomVideoName;

    // 顶部高度
    int mTopBarHeight;

    // 频道和新闻列表topBar是否加状态栏高度
    boolean mIsAddStatusHeight = true;


    // 新闻列表topBar是否加状态栏高度
    boolean mIsAddNewsListStatusHeight = true;

    // 频道和新闻列表topBar是否显示文字
    boolean mIsShowTitle = true;

    // 高度
    int mChannelTabHeight;

    private String mChannelRefreshColor;

    /**
     * Holds the AppConfig right base plus the offset, not the offset alone;
     * getChannelRefreshMarginRight removes the base.
     */
    private int mChannelRefreshMarginRight;

    /**
     * Holds the AppConfig bottom base plus the offset; getChannelRefreshMarginBottom removes the
     * base.
     */
    private int mChannelRefreshMarginBottom;
    /**
     * Set only by the constructor; no setter replaces it.
     */
    Application hostApplication;
    /**
     * Both bold flags default to false.
     */
    private boolean isNewsListTitleBold = false;
    private boolean isChannelTitleBold = false;
    /**
     * Defaults to false, unlike the status-height and show-title flags, which start as true.
     */
    private boolean mIsShowMobileDataUsageWarnDialog;

    /**
     * Sets the default refresh margins to 9 right and 67 bottom, stored with the current bases
     * added, so the getters later return 9 and 67.
     */
    public StarNewsPageSettingsBuild(Application hostApplication) {
        this.hostApplication = hostApplication;
        mChannelRefreshMarginRight = AppConfig.refreshMarginRightBase + 9;
        mChannelRefreshMarginBottom = AppConfig.refreshMarginBottomBase + 67;
    }

    /**
     * The setters only store values on this builder; applying them is left to
     * AppConfig.applySettings with this object.
     */
    public void build() {
        AppConfig.applySettings(this);
    }

    public static boolean parserColor(String color) {
        try {
            Color.parseColor(color);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Returns true only above zero. For example, 14 is accepted, while 0 or -3 are rejected and
     * leave the earlier value in place.
     */
    public static boolean parserInt(int size) {
        return size > 0 ? true : false;
    }

    public String getChannelListBgColor() {
        return mChannelListBgColor;
    }

    public String getChannelManagerBtnColor() {
        return mChannelManagerBtnColor;
    }

    public String getChannelManagerCompleteBtnColor() {
        return mChannelManagerCompleteBtnColor;
    }

    public String getChannelManagerCurrItemColor() {
        return mChannelManagerCurrItemColor;
    }

    public String getChannelManagerEditorBtnColor() {
        return mChannelManagerEditorBtnColor;
    }

    public String getChannelRefreshColor() {
        return mChannelRefreshColor;
    }

    public int getChannelRefreshMarginBottom() {
        // Subtracts the base that was added when storing. With the default offset of 67 this gives
        // 67, as long as the base has not changed since the value was stored.
        return mChannelRefreshMarginBottom - AppConfig.refreshMarginBottomBase;
    }

    public int getChannelRefreshMarginRight() {
        // Same scheme as the bottom margin; the default offset gives 9.
        return mChannelRefreshMarginRight - AppConfig.refreshMarginRightBase;
    }

    public String getCustomVideoName() {
        return mCustomVideoName;
    }

    public String getDetailTitleTextColor() {
        return mDetailTitleTextColor;
    }

    public Application getHostApplication() {
        return hostApplication;
    }

    public String getNewsRefreshTipTextColor() {
        return mNewsRefreshTipTextColor;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this builder.
     */
    public List<String> getShowChannelRefreshMediaIds() {
        return mShowChannelRefreshMediaIds;
    }

    public String getmChannelSelectColor() {
        return mChannelSelectColor;
    }

    /**
     * Reads the static field, so the value may have been set through another instance.
     */
    public int getmChannelSelectTextSize() {
        return mChannelSelectTextSize;
    }

    public int getmChannelTabHeight() {
        return mChannelTabHeight;
    }

    public String getmChannelUnSelectColor() {
        return mChannelUnSelectColor;
    }

    public int getmChannelUnSelectTextSize() {
        return mChannelUnSelectTextSize;
    }

    public String getmDetailBackBtnColor() {
        return mDetailBackBtnColor;
    }

    public String getmDetailTitleName() {
        return mDetailTitleName;
    }

    public int getmDetailTitleTextSize() {
        return mDetailTitleTextSize;
    }

    public String getmDetatileTitleBackGroundColor() {
        return mDetatileTitleBackGroundColor;
    }

    public String getmNewsRefreshColor() {
        return mNewsRefreshColor;
    }

    public String getmTabLinePagerIndicatorColor() {
        return mTabLinePagerIndicatorColor;
    }

    public int getmTopBarHeight() {
        return mTopBarHeight;
    }

    public String getmWebProgressEndColor() {
        return mWebProgressEndColor;
    }

    public String getmWebProgressStartColor() {
        return mWebProgressStartColor;
    }

    public boolean isChannelTitleBold() {
        return isChannelTitleBold;
    }

    public boolean isNewsListTitleBold() {
        return isNewsListTitleBold;
    }

    public boolean ismIsAddNewsListStatusHeight() {
        return mIsAddNewsListStatusHeight;
    }

    public boolean ismIsAddStatusHeight() {
        return mIsAddStatusHeight;
    }

    public boolean ismIsShowMobileDataUsageWarnDialog() {
        return mIsShowMobileDataUsageWarnDialog;
    }

    public boolean ismIsShowTabLinePagerIndicator() {
        return mIsShowTabLinePagerIndicator;
    }

    public boolean ismIsShowTitle() {
        return mIsShowTitle;
    }

    /**
     * 设置频道管理背景的color
     *
     * @param channelListBgColor
     * @return
     */
    public StarNewsPageSettingsBuild setChannelListBgColor(String channelListBgColor) {
        this.mChannelListBgColor = channelListBgColor;
        return this;
    }

    /**
     * 设置底部频道tab中无选中样式的文本按钮的背景图案
     *
     * @param channelManagerBtnColor 传Color字符串，如"#999999"
     * @return
     */
    public StarNewsPageSettingsBuild setChannelManagerBtnColor(String channelManagerBtnColor) {
        if (parserColor(channelManagerBtnColor)) {
            mChannelManagerBtnColor = channelManagerBtnColor;
        }
        return this;
    }

    /**
     * 设置频道页面完成按钮的背景图案
     *
     * @param channelManagerCompleteBtnColor 传Color字符串，如"#999999"
     * @return
     */
    public StarNewsPageSettingsBuild setChannelManagerCompleteBtnColor(String channelManagerCompleteBtnColor) {
        this.mChannelManagerCompleteBtnColor = channelManagerCompleteBtnColor;
        return this;
    }

    /**
     * 设置底部频道的tab被选中后的颜色
     *
     * @param channelManagerCurrItemColor 传Color字符串
     * @return
     */
    public StarNewsPageSettingsBuild setChannelManagerCurrItemColor(String channelManagerCurrItemColor) {
        this.mChannelManagerCurrItemColor = channelManagerCurrItemColor;
        return this;
    }

    /**
     * 设置底部频道tab页的编辑按钮背景
     *
     * @param channelManagerEditorBtnColor
     * @return
     */
    public StarNewsPageSettingsBuild setChannelManagerEditorBtnColor(String channelManagerEditorBtnColor) {
        this.mChannelManagerEditorBtnColor = channelManagerEditorBtnColor;
        return this;
    }

    /**
     * Stored without any check.
     */
    public StarNewsPageSettingsBuild setChannelRefreshColor(String val) {
        this.mChannelRefreshColor = val;

        return this;
    }

    /**
     * Stored offset by the base, so the getters return the values as given.
     * Setting 9 for right gives 9.
     */
    public StarNewsPageSettingsBuild setChannelRefreshMargin(int right, int bottom) {
        // The offsets are stored without a range check, so negative values pass through and the
        // getters return them unchanged.
        this.mChannelRefreshMarginRight = AppConfig.refreshMarginRightBase + right;
        this.mChannelRefreshMarginBottom = AppConfig.refreshMarginBottomBase + bottom;
        return this;
    }

    /**
     * 设置被选中的频道文字颜色
     *
     * @param channelSelectColor 颜色字符串
     * @return
     */
    public StarNewsPageSettingsBuild setChannelSelectColor(String channelSelectColor) {
        if (parserColor(channelSelectColor)) {
            mChannelSelectColor = channelSelectColor;
        }
        return this;
    }

    /**
     * 设置被选中的频道文字大小
     *
     * @param textSize 值必须有效，否责返回默认值
     * @return
     */
    public StarNewsPageSettingsBuild setChannelSelectTextSize(int textSize) {
        // A size of zero or below is ignored. A positive size is written to the static field and
        // so changes it for every instance.
        if (parserInt(textSize)) {
            mChannelSelectTextSize = textSize;
        }
        return this;
    }

    /**
     * 设置底部频道tab的高度
     *
     * @param channelTabHeight
     * @return
     */
    public StarNewsPageSettingsBuild setChannelTabHeight(int channelTabHeight) {
        // Stored without a check, so zero or negative values are kept as given.
        this.mChannelTabHeight = channelTabHeight;
        return this;
    }

    public StarNewsPageSettingsBuild setChannelTitleBold(boolean channelTitleBold) {
        isChannelTitleBold = channelTitleBold;
        return this;
    }

    /**
     * 设置未选择的频道文字颜色
     *
     * @param channelUnSelectColor 颜色字符串
     * @return
     */
    public StarNewsPageSettingsBuild setChannelUnSelectColor(String channelUnSelectColor) {
        if (parserColor(channelUnSelectColor)) {
            mChannelUnSelectColor = channelUnSelectColor;
        }
        return this;
    }

    /**
     * 设置未选择的频道文字大小
     *
     * @param textSize 值必须有效，否责返回默认值
     * @return
     */
    public StarNewsPageSettingsBuild setChannelUnSelectTextSize(int textSize) {
        // Zero or below is ignored; unlike the selected size, this writes a field of this instance
        // only.
        if (parserInt(textSize)) {
            mChannelUnSelectTextSize = textSize;
        }
        return this;
    }

    /*
     * 详情页面视频分组自定义名称
     * 默认为热点视频
     * */
    public StarNewsPageSettingsBuild setCustomVideoName(String customVideoName) {
        this.mCustomVideoName = customVideoName;
        return this;
    }

    /**
     * 设置详情页面返回按钮的颜色
     *
     * @param backBtnColor
     * @return
     */
    public StarNewsPageSettingsBuild setDetailBackBtnColor(String backBtnColor) {
        this.mDetailBackBtnColor = backBtnColor;
        return this;
    }

    /**
     * 设置详情标题热词
     *
     * @param detailTitleName
     * @return
     */
    public StarNewsPageSettingsBuild setDetailTitleName(String detailTitleName) {
        this.mDetailTitleName = detailTitleName;
        return this;
    }

    /**
     * 设置详情页面标题颜色
     *
     * @param titleTextColor
     * @return
     */
    public StarNewsPageSettingsBuild setDetailTitleTextColor(String titleTextColor) {
        this.mDetailTitleTextColor = titleTextColor;

        return this;
    }

    /**
     * 设置详情页的titelBar背景色
     *
     * @param detailTitleBackGroundColor
     * @return
     */
    public StarNewsPageSettingsBuild setDetatileTitleBackGroundColor(String detailTitleBackGroundColor) {
        this.mDetatileTitleBackGroundColor = detailTitleBackGroundColor;

        return this;
    }

    /**
     * 设置新闻列表topBar是否加状态栏高度
     *
     * @param isAddNewsListStatusHeight
     * @return
     */
    public StarNewsPageSettingsBuild setIsAddNewsListStatusHeight(boolean isAddNewsListStatusHeight) {
        this.mIsAddNewsListStatusHeight = isAddNewsListStatusHeight;

        return this;
    }

    public StarNewsPageSettingsBuild setIsAddStatusHeight(boolean val) {
        this.mIsAddStatusHeight = val;

        return this;
    }

    /**
     * 设置是否频道显示头部文字名称
     *
     * @param titleName
     * @return
     */
    public StarNewsPageSettingsBuild setIsShowTitle(boolean titleName) {
        this.mIsShowTitle = titleName;

        return this;
    }

    /**
     * true 新闻列表标题加粗 false 新闻列表标题不加粗
     *
     * @param isNewsListTitleBold
     * @return
     */
    public StarNewsPageSettingsBuild setNewsListTitleBold(boolean isNewsListTitleBold) {
        this.isNewsListTitleBold = isNewsListTitleBold;
        return this;
    }

    /**
     * 设置在详情刷新按钮的颜色
     *
     * @param color 颜色字符串
     * @return
     */
    public StarNewsPageSettingsBuild setNewsRefreshColor(String color) {
        this.mNewsRefreshColor = color;

        return this;
    }

    /**
     * 设置在详情刷新按钮上显示的文字颜色
     *
     * @param color 颜色字符串
     * @return
     */
    public StarNewsPageSettingsBuild setNewsRefreshTipTextColor(String color) {
        this.mNewsRefreshTipTextColor = color;

        return this;
    }

    /**
     * 顯示換一換頻道按鈕的 媒体号
     *
     * @param mShowChannelRefreshMediaIds
     * @return
     */
    public StarNewsPageSettingsBuild setShowChannelRefreshButtonMedias(List<String> mShowChannelRefreshMediaIds) {
        // Keeps the caller's list reference; passing null replaces the default empty list, and the
        // getter then returns null.
        this.mShowChannelRefreshMediaIds = mShowChannelRefreshMediaIds;

        return this;
    }

    public StarNewsPageSettingsBuild setTopBarHeight(int height) {
        // Stored without a check; zero or negative values are kept as given.
        this.mTopBarHeight = height;

        return this;
    }

    /**
     * 设置网页加载进度条渐变的结束颜色
     *
     * @param color 颜色字符串
     * @return
     */
    public StarNewsPageSettingsBuild setWebProgressEndColor(String color) {
        if (parserColor(color)) {
            this.mWebProgressEndColor = color;
        }
        return this;
    }

    /**
     * 设置网页加载进度条渐变开始颜色
     *
     * @param color 颜色字符串
     * @return
     */
    public StarNewsPageSettingsBuild setWebProgressStartColor(String color) {
        if (parserColor(color)) {
            this.mWebProgressStartColor = color;
        }
        return this;
    }

    /**
     * 设置详情页面文字大小
     *
     * @param textSize
     * @return
     */
    public StarNewsPageSettingsBuild setmDetailTitleTextSize(int textSize) {
        // No positivity check here, unlike the channel text size setters, so 0 or negative values
        // are stored.
        this.mDetailTitleTextSize = textSize;

        return this;
    }

    /**
     * 移动网络使用检测
     *
     * @param isShowMobileDataUsageWarn
     * @return
     */
    public StarNewsPageSettingsBuild setmIsShowMobileDataUsageWarnDialog(boolean isShowMobileDataUsageWarn) {
        this.mIsShowMobileDataUsageWarnDialog = isShowMobileDataUsageWarn;

        return this;
    }

    /**
     * 是否展示指示线
     *
     * @param show
     * @return
     */
    public StarNewsPageSettingsBuild setmIsShowTabLinePagerIndicator(boolean show) {
        this.mIsShowTabLinePagerIndicator = show;

        return this;
    }

    /**
     * 指示线颜色
     *
     * @param mTabLinePagerIndicatorColor
     * @return
     */
    public StarNewsPageSettingsBuild setmTabLinePagerIndicatorColor(String mTabLinePagerIndicatorColor) {
        // The color string is stored without a check, independently of whether the indicator is
        // shown.
        this.mTabLinePagerIndicatorColor = mTabLinePagerIndicatorColor;

        return this;
    }
}
