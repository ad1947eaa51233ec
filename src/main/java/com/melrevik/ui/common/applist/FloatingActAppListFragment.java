package com.melrevik.ui.common.applist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.app.cache.AppListPresenter4;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.ui.applist.mvpview.FloatActView;
import com.melrevik.ui.home.presenter.FloatActPresenter;

/**
 * An app list with the promotion slots of its act type (getActType): they are asked for when the
 * list is first shown; a list shows the ones it wants by overriding the FloatActView methods.
 */
public abstract class FloatingActAppListFragment extends AppListFragment2 implements FloatActView {

    /**
     * The list's presenter (the same as presenter).
     */
    protected AppListPresenter4 listPresenter;
    protected FloatActPresenter floatActPresenter;

    @Override
    protected void onCreateContent(LayoutInflater inflater, View body, Bundle savedInstanceState) {
        super.onCreateContent(inflater, body, savedInstanceState);
        listPresenter = presenter;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (floatActPresenter == null) {
            floatActPresenter = new FloatActPresenter(getActType());
            floatActPresenter.setView(this);
        }
        floatActPresenter.showForPosition();
    }

    /**
     * The promotion position of this list.
     */
    public int getActType() {
        return 0;
    }

    @Override
    public void showBannerXQView(XQEntranceEntity data) {
    }

    @Override
    public void showBannerActView(ActItem data) {
    }

    @Override
    public void hideBannerActView() {
    }

    @Override
    public void showFullAdView(ActItem data) {
    }

    @Override
    public void showFloatActView(ActItem data) {
    }

    @Override
    public void showFloatActXQ(XQEntranceEntity data) {
    }

    @Override
    public void showFloatActBusiness() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatActPresenter != null) {
            floatActPresenter.destroy();
        }
    }
}
