package com.melrevik.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * One app as the lists, detail pages and downloads show it. Field names are the server's JSON
 * names where the server sends the value (topic soft lists are parsed straight into App).
 */
public class App implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 软件ID */
    public int sid;
    public String title;
    public String packageName;
    public String icon;
    public String gifLogo;
    /** 下载地址 */
    public String url;
    public String version;
    public int versionCode;
    /** 格式化后的安装包大小, 如 "12.5M" */
    public String fileLength;
    /** 下载次数 */
    public String totalDowns;
    /** 17 软件, 18 游戏 */
    public int type_id;
    /** 排名变化, 正数上升 */
    public int deltaRank;
    /** 推荐角标类型 */
    public int recomIco;
    /** 上线时间, 新品列表代替下载次数显示 */
    public String onlineTime;
    public String category_id;
    public String category_title;
    public String certMd5;
    public int minSDK;
    public String mark;
    public String oneword;
    public String summary;
    public String updateLog;
    public String author;
    public String language;
    public String publicDate;
    /** 支持的安卓版本 */
    public String sysIng;
    public String permissionUrl;
    public String privacyLink;
    public List<ClassifyTag> tagList;
    public int historyTotal;
    public int giftTotal;
    public String sLabel;
    public int softImgType;
    public int seoKeyColor;
    /** 截图, 逗号分隔 */
    public String smallimgInfo;
    public String bigimgInfo;
    public String imgInfo;
    public String detailH5Url;
    public int ad;
    public int charge;
    public int safe;
    public int isAd;
    public int sourceFrom;
    public String extraInfo;

    public int actType;
    public String actTitle;
    public String actUrl;
    public String adDesc;
    public String adUrl;
    public int downAdType;
    public String deeplink;
    public int autoOpen;
    public String simpleAppDesc;
    public String xqAppDesc;
    public List<CouponData> mCoupons;

    /** 增量更新 */
    public int mDownPartial;
    public long patch_size;
    public String patch_url;
    public String low_md5;
    public boolean isLM;
    public boolean isTop;

    /** 推荐位排序信息 */
    public int sort;
    public int weight;
    public int fixed;

    // client side state, not sent by the server
    public boolean inSearchSuggestion;
    public int isRecom;
    public int clickposition;
    public int appPos;
    public int[] mIntervalColors;
    public int guessYouLikeStatus;
    public List<App> guessYouLikeData;
    public String clickToDetailEvent;
    public String downloadClickPushEvent;
    public String detailDownloadPushEvent;

    /**
     * The package size in bytes, read back from the formatted fileLength ("12.5M", "800K",
     * "1.2G" or a plain byte count); 0 when it is missing or not readable.
     */
    public long getFileSize() {
        if (TextUtils.isEmpty(fileLength)) {
            return 0;
        }
        String text = fileLength.trim().toUpperCase(Locale.US);
        if (text.endsWith("B")) {
            text = text.substring(0, text.length() - 1);
        }
        long unit = 1;
        if (text.endsWith("K")) {
            unit = 1024L;
        } else if (text.endsWith("M")) {
            unit = 1024L * 1024;
        } else if (text.endsWith("G")) {
            unit = 1024L * 1024 * 1024;
        }
        if (unit > 1) {
            text = text.substring(0, text.length() - 1);
        }
        try {
            return (long) (Double.parseDouble(text.trim()) * unit);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
