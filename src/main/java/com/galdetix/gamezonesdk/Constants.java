/*
 * String and number constants shared by the bridge between web pages and native code. They cover
 * the method names a page may call and the method names native code calls back on the page. They
 * also cover JSON response bodies, result codes, and option values for gestures, ad events,
 * downloads, new windows, full screen and back buttons. Fields declared in an interface are
 * implicitly public static final, so every value here is a compile-time constant.
 */
package com.galdetix.gamezonesdk;

/**
 * 全局使用的常量类
 *
 */
public interface Constants {

    /**
     * js调用java方法名
     */
    interface JSCallJavaMethodName {
        /**
         * 启动activity
         */
        String JS_CALL_JAVA_START_ACTIVITY = "jsCallJavaStartActivity";
        /**
         * 启动新的新活动
         */
        String JS_CALL_JAVA_NEW_START_ACTIVITY = "jsCallJavaNewStartActivity";

        /**
         * 关闭webview
         */
        String JS_CALL_JAVA_CLOSE_WEBVIEW = "jsCallJavaCloseWebview";
        /**
         * 获取用户信息
         */
        String JS_CALL_JAVA_GET_USER_INFO = "jsCallJavaUserInfo";

        /**
         * js 控制手势
         */
        String JS_CALL_JAVA_GESTURE_CONTROL = "jsCallJavaGestureControl";

        /**
         * 监听返回按钮
         */
        String JS_CALL_JAVA_LISTEN_BACK = "jsCallJavaListenBack";

        /**
         * js主动返回
         */
        String JS_CALL_JAVA_HANDLE_BACK = "jsCallJavaHandleBack";

        /**
         * 获取版本号
         */
        String JS_CALL_JAVA_GET_APP_VERSION_CODE = "jsCallJavaAppVersionCode";


        /**
         * 查询游戏
         */
        String JS_CALL_JAVA_QUERY_APP = "jsCallJavaQueryAPP";

        /**
         * Same string as JS_CALL_JAVA_GET_APP_VERSION_CODE, so code that matches on the string
         * cannot tell which of the two names was used.
         */
        String JS_CALL_JAVA_APP_VERSION_CODE = "jsCallJavaAppVersionCode";

        String JS_CALL_JAVA_GET_STEP_DATA = "jsCallJavaGetStepData";

        String JS_CALL_JAVA_GET_DEVICE_INFO = "jsCallJavaGetDeviceInfo";

        String JS_CALL_JAVA_RELOGIN = "jsCallJavaReLogin";

        /**
         * java 调用JS返回参数 key
         */
        String KEY_JSON_PARAMS_NAME = "params";

        /**
         * JSON key for the method name, kept alongside the params key above.
         */
        String KEY_JSON_METHOD_NAME = "method";

        String HANDLE_START_APP_HOME_ACTIVITY = "handleStartAPPHomeActivity";
    }

    /**
     * java调用js的方法名，对应web端的接口
     */
    interface JavaCallJSMethod {
        /**
         * 初始化
         */
        String INIT_PAGE = "initPage";
        /**
         * 返回
         */
        String BACK_HANDLE = "backHandle";

        /**
         * 广告的回调
         */
        String NOTIFY_REWARD_VIDEO_STATUS = "notifyRewardVideoStatus";

        String DOWNLOAD_PROGRESS = "downloadProgress";
    }


    /**
     * Responses come in two forms: ready-made JSON strings with a single code field, and plain int
     * codes. The code 200 appears in both forms, as SIMPLE_RESPONSE and as OK.
     */
    interface ResultCode {

        String SIMPLE_RESPONSE = "{\"code\":200}";

        String RESPONSE_UN_LOGIN = "{\"code\":400}";

        String RESPONSE_CANNOT_BACK = "{\"code\":422}";

        String RESPONSE_METHOD_CALL_ERROR = "{\"code\":411}";

        String RESPONSE_SERVER_ERROR = "{\"code\":416}";

        /**
         * 操作成功
         */
        int OK = 200;

        /**
         * 不支持计步器
         */
        int CODE_UN_SUPPORT_STEP_COUNTER = 201;
    }

    /**
     * Uses the values 1 and 2 rather than a boolean, so 0 or any other number matches neither
     * state.
     */
    interface Gesture {
        /**
         * 开启手势
         */
        int GESTURE_ENABLE = 1;
        /**
         * 关闭手势
         */
        int GESTURE_DISABLE = 2;
    }

    /**
     * GameZoneSdk has six notify methods, and each one passes exactly one of these six names to
     * JsEventNotifier.notifyRewardVideoStatus.
     */
    interface NotifyRewardVideoStatus {
        /**
         * 广告请求失败回调
         */
        String ON_AD_FAIL = "onAdFail";
        /**
         * 广告请求成功回调
         */
        String ON_AD_SUCCESS = "onAdSuccess";

        /**
         * 视频播放完成回调
         */
        String ON_VIDEO_AD_FINISH = "onVideoAdFinish";

        /**
         * 视频播放开始回调
         */
        String ON_VIDEO_AD_START_PLAY = "onVideoAdStartPlay";

        /**
         * 广告页面点击回调
         */
        String ON_AD_CLICK = "onAdClick";

        /**
         * 广告页面关闭回调
         */
        String ON_AD_CLOSE = "onAdClose";
    }

    interface EventDot {
        /**
         * 页面下拉刷新
         */
        String STATISTIC_REFRESH = "pulldown_refresh";

        /**
         * 页面网络错误重试
         */
        String STATISTIC_NET_ERROR = "network_error_retry";
    }

    /**
     * Completion is 100 and error is -1. Because -1 is below any non-negative progress value, an
     * error can be told apart from ordinary progress by comparing against zero.
     */
    interface DownloadProgress {
        /**
         * 下载完成
         */
        int DOWNLOAD_COMPLETE = 100;

        /**
         * 下载错误
         */
        int DOWNLOAD_ERROR = -1;
    }

    /**
     * FULLSCREEN here is 1, while FullScreenMode.FULLSCREEN is 2, so the two same-named constants
     * are not interchangeable.
     */
    interface OpenUrlNewWindowParams {
        //是否显示标题栏 1显示 0 不显示
        int HAS_TITLE_BAR = 1;
        //状态栏颜色 0 跟随标题颜色 1透明
        int STATUS_BAR_COVER = 1;
        //浅色字体 0 深色字体 1 浅色
        int DEEP_BAR_COLOR = 0;
        //全屏模式
        int FULLSCREEN = 1;
    }

    /**
     * Full screen is 2 and non-full-screen is 0. No mode in this group uses the value 1.
     */
    interface FullScreenMode {
        /**
         * 非全屏模式（含有状态栏、导航栏）
         */
        int NO_FULLSCREEN = 0;
        /**
         * 全屏模式
         */
        int FULLSCREEN = 2;
    }

    /**
     * GameZoneSdk.openGame always passes NO_BACK_BUTTON (0) to GameActivity.start.
     */
    interface BackStyle {
        //无标题栏返回按钮
        int NO_BACK_BUTTON = 0;
        //左侧关闭
        int LEFT_BACK_BUTTON = 1;
        //右侧关闭
        int RIGHT_BACK_BUTTON = 2;
    }
}
