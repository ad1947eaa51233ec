/*
 * Builds a WeChat image-share request for the file given to setImagePath and hands it to the SDK.
 * shareImage moves the work to a background thread through ThreadHelper. There the image is
 * decoded into a thumbnail, encoded to bytes and shrunk when it exceeds the byte cap. The finished
 * message then returns to the main thread, where it is tagged with the caller's transaction id and
 * sent through ShareManager's shared API. setImagePath must be called before shareImage, because
 * the path is read only when the background work runs.
 */
package com.melrevik.os.share;

import android.graphics.Bitmap;

import com.melrevik.os.ActivityLifecycleManager;
import com.app.cache.ThreadHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ImageShareTask {

    private static final int THUMB_SIZE = 200;
    /**
     * Encoded thumbnails larger than 30 * 1024 = 30720 bytes are passed through compressToLimit.
     */
    private static final long MAX_THUMB_BYTES = 30 * 1024;

    private String imagePath;

    public void setImagePath(String filePath) {
        this.imagePath = filePath;
    }

    /**
     * The transaction is the key ShareManager stored the callback under. It travels in the request
     * so the response can be matched back to that callback.
     */
    public void shareImage(final int scene, final String transaction) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                buildImageMessage(scene, transaction);
            }
        });
    }

    private void buildImageMessage(int scene, String transaction) {

        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imagePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap bmp = BitmapUtil.decodeBitmap(imagePath,THUMB_SIZE);
        // A failed decode ends the share silently. No request is sent, so the callback stored
        // under this transaction is never invoked.
        if (bmp == null) {
            return;
        }
        msg.thumbData = BitmapUtil.toByteArray(bmp);
        // The bitmap is recycled only after its bytes have been copied into thumbData.
        bmp.recycle();
        if (msg.thumbData != null && msg.thumbData.length > MAX_THUMB_BYTES) {
            msg.thumbData = BitmapUtil.compressToLimit(msg.thumbData, MAX_THUMB_BYTES);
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

                IWXAPI wxApi = ShareManager.getInstance().getApi(ActivityLifecycleManager.getContext());
                wxApi.sendReq(req);
            }
        });
    }
}
