/*
 * Connects the fragment's public view fields to views in its inflated layout and clears them
 * again. bind finds six ids in the source view through the ButterKnife finder and stores each view
 * in its field. unbind sets the same six fields back to null.
 */
package com.melrevik.ui.manager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melrevik.R;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.ui.widget.CircularProgress;

public class AppUpgradeFragment2$$ViewBinder<T extends AppUpgradeFragment2> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a missing id or a view of the wrong type fails here with the
     * field name in the error message, instead of leaving a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mBottomBar = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.bottom_container, "field 'mBottomBar'"), R.id.bottom_container, "field 'mBottomBar'");
        target.mUpdateAllText = (CapsuleButton)finder.castView((View)finder.findRequiredView(source, R.id.btn_update_all, "field 'mUpdateAllText'"), R.id.btn_update_all, "field 'mUpdateAllText'");
        target.mAppsListView = (ListView)finder.castView((View)finder.findRequiredView(source, R.id.listview, "field 'mAppsListView'"), R.id.listview, "field 'mAppsListView'");
        // There is no castView here because the field is declared as a plain View.
        target.mListViewContainer = (View)finder.findRequiredView(source, R.id.upgrade_list_container, "field 'mListViewContainer'");
        target.mProgressView = (CircularProgress)finder.castView((View)finder.findRequiredView(source, R.id.loading_view, "field 'mProgressView'"), R.id.loading_view, "field 'mProgressView'");
        target.mInfoStreamLayout = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_infostream_container, "field 'mInfoStreamLayout'"), R.id.ll_infostream_container, "field 'mInfoStreamLayout'");
    }
    /**
     * Reached through ButterKnife.unbind in the fragment's onDestroyView, so no view references
     * outlive the destroyed view hierarchy.
     */
    @Override
    public void unbind(T target) {
        target.mBottomBar = null;
        target.mUpdateAllText = null;
        target.mAppsListView = null;
        target.mListViewContainer = null;
        target.mProgressView = null;
        target.mInfoStreamLayout = null;
    }
}
