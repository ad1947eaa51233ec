package com.we.protocal.splash;

public interface ISplashAd {
    /**
     * 点击跳过
     *
     * @param delay 延迟
     */
    void clickSkipView(long delay);

    /**
     * 关闭&销毁开屏广告
     */
    void destroyAd();

    /**
     * 请求广告
     */
    void loadAd();

    /**
     * 上报开屏扩展数据
     *
     * @param resValue res表的序号
     * @param duration 执行时长
     */
    void reportSplashExpandTrrs(int resValue, long duration);
}
