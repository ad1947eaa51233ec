package com.teltetec.report;

import android.text.TextUtils;
import android.util.Patterns;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.teltetec.news.list.bean.news.ADReportDataModel;
import com.teltetec.news.list.bean.news.ADRequestModel;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.network.HttpClient2;
import com.teltetec.report.model.NewsReportModel;
import com.teltetec.utils.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

public class ReportHelper {
    private static ReportBatcher reportBatcher;

    public ReportHelper() {
    }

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

    public static void sendThirdPartyReport(final int eventType, final NewsItem adModel) {
        sendThirdPartyReportWithBody(eventType, adModel, null);
    }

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
                    if(!HttpClient2.isNetworkReady()) {
                        if(eventType == 1) {
                            EventTracker.track("", "no_network");
                        } else if(eventType == 2) {
                            EventTracker.track("", "no_network");
                        }
                        return;
                    }
                    for(ADRequestModel adRequestModel : clientReportThirdItem) {
                        if(adRequestModel == null || TextUtils.isEmpty(adRequestModel.url) || TextUtils.isEmpty(adRequestModel.method)) {
                            reportMissingUrl(eventType);
                            continue;
                        }
                        if(eventType == 4 && body != null) {
                            if(adRequestModel.body == null) {
                                adRequestModel.body = body;
                            } else {
                                adRequestModel.body.putAll(body);
                            }
                        }
                        String method = adRequestModel.method.toUpperCase();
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

    private static void buildAndQueueReport(int eventType, String mediaId, NewsItem newsItemEntity, int pageNum, int position, String advertId,String reportDataBox) {
        NewsReportModel.ReportData reportData = new NewsReportModel.ReportData();
        reportData.channel_type = advertId;
        reportData.event_type = eventType;

        if(null != newsItemEntity) {
            reportData.miniimg_type = getAdChannelType(newsItemEntity.iGetItemType());
            reportData.title = newsItemEntity.iGetTitle();
            reportData.url = newsItemEntity.iGetUrl();
            reportData.videoAllTime = newsItemEntity.iGetVideoTime();
            reportData.nickname = TextUtils.isEmpty(newsItemEntity.iGetAuthor()) ? "" : newsItemEntity.iGetAuthor();
            reportData.databox = TextUtils.isEmpty(newsItemEntity.iGetDataBox()) ? "" : newsItemEntity.iGetDataBox();

            reportData.sdk_databox = TextUtils.isEmpty(newsItemEntity.iGetSDKDataBox()) ? "" : newsItemEntity.iGetSDKDataBox();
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
        reportNewsEventWithBox(mediaId, entity, pageNum, position, advertId, null);
    }

    public static void reportNewsEventWithBox(String mediaId, NewsItem entity, int pageNum, int position, String advertId, String databox) {
        buildAndQueueReport(1, mediaId, entity, pageNum, position, advertId, databox);
    }

    private static void reportMissingUrl(int eventType) {
        if(eventType == 2) {
            EventTracker.track("", "report_url_null");
        } else if(eventType == 1) {
            EventTracker.track("", "report_url_null");
        }
    }
}
