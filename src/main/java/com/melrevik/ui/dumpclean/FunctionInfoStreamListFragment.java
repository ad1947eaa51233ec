package com.melrevik.ui.dumpclean;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.melrevik.R;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.melrevik.ui.dumpclean.mode.infostream.FunctionEntry;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanActivity;
import com.melrevik.ui.dumpclean.viewbinder.FunctionEntryViewBinder;
import com.melrevik.ui.filebrowser.FileApkActivity;
import com.melrevik.ui.infostream.fragment.InfoStreamListFragment;
import com.melrevik.ui.notifyclean.NotifyCleanDetailActivity;
import com.melrevik.ui.videoclean.view.VideoCleanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Result page shown after a cleaning function (update, notification clean, video clean): the
 * subclass header, cards of the other cleaning functions, then the news feed. Subclasses give
 * their statistic names, the header and which function cards they show.
 */
public abstract class FunctionInfoStreamListFragment extends InfoStreamListFragment {
    /**
     * Function card types, in card order.
     */
    protected static final int TYPE_WECHAT_CLEAN = 0;
    protected static final int TYPE_QQ_CLEAN = 1;
    protected static final int TYPE_NOTIFICATION_CLEAN = 2;
    protected static final int TYPE_VIDEO_CLEAN = 3;
    protected static final int TYPE_CLEAR = 4;
    protected static final int TYPE_CLEAN_APP = 5;

    /**
     * Statistic names and ids of the page.
     */
    public static class StatConfig {
        public String adShowKey;
        public String adClickKey;
        public String adDownloadKey;
        public String adClickDownloadKey;
        public String newsClickKey;
        public String adDownloadOpenKey;
        public String showKey;
        public int pageId;
        public int functionType;
        /** Most feed rows kept; 0 for no limit. */
        public int maxCount;
        public int spanCount = 1;
    }

    protected final StatConfig statConfig = new StatConfig();
    /**
     * The list, the parent the header is inflated against; set before createHeaderView runs.
     */
    protected ViewGroup headerParent;
    private List<Object> functionEntries = new ArrayList<>();

    /**
     * Hands the page's statistic names to the feed's channel config.
     */
    @Override
    protected void initContentViews() {
        configureStatistics();
        channelConfig.showEventPrefix = statConfig.adShowKey;
        channelConfig.adClickPrefix = statConfig.adClickKey;
        channelConfig.adDownloadPrefix = statConfig.adDownloadKey;
        channelConfig.adClickDownloadPrefix = statConfig.adClickDownloadKey;
        channelConfig.clickEventPrefix = statConfig.newsClickKey;
        channelConfig.adDownloadOpenPrefix = statConfig.adDownloadOpenKey;
        channelConfig.pageEnterEvent = statConfig.showKey;
        channelConfig.channelId = statConfig.pageId;
        functionEntries = createFunctionEntries();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        headerParent = recyclerView;
    }

    @Override
    protected void registerExtraBinders() {
        adapter.register(FunctionEntry.class, new FunctionEntryViewBinder(getActivity()));
    }

    /**
     * The function cards stay on top of every feed page shown.
     */
    @Override
    public void showInfoStreamList(List<Object> infoStreamModels) {
        if (infoStreamModels == null) {
            return;
        }
        List<Object> all = new ArrayList<>(functionEntries);
        int count = 0;
        for (Object model : infoStreamModels) {
            if (statConfig.maxCount > 0 && count >= statConfig.maxCount) {
                break;
            }
            all.add(model);
            count++;
        }
        super.showInfoStreamList(all);
    }

    private List<Object> createFunctionEntries() {
        List<Object> entries = new ArrayList<>();
        addEntry(entries, TYPE_WECHAT_CLEAN, TencentCleanActivity.class, "clean_wechat",
                R.string.function_wechat_clean_title, R.string.function_wechat_clean_desc, getCleanWeChatEvent());
        addEntry(entries, TYPE_QQ_CLEAN, TencentCleanActivity.class, "clean_qq",
                R.string.function_qq_clean_title, R.string.function_qq_clean_desc, getCleanQqEvent());
        addEntry(entries, TYPE_NOTIFICATION_CLEAN, NotifyCleanDetailActivity.class, null,
                R.string.function_notification_clean_title, R.string.function_notification_clean_desc, getNotificationCleanEvent());
        addEntry(entries, TYPE_VIDEO_CLEAN, VideoCleanActivity.class, null,
                R.string.function_video_clean_title, R.string.function_video_clean_desc, getVideoCleanEvent());
        addEntry(entries, TYPE_CLEAR, SilverActivity.class, null,
                R.string.function_clear_title, R.string.function_clear_desc, getClearEvent());
        addEntry(entries, TYPE_CLEAN_APP, FileApkActivity.class, null,
                R.string.function_clean_app_title, R.string.function_clean_app_desc, getCleanAppEvent());
        return entries;
    }

    private void addEntry(List<Object> entries, int type, Class<?> target, String action,
                          int titleRes, int descRes, String eventName) {
        if (!isSupportedType(type)) {
            return;
        }
        FunctionEntry entry = new FunctionEntry();
        entry.position = entries.size();
        entry.targetClass = target;
        if (action != null) {
            entry.extras = new Bundle();
            entry.extras.putString(TencentCleanActivity.EXTRA_ACTION, action);
        }
        entry.iconUri = Uri.parse("res:///" + R.drawable.clean_function_icon);
        entry.title = getString(titleRes);
        entry.desc = getString(descRes);
        entry.eventName = eventName;
        entries.add(entry);
    }

    /**
     * Whether the function card of the type is shown; the page's own function is left out.
     */
    protected boolean isSupportedType(int iconType) {
        return true;
    }

    protected abstract void configureStatistics();

    /** Click event names of the function cards; null reports nothing. */
    protected abstract String getCleanWeChatEvent();

    protected abstract String getCleanQqEvent();

    protected abstract String getNotificationCleanEvent();

    protected abstract String getVideoCleanEvent();

    protected abstract String getClearEvent();

    protected abstract String getCleanAppEvent();
}
