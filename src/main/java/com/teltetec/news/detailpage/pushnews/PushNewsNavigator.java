package com.teltetec.news.detailpage.pushnews;

import android.content.Context;
import android.text.TextUtils;

import com.teltetec.news.detailpage.PageType;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.report.ReportHelper;
import com.teltetec.task.constant.PageFrom;
import com.teltetec.task.constant.TaskPageFrom;
import com.teltetec.utils.EventTracker;

/**
 * Entry of a news push: reports its arrival and opens the pushed news in the detail page.
 */
public class PushNewsNavigator {

    public static void reportArrive(String pushNewsId, String minfoPushId) {
        if (TextUtils.isEmpty(pushNewsId)) {
            return;
        }
        ReportHelper.reportPushNewsReceived(pushNewsId, null);
        EventTracker.track("push_news_arrive", minfoPushId);
    }

    /**
     * Opens the pushed news; reportId is the page id the open is reported under.
     */
    public static void startDetail(Context context, String pushNewsId, String reportId, int minfoId) {
        EventTracker.track("push_news_click", String.valueOf(minfoId));
        open(context, pushNewsId, reportId);
    }

    /**
     * Opened from an application context, so no result can be delivered; the page opens as with
     * startDetail.
     */
    public static void startDetailForResult(Context context, String pushNewsId, String reportId, int tabId,
                                            int requestCode) {
        open(context, pushNewsId, reportId);
    }

    private static void open(Context context, String pushNewsId, String reportId) {
        if (context == null || TextUtils.isEmpty(pushNewsId)) {
            return;
        }
        NewsListDataModel model = new NewsListDataModel();
        model.newsId = pushNewsId;
        StarNewsDetailActivity.start(context, model, reportId, "", 0, 0, PageFrom.PUSH, TaskPageFrom.DEFAULT,
                PageType.DEFAULT, pushNewsId);
    }
}
