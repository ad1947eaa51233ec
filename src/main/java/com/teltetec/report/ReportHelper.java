/*
 * Builds NewsReportModel.ReportData records for news list, detail, push, hot-word, share and
 * dislike events and sends them through ReportUploader. There are two paths. Many methods wrap one
 * record in a list and upload it at once. Others add to the shared static ReportQueue (sender) or
 * ReportBatcher (reportBatcher), which merge calls made within one second into a single upload. Ad
 * items can also trigger third-party HTTP requests described by
 * NewsListDataModel.clientReportThird through HttpClient2. The helpers urlEncode titles and URLs,
 * and the two visibility methods turn a view's visible rectangle into a percentage.
 */
package com.teltetec.report;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.teltetec.log.NewsLog;
import com.teltetec.network.HttpClient2;
import com.teltetec.news.detailpage.model.DetailData;
import com.teltetec.news.detailpage.pushnews.PushNewsData;
import com.teltetec.news.list.bean.news.ADReportDataModel;
import com.teltetec.news.list.bean.news.ADRequestModel;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.data.ItemTypeMapper;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.report.model.NewsReportModel;
import com.teltetec.report.upload.ReportUploader;
import com.teltetec.share.api.NewsShareMedia;
import com.teltetec.task.screen.TaskStates;
import com.teltetec.utils.DigestUtils;
import com.teltetec.utils.EventTracker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

public class ReportHelper {
    /**
     * Shared by every buildAndQueueReport call. It is replaced with a new instance whenever its
     * upload timer is not pending.
     */
    private static ReportBatcher reportBatcher;

    public ReportHelper() {
    }

    /**
     * Maps item type codes to layout names, with unknown codes returning "". For example, 2002
     * gives "three_mini". getMiniImgType covers more codes and returns null for unknown ones.
     */
    private static String getAdChannelType(int groupType) {
        switch (groupType) {
            case 1002:
            case 2001:
                return "one_mini";
            case 1003:
            case 2002:
                return "three_mini";
            case 1004:
            case 2004:
                return "three_big";
            case 1006:
                return "video";
            case 1005:
                return "words";
        }
        return "";
    }

    /**
     * Turns a map into OkGo params, writing "" for null values and toString for others. For
     * example, {"code": 102} becomes code="102". A null map returns null, so the request is sent
     * without params.
     */
    private static HttpParams toHttpParams(Map<String, Object> params) {
        if(params == null) {
            return null;
        }
        final HttpParams httpParams = new HttpParams();
        Set<String> keys = params.keySet();
        for(String key : keys) {
            Object value = params.get(key);
            httpParams.put(key, value != null ? value.toString() : "");
        }
        return httpParams;
    }

    private static HttpHeaders toHttpHeaders(Map<String, Object> headers) {
        if(headers == null) {
            return null;
        }
        final HttpHeaders httpHeaders = new HttpHeaders();
        Set<String> keys = headers.keySet();
        for(String key : keys) {
            Object value = headers.get(key);
            httpHeaders.put(key, value != null ? value.toString() : "");
        }
        return httpHeaders;
    }

    /**
     * Sends the ad's third-party report for the event without extra body fields.
     */
    public static void sendThirdPartyReport(final int eventType, final NewsItem adModel) {
        sendThirdPartyReportWithBody(eventType, adModel, null);
    }

    /**
     * Event types 1 to 4 pick the expose, click, download or failLoadUrl list. Any other type
     * leaves the list null and goes to the missing-URL path. Items that are not NewsListDataModel,
     * or that have no clientReportThird, send nothing.
     */
    private static void sendThirdPartyReportWithBody(final int eventType, final NewsItem adModel, final Map<String, Object> body) {
        if(adModel instanceof NewsListDataModel) {
            ADReportDataModel clientReportThird = ((NewsListDataModel) adModel).clientReportThird;
            if(clientReportThird != null) {
                List<ADRequestModel> clientReportThirdItem = null;
                switch (eventType) {
                    case 1:
                        clientReportThirdItem = clientReportThird.expose;
                        break;
                    case 2:
                        clientReportThirdItem = clientReportThird.click;
                        break;
                    case 3:
                        clientReportThirdItem = clientReportThird.download;
                        break;
                    case 4:
                        clientReportThirdItem = clientReportThird.failLoadUrl;
                        break;
                }
                if(clientReportThirdItem == null || clientReportThirdItem.isEmpty()) {
                    reportMissingUrl(eventType);
                } else {
                    // The network is checked once, before the loop. With no network, nothing from
                    // the list is sent and nothing is retried.
                    if(!HttpClient2.isNetworkReady()) {
                        if(eventType == 1) {
                            EventTracker.track("", "no_network");
                        } else if(eventType == 2) {
                            EventTracker.track("", "no_network");
                        }
                        return;
                    }
                    for(ADRequestModel adRequestModel : clientReportThirdItem) {
                        // An entry without a URL or method is skipped on its own, and the other
                        // entries in the list are still sent.
                        if(adRequestModel == null || TextUtils.isEmpty(adRequestModel.url) || TextUtils.isEmpty(adRequestModel.method)) {
                            reportMissingUrl(eventType);
                            continue;
                        }
                        // For load-failure reports the extra body is merged into the entry's own
                        // map. This changes the ad model, and a later call replaces equal keys: a
                        // second reportLoadFail overwrites "code".
                        if(eventType == 4 && body != null) {
                            if(adRequestModel.body == null) {
                                adRequestModel.body = body;
                            } else {
                                adRequestModel.body.putAll(body);
                            }
                        }
                        // The method is uppercased before HttpClient2 receives it, so "get" from
                        // the server becomes "GET".
                        String method = adRequestModel.method.toUpperCase();
                        // The response body is never used, because parseResponse returns null.
                        // Only failures of expose (1) and click (2) reports are tracked.
                        AbsCallback callback = new AbsCallback() {
                            @Override
                            public Object convertResponse(Response response) {
                                return parseResponse(response);
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response response) {
                                super.onError(response);
                                if(eventType == 1) {
                                    EventTracker.track("ad_youku_show_report_fail", response == null ? "" : response.message());
                                } else if(eventType == 2) {
                                    EventTracker.track("ad_youku_click_report_fail", response == null ? "" : response.message());
                                }
                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response response) {
                            }

                            public String parseResponse(Response response) {
                                return null;
                            }
                        };
                        if(eventType == 2) {
                            EventTracker.track("");
                        } else if(eventType == 1) {
                            EventTracker.track("");
                        }
                        HttpClient2.request(method, adRequestModel.url, toHttpParams(adRequestModel.body)
                                , toHttpHeaders(adRequestModel.headers), callback);
                    }
                }
            }
        }
    }

