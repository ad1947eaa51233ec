/*
 * Gson model for one feed entry that also implements NewsItem, so list code reads it through
 * i-prefixed getters. It covers articles, videos, ads and special-topic groups whose children are
 * entries of the same class. ItemTypeMapper turns itemStyle into the item type, using a separate
 * method for ads. A click goes through iHandlerClick, which reports the event and then starts a
 * download, shows a mobile data warning or opens the detail activity. globalPosition, isReport and
 * isShowRedPacket have no SerializedName and are changed through their setters.
 */
package com.teltetec.news.list.bean.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.teltetec.download.AppDownloader;
import com.teltetec.news.detailpage.PageType;
import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.list.data.ItemTypeMapper;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.dialog.MobileDataWarnHelper;
import com.teltetec.news.list.dialog.NewsDetailParams;
import com.teltetec.report.ReportHelper;
import com.teltetec.task.screen.TaskStates;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.INoProGuard;
import com.teltetec.utils.ThrottleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通新闻列表实体
 */
public class NewsListDataModel implements NewsItem, INoProGuard {

    /**
     * iGetNewsType returns this raw type. A value of 2 makes a click check for the mobile data
     * warning, and iGetModuleList overwrites it with 4 on topic children.
     */
    @SerializedName("informationType")
    public int infoType;

    /**
     * 新闻图片实体类，此为小图
     */
    @SerializedName("miniimg")
    public List<NewsListDataImageModel> miniImageModels;

    /**
     * 新闻图片实体品，此为大图
     */
    @SerializedName("lbimg")
    public List<NewsListDataImageModel> bigImageModels;

    /**
     * url
     */
    @SerializedName("url")
    public String url;

    /**
     * 新闻id
     */
    @SerializedName("rowkey")
    public String newsId;

    /**
     * 作者 or 视频名字
     */
    @SerializedName("nickname")
    public String author;

    /**
     * 新闻来源
     */
    @SerializedName("source")
    public String source;

    /**
     * 一级来源
     */
    @SerializedName("thirdSource")
    public String thirdSource;

    /**
     * 新闻/视频/专题 名 --对应的title
     */
    @SerializedName("topic")
    public String topic;

    /**
     * 视频logId
     */
    @SerializedName("logId")
    public String logId;

    /**
     * 视频来源
     */
    @SerializedName("videoSource")
    public String videoSource;

    /**
     * 视频时间
     */
    @SerializedName("videoAllTime")
    public long videoAllTime;

    /**
     * 点赞数
     */
    @SerializedName("likeCount")
    public int likeCount;

    /**
     * 条目样式
     */
    @SerializedName("itemStyle")
    public int itemStyle;

    /**
     * 上滑意见反馈
     */
    @SerializedName("reportTag")
    public String reportTag;

    /**
     * 上滑意见反馈二级
     */
    @SerializedName("reportTips")
    public List<NewsListDataReportTipsModel> reportTipsModels;

    /**
     * 新闻标签
     */
    @SerializedName("newsTag")
    public String newsTag;

    /**
     * 搜索词典
     */
    @SerializedName("searchWordsDict")
    public List<String> searchWordsDict;

    /**
     * 给SDK下发的数据
     */
    @SerializedName("sdkDataBox")
    public String sdkDataBox;

    /**
     * 扩展字段
     */
    @SerializedName("dataBox")
    public String dataBox;

    /**
     * 给上报用的数据
     */
    @SerializedName("reportDataBox")
    public String reportDataBox;

    /**
     * With no SerializedName, Gson fills this only from a key named sceneType; iGetSceneType
     * returns it unchanged.
     */
    public int sceneType;

    /**
     * Only the value 1 opens PageType.WEB on click; 0 or any other value opens PageType.DEFAULT.
     */
    @SerializedName("openPageType")
    public int openPageType;

    @SerializedName("detailPageConfig")
    public PageConfigModel pageConfig;

    /**
     * Gson reads this by field name, and iGetNewsCache returns it unchanged.
     */
    public int newsCache;

    /*ad相关字段*/
    /**
     * 是否是广告
     */
    @SerializedName("isAD")
    public boolean isAD;
    /**
     * 是否是下载类型广告
     */
    @SerializedName("isDownload")
    public boolean isDownload;
    /**
     * 广告位置
     */
    public int globalPosition;
    /**
     * 是否需要上报
     */
    public boolean isReport;
    /**
     * 第三方广告曝光联网url
     */
    @SerializedName("clientReportThird")
    public ADReportDataModel clientReportThird;

    /**
     * 热点词
     */
    @SerializedName("hotwords")
    public List<HotWordModel> hotwords;

    /*专题相关字段*/
    @SerializedName("modulesId")
    public String modulesId;    // 专题Id,专题页请求的id

    @SerializedName("modulesTitle")
    public String moduleTitle;  // 专题标题

