package com.melrevik.ui.dumpclean;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.melrevik.ui.dumpclean.mode.infostream.FunctionEntry;
import com.melrevik.ui.dumpclean.mode.infostream.IStreamModel;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanActivity;
import com.melrevik.ui.filebrowser.FileApkActivity;
import com.melrevik.ui.notifyclean.NotifyCleanDetailActivity;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.app.cache.InfoStreamPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Result page shown after a cleaning function (update, notification clean, video clean): the
 * subclass header, cards of the other cleaning functions, then the news stream. Subclasses give
 * their statistic names, the header and which function cards they show.
 */
public abstract class FunctionInfoStreamListFragment extends InfoStreamFragment {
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
        /** Most news rows loaded; 0 for no limit. */
        public int maxCount;
        public int spanCount = 1;
    }

    protected final StatConfig statConfig = new StatConfig();
    /**
     * The list, the parent the header is inflated against.
     */
    protected ViewGroup headerParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureStatistics();
        presenter = new InfoStreamPresenter(this);
        presenter.setStreamModel(createStreamModel());
        presenter.setMaxCount(statConfig.maxCount);
        if (!TextUtils.isEmpty(statConfig.showKey)) {
            StatisticReporter.reportEvent(statConfig.showKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_function_info_stream, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        View view = getView();
        if (view == null) {
            return;
        }
        recyclerView = (RecyclerViewPlus) view.findViewById(R.id.rv_list);
        headerParent = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecommendAdapter(getActivity());
        adapter.setFragment(this);
        adapter.setStreamModel(presenter.getStreamModel());
        final View header = createHeaderView();
        if (header != null) {
            adapter.addHeaderFactory(new RecyclerViewPlus.HeaderFooterItemAdapter.HeaderViewFactory() {
                @Override
                protected View createView(ViewGroup parent) {
                    return header;
                }
            });
        }
        adapter.setData(createFunctionEntries());
        recyclerView.setAdapter(adapter);
        presenter.loadInfoStream();
    }

    private List<Object> createFunctionEntries() {
        List<Object> entries = new ArrayList<>();
        addEntry(entries, TYPE_WECHAT_CLEAN, TencentCleanActivity.class, "clean_wechat",
                R.string.function_wechat_clean_title, R.string.function_wechat_clean_desc, getCleanWeChatEvent());
        addEntry(entries, TYPE_QQ_CLEAN, TencentCleanActivity.class, "clean_qq",
                R.string.function_qq_clean_title, R.string.function_qq_clean_desc, getCleanQqEvent());
        addEntry(entries, TYPE_NOTIFICATION_CLEAN, NotifyCleanDetailActivity.class, null,
                R.string.function_notification_clean_title, R.string.function_notification_clean_desc, getNotificationCleanEvent());
        addEntry(entries, TYPE_VIDEO_CLEAN, SilverActivity.class, null,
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

    private IStreamModel createStreamModel() {
        return new IStreamModel() {
            @Override
            public String getNewsClickEvent(int position) {
                return statConfig.newsClickKey == null ? null : statConfig.newsClickKey + position;
            }

            @Override
            public String getAdDownloadEvent(int position) {
                return statConfig.adDownloadKey == null ? null : statConfig.adDownloadKey + position;
            }

            @Override
            public String getDetailDownloadEvent(int position) {
                return statConfig.adClickDownloadKey == null ? null : statConfig.adClickDownloadKey + position;
            }

            @Override
            public String getAdClickEvent(int position) {
                return statConfig.adClickKey == null ? null : statConfig.adClickKey + position;
            }

            @Override
            public String getLaunchAdAppEvent() {
                return statConfig.adDownloadOpenKey;
            }

            @Override
            public String getStartAdDetailEvent() {
                return statConfig.adClickKey;
            }

            @Override
            public String getStartQQCleanEvent() {
                return getCleanQqEvent();
            }

            @Override
            public String getStartWeChatCleanEvent() {
                return getCleanWeChatEvent();
            }
        };
    }

    /**
     * Header above the function cards; null for none. May inflate against headerParent.
     */
    protected View createHeaderView() {
        return null;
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
