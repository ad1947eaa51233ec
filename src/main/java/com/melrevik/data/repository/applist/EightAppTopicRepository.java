/*
 * Loads category recommendation topics and keeps only those with at least eight usable apps.
 * fetchEightAppTopics returns a deferred Observable; on subscribe it checks the network, runs the
 * request, maps the response with EightAppTopicMapper and filters the topics through
 * removeDuplicateApps before emitting them. A missing network, an unsuccessful response, missing
 * data or an empty filtered list each end in WebServiceConnectionException. IO and conversion
 * errors are passed on unchanged.
 */
package com.melrevik.data.repository.applist;

import android.text.TextUtils;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.model.App;
import com.melrevik.data.model.ClassifyRecomSoftListEntity;
import com.melrevik.data.model.EightAppTopic;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.http.exception.ConvertException;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.util.NetworkUtils2;
import com.app.cache.EightAppTopicMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EightAppTopicRepository {

    public Observable<List<EightAppTopic>> fetchEightAppTopics(final String cateId) {
        return Observable.create(new Observable.OnSubscribe<List<EightAppTopic>>() {
            @Override
            public void call(Subscriber<? super List<EightAppTopic>> subscriber) {
                if (NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                    try {
                        Response<ClassifyRecomSoftListEntity> response = (Response) AppListApi.getService().getCateRecomSoftList(cateId).execute();
                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                            ArrayList<EightAppTopic> topics = new EightAppTopicMapper().map(response);
                            removeDuplicateApps(topics);
                            if (topics.size() > 0) {
                                subscriber.onNext(topics);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new WebServiceConnectionException());
                            }
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    } catch (IOException | ConvertException e) {
                        subscriber.onError(e);
                    }
                } else {
                    subscriber.onError(new WebServiceConnectionException());
                }
            }
        });
    }

    /**
     * Filters the topics in place. An app is dropped when it is null, has an empty package name,
     * is installed according to DataCenter, or appears in pkgs, which holds only the first eight
     * packages of the most recently kept topic. A topic is kept only if at least eight of its apps
     * survive. Example: topic A keeps 10 apps, so pkgs becomes A's first 8; topic B has 9 apps, 3
     * of them among those 8, so it is left with 6 and removed, and pkgs still holds A's packages
     * for the next topic.
     */
    private void removeDuplicateApps(ArrayList<EightAppTopic> topics) {
        if (topics == null || topics.size() <= 0) return;
        ArrayList<String> pkgs = new ArrayList<>();
        DataCenter center = DataCenter.getInstance();
        Iterator<EightAppTopic> iterator = topics.iterator();
        while (iterator.hasNext()) {
            EightAppTopic topic = iterator.next();
            if (topic == null || topic.soft == null || topic.soft.size() <= 0) {
                iterator.remove();
                continue;
            }
            Iterator<?> appIterator = topic.soft.iterator();
            while (appIterator.hasNext()) {
                // Each element of soft is cast to App, so this loop accepts only App entries.
                App app = (App) appIterator.next();
                if (app == null || TextUtils.isEmpty(app.packageName)) {
                    appIterator.remove();
                } else if (center.isInstalled(app.packageName)) {
                    appIterator.remove();
                } else if (pkgs.contains(app.packageName)) {
                    appIterator.remove();
                }
            }
            // Apps past the eighth are not added to pkgs, so a later topic may still contain them.
            if (topic.soft.size() >= 8) {
                pkgs.clear();
                for (int i = 0; i < 8; ++i) {
                    pkgs.add(topic.soft.get(i).packageName);
                }
            } else {
                iterator.remove();
            }
        }
        pkgs.clear();
    }
}
