/*
 * Builds a WeChat webpage-share request from the title, description, link and thumbnail source
 * passed to setContent. It then sends the request under the transaction id that ShareManager
 * issued. Message building runs on a ThreadHelper background thread, and the request is assembled
 * and sent on the main thread through ShareManager's shared API. setContent must be called before
 * shareWebpage, because the fields are read only when the background work runs.
 */
package com.melrevik.os.share;

import com.melrevik.os.ActivityLifecycleManager;
import com.app.cache.Logger3;
import com.app.cache.ThreadHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WebpageShareTask {

    private static final long MAX_THUMB_BYTES = 30 * 1024;

    private String title;
    private String description;
    private String webpageUrl;
    private String thumbUrl;

    public WebpageShareTask() {
    }

    public void setContent(String title, String description, String webpageUrl, String thumbUrl) {
        this.title = title;
        this.description = description;
        this.webpageUrl = webpageUrl;
        this.thumbUrl = thumbUrl;
    }

    /**
     * The transaction must be the one ShareManager stored the callback under, or the response
     * reaches no callback.
     */
    public void shareWebpage(final int scene, final String transaction) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                buildWebpageMessage(scene, transaction);
            }
        });
    }

    private void buildWebpageMessage(final int scene, final String transaction) {

        final WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;

        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;

        // The thumbnail is decoded at 150 by 150 from thumbUrl and encoded in a single step.
        msg.thumbData = BitmapUtil.toByteArray(BitmapUtil.decodeBitmap(thumbUrl, 150, 150));

        // Oversized thumbnails are logged in whole kilobytes before and after compression. Integer
        // division means 30721 bytes logs as 30 KB.
        if (msg.thumbData != null && msg.thumbData.length > MAX_THUMB_BYTES) {
            Logger3.log("ShareWXHandler", (Object) ("原始缩略图大小 : " + msg.thumbData.length / 1024 + " KB."));
            msg.thumbData = BitmapUtil.compressToLimit(msg.thumbData, MAX_THUMB_BYTES);
            Logger3.log("ShareWXHandler", (Object) ("压缩之后缩略图大小 : " + msg.thumbData.length / 1024 + " KB."));
        }

        sendMessage(scene, transaction, msg);

    }

    private void sendMessage(final int scene, final String transaction, final WXMediaMessage message) {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = transaction;
                req.message = message;
                // scene 1 shares to a chat session, anything else to the timeline
                req.scene = (scene == 1) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                // getApi creates and registers the API on first use, so a share can be what
                // initializes it.
                IWXAPI wxApi = ShareManager.getInstance().getApi(ActivityLifecycleManager.getContext());
                wxApi.sendReq(req);
            }
        });
    }


}
