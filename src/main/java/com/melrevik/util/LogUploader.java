/*
 * Uploads pending log report records. upload and scheduleLogUpload post a task on the DataCenter
 * handler that fires 10 seconds later and passes the work to ThreadHelper.execute. There
 * uploadLogs reads every record with status 0 and sends each one through LogReportSender.
 */
package com.melrevik.util;

import android.content.Context;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.logreport.dao.LogReportDao;
import com.melrevik.os.download.logreport.dao.LogReportRecord;
import com.melrevik.util.log.DownloadLogInfo;
import com.melrevik.util.log.LogReportSender;
import com.app.cache.ThreadHelper;

import org.greenrobot.greendao.query.LazyList;

import java.util.Iterator;

public class LogUploader {

	public static void upload(Context context) {
		scheduleLogUpload(context);
	}

	public static void scheduleLogUpload(final Context context) {

		// The handler only times the 10 * 1000 ms delay; the query and the sends run inside the
		// task given to ThreadHelper.
		DataCenter.getInstance(ActivityLifecycleManager.getContext()).getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ThreadHelper.execute(new Runnable() {
					@Override
					public void run() {
                        // Any exception from uploadLogs is printed and dropped, so a failed run is
                        // not retried here.
                        try {
                            uploadLogs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
				});
			}
		} ,10 * 1000);
	}

	/**
	 * 逐条发送查询到的日志记录，结束后关闭查询结果
	 */
	public static void uploadLogs() {

		LazyList<LogReportRecord> query = LogReportDao.getInstance().listByStatus(0);

		if (query == null) {
			return;
		}
		try {
			Iterator<LogReportRecord> it = query.iterator();

			LogReportRecord logReportRecord;

			while (it.hasNext()){

				logReportRecord = it.next();

				DownloadLogInfo downloadLogInfo = LogReportSender.buildLogInfo(logReportRecord);
				// A record that cannot be turned into a DownloadLogInfo is skipped without
				// sending.
				if (downloadLogInfo == null) {
					continue;
				}

				LogReportSender.send(downloadLogInfo);
			}
		} finally {
			try {
				// This runs even when a send throws, so the lazy list is always closed; a failure
				// to close is only printed.
				query.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