    /**
     * Maps event 1 to report type 1, 2 to 2 and 3 to 9, and returns on any other value. It reports
     * only NewsListDataModel items that carry a non-empty reportDataBox, and sends them through
     * the batcher.
     */
    public static void reportNewsEvent(int eventType, String mediaId, NewsItem entity, int pageNum, int position, String advertId) {
        int reportType = -1;
        switch (eventType) {
            case 1:
                reportType = 1;
                break;
            case 2:
                reportType = 2;
                break;
            case 3:
                reportType = 9;
                break;
            default:
                return;
        }
        if(entity instanceof NewsListDataModel && !TextUtils.isEmpty(((NewsListDataModel)entity).reportDataBox)) {
            buildAndQueueReport(reportType, mediaId, entity, pageNum, position, advertId, ((NewsListDataModel) entity).reportDataBox);
        }
    }

    /**
     * Copies item fields with "" in place of empty strings, encodes title and URL, stamps the
     * current time in milliseconds as a string, and queues the record on the shared ReportBatcher.
     */
    private static void buildAndQueueReport(int eventType, String mediaId, NewsItem newsItemEntity, int pageNum, int position, String advertId,String reportDataBox) {
        NewsReportModel.ReportData reportData = new NewsReportModel.ReportData();
        reportData.channel_type = advertId;
        reportData.event_type = eventType;

        if(null != newsItemEntity) {
            reportData.miniimg_type = getAdChannelType(newsItemEntity.iGetItemType());
            reportData.title = urlEncode(newsItemEntity.iGetTitle());
            reportData.url = urlEncode(newsItemEntity.iGetUrl());
            reportData.videoAllTime = newsItemEntity.iGetVideoTime();
            reportData.nickname = TextUtils.isEmpty(newsItemEntity.iGetAuthor()) ? "" : newsItemEntity.iGetAuthor();
            reportData.databox = TextUtils.isEmpty(newsItemEntity.iGetDataBox()) ? "" : newsItemEntity.iGetDataBox();

            reportData.sdk_databox = TextUtils.isEmpty(newsItemEntity.iGetSDKDataBox()) ? "" : newsItemEntity.iGetSDKDataBox();
            // Cache flag 1 is kept and any other value is reported as 2.
            reportData.news_cache = (newsItemEntity.iGetNewsCache() == 1) ? 1 : 2;
            reportData.tags = TextUtils.isEmpty(newsItemEntity.iGetTag())? "" : newsItemEntity.iGetTag();
            reportData.globalposition = newsItemEntity.iGetGlobalPosition();
            reportData.videoId = TextUtils.isEmpty(newsItemEntity.iGetNewsId()) ? "" : newsItemEntity.iGetNewsId();
            reportData.timestamp = System.currentTimeMillis() + "";
            reportData.logId = TextUtils.isEmpty(newsItemEntity.iGetVideoLogId()) ? "" : newsItemEntity.iGetVideoLogId();
        }

        reportData.pagenum = pageNum;
        reportData.position = position;
        reportData.media_id = mediaId;
        if(!TextUtils.isEmpty(reportDataBox)) {
            reportData.reportDataBox = reportDataBox;
        }
        //当不存在 reportBatcher 实例或者 reportBatcher 没有安排上传动作时候，重新创建。
        if(reportBatcher == null || !reportBatcher.isScheduled()) {
            reportBatcher = new ReportBatcher();
        }
        reportBatcher.addReport(mediaId, reportData);
    }

    /**
     * Sends only when the ad has failLoadUrl entries. The code is 100 for an empty URL, 102 when
     * the URL matches Patterns.WEB_URL, and 101 otherwise. For example, "abc def" gives 101.
     */
    public static void reportLoadFail(String url, NewsItem adModel) {
        if(adModel instanceof NewsListDataModel) {
            ADReportDataModel clientReportThird = ((NewsListDataModel) adModel).clientReportThird;
            if(clientReportThird != null && clientReportThird.failLoadUrl != null && !clientReportThird.failLoadUrl.isEmpty()) {
                Map<String, Object> body = new HashMap<>();
                int code = 100;
                if(!TextUtils.isEmpty(url)) {
                    code = Patterns.WEB_URL.matcher(url).matches() ? 102: 101;
                }
                body.put("code", code);
                sendThirdPartyReportWithBody(4, adModel, body);
            }
        }
    }

    public static void reportNewsEventNoBox(String mediaId, NewsItem entity, int pageNum, int position, String advertId) {
        // Same as the box variant with no databox, so the record's reportDataBox stays unset.
        reportNewsEventWithBox(mediaId, entity, pageNum, position, advertId, null);
    }

