/*
 * Holds click and exposure records and uploads them with uploadClickData one second after the
 * first addReport. Only the add that makes the list size 1 posts the timer. The scheduled flag
 * stays true until the timer runs, and ReportHelper replaces the instance once the flag is false.
 * new Handler() uses the calling thread's Looper, so calls have to come from a looper thread.
 */
package com.teltetec.report;

import android.os.Handler;

import com.teltetec.report.upload.ReportUploader;
import com.teltetec.report.model.NewsReportModel;

import java.util.ArrayList;
import java.util.List;

public class ReportQueue {

    private List<NewsReportModel.ReportData> pendingReports;
    private boolean scheduled;

    public void addReport(final String mediaId, NewsReportModel.ReportData reportData) {
        if(null == reportData) {
            return;
        }
        scheduled = true;
        if (pendingReports == null) {
            pendingReports = new ArrayList<>();
        }
        pendingReports.add(reportData);

        // Only the first entry posts the timer, so entries added within the second travel in one
        // upload under the first mediaId.
        if (pendingReports.size() == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReportQueue.this.scheduled = false;
                    ReportUploader.uploadClickData(mediaId, ReportQueue.this.pendingReports, null);
                }
            }, 1000);
        }
    }

    public boolean isScheduled() {
        return scheduled;
    }
}
