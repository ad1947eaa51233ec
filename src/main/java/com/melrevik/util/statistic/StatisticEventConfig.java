/*
 * Holds the string values sent as statistics dimensions, grouped into nested interfaces for action
 * ids, pages, detailed page types, click positions and ad sources, plus a request-type group with
 * no members. Members are implicitly public static final and nested interfaces implicitly static,
 * so callers read them as StatisticEventConfig.Page.PAGE_SET and so on. The literal string is what
 * gets reported, so renaming a constant changes nothing in the data but editing a value does.
 */
package com.melrevik.util.statistic;

/**
 * 数据统计key配置类
 */
public interface StatisticEventConfig {

    /**
     * eventId
     */
    interface ActionID {

        /**
         * The same literal can appear under different names, such as click here and in Position.
         * Once reported, the two cannot be told apart.
         */
        String ACTION_CLICK         = "click";
        String ACTION_SHOW          = "show";
        String ACTION_CANCEL        = "cancel";
        String ACTION_FAIL          = "fail";
        /* 启动时长 */
        String ACTION_START_UP      = "启动时长统计";
        /**
         * Same value as Type.REQUEST.
         */
        String ACTION_REQUEST       = "request";
        /* 手动修改 */
        String ACTION_MODIFIED      = "modified";
        /* 跳过 */
        String ACTION_SKIP          = "skip";
        /* 打开 关闭 */
        String ACTION_OPEN          = "open";
        String ACTION_CLOSE         = "close";
    }

    /**
     * 页面相关
     */
    interface Page {
        //设置页面
        String PAGE_SET = "set";
        String PAGE_OUT = "out";
        //外部请求的behavior  360
        String PAGE_REQUEST_360   = "request360" ;

        /*排行*/
        String PAGE_RANKING        = "ranking";
        /*管理*/
        String PAGE_D_MANAGER        = "dManager";
        /*通知栏页面*/
        String PAGE_NOTIFICATION    = "notification";
        /*我的*/
        String PAGE_MY              = "my";
        /*评论区*/
        String PAGE_COMMENT         = "comment";

        //管理
        String PAGE_MANAGE          = "manage";
        //消息页面
        String PAGE_MESSAGE = "message";

        String PAGE_INSTALL_REQUEST_NOTIFICATION = "installRequestNotification";

        /**
         * Unlike its neighbours it has no PAGE_ prefix, but it is still referenced as
         * Page.DESKTOP_NOTIFICATION.
         */
        String DESKTOP_NOTIFICATION = "desktopNotification";
    }

    /**
     * 详细的页面类别
     */
    interface Type {
        /**
         * Lacks the TYPE_ prefix, and its value equals ActionID.ACTION_REQUEST.
         */
        String REQUEST    = "request";
        /*视频*/
        String TYPE_VIDEO = "video";
        /*我的游戏*/
        String TYPE_MY_GAME = "myGame";
        /*D 页面*/
        String TYPE_D_MANAGER = "dManager";
        /*游戏时间*/
        String TYPE_GAME_TIME       ="gameTime" ;
        /*消息*/
        String TYPE_MESSAGE = "message";
        /*游戏*/
        String TYPE_GAME = "game";
        /**
         * Casing is not uniform: desktopNotificationSelfupdate below has a lower-case u. Any
         * change of case gives a different reported value.
         */
        String TYPE_NAME = "name";
        /*安装请求*/
        String TYPE_INSTALL_REQUEST = "installRequest";
        /*桌面通知 自更新*/
        String TYPE_DESKTOP_NOTIFICATION_SELF_UPDATE = "desktopNotificationSelfupdate";
    }

    /**
     * 点击位置
     */
    interface Position {
        /**
         * Position holds duplicate values: DOWNLOAD and POSITION_DOWNLOAD are both download, and
         * INSTALL and POSITION_INSTALL are both install. Either constant of a pair yields the same
         * report.
         */
        String POSITION_NEW           = "new";
        /*展示*/
        String SHOW                   = "show";
        /*点击*/
        String CLICK                  = "click";
        /* 开始下载 */
        String BEGIN_DOWNLOAD         = "beginDownload";
        /*下载*/
        String DOWNLOAD               = "download";
        /*安装*/
        String INSTALL                = "install";
        /***************************排行******************************/
        String POSITION_RANKING     = "ranking";
        /* 排行 500 */
        String POSITION_RANKING_500 = "ranking500";
        /***************************排行******************************/
        /*打开*/
        String POSITION_OPEN          = "open";
        /*下载*/
        String POSITION_DOWNLOAD      = "download";
        /*安装*/
        String POSITION_INSTALL       = "install";
        /*全部安装*/
        String POSITION_INSTALL_ALL   = "installall";
        /*全部游戏*/
        String POSITION_ALL_GAME      = "allGame";
        /*通知类型*/
        String POSITION_NOTIFICATION  = "notification";
        /*下载游戏*/
        String POSITION_DOWNLOAD_GAME = "downloadGame";
        /*打开游戏*/
        String POSITION_OPEN_GAME     = "openGame";
        /* 视频自动播放控制按钮(开)*/
        String POSITION_VIDEO_AUTOPLAY_ON = "videoAutoplayOn";

        /* 视频自动播放控制按钮(关)*/
        String POSITION_VIDEO_AUTOPLAY_OFF = "videoAutoplayOff";
    }

    /**
     * 点击来源
     */
    interface AdSource {

        //商业广告来源
        String ADSOURCE_BUSINESS     = "business";
    }

    /**
     * RequestType declares no constants, so it offers no values to report.
     */
    interface RequestType {

    }
}
