package com.melrevik.data.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * Switch config; fields without an initializer default to 0 when absent, others keep the value set
 * here.
 */
public class SwitchNewEntity {
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;

    /**
     * The JSON key differs from the field name, so the annotation must stay when renaming.
     */
    @SerializedName("switch_insertion_screen")
    public int switchInsertionScreen = 0;//插屏广告开关

    @SerializedName("switch_insertion_times")
    public int switchInsertionTimes = 0;//插屏广告启动频次

    public int switch_information_flow;//信息流开关 1: 显示， 0:不显示
    public int switch_jf_mall;//积分商城入口开关
    public int switch_xqlm_activity;//星球联盟活动开关
    public int switch_xqlm_use_time;//使用时间开关
    public int switch_xqlm_use_flow;//使用留存开关
    public int switch_xqlm_report_day;//实时上报天数
    public int switch_xqlm_use_report_limit;//联盟开关是否实时上报
    public int switch_xqlm_https;//星球联盟使用https
    public int switch_xqlm_hb;//分享红包开关
    public int switchManagePageInsert = 0;
    public int switchManagePageInsertTimes = 0;
    public String selfRenderId;
    /**
     * Starts at -1, unlike the 0 or 1 switch values, so a missing field can be told apart from an
     * explicit off.
     */
    public int switchShowInsPage = -1;//插屏
    public int switchManagementXQEntry = -1;//星球入口
    public int switchPrivilegeEntrance; //升级页，广告特权移除 开关
    public int switchRecommendSoft = 0; //搜索页推荐软件隐藏
    public int switchSearchRecommend = 0; //搜索热词竞价
    /**
     * Starts at 1, so the tab stays enabled when the server omits the field.
     */
    public int switchGetCashTab = 1; //赚钱是否被屏蔽的开关 1 开启；0 关闭
    public String firstPageTjCpAdUrl;   //banner下轮播卡片广告链接，为空则关闭
    public int switchOpenScreenAdCloseBtnPos = 1; //开屏广告关闭按钮位置
    public int switch_choice_float_window = 1;//新版悬浮窗氪金界面迁移
    public int switchXqHighTask = -1; //高价任务开关
    /**
     * These three start at -1 so a missing value differs from a real 0.
     */
    public int cleanNotifyShowGap = -1; //清理通知间隔
    public int cleanNotifyFinishGap = -1;//上次清理完间隔
    public int cleanNotifyMinSize = -1;//清理最小垃圾
    public int switchInteractAds = 0;//互动广告总开关 1 开启 0 关闭
    public int switchNewsNativeAd = 0;//信息流广告开关
    public String newsNativeAdIds; //信息流广告id，为空不展示
    /**
     * Annotated JSON key; keep it when renaming the field.
     */
    @SerializedName("switch_infoflow_master")
    public int switchInfoflowMaster; //信息流
    @SerializedName("switch_infoflow_hottab")
    public int switchInfoflowHottab; //信息流热点 tab // 1 有，0 无
    /**
     * A float that defaults to 0.0 when absent.
     */
    public float cleanSpaceNotEnoughMultiple;//空间不足触发的垃圾倍数，超过倍数直接查询弹出圈VIP界面
    public int switchCleanDoneInsert = 0;//清理完成插屏 1 开启 0 关闭
    public int switchCleanDoneInsertTimes = 0;//清理完成插屏广告启动频次
    public int switchCleanDoneWm = 0;//清理完成极速版开关
    public String cleanDoneWmAdId;//清理完成极速版广告id
    public String cleanDoneH5Url;//清理完成H5 url
    public String cleanDoneCpAdUrl;
    public int switchSelfRenderAd = 0; //广点通自渲染开关 1 开启，0 关闭
    public String cleanEntranceAppDownloadUrl;
    public int cleanEntranceAppVersion;
    public String findTabUrl;
}
