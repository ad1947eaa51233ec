/*
 * Keeps recommended-app lists in memory keyed by package name and reports install failures.
 * loadGuessYouLike either posts an already cached list at once, or reads the package's download
 * record for its source and category, requests recommendations on an IO thread, filters them and
 * stores a non-empty result. Each result reaches listeners as an AppListResult on the default
 * EventBus, with the package name as its title. Readers take a list with getCachedApps and drop it
 * with removeCachedApps.
 */
package com.melrevik.ui.installrecommend;

import android.database.Cursor;
import android.text.TextUtils;

import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.App;
import com.melrevik.data.model.LikeRecomAppListData;
import com.melrevik.data.repository.guessulike.GuessULikeDataRepository;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.dao.DownloadDao;
import com.melrevik.os.download.dao.DownloadsDao;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeData;
import com.melrevik.util.IdConverter;
import com.app.cache.AppListConverter;
import com.app.cache.AppListResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 猜你喜欢的总入口：
 * 1、缓存猜你喜欢数据
 * 2、提供上报安装失败情况的接口
 */
public class GuessYouLikeCache {
    private GuessULikeDataRepository dataRepository;
    /**
     * Concurrent map because entries are written from the Rx observer and read or removed by
     * callers on other threads.
     */
    private Map<String, List<App>> cachedApps = new ConcurrentHashMap<>();

    private static GuessYouLikeCache instance;

    private GuessYouLikeCache() {
    }

    public static GuessYouLikeCache getInstance() {
        if (null == instance) {
            synchronized (GuessYouLikeCache.class) {
                if (null == instance) {
                    instance = new GuessYouLikeCache();
                }
            }
        }
        return instance;
    }

    public void loadGuessYouLike(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // The repository is created lazily on the first load with a non-empty package name.
        if (dataRepository == null) {
            dataRepository = new GuessULikeDataRepository();
        }

        // A cache hit re-posts the stored list and skips the network request.
        if (cachedApps.containsKey(packageName) && cachedApps.get(packageName) != null) {
            EventBus.getDefault().post(new AppListResult(cachedApps.get(packageName), packageName));
            return;
        }

        // Both ids stay 0 when no download row matches or the query throws.
        int category_id = 0;
        int source_id = 0;
        Cursor cursor = null;
        try {
            // 本次查询的字段
            String[] queryFields = new String[] {
                    DownloadsDao.Properties.Source.columnName,       // 来源
                    DownloadsDao.Properties.Category.columnName,     // 分类
                    DownloadsDao.Properties.AdId.columnName          // 广告ID
            };

            // 拼接成查询语句
            String where = DownloadsDao.Properties.PackageName.columnName + " = ? ";
            String[] selectionArgs = new String[] {packageName};

            // 执行查询
            cursor = DownloadDao.getInstance().query(queryFields, where, selectionArgs, null);

            if (null != cursor && cursor.getCount() > 0) {
                // With several matching rows, the last one in cursor order supplies the ids.
                cursor.moveToLast();
                // 转换
                category_id = IdConverter.convertCategoryId(cursor.getInt(cursor.getColumnIndex(DownloadsDao.Properties.Category.columnName)));
                source_id = cursor.getInt(cursor.getColumnIndex(DownloadsDao.Properties.Source.columnName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Request failures are swallowed in onError, leaving nothing cached, so a later call for
        // the same package tries again.
        dataRepository.guessULike(
                source_id,
                DataCenter.getInstance(ActivityLifecycleManager.getContext()).getRecommendParam(),
                5,
                packageName,
                category_id,
                null,
                new GuessULikeDataRepository.DataHandler() {
                    @Override
                    public GuessYouLikeData filterGuessYouLikeApps(List<String> ignores, LikeRecomAppListData data) {
                        GuessYouLikeData likeData = new GuessYouLikeData();
                        // Null only when the response data is null; an empty converted list is
                        // still returned and then ignored by cacheGuessYouLike.
                        List<App> cachedApps = convertToApps(data);
                        if (cachedApps != null) {
                            likeData.guessYouLikeAppList = cachedApps;
                            return likeData;
                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object likeData) {
                cacheGuessYouLike((GuessYouLikeData) likeData);
            }

            public void cacheGuessYouLike(GuessYouLikeData likeData) {
                // Only a non-empty list is stored and announced, so listeners never receive an
                // empty result from this path.
                if (likeData != null && likeData.guessYouLikeAppList != null && likeData.guessYouLikeAppList.size() > 0) {
                    cachedApps.put(packageName, likeData.guessYouLikeAppList);
                    EventBus.getDefault().post(new AppListResult(likeData.guessYouLikeAppList, packageName));
                }
            }
        });
    }

    private List<App> convertToApps(LikeRecomAppListData data) {
        if (data == null) {
            return null;
        }

        // Converted apps are filtered in place by InstallRecommendManager before being returned.
        ArrayList<App> apps = new AppListConverter.Builder().convert(data.like);
        InstallRecommendManager.filterApps(apps);
        return apps;
    }

    public List<App> getCachedApps(String packageName) {
        if (!TextUtils.isEmpty(packageName) && cachedApps.containsKey(packageName)) {
            return cachedApps.get(packageName);
        }
        return null;
    }

    public void removeCachedApps(String packageName) {
        if (!TextUtils.isEmpty(packageName) && cachedApps.containsKey(packageName)) {
            cachedApps.remove(packageName);
        }
    }

    /**
     * 上报安装失败情况
     */
    public void reportInstallFailure(int sourceId, long appId) {
        // The report is only queued; both the response and any failure are ignored.
        String uid = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
        TempApiProvider.getTempApi().interceptInstallFail(uid, sourceId, appId).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }
}
