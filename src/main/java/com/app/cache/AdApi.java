package com.app.cache;

import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.AbsPageListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.ui.infostream.model.InfoStreamAdBean;
import com.melrevik.ui.infostream.data.http.InfoStreamTApier;
import com.melrevik.ui.infostream.model.AdEntity;
import com.melrevik.ui.infostream.model.AdModel;
import com.melrevik.ui.infostream.model.AdResponse;
import com.melrevik.ui.infostream.model.KuyuAdResponse;
import com.melrevik.ui.infostream.repository.InfoStreamAdRepository;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The ads of one news list (its tab is the ad entrance), fetched from the app server.
 */
public class AdApi implements InfoStreamAdRepository {

    private final int entrance;

    public AdApi(int tabIndex) {
        entrance = tabIndex;
    }

    @Override
    public Observable<AdResponse> getAdList() {
        return Observable.fromCallable(new Callable<AdResponse>() {
            @Override
            public AdResponse call() throws Exception {
                AbsPageListResponse<InfoStreamAdBean<AdEntity>> response =
                        InfoStreamTApier.get().getInfoStreamAdList(entrance).next();
                if (!HttpResponseUtil.isValid(response)) {
                    return null;
                }
                InfoStreamAdBean<AdEntity> bean = response.getData();
                AdResponse result = new AdResponse();
                result.firstAd = bean.firstAd;
                result.interval = bean.interval;
                result.list = new ArrayList<>();
                if (bean.getList() != null) {
                    for (AdEntity entity : bean.getList()) {
                        if (entity != null) {
                            result.list.add(toAdModel(entity));
                        }
                    }
                }
                return result;
            }
        });
    }

    @Override
    public Observable<KuyuAdResponse> getKuyuAdList(final int count) {
        return Observable.fromCallable(new Callable<KuyuAdResponse>() {
            @Override
            public KuyuAdResponse call() throws Exception {
                String deviceType = NetworkUtils2.isWifiConnected(ChannelHelper.getContext()) ? "2" : "1";
                Response<KuyuAdResponse> response = InfoStreamTApier.get()
                        .getKuyuAdList(DownloadCountFormatter.getRequestParam(), deviceType,
                                ChannelHelper.getVersionName(), count)
                        .execute();
                return HttpResponseUtil.isValid(response) ? response.getData() : null;
            }
        });
    }

    private static AdModel toAdModel(AdEntity entity) {
        AdModel ad = new AdModel();
        ad.id = entity.id;
        ad.adType = entity.adType;
        ad.adSource = entity.adSource;
        ad.adStyle = entity.adStyle;
        ad.adTitle = entity.adTitle;
        ad.adContent = entity.adContent;
        ad.adImage = entity.adImage;
        ad.url = entity.url;
        return ad;
    }
}
