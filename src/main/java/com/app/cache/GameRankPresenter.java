package com.app.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.http.bean.AbsPageListResponse;
import com.melrevik.library.http.bean.PageBean;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.home.game.model.GameRank;
import com.melrevik.ui.home.game.model.GameRankData;
import com.melrevik.ui.home.game.model.MyRankData;
import com.melrevik.ui.home.game.model.MyRankEntity;
import com.melrevik.ui.mygame.GameUsageUtils;
import com.melrevik.ui.mygame.model.GameUseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * The game time ranking (GameRankFragment): the user's own row (MyRankData) followed by the
 * ranking rows (GameRankData). Both are asked for with the user's most played game and its play
 * time. The ranking comes as one page. The user's rank is also stored for the management tab
 * (UserPrefs.getGameRankJson).
 */
public class GameRankPresenter extends AppListPresenter4<AppListDto, AppListResult2, AppListView<AppListResult2>> {

    private static final Gson GSON = new Gson();

    public GameRankPresenter(AdapterHost host, AppListView<AppListResult2> view) {
        super(host, view);
    }

    /** Reloads the ranking from its start (after a rank change or a sign-out). */
    public void refresh(boolean force) {
        refresh();
    }

    @Override
    protected AppListResult2 toViewObject(AppListDto dto) {
        AppListResult2 result = new AppListResult2();
        result.items = dto.list != null ? new ArrayList<Object>(dto.list) : new ArrayList<Object>();
        return result;
    }

    @Override
    protected AppListRepository<AppListDto> createRepository(String listType) {
        return new AppListRepository<AppListDto>() {
            @Override
            public Observable<AppListDto> getAppList(boolean loadMore, boolean loadFromCache) {
                return Observable.create(new Observable.OnSubscribe<AppListDto>() {
                    @Override
                    public void call(Subscriber<? super AppListDto> subscriber) {
                        try {
                            AppListDto dto = load();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dto);
                                subscriber.onCompleted();
                            }
                        } catch (Throwable e) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(e);
                            }
                        }
                    }
                });
            }
        };
    }

    /** Runs on the io scheduler. */
    private static AppListDto load() throws Exception {
        Context context = ActivityLifecycleManager.getContext();
        String passid = Account.getExistedInstance().getUserInfo(5, context);
        if (passid == null) {
            passid = "";
        }
        GameUseInfo mostUsed = GameUsageUtils.getMostUsedGame();
        // The server counts in minutes.
        long useTime = mostUsed != null ? mostUsed.mTotalTimeInForeground / 60000L : 0L;
        String packageName = mostUsed != null && mostUsed.mPackageName != null ? mostUsed.mPackageName : "";

        List<Object> items = new ArrayList<>();
        try {
            Response<MyRankEntity> mine = TempApiProvider.getTempApi()
                    .getMyGameRank(passid, useTime, packageName).execute();
            MyRankEntity entity = mine != null ? mine.getData() : null;
            if (entity != null) {
                MyRankData row = new MyRankData();
                row.rank = entity.rank;
                row.nickname = entity.nickname;
                row.avatar = entity.avatar;
                row.useTime = entity.useTime;
                items.add(row);
                UserPrefs.setGameRankJson(GSON.toJson(row));
            }
        } catch (Exception e) {
            // The ranking is still shown without the user's own row.
        }

        AbsPageCall<GameRank> call = TempApiProvider.getTempApi().getGameRankData(passid, useTime, packageName);
        AbsPageListResponse<GameRank> response = call.execute(1, "");
        GameRank rank = response != null ? response.getData() : null;
        List<GameRankData> rows = rank != null && rank.list != null ? rank.list : Collections.<GameRankData>emptyList();
        items.addAll(rows);
        if (items.isEmpty()) {
            throw new IllegalStateException("empty ranking");
        }

        AppListDto dto = new AppListDto();
        dto.apps = new ArrayList<>();
        dto.list = items;
        dto.page = GSON.fromJson("{\"nowPage\":1,\"totalPage\":1}", PageBean.class);
        return dto;
    }
}
