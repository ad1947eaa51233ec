package com.teltetec.news.detailpage.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.detailpage.model.DetailData;
import com.teltetec.utils.ResourceUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Debug aid: collects the media ids of the opened news lists and the detail page on show; ten
 * quick taps on a detail page's title bar show them in a dialog from which they can be copied.
 */
public class DebugInfoManager {

    private static final int CLICK_COUNT = 10;
    private static final long CLICK_INTERVAL = 500L;

    private static volatile DebugInfoManager instance;

    private final Set<String> mediaIds = new LinkedHashSet<>();
    private DetailData detailData;
    private int clickCount;
    private long lastClickTime;

    private DebugInfoManager() {
    }

    public static DebugInfoManager getInstance() {
        if (instance == null) {
            synchronized (DebugInfoManager.class) {
                if (instance == null) {
                    instance = new DebugInfoManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addMediaId(String mediaId) {
        if (mediaId != null) {
            mediaIds.add(mediaId);
        }
    }

    public synchronized void bindNewsDetail(DetailData data) {
        this.detailData = data;
    }

    public void recordClick(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        clickCount = now - lastClickTime < CLICK_INTERVAL ? clickCount + 1 : 1;
        lastClickTime = now;
        if (clickCount >= CLICK_COUNT) {
            clickCount = 0;
            showInfo(activity);
        }
    }

    private synchronized String buildInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceUtils.getString(R.string.news2345_debug_text_type_common_data)).append('\n');
        builder.append("mediaIds: ").append(mediaIds).append('\n');
        builder.append(ResourceUtils.getString(R.string.news2345_debug_text_type_news_detail)).append('\n');
        if (detailData != null) {
            builder.append("url: ").append(detailData.getUrl()).append('\n');
        }
        return builder.toString();
    }

    private void showInfo(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String info = buildInfo();
        View view = activity.getLayoutInflater().inflate(R.layout.news2345_debug_activity, null);
        TextView textView = (TextView) view.findViewById(R.id.debug_text);
        textView.setText(info);
        view.findViewById(R.id.debug_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("debug", info));
                }
            }
        });
        new AlertDialog.Builder(activity).setView(view).show();
    }
}
