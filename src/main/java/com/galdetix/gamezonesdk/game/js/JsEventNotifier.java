/*
 * Pushes events from native code to handlers that the page's JavaScript registered on a
 * GameWebView. Each method builds a small JSON payload and sends it through callHandler, which
 * skips destroyed views and ignores any reply.
 */
package com.galdetix.gamezonesdk.game.js;

import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.game.webview.WebViewHolder;

import org.json.JSONObject;

public class JsEventNotifier {

    public static void notifyBackHandle(GameWebView webView, boolean handle){
        if(webView == null){
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("code", 200);
            // type 1 means the back press was handled, 2 that it was not.
            json.put("type", handle?1:2);

            callHandler(webView,"backHandle",json.toString());
        }catch (Exception e){
            e.printStackTrace();
            GameZoneLog.debugTagged("GameZone.GAME","backHandle","encounter problem");
        }
    }

    public static void notifyRewardVideoStatus(String resultJson){

        if(TextUtils.isEmpty(resultJson)){
            return;
        }
        // Unlike the other notifiers, this one takes its target view from WebViewHolder, so
        // nothing is sent when no game view is held.
        GameWebView webView = WebViewHolder.getInstance().getGameView();
        if (webView == null){
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("code", 200);
            // The result string is stored as a string value under status, not parsed into an
            // object.
            json.put("status", resultJson);
            callHandler(webView,"notifyRewardVideoStatus",json.toString());
        }catch (Exception e){
            e.printStackTrace();
            GameZoneLog.debugTagged("GameZone.GAME","notifyRewardVideoStatus","encounter problem");
        }
    }

    public static void notifyInitPage(GameWebView webView){
        if(webView == null){
            return;
        }
        // initPage carries no data; the log shows it as json empty.
        callHandler(webView,"initPage",null);
    }

    /**
     * 下载进度通知
     * @param progress
     * @param url 要通知进度的下载地址
     */
    public static void notifyDownloadProgress(GameWebView webView, String url, int progress) {
        if(webView == null || TextUtils.isEmpty(url)){
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("url",url);
            json.put("progress",progress);
            callHandler(webView,"downloadProgress",json.toString());
        }catch (Exception e){
            GameZoneLog.debugTagged("GameZone.GAME","sync download progress error",url);
            e.printStackTrace();
        }
    }

    /**
     * 调用js注册的api,统一调用入口
     * @param handlerName
     * @param json
     */
    private static void callHandler(GameWebView webView, String handlerName, String json){
        if (webView == null || webView.isDestroyed() || TextUtils.isEmpty(handlerName)){
            return;
        }

        GameZoneLog.debug("GameZone.GAME","==>","javacalljs", handlerName, TextUtils.isEmpty(json) ? "json empty":json);
        // A null response callback means any value the page returns is discarded.
        webView.callHandler(handlerName, json, null);
    }



}
