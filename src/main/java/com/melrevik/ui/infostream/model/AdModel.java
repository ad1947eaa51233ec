/*
 * Carries one feed advertisement as plain public fields plus integer codes for click type, source
 * and style, with predicates that test those codes. It implements IntentMapper so a click can
 * become a navigation IntentWrapper through map(), which picks a navigator from adType. It is
 * Serializable so it can be passed inside intents or bundles.
 */
package com.melrevik.ui.infostream.model;

import com.melrevik.data.model.App;
import com.melrevik.os.redirector.IntentMapper;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.app.cache.AdDetailNavigator;
import com.app.cache.AdWebViewNavigator;

import java.io.Serializable;
import java.util.List;

public class AdModel implements IntentMapper, Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after fields are added, as long
     * as their types stay compatible.
     */
    private static final long serialVersionUID = 8457046133697486397l;
    public static final int TYPE_AD_DETAIL = 1; // 广告类型：详情
    public static final int TYPE_AD_WEBVIEW = 2; // 广告类型：webview打开
    public static final int TYPE_AD_DOWNLOAD = 3; // 广告类型：下载
    public static final int TYPE_AD_WEBVIEW_WITH_APP = 4; // 广告类型：webview打开，传channel

    public int id;
    public int adType;//点击跳转类型。1=详情页，2=webview，3=下载，4=webview传channel
    public int adSource;//广告来源：1=自有广告，2=百度，3=gdt(广点通)，4=酷云
    public List<String> adImage; //广告图片集合

    public String adTitle;
    public String logo;//图标

    public String gdtId;//腾讯广告
    public String baiduId;//百度广告

    public String adContent;
    public int dlStyle;//下载样式
    public String dlContent;//下载文案
    public int adStyle;//广告样式

    public String url;
    public String linkerPackage;
    public String deeplinkWhitePackages;

    public App softInfo;//安装包
    public String directLinker;
    public int downPage;//是否启动到下载页面
    public String dLinkerContent;//拉起前提示语
    public String detailDownloadEvent;//详情页下载统计字段
    public int isTop;//1=头部广告
    public int isWashPackage;//是否白包下载 1=是


    /**
     * Each predicate below is true for exactly one stored code and false for every other value,
     * including the default 0.
     */
    public boolean isTop() {
        return isTop == 1;
    }

    public boolean isSelfAd() {
        return adSource == 1;
    }

    public boolean isBaiduAd() {
        return adSource == 2;
    }

    public boolean isGDTAd() {
        return adSource == 3;
    }

    public boolean isKuyuAd() {
        return adSource == 4;
    }

    public boolean isWashPackage() {
        return isWashPackage == 1;
    }


    /**
     * Values for adStyle. Several constants share the number 1, so a stored 1 cannot tell those
     * styles apart.
     */
    public static final int STYLE_ONLY_IMAGE = 1;
    public static final int STYLE_LONG_BTN = 1;
    public static final int STYLE_BIGIMAGE_WITHBTN = 2;
    public static final int STYLE_THREE_IMAGE = 3;
    public static final int STYLE_RIGHT_IMAGE = 4;
    public static final int STYLE_BIGIMAGE = 5;


    @Override
    public IntentWrapper map() {
        IntentNavigator<AdModel> mapper = null;
        switch (this.adType) {
            case TYPE_AD_DETAIL:
                mapper = new AdDetailNavigator();
                break;
            case TYPE_AD_WEBVIEW:
            case TYPE_AD_WEBVIEW_WITH_APP:
                mapper = new AdWebViewNavigator();
                break;
        }

        if (mapper == null) {
            return null;
        }

        return mapper.map(this);
    }
}
