package com.melrevik.util.log;

import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.download.logreport.dao.LogReportRecord;

/**
 * Sends download logs to the server's download log endpoint.
 */
public class LogReportSender {

    /**
     * The log info of a stored record, null when the record has no download id.
     */
    public static DownloadLogInfo buildLogInfo(LogReportRecord record) {
        if (record == null || record.getDownloadId() == null) {
            return null;
        }
        DownloadLogInfo info = new DownloadLogInfo();
        info.downloadId = record.getDownloadId();
        info.type = record.getType() != null ? record.getType() : 0;
        info.content = record.getContent();
        info.time = record.getTime() != null ? record.getTime() : System.currentTimeMillis();
        return info;
    }

    /**
     * Sends a log of the given type for a download now.
     */
    public static void send(int type, long downloadId) {
        DownloadLogInfo info = new DownloadLogInfo();
        info.type = type;
        info.downloadId = downloadId;
        info.time = System.currentTimeMillis();
        send(info);
    }

    public static void send(DownloadLogInfo info) {
        if (info == null) {
            return;
        }
        TempApiProvider.getTempApi().downloadEvent(info.toParams()).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, Response response) {
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
            }
        });
    }
}
