/*
 * Sends batches of report entries to two stats endpoints. Each method wraps the caller's list with
 * a freshly built header in a NewsReportModel, serializes it with GsonUtils2 and encrypts it
 * before posting. The click upload URL-encodes the ciphertext and sends it beside fixed form
 * fields. The video upload instead nests the JSON under "action" in ApiRequest's base JSON and
 * encrypts that object. A null callback is replaced by one that ignores the response.
 */
package com.teltetec.report.upload;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.teltetec.report.model.NewsReportModel;
import com.teltetec.report.header.ReportHeaderBuilder;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.GsonUtils2;
import com.teltetec.utils.EncryptUtils;
import com.teltetec.network.ApiRequest;
import com.teltetec.network.HttpClient2;
import com.teltetec.log.NewsLog;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 上报数据
 */

public class ReportUploader {



    /**
     * 上报点击数据
     */
    public static void uploadClickData(String dataJson,List<NewsReportModel.ReportData> list,AbsCallback callback){
        // A null or empty list returns at once; nothing is posted and the callback is never
        // called.
        if(list == null || list.isEmpty()){
            return;
        }
        NewsReportModel model = new NewsReportModel();
        model.header = ReportHeaderBuilder.buildHeader();
        model.datas = list;
        //上报数据
        HttpParams params = new HttpParams();
        String data = "";
        try {
            // Any exception thrown while serializing is caught; the failure is tracked and logged
            // and the method returns without sending.
            data = GsonUtils2.toJsonUnescaped(model) + "";
        } catch (Exception e) {
            EventTracker.track(new String[]{"deve_report_data_error"});
            NewsLog.error("数据上报Gson data转换失败");
            return;
        }

        // Encrypts first and then URL-encodes the ciphertext; the check below catches an empty
        // result.
        data = URLEncoder.encode(EncryptUtils.encrypt(data, ""));
        if (!TextUtils.isEmpty(data)) {
            params.put("data", data, new boolean[0]);
            params.put("project", "", new boolean[0]);
            params.put("key", "", new boolean[0]);
            params.put("module", "infoflow", new boolean[0]);
            params.put("encrypt", "1", new boolean[0]);
            // With no caller callback, an anonymous one is used whose onSuccess does nothing and
            // whose convertResponse returns null, so the response is dropped.
            HttpClient2.post("https://stats.example/index.php?action=clickData", params,callback==null?new AbsCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response response) {

                }

                @Override
                public Object convertResponse(Response response) {
                    return null;
                }
            }:callback);
            return;
        } else {
            EventTracker.track(new String[]{"deve_report_data_encrypt_error"});
            NewsLog.error("数据上报data加密失败");
            return;
        }

    }

    /**
     * 上报视频
     */
    public static void uploadVideoLog(String dataJson,List<NewsReportModel.ReportData> list,AbsCallback callback){
        if(list == null ||list.isEmpty()){
            return;
        }
        NewsReportModel model = new NewsReportModel();
        model.header = ReportHeaderBuilder.buildHeader();
        model.datas = list;
        // Starts from ApiRequest's shared params and base JSON instead of a bare HttpParams, so
        // those common fields travel with the video log.
        HttpParams params = ApiRequest.createParams();
        JSONObject jsonObject = ApiRequest.createBaseJson();
        String action = "";
        try {
            action = GsonUtils2.toJsonUnescaped(model);
        } catch (Exception e) {
            EventTracker.track(new String[]{"deve_report_data_error"});
            NewsLog.error("数据上报Gson data转换失败");
            return;
        }
        if(!TextUtils.isEmpty(action)){
                try {
                    jsonObject.put("action", action == null ? "" : action);
                    // A JSONException here is only printed; the post below still runs, without the
                    // data parameter if the failure came before it was added.
                    params.put("data",EncryptUtils.encrypt(jsonObject.toString()), new boolean[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HttpClient2.post("https://news.example/v1/apiReport/reportVideoLog", params,
                        callback==null?new AbsCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response response) {

                    }

                    @Override
                    public Object convertResponse(okhttp3.Response response) {
                        return null;
                    }
                }:callback);
        }else{
            EventTracker.track(new String[]{"deve_report_data_encrypt_error"});
            NewsLog.error("数据上报data加密失败");
            return;
        }


    }
}
