/*
 * Only the addReport call that makes the list size 1 posts the delayed upload; later entries join
 * the same list until the timer fires. The scheduled flag is true from the first add until the
 * timer runs, and ReportHelper uses it to decide whether to keep this instance or build a new one.
 * new Handler() binds to the calling thread's Looper, so addReport has to run on a looper thread
 * such as the main thread.
 */
package com.teltetec.report;

import android.os.Handler;

import com.teltetec.report.upload.ReportUploader;
import com.teltetec.report.model.NewsReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量上报数据，首条数据加入后延迟1秒统一上传
 */
public class ReportBatcher {

    private List<NewsReportModel.ReportData> pendingReports;
    private boolean scheduled;

    public void addReport(final String mediaId, NewsReportModel.ReportData reportData) {
        if(null == reportData) {
            return;
        }
        scheduled = true;
        if(pendingReports == null) {
            pendingReports = new ArrayList<> ();
        }
        pendingReports.add(reportData);

        // Size 1 means this entry is the first, so one timer serves the whole batch.
        if( pendingReports.size() == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The mediaId captured is the one from the first call, and it is used for the
                    // whole batch.
                    ReportBatcher.this.scheduled = false;
                    ReportUploader.uploadVideoLog(mediaId,ReportBatcher.this.pendingReports,null);
                }
            },1000);
        }
    }

    public boolean isScheduled() {
        return scheduled;
    }
}
