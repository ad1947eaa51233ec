/*
 * Loads game-booking recommendation lists for a view. The repository is built from the host's
 * source id and the game id the base class supplies. Each AppListResponse is turned into an
 * AppListResult2 whose items hold the non-null apps of the response.
 */
package com.app.cache;

import com.melrevik.data.model.GameBookingApp;
import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.GameBookingRecomRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

import java.util.ArrayList;

public class AppListPresenter extends AppListPresenter4<AppListResponse,AppListResult2,AppListView<AppListResult2>> {
    private String sourceId;
    public AppListPresenter(AdapterHost host, AppListView<AppListResult2> view) {
        super(host, view);
        // The host field is set by the super constructor; when it is null, sourceId stays null and
        // createRepository passes null on to the repository.
        if (this.host != null){
            this.sourceId = this.host.sourceId;
        }

    }

    @Override
    protected AppListRepository<AppListResponse> createRepository(String gameId) {
        return new GameBookingRecomRepository(sourceId,gameId);
    }

    @Override
    protected AppListResult2 toViewObject(AppListResponse appListResult) {
        AppListResult2 model = null;
        // A null response or a null app list gives a null model, while an empty list gives a model
        // with an empty items list.
        if (appListResult != null && appListResult.appList != null){
            model = new AppListResult2();
            model.items = new ArrayList<>();
            for (GameBookingApp app:appListResult.appList
                 ) {
                // Null entries are dropped, so an appList of [a, null, b] yields items [a, b].
                if (app != null )
                model.items.add(app);
            }
        }
        return model;
    }
}