    @SerializedName("modulesStyle")
    public int modulesStyle;   // 专题样式

    /**
     * Child entries of a special topic; iGetModuleList retags them before returning them as
     * NewsItem.
     */
    @SerializedName("modulesData")
    public List<NewsListDataModel> modulesList;

    @SerializedName("moduleShareUrl")
    public String moduleShareUrl;   //分享url

    @SerializedName("moduleShareTitle")
    public String moduleShareTitle; //分享标题

    @SerializedName("moreUrl")
    public String moduleMoreUrl;    //查看更多的url

    @SerializedName("moreTitle")
    public String moduleMoreTitle;  //查看更多的title

    /**
     * 是否显示红包
     */
    public boolean isShowRedPacket;

    @Override
    public String iGetAuthor() {
        return author;
    }

    @Override
    public List<String> iGetBigImageUrl() {
        // Always returns a new list, empty when there are no large images. Entries with a null or
        // empty url are skipped, so two images with one blank URL yield a one-element list.
        List<String> list = new ArrayList<>();
        if (bigImageModels != null && bigImageModels.size() > 0) {
            for (NewsListDataImageModel model : bigImageModels) {
                if (!TextUtils.isEmpty(model.url)) {
                    list.add(model.url);
                }
            }
        }
        return list;
    }

    @Override
    public String iGetDataBox() {
        return dataBox;
    }

    @Override
    public int iGetGlobalPosition() {
        return globalPosition;
    }

    @Override
    public List<HotWordModel> iGetHotWords() {
        return hotwords;
    }

    @Override
    public List<String> iGetImageUrlList() {
        // Unlike iGetBigImageUrl, this returns null when miniImageModels is null, but an empty
        // list when the list exists with no usable URLs.
        List<String> list = null;
        if (miniImageModels != null) {
            list = new ArrayList<>();
            for (NewsListDataImageModel model : miniImageModels) {
                if (!TextUtils.isEmpty(model.url)) {
                    list.add(model.url);
                }
            }
        }

        return list;
    }

    @Override
    public int iGetItemStyle() {
        return itemStyle;
    }

    @Override
    public int iGetItemType() {
        // Ads and normal items read the same itemStyle through different ItemTypeMapper methods,
        // so one style value may map to different item types.
        if (isAD) {
            return ItemTypeMapper.mapAdItemType(itemStyle);
        } else {
            return ItemTypeMapper.mapItemType(itemStyle);
        }
    }

    @Override
    public int iGetLikeCount() {
        return likeCount;
    }

    public String iGetModuleID() {
        return modulesId;
    }

    @Override
    public List<NewsItem> iGetModuleList() {
        // Builds a new list on each call, which is empty when modulesList is null.
        List<NewsItem> list = new ArrayList<>();
        if (modulesList != null) {
            // Changes the children in place, so after this call each child keeps infoType 4 and
            // its iGetNewsType returns 4.
            for (NewsListDataModel model : modulesList) {
                model.infoType = 4;//手动修改专题 infoType
            }
            // The returned list holds the same child objects, not copies, so changes made through
            // it reach modulesList.
            list.addAll(modulesList);
        }
        return list;
    }

    @Override
    public String iGetModuleMoreTitle() {
        return moduleMoreTitle;
    }

    @Override
    public String iGetModuleMoreUrl() {
        return moduleMoreUrl;
    }

    @Override
    public String iGetModuleShareTitle() {
        return moduleShareTitle;
    }

    @Override
    public String iGetModuleShareUrl() {
        return moduleShareUrl;
    }

    @Override
    public String iGetModuleTitle() {
        return moduleTitle;
    }

    @Override
    public int iGetModulesStyle() {
        return modulesStyle;
    }

    @Override
    public int iGetNewsCache() {
        return newsCache;
    }

    @Override
    public String iGetNewsId() {
        return newsId;
    }

    @Override
    public int iGetNewsType() {
        return infoType;
    }

    @Override
    public int iGetOpenPageType() {
        return openPageType;
    }

    @Override
    public PageConfigModel iGetPageConfig() {
        return pageConfig;
    }

    @Override
    public String iGetReportTag() {
        return reportTag;
    }

    @Override
    public List<NewsListDataReportTipsModel> iGetReportTips() {
        return reportTipsModels;
    }

    @Override
    public String iGetSDKDataBox() {
        return sdkDataBox;
    }

    @Override
    public int iGetSceneType() {
        return sceneType;
    }

    @Override
    public List<String> iGetSearchWords() {
        return searchWordsDict;
    }

    @Override
    public String iGetSource() {
        return source;
    }

    @Override
    public String iGetTag() {
        return newsTag;
    }

    @Override
    public String iGetThirdSource() {
        return thirdSource;
    }

    @Override
    public String iGetTitle() {
        return topic;
    }

    @Override
    public String iGetUrl() {
        return url;
    }

    @Override
    public String iGetVideoLogId() {
        return logId;
    }

