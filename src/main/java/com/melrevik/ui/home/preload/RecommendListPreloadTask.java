/*
 * Fetches the recommend list on a background thread, serializes it with Gson and writes it to a
 * cache file, then reports the outcome through one optional listener. preload() is a one-shot
 * gate: once called, later calls do nothing until reset() reopens it. The background fetch sets
 * state to LOADING, and onLoadSuccess or onLoadFail set the final state and call the listener on
 * that same background thread. Callers poll isReady, isExpired and getState to decide whether the
 * cached data can be used, and clearLoading or reset end a cycle.
 */
package com.melrevik.ui.home.preload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrevik.data.model.RecommendListEntity;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.util.FileStorage;
import com.app.cache.ThreadHelper;

/**
 * 推荐列表预加载任务
 * 负责预加载推荐列表数据并写入本地缓存
 */
public class RecommendListPreloadTask {

    private static RecommendListPreloadTask INSTANCE;

    // 预加载状态
    private static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    private int state = STATE_IDLE;
    /**
     * Set to false by the first preload call; only reset() sets it back to true.
     */
    private boolean canLoad = true;
    /**
     * Written only on success, so while it is 0 isExpired always reports true.
     */
    private long lastLoadTime = 0;
    private static final long EXPIRE_TIME_MS = 30 * 1000; // 30秒过期

    /**
     * Set by preload and cleared by clearLoading or reset; isReady requires it.
     */
    private boolean loading = false;

    // 预加载结果回调
    private PreloadListener listener;

    public interface PreloadListener {
        void success();

        void fail();
    }

    /**
     * Double-checked lock on the class object, so only one instance is created even if two threads
     * race on the first call.
     */
    public static RecommendListPreloadTask getInstance() {
        if (INSTANCE == null) {
            synchronized (RecommendListPreloadTask.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RecommendListPreloadTask();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 开始预加载
     */
    public void preload() {
        // A preload is already under way or finished, so no second request is made until reset().
        if (!canLoad) {
            return;
        }
        canLoad = false;
        loading = true;

        // The network call and cache write run off the caller's thread, so the listener callbacks
        // also arrive on the background thread.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                fetchRecommendList();
            }
        });
    }

    /**
     * 请求推荐列表数据
     */
    private void fetchRecommendList() {
        try {
            state = STATE_LOADING;

            Response<RecommendListEntity> response = AppListApi.getService()
                    .getRecomendAppList("az_jp_new").execute(1, null);

            if (HttpResponseUtil.isSuccess(response)) {
                if (response.getData() instanceof RecommendListEntity) {
                    RecommendListEntity listEntity = (RecommendListEntity) response.getData();
                    // The list and the page must both be present; an entity missing either one is
                    // reported as a failure at the end of this method.
                    if (listEntity != null && listEntity.getList() != null && listEntity.getPage() != null) {
                        String json = new Gson().toJson(listEntity);
                        if (!TextUtils.isEmpty(json)) {
                            // Success is reported only after the JSON has been handed to the
                            // storage call, so a listener can read the cache file right away.
                            FileStorage.saveString(FileStorage.getCacheDirPath() + "special_data_new26", json);
                            onLoadSuccess();
                            return;
                        }
                    }
                }
            }
            onLoadFail();
        } catch (Throwable e) {
            // Any exception from the request, Gson or the file write becomes a failure instead of
            // escaping the background runnable.
            onLoadFail();
        }
    }

    /**
     * 加载成功
     */
    private void onLoadSuccess() {
        state = STATE_SUCCESS;
        // Only success moves the expiry clock, so a later failure leaves the previous success time
        // in place.
        lastLoadTime = System.currentTimeMillis();
        if (listener != null) {
            listener.success();
        }
    }

    /**
     * 加载失败
     */
    private void onLoadFail() {
        state = STATE_FAILED;
        if (listener != null) {
            listener.fail();
        }
    }

    /**
     * 清除加载中标记
     */
    public void clearLoading() {
        loading = false;
    }

    /**
     * 重置所有状态
     */
    public void reset() {
        state = STATE_IDLE;
        canLoad = true;
        lastLoadTime = 0;
        loading = false;
        // The listener is dropped as well, so callers must call setListener again before the next
        // preload.
        listener = null;
    }

    public void setListener(PreloadListener listener) {
        this.listener = listener;
    }

    /**
     * 是否已发起预加载且状态非空闲
     */
    public boolean isReady() {
        // Still false right after preload() until the background thread sets state to LOADING, and
        // false again after clearLoading().
        return loading && state != STATE_IDLE;
    }

    /**
     * 检查预加载数据是否过期
     */
    public boolean isExpired() {
        // Example: a success at 100000 ms reads as expired at 130001 ms (30001 > 30000) but not at
        // exactly 130000 ms.
        return System.currentTimeMillis() - lastLoadTime > EXPIRE_TIME_MS;
    }

    /**
     * 获取预加载状态
     */
    public int getState() {
        return state;
    }
}