    public static void reportNewsEventWithBox(String mediaId, NewsItem entity, int pageNum, int position, String advertId, String databox) {
        // Always uses report type 1 and queues through the batcher. Unlike reportNewsEvent, it
        // accepts any item and does not require a databox.
        buildAndQueueReport(1, mediaId, entity, pageNum, position, advertId, databox);
    }

    /**
     * Only expose (1) and click (2) events record a missing URL; other types pass silently.
     */
    private static void reportMissingUrl(int eventType) {
        if(eventType == 2) {
            EventTracker.track("", "report_url_null");
        } else if(eventType == 1) {
            EventTracker.track("", "report_url_null");
        }
    }

    /**
     * @return 整个view的可见率 0-100
     */
    public static int getVerticalVisiblePercent(View view) {
        // If the whole height is visible it returns 100. If the top is clipped it returns (height
        // - top) * 100 / height; if only the bottom is clipped it returns bottom * 100 / height;
        // any other case returns 100. For example, height 200 with top 50 gives 75. Integer
        // division truncates, and a zero height returns 0 in the clipped branches.
        Rect rect = new Rect();
        if (view == null) {
            return 0;
        }
        if (null == rect) {
            return 0;
        }

        view.getLocalVisibleRect(rect);
        int height = view.getHeight();

        if (rect.top == 0 && rect.bottom == height) {
            return 100;
        } else if (rect.top > 0) {
            if (height == 0) {
                return 0;
            }
            int percent = (height - rect.top) * 100 / height;
            return percent;
        } else if (rect.bottom > 0 && rect.bottom < height) {
            if (height == 0) {
                return 0;
            }
            int percent = rect.bottom * 100 / height;
            return percent;
        }
        return 100;
    }

    public static int getNewsCacheType(DetailData data) {
        // Defaults to 2. The item's own cache flag is returned only when getCommentCount equals
        // TaskStates.stateOne and an item is present.
        int mNewsCacheType = 2;
        if (data == null) {
            return mNewsCacheType;
        }
        if (data.getCommentCount() == TaskStates.stateOne) {
            if (data.getItem() != null) {
                mNewsCacheType = data.getItem().iGetNewsCache();
            }
        }
        return mNewsCacheType;
    }

    /**
     * The ReportQueue shared by the queued report methods. It is replaced with a new instance once
     * its upload timer is no longer pending.
     */
    private static ReportQueue sender;
    public static int reportCounter = 0;

    /**
     * Unknown codes return null, leaving miniimg_type unset. Compared with getAdChannelType this
     * also covers one_big (1001, 2003), big_video (1008) and mini_video (1009). For example, 1004
     * gives "three_big".
     */
    private static String getMiniImgType(int itemType) {
        String miniimg_type = null;
        if (itemType == 1002 || itemType == 2001) {
            miniimg_type = "one_mini";
        } else if (itemType == 1001 || itemType == 2003) {
            miniimg_type = "one_big";
        } else if (itemType == 1003 || itemType == 2002) {
            miniimg_type = "three_mini";
        } else if (itemType == 1004 || itemType == 2004) {
            miniimg_type = "three_big";
        } else if (itemType == 1005) {
            miniimg_type = "words";
        } else if (itemType == 1006) {
            miniimg_type = "video";
        } else if (itemType == 1008) {
            miniimg_type = "big_video";
        } else if (itemType == 1009) {
            miniimg_type = "mini_video";
        }
        return miniimg_type;
    }

    /**
     * Media other than the three listed return null.
     */
    private static String getShareMediaName(final NewsShareMedia share_media) {
        String media_name = null;
        if (share_media == NewsShareMedia.WECHAT) {
            media_name = "weixin";
        } else if (share_media == NewsShareMedia.WECHAT_CIRCLE) {
            media_name = "weixin_social";
        } else if (share_media == NewsShareMedia.QQ) {
            media_name = "qq";
        }
        return media_name;
    }

