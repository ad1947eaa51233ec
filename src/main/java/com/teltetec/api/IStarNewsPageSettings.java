package com.teltetec.api;

import com.teltetec.utils.INoProGuard;

/**
 * Page look settings; extends INoProGuard, so keep method names stable.
 */
public interface IStarNewsPageSettings extends INoProGuard {

    /**
     *  设置标题热词
     * @param titleName
     */
    void setTitleName(String titleName);

    /**
     *  设置被选中的频道文字大小，设置<=0的值会采用默认值
     * @param textSize
     */
    void setChannelTextSize(int textSize);

    /**
     * 设置WebView:网页加载进度条开始颜色，设置为空字符串采用默认值
     * @param webProgressStartColor
     */
    void setWebProgressStartColor(String webProgressStartColor);
    /**
     * 设置WebView:网页加载进度条渐变的结束颜色，设置为空字符串会采用默认值
     * @param webProgressEndColor
     */
    void setWebProgressEndColor(String webProgressEndColor);

    /**
     * 设置新闻列表、新闻阅读页面WebView是否支持Https协议，设置为true则随意加载Http、Https的图片，否则只加载Https
     * @param isSupportHttps
     */
    void setIsSupportHttps(boolean isSupportHttps);

    /**
     * 设置状态栏和顶部返回栏的颜色，包含频道栏和新闻列表的topbar
     * @param statusBarAndTopBarColor
     */
    void setStatusBarAndTopBarColor(String statusBarAndTopBarColor);

    /**
     * 设置顶部返回栏的高度（topbar高度），设置为0则采用默认值
     * @param topBarHeight
     */
    void setTopBarHeight(int topBarHeight);
    /**
     * 设置频道和详情页面的顶部返回栏的文字和按钮颜色
     * @param topBarTitleColor
     */
    void setTopBarTitleColor(String topBarTitleColor);

    /**
     * 设置频道和新闻列表的顶部返回栏是否加状态栏高度
     * @param isAddStatusHeight
     */
    void setIsAddStatusHeight(boolean isAddStatusHeight);

    /**
     * 设置频道的顶部返回栏文字
     * @param isShowTitle 是否显示，显示的话显示topbar的默认文字"推荐"
     */
    void setIsShowTitle(boolean isShowTitle);

    /**
     *  true 新闻列表标题加粗
     *  false 新闻列表标题不加粗
     */
    void setNewsListTitleBold(boolean bold);

    /**
     * 设置顶部返回栏的图标颜色
     * @param topBarIconColor
     */
    void setTopBarIconColor(String topBarIconColor);
    /**
     * 设置频道的下划线颜色
     * @param color
     */
    void setChanelUnderLineColor(String color);
    /**
     * 设置频道的编辑按钮颜色
     * @param channelEditorBtnColor
     */
    void setChannelEditorBtnColor(String channelEditorBtnColor);
    /**
     * 设置频道的未选中的button颜色
     * @param channelItemColor
     */
    void setChannelItemColor(String channelItemColor);
    /**
     * 设置频道的完成按钮颜色
     * @param channelCompleteBtnColor
     */
    void setChannelCompleteBtnColor(String channelCompleteBtnColor);

    /**
     *  设置频道的选中的button颜色
     * @param channelSelectColor
     */
    void setChannelSelectColor(String channelSelectColor);

    /*
    设置频道的未选中的文字颜色
     */
    void setChannelUnSelectColor(String channelUnSelectColor);
    /**
     * 设置频道列表的背景色，设置为空字符串会采用默认值
     * @param channelBgColor
     */
    void setChannelBgColor(String channelBgColor);


}
