package com.melrevik.data.repository.guessulike;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.App;
import com.melrevik.data.model.LikeRecomAppListData;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeData;
import com.app.cache.AppListConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks the server which apps go with the given one. A DataHandler turns the answer into the data
 * to show; without one the apps are converted and those in ignores left out.
 */
public class GuessULikeDataRepository implements GuessULikeRepository {

    public interface DataHandler {
        GuessYouLikeData filterGuessYouLikeApps(List<String> ignores, LikeRecomAppListData data);
    }

    @Override
    public Observable<GuessYouLikeData> guessULike(final int softId, final Map<String, String> params,
                                                   final int count, final String packageName,
                                                   final int sourceFrom, final List<String> ignores,
                                                   final DataHandler handler) {
        return Observable.create(new Observable.OnSubscribe<GuessYouLikeData>() {
            @Override
            public void call(Subscriber<? super GuessYouLikeData> subscriber) {
                Map<String, String> paramMap = new HashMap<>();
                if (params != null) {
                    paramMap.putAll(params);
                }
                paramMap.put("softId", String.valueOf(softId));
                paramMap.put("num", String.valueOf(count));
                paramMap.put("packageName", packageName == null ? "" : packageName);
                paramMap.put("sourceFrom", String.valueOf(sourceFrom));
                try {
                    Response<LikeRecomAppListData> response = TempApiProvider.getTempApi().getRecommendData(paramMap).execute();
                    if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                        GuessYouLikeData data = handler != null
                                ? handler.filterGuessYouLikeApps(ignores, response.getData())
                                : toGuessYouLikeData(ignores, response.getData());
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new WebServiceConnectionException());
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private GuessYouLikeData toGuessYouLikeData(List<String> ignores, LikeRecomAppListData data) {
        ArrayList<App> apps = new AppListConverter.Builder().convert(data.like);
        if (apps == null) {
            return null;
        }
        if (ignores != null) {
            Iterator<App> iterator = apps.iterator();
            while (iterator.hasNext()) {
                App app = iterator.next();
                if (app == null || ignores.contains(app.packageName)) {
                    iterator.remove();
                }
            }
        }
        GuessYouLikeData likeData = new GuessYouLikeData();
        likeData.guessYouLikeAppList = apps;
        return likeData;
    }
}
