package com.app.cache;

import com.melrevik.data.model.InfoStreamData;
import com.melrevik.data.model.InfoStreamItemData;
import com.melrevik.ui.dumpclean.LoadInfoStreamTask;
import com.melrevik.ui.dumpclean.mode.infostream.IStreamModel;
import com.melrevik.ui.dumpclean.mode.infostream.InfoStreamItem;
import com.melrevik.ui.dumpclean.view.CleanOverView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Presenter of a clean-finish page's info stream: loads the news pages (LoadInfoStreamTask posts
 * each page as an InfoStreamEvent), hands them to the view and reports each shown row once.
 */
public class InfoStreamPresenter {
    private static final OkHttpClient REPORT_CLIENT = new OkHttpClient();

    private CleanOverView cleanOverView;
    private final LoadInfoStreamTask task = new LoadInfoStreamTask();
    /**
     * Statistic event names of the page, set by subclasses.
     */
    protected IStreamModel apkModel;
    private int page = 0;
    private int itemCount = 0;
    private boolean loading;
    /**
     * A reload came while a page was on its way: that page is dropped and the first one asked for.
     */
    private boolean reloadWaiting;

    public InfoStreamPresenter(CleanOverView view) {
        this.cleanOverView = view;
        EventBus.getDefault().register(this);
    }

    /**
     * Loads the first page; while a page is on its way, once that page is in.
     */
    public void loadInfoStream() {
        page = 0;
        itemCount = 0;
        reloadWaiting = loading;
        loadNextPage();
    }

    /**
     * Statistic event names of the page's rows; null when the page reports none.
     */
    public IStreamModel getStreamModel() {
        return apkModel;
    }

    public void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;
        page++;
        task.loadPage("", page, true);
    }

    public void onEventMainThread(InfoStreamEvent event) {
        loading = false;
        if (reloadWaiting) {
            reloadWaiting = false;
            loadNextPage();
            return;
        }
        if (cleanOverView == null || event == null) {
            return;
        }
        if (event.data != null) {
            List<Object> items = toItems(event.data);
            if (items.isEmpty()) {
                cleanOverView.showBottom();
            } else {
                cleanOverView.addInfoStreamData(items);
            }
        } else if ("bottom".equals(event.status)) {
            cleanOverView.showBottom();
        } else {
            // the failed page is the one a retry asks for
            page--;
            cleanOverView.showRetry();
        }
    }

    private List<Object> toItems(InfoStreamData data) {
        List<Object> items = new ArrayList<>();
        if (data.data == null) {
            return items;
        }
        for (InfoStreamItemData itemData : data.data) {
            if (itemData != null) {
                items.add(InfoStreamItem.from(itemData, itemCount++));
            }
        }
        return items;
    }

    /**
     * Calls the row's display report URLs, once per row.
     */
    public void reportDisplay(InfoStreamItem item) {
        if (item == null || item.displayReported) {
            return;
        }
        item.displayReported = true;
        if (item.showReports == null) {
            return;
        }
        for (String url : item.showReports) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            try {
                REPORT_CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        response.close();
                    }
                });
            } catch (IllegalArgumentException e) {
                // not an http(s) URL
            }
        }
    }

    /**
     * Back on the page with no request running: no loading footer is left showing.
     */
    public void onResume() {
        if (!loading && cleanOverView != null) {
            cleanOverView.hideFooterLoading();
        }
    }

    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cleanOverView = null;
    }

    /**
     * Title and content ids of the page's function card; 0 for none.
     */
    protected int getTitleResId() {
        return 0;
    }

    protected int getContentResId() {
        return 0;
    }
}
