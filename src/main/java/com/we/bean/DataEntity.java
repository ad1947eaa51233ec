package com.we.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.we.sdk.bean.AdClickListener;

import java.util.List;

/**
 * One feed ad as the ad SDK delivers it. This build receives no ads, so none is ever filled;
 * the handlers report nothing.
 */
public class DataEntity {
    private String title;
    private String source;
    private String appName;
    private String appIcon;
    private List<String> minnimg;
    private List<String> lbimg;
    private int itemType;
    private boolean download;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    /** Small image urls. */
    public List<String> getMinnimg() {
        return minnimg;
    }

    /** Big image urls. */
    public List<String> getLbimg() {
        return lbimg;
    }

    public int getItemType() {
        return itemType;
    }

    /** Whether the ad downloads an app. */
    public boolean isDownload() {
        return download;
    }

    /** Reports the ad as shown; no ad server in this build. */
    public void handleShow(View view) {
    }

    public void handleNativeShow(View view) {
    }

    public void postAdShow(View view) {
    }

    /** Opens the ad's landing page or download; this build has none. */
    public void handleClick(Activity activity, View view) {
    }

    /** The views that count as clicks on the ad; clicks are told to the listener. */
    public void registerAdClickListener(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params,
                                        final AdClickListener listener) {
        if (clickViews == null || listener == null) {
            return;
        }
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v);
                }
            });
        }
    }
}
