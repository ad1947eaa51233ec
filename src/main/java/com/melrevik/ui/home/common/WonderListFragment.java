/*
 * Shows an app list whose type string picks both the row binder and the tracking event names.
 * onCreate reads the type from the arguments. initBinder uses it to swap in an AppListViewBinder
 * that shows online time for one type, and applyEventArgs copies it into the host and sets click
 * and download prefixes for three types taken from string resources. The top view is an interval
 * layout with its background cleared.
 */
package com.melrevik.ui.home.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.app.cache.AppListPresenter4;
import com.app.cache.WonderPresenter;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.common.applist.AppListFragment2;
import com.melrevik.ui.common.applist.viewbinder.AppListViewBinder;

public class WonderListFragment extends AppListFragment2 {
  private String typeBuffer;

  public static WonderListFragment newInstance(String typeBuffer) {
    WonderListFragment fragment = new WonderListFragment();
    Bundle args = new Bundle();
    args.putString("type_buffer", typeBuffer);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected boolean isAutoLoadEnabled() {
    return false;
  }

  @Override
  protected boolean shouldShowInterval() {
    return true;
  }

  /**
   * The presenter gets only trackInfo and this fragment; typeBuffer is not passed to it.
   */
  protected WonderPresenter createDataAdapter() {
    return new WonderPresenter(trackInfo, this);
  }

  @Override
  protected AppListPresenter4 createPresenter() {
    return createDataAdapter();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() is not null-checked, so instances must be built through newInstance.
    // Read before the view: the base builds the presenter when it creates the view.
    typeBuffer = getArguments().getString("type_buffer");
  }

  @Override
  protected void initBinder() {
    if ("az_xpyx_hot".equals(typeBuffer)) {
      // For this type key, super.initBinder is skipped entirely, and only this AppListViewBinder,
      // with online time shown, is registered for App.
      viewBinder = new AppListViewBinder<>();
      addBinder(viewBinder);
      viewBinder.setShowOnlineTime(true);
      adapter.register(App.class, viewBinder);
    } else {
      super.initBinder();
    }
  }

  @Override
  public void applyEventArgs(AdapterHost host) {
    super.applyEventArgs(host);

    if (host == null) {
      return;
    }

    host.typeBuffer = this.typeBuffer;
    host.trackEnabled = true;

    // Types that match none of the three resource strings keep the click and download prefixes set
    // by super.applyEventArgs.
    if (ActivityLifecycleManager.getContext().getString(R.string.type_install_necessary).equals(typeBuffer)) {
      host.clickEventPrefix = "bibei_list_click_";
      host.downloadEventPrefix = "bibei_list_download_";
    } else if (ActivityLifecycleManager.getContext().getString(R.string.type_game_bw).equals(typeBuffer)) {
      host.clickEventPrefix = "game_biwan_list_click_";
      host.downloadEventPrefix = "game_biwan_list_download_";
    } else if (ActivityLifecycleManager.getContext().getString(R.string.type_soft_girl).equals(typeBuffer)) {
      host.clickEventPrefix = "soft_nvsheng_list_click_";
      host.downloadEventPrefix = "soft_nvsheng_list_download_";
    }
  }

  @Override
  public View createTopView() {
    FragmentActivity activity = super.getActivity();
    if (activity == null) {
      // Returns no top view when the fragment has no activity.
      return null;
    }
    View view = activity.getLayoutInflater().inflate(R.layout.layout_new_interval, null);
    ViewCompat.setBackground(view, null);
    return view;
  }
}