    @Override
    public String iGetVideoSource() {
        return videoSource;
    }

    @Override
    public long iGetVideoTime() {
        return videoAllTime;
    }

    /**
     * Has no effect for this class.
     */
    @Override
    public void iHandleBaiduShow(View view) {
    }

    /**
     * Has no effect for this class.
     */
    @Override
    public void iHandleShow(View view) {
    }

    @Override
    public void iHandlerClick(Activity activity, View view, String channelId, String channelName, int pageType, int readTime, int newsPosition, int tabIndex, String sourceTag) {
        // Returns early when activity or view is null or when ThrottleUtils.isWithinInterval(200L)
        // is true; no report or navigation happens for that click.
        if (activity == null || view == null || ThrottleUtils.isWithinInterval(200L)) {
            return;
        }
        // 1010 为专题条目类型
        if (this.iGetItemType() == 1010) {
            // Topic items open the detail activity with PageType.SPECIAL and skip both the reports
            // and the mobile data check below.
            StarNewsDetailActivity.launchFromChannel(activity, this, channelId, channelName, pageType, readTime, newsPosition, tabIndex, PageType.SPECIAL, sourceTag);
        } else {
            // 下载类广告单独处理
            if (isAD && isDownload) {
                // A download ad starts AppDownloader with author and url instead of opening a
                // page, then reports event code 3 to both report paths and tracks a fixed event
                // name.
                AppDownloader.download(activity, author, url);
                // 广告点击事件上报
                ReportHelper.reportNewsEvent(3, channelId, this, pageType, readTime, channelName);
                // 素材上报
                ReportHelper.sendThirdPartyReport(3, this);
                EventTracker.track(new String[]{"ad_youku_download_click"});
            } else {
                // 按点击事件上报
                ReportHelper.reportNewsEvent(2, channelId, this, pageType, readTime, channelName);
                // 素材上报
                ReportHelper.sendThirdPartyReport(2, this);

                // The reports with code 2 have already gone out at this point. The warning applies
                // only when newsPosition equals TaskStates.defaultState and the news type is 2. If
                // it shows, every click parameter is packed into NewsDetailParams and the method
                // returns without launching the detail activity.
                if (newsPosition == TaskStates.defaultState && iGetNewsType() == 2) {
                    if (MobileDataWarnHelper.canShowMobileDataWarn()) {
                        // 流量提示用对应对象
                        NewsDetailParams newsDetailParams = new NewsDetailParams();
                        newsDetailParams.news = this;
                        newsDetailParams.channelId = channelId;
                        newsDetailParams.channelName = channelName;
                        newsDetailParams.pageType = pageType;
                        newsDetailParams.readTime = readTime;
                        newsDetailParams.newsPosition = newsPosition;
                        newsDetailParams.tabIndex = tabIndex;
                        newsDetailParams.sourceTag = sourceTag;
                        MobileDataWarnHelper.showMobileDataWarn(activity, newsDetailParams);
                        return;
                    }
                }
                int detailPageType;
                // Only openPageType 1 selects PageType.WEB. For example, 1 gives WEB, while 0, 2
                // or any other value gives DEFAULT.
                if (this.iGetOpenPageType() == 0 || this.iGetOpenPageType() != 1) {
                    detailPageType = PageType.DEFAULT;
                } else {
                    detailPageType = PageType.WEB;
                }

                // Items that are neither topics nor download ads reach this launch with the page
                // type chosen above.
                StarNewsDetailActivity.launchFromChannel(activity, this, channelId, channelName, pageType, readTime, newsPosition, tabIndex, detailPageType, sourceTag);
            }
        }

    }

    @Override
    public boolean iIsAD() {
        return isAD;
    }

    @Override
    public boolean iIsCanShowRedPacket() {
        // Red packets are allowed for every style except 7 and 10. For example, itemStyle 3 gives
        // true and 10 gives false. This tells only whether one may show, while iIsShowRedPacket
        // returns the current flag.
        return !(itemStyle == 7 || itemStyle == 10);
    }

    @Override
    public boolean iIsDownloadAD() {
        return isDownload;
    }

    @Override
    public boolean iIsReport() {
        return isReport;
    }

    @Override
    public boolean iIsShowRedPacket() {
        return isShowRedPacket;
    }

    @Override
    public void iSetGlobalPosition(int position) {
        // Callers store the item's position here, and iGetGlobalPosition returns it.
        this.globalPosition = position;
    }

    @Override
    public void iSetIsReport(boolean isReport) {
        // Besides Gson matching a key named isReport, only this setter changes the flag that
        // iIsReport returns.
        this.isReport = isReport;
    }

    @Override
    public void iSetShowRedPacket(boolean show) {
        // Sets the flag that iIsShowRedPacket returns; iIsCanShowRedPacket decides separately from
        // itemStyle.
        this.isShowRedPacket = show;
    }

}