    /**
     * Applies form URL encoding with UTF-8, so "a b&c" becomes "a+b%26c". Empty or null input, and
     * any encoding failure, return null, so the field is left null.
     */
    private static String urlEncode(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        try {
            src = URLEncoder.encode(src, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return src;
    }

    /**
     * Chooses one stay or progress report by type. A type that matches none of the five states
     * sends nothing, and a null data object sends nothing. Four of the branches also log the stay
     * time.
     */
    public static void reportReadComplete(int type, DetailData data, long stay_time,
        long play_time, boolean redPacket, String relevant_search_from) {
        if (data == null) {
            return;
        }
        if (type == TaskStates.stateOne) {
            NewsLog.error("ReportReadComplete", "reportReadComplete--1--"+stay_time);
            reportStayTime(data.getUrl(), data.getItem(), getNewsCacheType(data), stay_time, play_time, data.getAuthor(), data.getImageCount(), data.getLikeCount(), redPacket);
        } else if (type == TaskStates.stateTwo) {
            NewsLog.error("ReportReadComplete", "reportReadComplete--2--"+stay_time);
            reportNewsStayDuration(data.getUrl(), data.getPublishTime(), relevant_search_from, stay_time, play_time);
        } else if (type == TaskStates.stateThree) {
            NewsLog.error("ReportReadComplete", "reportReadComplete--3--"+stay_time);
            reportVideoStayTime(data.getUrl(), data.getItem(), stay_time, play_time, data.getNewsIdFrom(), data.getCoverUrl(), data.getLikeCount());
        } else if (type == TaskStates.stateFour) {
            NewsLog.error("ReportReadComplete", "reportReadComplete--4--"+stay_time);
            reportVideoProgress(data.getUrl(), data.getNewsIdFrom(), data.getItem(), stay_time, play_time, data.getLikeCount());
        } else if (type == TaskStates.stateSeven) {
            reportWordsStayTime(data.getUrl(), data.getItem(), stay_time);
        }
    }

    /**
     * 上报资讯点击事件
     *
     * @param event       事件ID
     * @param pageId      页面ID
     * @param item        资讯对象
     * @param position    资讯位置
     */
    public static void reportNewsClick(
        int event,
        String pageId,
        NewsItem item,
        int pageNumber,
        int position,
        String newsIdFrom,
        String relevant_search_from) {
        // The event id comes from the caller. The record is queued rather than sent at once.
        final NewsReportModel.ReportData reportData = new NewsReportModel.ReportData();
        reportData.event_type = event;
        // A per-page counter is tracked as pageId plus "_" plus event. For example, page "home"
        // with event 2 gives "home_2".
        EventTracker.track(new String[]{"news_report_", pageId + "_" + event});
        reportData.news_id_from = newsIdFrom;
        reportData.relevant_search_from = relevant_search_from;
        if (item != null) {
            reportData.title = urlEncode(item.iGetTitle());
            reportData.url = urlEncode(item.iGetUrl());
            reportData.miniimg_type = getMiniImgType(item.iGetItemType());
            reportData.videoAllTime = item.iGetVideoTime();
            reportData.nickname = item.iGetAuthor();
            reportData.tags = item.iGetReportTag();
            reportData.sdk_databox = item.iGetSDKDataBox();
            reportData.databox = item.iGetDataBox();
            reportData.globalposition = item.iGetGlobalPosition();
        }
        reportData.pagenum = pageNumber;
        reportData.position = position;
        reportData.media_id = pageId;
        if (null == sender || (!sender.isScheduled())) {
            sender = new ReportQueue();
        }

        sender.addReport(pageId, reportData);
    }

    /**
     * 上报卡片事件
     *
     * @param pageId      页面ID
     * @param event       事件ID
     */
    public static void reportCardEvent(
        String pageId,
        int event,
        String title,
        String url,
        int itemType,
        long video_alltime,
        String tags) {
        // The raw itemType is converted with ItemTypeMapper before the mini image lookup, whereas
        // the item-based methods pass iGetItemType directly.
        final NewsReportModel.ReportData reportData = new NewsReportModel.ReportData();
        reportData.event_type = event;
        EventTracker.track(new String[]{"news_report_", pageId + "_" + event});
        reportData.title = urlEncode(title);
        reportData.url = urlEncode(url);
        reportData.miniimg_type = getMiniImgType(ItemTypeMapper.toItemType(itemType));
        reportData.videoAllTime = video_alltime;
        reportData.tags = tags;
        reportData.media_id = pageId;
        if (null == sender || (!sender.isScheduled())) {
            sender = new ReportQueue();
        }
        sender.addReport(pageId, reportData);
    }

    public static void reportPushNews(String pageId, PushNewsData pushNewsData) {
        // Event 33, sent at once. The mini image type is taken as is from the push data rather
        // than mapped from a code.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData reportData = new NewsReportModel.ReportData();
        reportData.event_type = 33;
        if (pushNewsData != null) {
            reportData.desc = urlEncode(pushNewsData.desc);
            reportData.title = urlEncode(pushNewsData.title);
            reportData.url = urlEncode(pushNewsData.url);
            reportData.miniimg_type = pushNewsData.miniImgType;
            reportData.sdk_databox = pushNewsData.sdkDataBox;
            reportData.databox = pushNewsData.dataBox;

            reportData.open_type = pushNewsData.openType;
        }
        datas.add(reportData);

        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报tips点击事件
     */
    public static void reportWordsEvent(String pageId, NewsItem item) {
        // Event 28, sent at once. The layout is fixed to "words" because code 1005 is passed.
        List<NewsReportModel.ReportData> datas = new ArrayList<NewsReportModel.ReportData>();
        NewsReportModel.ReportData reportData = new NewsReportModel.ReportData();
        reportData.event_type = 28;
        if (item != null) {
            reportData.miniimg_type = getMiniImgType(1005);
            reportData.title = urlEncode(item.iGetTitle());
            reportData.url = urlEncode(item.iGetUrl());
            reportData.sdk_databox = item.iGetSDKDataBox();
            reportData.databox = item.iGetDataBox();
            reportData.tags = item.iGetReportTag();
        }
        datas.add(reportData);

        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报资讯曝光事件
     *
     * @param pageId      页面ID
     * @param item        资讯对象
     * @param position    资讯位置
     * @param relatedFrom 频道源
     */
    public static void reportNewsDisplay(String pageId, final NewsItem item, int pageNumber, final int position, String relatedFrom) {
        // A null item sends nothing. Otherwise event 1 is queued with the red packet flag as 1 or
        // 0 and the cache flag as 1 or 2.
        if (item == null) {
            return;
        }

        final NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.channel_type = relatedFrom;
        data.event_type = 1;
        EventTracker.track(new String[]{"news_report_", pageId + "_1"});
        data.miniimg_type = getMiniImgType(item.iGetItemType());
        data.title = urlEncode(item.iGetTitle());
        data.url = urlEncode(item.iGetUrl());
        data.videoAllTime = item.iGetVideoTime();
        data.nickname = item.iGetAuthor();
        data.databox = item.iGetDataBox();
        data.sdk_databox = item.iGetSDKDataBox();
        data.news_cache = item.iGetNewsCache() == 1 ? 1 : 2;
        data.tags = item.iGetReportTag();
        data.globalposition = item.iGetGlobalPosition();
        data.news_id = item.iGetNewsId();

        data.redpacket = item.iIsShowRedPacket() ? 1 : 0;
        data.pagenum = pageNumber;
        data.position = position;
        data.media_id = pageId;
        if (sender == null || !sender.isScheduled()) {
            sender = new ReportQueue();
        }
        sender.addReport(pageId, data);
    }

    /**
     * 上报停留时长
     *
     * @param pageId      页面ID
     * @param item        资讯对象
     */
    public static void reportStayTime(
        final String pageId,
        final NewsItem item,
        int cacheType,
        long stay_time,
        long play_time,
        final String relatedFrom,
        int pageNumber,
        int position,
        boolean redPacket) {
        // Event 3, sent at once. Page number, position and media id are filled in only when an
        // item is given.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.news_cache = cacheType == 1 ? 1 : 2;
        data.event_type = 3;
        EventTracker.track(new String[]{"news_report_", pageId + "_3"});
        data.stay_time = String.valueOf(stay_time);
        data.channel_type = relatedFrom;

        if (item != null) {
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.miniimg_type = getMiniImgType(item.iGetItemType());
            data.shortvideo_playtime = String.valueOf(play_time);
            data.videoAllTime = item.iGetVideoTime();
            data.nickname = item.iGetAuthor();
            data.miniimg_type = getMiniImgType(item.iGetItemType());
            data.tags = item.iGetReportTag();
            data.pagenum = pageNumber;
            data.position = position;
            data.globalposition = item.iGetGlobalPosition();
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
            data.news_id = item.iGetNewsId();
            data.redpacket = redPacket ? 1 : 0;
            data.media_id = pageId;
        }

        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报tips停留时间
     *
     * @param pageId      页面ID
     * @param item        资讯对象
     */
    public static void reportWordsStayTime(
        final String pageId,
        final NewsItem item,
        long stay_time) {
        // Event 29 for tips stay time, sent at once with the layout fixed to "words".
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 29;
        data.stay_time = String.valueOf(stay_time);

        if (item != null) {
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.miniimg_type = getMiniImgType(1005);
            data.tags = item.iGetReportTag();
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
        }

        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * @param pageId               页面ID
     * @param item                 资讯对象
     * @param relevant_search_from 相关搜索源
     */
    public static void reportVideoStayTime(
        final String pageId,
        final NewsItem item,
        long stay_time,
        long play_time,
        String newsIdFrom,
        String relevant_search_from,
        int position) {
        // Event 15, sent at once. Position and media id are set even when the item is null.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 15;
        data.news_id_from = newsIdFrom;
        data.relevant_search_from = relevant_search_from;
        data.stay_time = String.valueOf(stay_time);
        EventTracker.track(new String[]{"news_report_", pageId + "_15"});
        if (item != null) {
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.shortvideo_playtime = String.valueOf(play_time);
            data.miniimg_type = getMiniImgType(item.iGetItemType());
            data.videoAllTime = item.iGetVideoTime();
            data.nickname = item.iGetAuthor();
            data.tags = item.iGetReportTag();
            data.globalposition = item.iGetGlobalPosition();
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
        }
        data.position = position;
        data.media_id = pageId;

        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报详情页浏览
     *
     * @param pageId 页面ID
     * @param item   资讯对象
     */
    public static void reportOpenDetail(
        final String pageId,
        NewsItem item,
        long stay_time,
        String desc,
        String open_type) {
        // Event 34. The description and open type are recorded only when an item is given.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 34;
        data.stay_time = String.valueOf(stay_time);

        if (item != null) {
            data.desc = urlEncode(desc);
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.miniimg_type = getMiniImgType(1005);
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
            data.open_type = open_type;
        }

        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报点击事件
     *
     * @param pageId 页面ID
     * @param item   资讯对象
     */
    public static void reportPushClick(
        final String pageId,
        NewsItem item,
        final String push_type) {
        // Event 27, with push_type stored as passed, not encoded.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 27;
        data.push_type = push_type;
        data.miniimg_type = getMiniImgType(1005);

        if (item != null) {
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
            data.tags = item.iGetReportTag();
        }

        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报一级反馈事件
     *
     * @param pageId   页面ID
     * @param item     资讯对象
     * @param dislike  一级事件字符串
     * @param callback 回调
     */
    public static void reportDislike(String pageId, NewsItem item, String dislike, AbsCallback callback) {
        // An empty dislike string sends nothing. This is the one method here that passes the
        // caller's callback to the uploader.
        if (TextUtils.isEmpty(dislike)) {
            return;
        }

        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 7;
        EventTracker.track(new String[]{"news_report_", pageId + "_7"});
        data.dislike = dislike;
        if (item != null) {
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.news_id = item.iGetNewsId();
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
        }
        data.media_id = pageId;

        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, callback);
    }

    /**
     * Event 35. The technology value is stored in the title field and the value in the url field,
     * both URL-encoded.
     */
    public static void reportArticleAction(String pageId, NewsItem item, String technology, String value) {
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 35;
        data.title = urlEncode(technology);
        data.url = urlEncode(value);
        data.media_id = pageId;
        if (item != null) {
            data.news_id = item.iGetNewsId();
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
        }
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报相关搜索点击事件
     *
     * @param pageId          页面ID
     * @param relevant_search 相关搜索源
     * @param item            资讯对象
     */
    public static void reportRelevantSearch(String pageId, String relevant_search, NewsItem item) {
        // An empty page id sends nothing. Optional fields are set only when non-empty, and the
        // item's own news id goes into news_id_from.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 12;
        EventTracker.track(new String[]{"news_report_", pageId + "_12"});
        if (!TextUtils.isEmpty(relevant_search)) {
            data.relevant_search = relevant_search;
        }
        if (item != null) {
            if (!TextUtils.isEmpty(item.iGetNewsId())) {
                data.news_id_from = item.iGetNewsId();
            }
            if (!TextUtils.isEmpty(item.iGetDataBox())) {
                data.databox = item.iGetDataBox();
            }
            if (!TextUtils.isEmpty(item.iGetSDKDataBox())) {
                data.sdk_databox = item.iGetSDKDataBox();
            }
        }
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 搜索流来源点击事件
     */
    public static void reportSearchSource(String pageId, String relevant_search, NewsItem item) {
        // Event 11, with the same guards and optional fields as the relevant-search report.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 11;
        EventTracker.track(new String[]{"news_report_", pageId + "_11"});
        if (!TextUtils.isEmpty(relevant_search)) {
            data.relevant_search = relevant_search;
        }
        if (item != null) {
            if (!TextUtils.isEmpty(item.iGetNewsId())) {
                data.news_id_from = item.iGetNewsId();
            }
            if (!TextUtils.isEmpty(item.iGetDataBox())) {
                data.databox = item.iGetDataBox();
            }
            if (!TextUtils.isEmpty(item.iGetSDKDataBox())) {
                data.sdk_databox = item.iGetSDKDataBox();
            }
        }
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 频道页资讯上报（经队列发送）
     *
     * @param pageId         页面ID
     * @param newsIdFrom     来源资讯ID
     * @param item           资讯对象
     * @param position       资讯位置
     * @param relatedFrom    频道源
     */
    public static void reportNewsFromChannelDisplay(String pageId,
                                                    String newsIdFrom,
                                                    NewsItem item,
                                                    int pageNumber,
                                                    int position,
                                                    String relatedFrom) {
        // Event 16 is queued. newsIdFrom is stored only when non-empty.
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.channel_type = relatedFrom;
        data.event_type = 16;
        EventTracker.track(new String[]{"news_report_", pageId + "_16"});
        if (item != null) {
            data.miniimg_type = getMiniImgType(item.iGetItemType());
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.videoAllTime = item.iGetVideoTime();
            data.nickname = item.iGetAuthor();
            data.databox = item.iGetDataBox();
            data.sdk_databox = item.iGetSDKDataBox();
            data.news_cache = item.iGetNewsCache() == 1 ? 1 : 2;
            data.tags = item.iGetReportTag();
            data.globalposition = item.iGetGlobalPosition();
            data.news_id = item.iGetNewsId();
        }
        if (!TextUtils.isEmpty(newsIdFrom)) {
            data.news_id_from = newsIdFrom;
        }
        data.pagenum = pageNumber;
        data.position = position;
        data.media_id = pageId;
        if (sender == null || !sender.isScheduled()) {
            sender = new ReportQueue();
        }
        sender.addReport(pageId, data);
    }

    /**
     * 更多频道页图片列表点击事件
     *
     * @param pageId         页面ID
     * @param newsIdFrom     来源资讯ID
     * @param item           资讯对象
     * @param position       点击位置
     * @param relatedFrom    频道源
     */
    public static void reportNewsFromChannel(String pageId,
                                             String newsIdFrom,
                                             NewsItem item,
                                             int pageNumber,
                                             int position,
                                             String relatedFrom) {
        // Event 17 is sent at once with the same fields as the queued channel display report.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 17;
        EventTracker.track(new String[]{"news_report_", pageId + "_17"});
        data.channel_type = relatedFrom;
        if (item != null) {
            data.miniimg_type = getMiniImgType(item.iGetItemType());
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.videoAllTime = item.iGetVideoTime();
            data.nickname = item.iGetAuthor();
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
            data.news_cache = item.iGetNewsCache() == 1 ? 1 : 2;
            data.tags = item.iGetReportTag();
            data.globalposition = item.iGetGlobalPosition();
            data.news_id = item.iGetNewsId();
        }
        if (!TextUtils.isEmpty(newsIdFrom)) {
            data.news_id_from = newsIdFrom;
        }
        data.pagenum = pageNumber;
        data.position = position;
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报展示事件
     *
     * @param pageId      页面ID
     * @param item        资讯对象
     * @param relatedFrom 频道源
     */
    public static void reportNewsVisible(
        String pageId,
        final NewsItem item,
        int pageNumber,
        int position,
        final String relatedFrom) {
        // A null item sends nothing. Type 1010 goes to reportHotWordItem and is queued as event
        // 31. Every other type is sent at once as event 2.
        if (item == null) {
            return;
        }
        // 热词卡片按单个热词上报
        if (item.iGetItemType() == 1010) {
            reportHotWordItem(pageId, item, pageNumber, position, relatedFrom);
            return;
        }
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 2;
        EventTracker.track(new String[]{"news_report_", pageId + "_2"});
        data.channel_type = relatedFrom;
        data.miniimg_type = getMiniImgType(item.iGetItemType());
        data.title = urlEncode(item.iGetTitle());
        data.url = urlEncode(item.iGetUrl());
        data.videoAllTime = item.iGetVideoTime();
        data.nickname = item.iGetAuthor();
        data.sdk_databox = item.iGetSDKDataBox();
        data.databox = item.iGetDataBox();
        data.news_cache = item.iGetNewsCache() == 1 ? 1 : 2;
        data.tags = item.iGetReportTag();
        data.globalposition = item.iGetGlobalPosition();
        data.news_id = item.iGetNewsId();

        data.redpacket = item.iIsShowRedPacket() ? 1 : 0;
        data.pagenum = pageNumber;
        data.position = position;
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 开始小视频预览
     *
     * @param pageId      页面ID
     * @param item        资讯对象
     * @param relatedFrom 频道源
     */
    public static void reportNewsPreview(String pageId, final NewsItem item, String relatedFrom) {
        // Event 19 is queued. Event 20, the preview end, is sent at once.
        final NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.channel_type = relatedFrom;
        data.event_type = 19;

        EventTracker.track(new String[]{"news_report_", pageId + "_19"});
        if (item != null) {
            data.miniimg_type = getMiniImgType(item.iGetItemType());
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.videoAllTime = item.iGetVideoTime();
            data.nickname = item.iGetAuthor();
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
            data.tags = item.iGetReportTag();
        }
        data.media_id = pageId;
        if (sender == null || !sender.isScheduled()) {
            sender = new ReportQueue();
        }
        sender.addReport(pageId, data);
    }

    /**
     * 结束小视频预览
     *
     * @param pageId      页面ID
     * @param item        资讯对象
     * @param relatedFrom 频道源
     */
    public static void reportNewsPreviewEnd(String pageId,
                                            final NewsItem item,
                                            String relatedFrom) {
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 20;
        EventTracker.track(new String[]{"news_report_", pageId + "_20"});
        data.channel_type = relatedFrom;
        if (item != null) {
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.miniimg_type = getMiniImgType(item.iGetItemType());
            data.videoAllTime = item.iGetVideoTime();
            data.nickname = item.iGetAuthor();
            data.tags = item.iGetReportTag();
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
        }
        data.media_id = pageId;

        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报视频播放进度
     *
     * @param pageId  页面ID
     * @param item    资讯对象
     */
    public static void reportVideoProgress(String pageId,
                                           String newsIdFrom,
                                           NewsItem item,
                                           long stay_time,
                                           long play_time,
                                           int position) {

        // Event 18. news_id is null when there is no item, and play time is recorded only with an
        // item.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();

        data.event_type = 18;
        EventTracker.track(new String[]{"news_report_", pageId + "_18"});
        data.news_id_from = newsIdFrom;
        data.stay_time = String.valueOf(stay_time);
        data.news_id = item != null ? item.iGetNewsId() : null;

        if (item != null) {
            data.title = urlEncode(item.iGetTitle());
            data.url = urlEncode(item.iGetUrl());
            data.shortvideo_playtime = String.valueOf(play_time);
            data.miniimg_type = getMiniImgType(item.iGetItemType());
            data.videoAllTime = item.iGetVideoTime();
            data.nickname = item.iGetAuthor();
            data.tags = item.iGetReportTag();
            data.globalposition = item.iGetGlobalPosition();
            data.sdk_databox = item.iGetSDKDataBox();
            data.databox = item.iGetDataBox();
        }
        data.position = position;
        data.media_id = pageId;

        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报标题文字展示
     */
    public static void reportNewsTitle(String pageId, String title, String url) {
        // Event 4, sent at once with only the title, URL and page id.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.title = urlEncode(title);
        data.url = urlEncode(url);
        data.event_type = 4;
        EventTracker.track(new String[]{"news_report_", pageId + "_4"});
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报停留时长
     */
    public static void reportNewsStayDuration(String pageId, String url, String title, long stay_time, long play_time) {
        // Event 5, with stay and play times converted to strings.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 5;
        EventTracker.track(new String[]{"news_report_", pageId + "_5"});
        data.stay_time = String.valueOf(stay_time);
        data.title = urlEncode(title);
        data.url = urlEncode(url);
        data.shortvideo_playtime = String.valueOf(play_time);
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报标题文字以外的区域点击事件
     */
    public static void reportNewsTitleUrl(String pageId, String newsId, String title, String url) {
        // Event 10. An empty page id sends nothing, and empty fields are left unset.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 10;
        EventTracker.track(new String[]{"news_report_", pageId + "_10"});
        if (!TextUtils.isEmpty(newsId)) {
            data.news_id = newsId;
        }
        if (!TextUtils.isEmpty(title)) {
            data.title = urlEncode(title);
        }
        if (!TextUtils.isEmpty(url)) {
            data.url = urlEncode(url);
        }
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报分享事件
     *
     * @param pageId          页面ID
     * @param title           标题
     * @param url             链接
     * @param newsId          资讯ID
     * @param share_media     分享渠道
     */
    public static void reportShare(String pageId, String title, String url, String newsId, NewsShareMedia share_media, String mItemSDKDataBox, String mItemDataBox) {
        // Event 8. The share media maps to a name, or to null for an unknown channel.
        List<NewsReportModel.ReportData> datas = new ArrayList<NewsReportModel.ReportData>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 8;
        EventTracker.track(new String[]{"news_report_", pageId + "_8"});
        data.share_media = getShareMediaName(share_media);
        data.title = urlEncode(title);
        data.url = urlEncode(url);
        data.news_id = newsId;
        data.media_id = pageId;
        data.sdk_databox = mItemSDKDataBox;
        data.databox = mItemDataBox;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报下拉刷新事件
     *
     * @param pageId       页面ID
     * @param request      请求
     * @param direction    上拉/下拉
     * @param refresh_type 刷新类型
     * @param channel_type 频道源/返回条
     */
    public static void reportRefresh(String pageId,
                                     String request,
                                     String direction,
                                     String refresh_type,
                                     String channel_type) {
        // Event 6. These strings are stored without URL encoding.
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.request = request;
        data.event_type = 6;
        EventTracker.track(new String[]{"news_report_", pageId + "_6"});
        data.direction = direction;
        data.refresh_type = refresh_type;
        data.channel_type = channel_type;
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报详情页展示事件
     *
     * @param pageId          页面ID
     * @param newsId          资讯ID
     * @param title           标题
     * @param url             链接
     */
    public static void reportNewsAppear(String pageId, String newsId, String title, String url, String mItemSDKDataBox, String mItemDataBox) {
        // Event 9, with the same empty-page and empty-field rules as event 10.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        List<NewsReportModel.ReportData> datas = new ArrayList<NewsReportModel.ReportData>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 9;
        EventTracker.track(new String[]{"news_report_", pageId + "_9"});
        if (!TextUtils.isEmpty(newsId)) {
            data.news_id = newsId;
        }
        if (!TextUtils.isEmpty(title)) {
            data.title = urlEncode(title);
        }
        if (!TextUtils.isEmpty(url)) {
            data.url = urlEncode(url);
        }
        data.sdk_databox = mItemSDKDataBox;
        data.databox = mItemDataBox;
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报二级反馈事件
     *
     * @param pageId          页面ID
     * @param dislike         二级事件字符串
     * @param title           标题
     * @param url             链接
     * @param newsId          资讯ID
     */
    public static void reportDislikeDetail(String pageId, String dislike, String title, String url, String newsId, String mItemSDKDataBox, String mItemDataBox) {
        // Event 7, like reportDislike but built from plain strings and sent without a callback.
        if (TextUtils.isEmpty(dislike)) {
            return;
        }
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.event_type = 7;
        EventTracker.track(new String[]{"news_report_", pageId + "_7"});
        data.dislike = dislike;
        data.title = urlEncode(title);
        data.url = urlEncode(url);
        data.sdk_databox = mItemSDKDataBox;
        data.databox = mItemDataBox;
        data.news_id = newsId;
        data.media_id = pageId;
        datas.add(data);
        ReportUploader.uploadClickData(pageId, datas, null);
    }

    /**
     * 上报单个热词
     *
     * @param pageId      页面ID
     * @param item        资讯对象
     * @param position    热词位置
     * @param relatedFrom 频道源
     */
    private static void reportHotWordItem(String pageId,
                                          NewsItem item,
                                          int pageNumber,
                                          int position,
                                          String relatedFrom) {

        // position selects one word in the item's hot word list. An out-of-range position, such as
        // 3 in a list of three, queues a record with no word, databox or cache fields. position
        // itself is not stored in the record.
        final NewsReportModel.ReportData data = new NewsReportModel.ReportData();
        data.channel_type = relatedFrom;
        data.event_type = 31;
        if (item != null && item.iGetHotWords() != null && item.iGetHotWords().size() > position) {
            HotWordModel hotWordModel = item.iGetHotWords().get(position);
            if (hotWordModel != null) {
                data.title = urlEncode(hotWordModel.word);
                data.url = urlEncode(hotWordModel.url);
                data.ishot = hotWordModel.hot;
            }
            data.databox = item.iGetDataBox();
            data.sdk_databox = item.iGetSDKDataBox();
            data.news_cache = item.iGetNewsCache() == 1 ? 1 : 2;
        }

        data.pagenum = pageNumber;
        data.media_id = pageId;
        if (sender == null || !sender.isScheduled()) {
            sender = new ReportQueue();
        }
        sender.addReport(pageId, data);
    }

    /**
     * Uses the same formula as the vertical version, along the width. For example, width 300 with
     * left 60 gives 80.
     */
    public static int getHorizontalVisiblePercent(View view) {
        Rect rect = new Rect();
        if (view == null) {
            return 0;
        }
        view.getLocalVisibleRect(rect);
        int width = view.getWidth();

        if (rect.left == 0 && rect.right == width) {
            return 100;
        } else if (rect.left > 0) {
            int percent = (width - rect.left) * 100 / width;
            return percent;
        } else if (rect.right > 0 && rect.right < width) {
            int percent = rect.right * 100 / width;
            return percent;
        }
        return 100;
    }

    /**
     * Event 32. The newsId argument is what the uploader receives as its page id.
     */
    public static void reportPushNewsReceived(String newsId, PushNewsData pushNewsData) {
        List<NewsReportModel.ReportData> datas = new ArrayList<>();
        NewsReportModel.ReportData reportData = new NewsReportModel.ReportData();
        reportData.event_type = 32;
        if (pushNewsData != null) {
            reportData.desc = urlEncode(pushNewsData.desc);
            reportData.title = urlEncode(pushNewsData.title);
            reportData.url = urlEncode(pushNewsData.url);
            reportData.miniimg_type = pushNewsData.miniImgType;
            reportData.sdk_databox = pushNewsData.sdkDataBox;
            reportData.databox = pushNewsData.dataBox;
            reportData.open_type = pushNewsData.openType;
        }
        datas.add(reportData);

        ReportUploader.uploadClickData(newsId, datas, null);
    }

    /**
     * 上报热词列表一级页面
     */
    public static void reportHotWordsList(String pageId, NewsItem item, int pageNumber, int position, String channel_type) {
        List<NewsReportModel.ReportData> datas = new ArrayList<NewsReportModel.ReportData>();
        // r lies in [1, 10), so radomNum lies in [100000, 1000000). For example, r = 2.5 gives
        // 250000. The current milliseconds plus the MD5 of that number form a code shared by every
        // record in this call.
        double r = Math.random() * 9 + 1;
        int radomNum = (int) (r * 100000);
        String code = System.currentTimeMillis() + DigestUtils.getStringMd5(radomNum + "");
        // One event-30 record is made per hot word, and null words still produce a record with
        // only the item fields. With no words, an empty list is uploaded.
        if (item != null && item.iGetHotWords() != null && item.iGetHotWords().size() > 0) {
            for (HotWordModel h : item.iGetHotWords()) {
                NewsReportModel.ReportData data = new NewsReportModel.ReportData();
                data.channel_type = channel_type;
                data.event_type = 30;
                if (h != null) {
                    data.title = urlEncode(h.word);
                    data.url = urlEncode(h.url);
                    data.ishot = h.hot;
                }

                data.news_cache = item.iGetNewsCache() == 1 ? 1 : 2;
                data.uniquecode = code;
                data.databox = item.iGetDataBox();
                data.sdk_databox = item.iGetSDKDataBox();

                data.globalposition = item.iGetGlobalPosition();
                data.pagenum = pageNumber;
                data.position = position;
                data.media_id = pageId;
                datas.add(data);
            }
        }
        ReportUploader.uploadClickData(pageId, datas, null);
    }
}
