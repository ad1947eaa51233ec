package com.melrevik.os.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * The share dialog of a page: shares a web page to WeChat friends or moments.
 */
public class ShareHelper {
    private static final String[] TARGETS = {"微信好友", "微信朋友圈"};

    private final Activity activity;
    private AlertDialog dialog;
    private String title;
    private String content;
    private String url;
    private String iconUrl;
    private String statisticKey;
    private boolean sharing;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** Builds the dialog; call it once before show. */
    public void init() {
        dialog = new AlertDialog.Builder(activity)
                .setItems(TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int scene = which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        if (!TextUtils.isEmpty(statisticKey)) {
                            StatisticReporter.reportEvent(statisticKey + (which == 0 ? "_wx" : "_pyq"));
                        }
                        shareTo(scene);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void setShareContent(String title, String content, String url, String iconUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.iconUrl = iconUrl;
    }

    /** Event name prefix reported for each share target chosen. */
    public void setStatisticKey(String key) {
        statisticKey = key;
    }

    public void show() {
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** WeChat answers through its own entry activity, so no result is expected here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sharing = false;
    }

    /** Back from WeChat: the dialog has done its job. */
    public void onHostResume() {
        if (sharing) {
            sharing = false;
            dismiss();
        }
    }

    /** Drops the callbacks of shares still waiting for WeChat's answer. */
    public static void release() {
        ShareManager.getInstance().clearCallbacks();
    }

    private void shareTo(int scene) {
        if (!ShareManager.getInstance().getApi(activity).isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WebpageShareTask task = new WebpageShareTask();
        task.setContent(title, content, url, iconUrl);
        sharing = true;
        ShareManager.getInstance().shareWebpage(task, scene, new IShareCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
