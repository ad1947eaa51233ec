package com.melrevik.ui.mustappdialog;

import android.text.TextUtils;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.RefinedOpResponse;
import com.melrevik.data.userbehavior.dao.UserBehaviorDao;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.app.cache.CityManager;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the refined (must-have) apps for what the user did between the last load and loadTime:
 * apps downloaded, installed and detail pages viewed (from UserBehaviorDao), and the city.
 */
public class RefinedOpLoader {

    /** UserBehaviorEntity type of an install */
    private static final long TYPE_INSTALL = 3L;
    /** UserBehaviorEntity type of a download */
    private static final long TYPE_DOWNLOAD = 2L;

    private final long loadTime;

    public RefinedOpLoader(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Emits the server's RefinedOpResponse, or fails with WebServiceConnectionException.
     */
    public Observable<RefinedOpResponse> load() {
        return Observable.create(new Observable.OnSubscribe<RefinedOpResponse>() {
            @Override
            public void call(Subscriber<? super RefinedOpResponse> subscriber) {
                UserBehaviorDao dao = UserBehaviorDao.getInstance();
                long since = dao.getRefinedLoadTime();
                String install = TextUtils.join("/", dao.getPackages(TYPE_INSTALL, since, loadTime));
                String download = TextUtils.join("/", dao.getPackages(TYPE_DOWNLOAD, since, loadTime));
                String detail = TextUtils.join("/", dao.getPackages(null, since, loadTime));
                try {
                    Response<RefinedOpResponse> response = TempApiProvider.getTempApi()
                            .getRefinedData(install, download, detail, "2", CityManager.getCurrentCity())
                            .execute();
                    if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                        subscriber.onNext(response.getData());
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
}
