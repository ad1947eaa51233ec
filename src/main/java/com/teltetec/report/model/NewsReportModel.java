/*
 * Holds the JSON payload of a news report: one header describing the device and app, plus a list
 * of per-event data entries. The nested classes are plain public-field holders.
 * ReportHeaderBuilder fills the header, callers fill the entries, and ReportUploader serializes
 * the whole model to JSON before encrypting and posting it. The integer constants at the end are
 * codes named as event types.
 */
package com.teltetec.report.model;

import com.teltetec.utils.INoProGuard;

import java.util.List;

/**
 * 新闻上报
 */
public class NewsReportModel implements INoProGuard {

    /**
     * Built fresh by ReportHeaderBuilder for each upload rather than kept between reports.
     */
    public ReportHeader header;
    /**
     * Supplied by the caller and used as is; ReportUploader sends nothing when this list is null
     * or empty.
     */
    public List<ReportData> datas;

    /**
     * Groups the device identifiers that ReportHeaderBuilder reads from EventTracker.
     */
    public static class ReportLocalId implements INoProGuard {
        //设备imei
        public String imei;
        //SIM卡国际移动用户识别码
        public String imsi;
        // 获取设备 wifi 的Mac地址
        public String wmac;
    }

    public static class ReportHeader implements INoProGuard {

        /**
         * Nested object, so in JSON the three ids appear under one local_id key.
         */
        public ReportLocalId local_id;
        // 操作系统
        public String os;
        // Android OS 版本名（如5.0.1）
        public String os_version;
        // 应用包名
        public String package_name;
        // 应用渠道号
        public String channel_header;
        // 应用的版本名称
        public String app_version;
        // 应用的版本号
        public String app_version_code;
        //sdk版本号
        public String sdk_version;
        //sdk版本code
        public int sdk_version_code;
        //应用渠道号id
        public String sdk_channel;
        //passid
        public String passid;
        //uid
        public String uid;
        //手机型号
        public String model;
        //手机品牌
        public String brand;

        /**
         * Filled from AppConstants.logLevel by ReportHeaderBuilder.
         */
        public int app_id;

        //系统sdk等级
        public String os_sdk_int;
    }

    /**
     * One reported event. The int and long fields start at -2147483647 (Integer.MIN_VALUE + 1)
     * rather than 0, so a field the caller never sets keeps that value and stays distinct from a
     * real 0.
     */
    public static class ReportData implements INoProGuard {

        /**信息流上报**/

        //是否是从缓存中读取
        public int news_cache = -2147483647;

        //事件类型
        public int event_type = -2147483647;
        //当前缓存页码
        public int pagenum = -2147483647;
        //列表item位置
        public int position = -2147483647;
        //全局顺序位置
        public int globalposition = -2147483647;
        //场景
        public String databox;
        //事件点引用的databox
        public String reportDataBox;
        //新闻ID
        public String news_id;
        //新闻ID来源
        public String news_id_from;
        //类型
        public String channel_type;
        //标题
        public String title;
        //用户停留时长
        public String stay_time;
        //分享平台标记
        public String share_media;
        //数据请求来源
        public String request;
        //红包事件
        public int redpacket = -2147483647;
        //是否是热点事件
        public int ishot = -2147483647;

        //视频ID
        public String videoId;
        //视频播放时长
        public long videoAllTime = -2147483647L;

        /***push上报***/
        //打开方式
        public String open_type;
        //push类型
        public String push_type;
        //key值 通过key来区分
        public String dislike;

        //兜底url
        public String url;

        //媒体id
        public String media_id;



        //上报uniquecode
        public String uniquecode;

        //上报自定义业务参数
        public String sdk_databox;

        /**
         * Unlike the int fields above, the String fields stay null when unset.
         */
        public String miniimg_type;
        public String refresh_type;//刷新方式
        public String nickname;//媒体号昵称
        public String logId;
        /**
         * Stored as text, not as a number.
         */
        public String timestamp;// 记录时间戳
        public String direction;// 滑动方向

        /**
         * The related search word reported with the event.
         */
        public String relevant_search;//相关搜索词上报
        /**
         * Paired with relevant_search.
         */
        public String relevant_search_from;//相关搜索词上报

        //视频短时播放事件上报
        public String shortvideo_playtime;

        //标签
        public String tags;

        //描述
        public String desc;

    }
    /**
     * Event codes grouped by area: list, search, recommendation, module, push, notify push,
     * bookmarks and hot words.
     */
    public static final int EVENT_TYPE_LIST_EXPOSURE = 1;//列表曝光
    public static final int EVENT_TYPE_LIST_CLICK = 2;//列表点击
    public static final int EVENT_TYPE_LIKE = 9;//喜欢
    /**
     * Has the same value, 9, as EVENT_TYPE_LIKE, so the two cannot be told apart by code alone.
     */
    public static final int EVENT_TYPE_AD_DOWN = 9;//广告下载
    public static final int EVENT_TYPE_READ_MORE = 10;//阅读更多

    public static final int EVENT_TYPE_SEARCH_WORD_EXPOSURE = 11;//搜索词
    public static final int EVENT_TYPE_SEARCH_WORD_CLICK = 12;
    public static final int EVENT_TYPE_SEARCH_EXPOSURE = 13;//搜索大文章
    public static final int EVENT_TYPE_SEARCH_CLICK = 14;

    // 推荐点击、曝光、阅读完成事件
    public static final int EVENT_TYPE_RECOMMEND_NEWS_EXPOSURE = 16;
    /**
     * Forms a run with 16 and 18 for recommended news exposure, click and read complete.
     */
    public static final int EVENT_TYPE_RECOMMEND_NEWS_CLICK = 17;
    public static final int EVENT_TYPE_RECOMMEND_READ_COMPLETE = 18;//阅读完成事件

    public static final int EVENT_TYPE_MODULE_HORIZONTAL_NEWS_CLICK = 20;//子封面横滑列表新闻点击事件
    public static final int EVENT_TYPE_MODULE_H5_EXPOSURE = 22;//模块H5曝光

    /**
     * 27 to 29 cover push exposure, click and read complete; 32 to 34 below cover the notify push
     * variant.
     */
    public static final int EVENT_TYPE_PUSH_EXPOSURE = 27;//PUSH曝光
    public static final int EVENT_TYPE_PUSH_NEWS_CLICK = 28;//PUSH新闻点击
    public static final int EVENT_TYPE_PUSH_READ_COMPLETE = 29;//PUSH阅读完成

    public static final int EVENT_TYPE_NOTIFY_PUSH_NEWS_RECEIVER = 32;//Notify PUSH 到达量
    public static final int EVENT_TYPE_NOTIFY_PUSH_NEWS_CLICK = 33;//Notify PUSH 内容点击量
    public static final int EVENT_TYPE_PUSH_NEWS_READ_COMPLETE = 34;//Notify PUSH 内容阅读完成量

    public static final int EVENT_TYPE_SAVE_BOOKMARKS = 35;//收藏

    /**
     * Declared after 35, but its values 30 and 31 fall between the push groups.
     */
    public static final int EVENT_TYPE_HOT_WORD_EXPOSURE = 30;//热词
    public static final int EVENT_TYPE_HOT_WORD_CLICK = 31;
}
