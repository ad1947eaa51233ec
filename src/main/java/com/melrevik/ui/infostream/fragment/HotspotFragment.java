/*
 * Hotspot screen: a view pager of news channel tabs, plus a local tab titled with the selected
 * city. loadTabs builds the tab list, taking three tabs from the remote config when it has enough
 * and the built-in three otherwise. The pager adapter reads from that list, so it must be filled
 * before setAdapter. The fragment registers on EventBus in onCreate and unregisters in onDestroy.
 * While registered, a city change saves the new city and retitles the local tab in place without
 * rebuilding the pager.
 */
package com.melrevik.ui.infostream.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.http.model.InfoFlowConfigEntity;
import com.melrevik.data.http.model.InfoFlowTabEntity;
import com.melrevik.library.ui.fragment.ViewPagerFragment;
import com.melrevik.ui.infostream.selectcity.CitySelectedEvent;
import com.melrevik.util.AppUtil;
import com.app.cache.BaseTabItem;
import com.app.cache.CityManager;
import com.app.cache.FragmentList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点
 */
public class HotspotFragment extends ViewPagerFragment {
    /**
     * One pager tab. key names the channel, and index is passed to the page factory as the list
     * type.
     */
    static class TabEntry extends BaseTabItem {
        String title;
        String key;
        int index;

        /**
         * The news list of the channel key; tab 0 is the recommend list.
         */
        @Override
        public Fragment createFragment() {
            InfoStreamPageFactory factory = new InfoStreamPageFactory();
            factory.channelKey = key;
            factory.listType = index;
            return factory.createFragment();
        }
    }

    /**
     * Backs the adapter's count, titles and fragments; loadTabs clears it and refills it.
     */
    private FragmentList<TabEntry> tabs = new FragmentList<>();
    /**
     * The city last shown on the local tab; it is used to ignore repeat city events.
     */
    private String currentCity;
    /**
     * Stays 0 unless a tab keyed "news_local" is found.
     */
    private int newsLocalIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews(LayoutInflater inflater, View rootView, Bundle savedInstanceState) {
        super.initViews(inflater, rootView, savedInstanceState);

        // Must run before setAdapter and setPageCount, which both read tabs.size().
        loadTabs();

        setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return tabs.getFragment(i);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return tabs.get(i).title;
            }
        });
        setPageCount(tabs.size());
        onSelectTab(0);
    }

    private void loadTabs() {
        tabs.clear();
        List<TabEntry> defaultTabs = configTabs();
        // A null from configTabs means the config was missing or gave fewer than three usable
        // tabs.
        if (defaultTabs == null)
            defaultTabs = defaultTabs();
        for (TabEntry tabEntry : defaultTabs) {
            if ("news_local".equals(tabEntry.key)) {
                // The local tab's title comes from the saved city, not from its entry, so the
                // built-in local entry carries no title.
                currentCity = CityManager.getSelectedCity();
                tabEntry.title = currentCity;
                // The index is the tab's position in the tab list, not the entry's index, which
                // with config tabs is the position in channel_list.
                newsLocalIndex = tabs.size();
            }
            tabs.add(tabEntry);
        }
    }

    /**
     * Built-in tabs: recommend, local and hot, with keys "__all__", "news_local" and "news_hot"
     * and indexes 0 to 2.
     */
    private List<TabEntry> defaultTabs() {
        List<TabEntry> defaultTabs = new ArrayList<>();
        TabEntry recommend = new TabEntry();
        recommend.title = getResources().getString(R.string.info_recommend);
        recommend.key = "__all__";
        recommend.index = 0;
        defaultTabs.add(recommend);
        TabEntry local = new TabEntry();
        local.key = "news_local";
        local.index = 1;
        defaultTabs.add(local);
        TabEntry hot = new TabEntry();
        hot.title = getResources().getString(R.string.info_toutiao);
        hot.key = "news_hot";
        hot.index = 2;
        defaultTabs.add(hot);
        return defaultTabs;
    }

    private List<TabEntry> configTabs() {
        InfoFlowConfigEntity entity = AppUtil.getInfoFlowConfig();
        // Needs at least three raw entries. Afterwards the loop takes the first three non-null
        // ones, keeping their list position as index; with a null at 1, entries 0, 2 and 3 become
        // tabs with index 0, 2 and 3.
        if (entity == null || entity.channel_list == null || entity.channel_list.size() < 3) {
            return null;
        }
        List<TabEntry> configTabs = new ArrayList<>();
        for (int i = 0; i < entity.channel_list.size() && configTabs.size() < 3; i++) {
            InfoFlowTabEntity infoFlowTabEntity = entity.channel_list.get(i);
            if (infoFlowTabEntity != null) {
                TabEntry tabEntry = new TabEntry();
                tabEntry.title = infoFlowTabEntity.title;
                tabEntry.key = infoFlowTabEntity.key;
                tabEntry.index = i;
                configTabs.add(tabEntry);
            }
        }
        // Checked again because skipped null entries can leave fewer than three tabs.
        if (configTabs.size() < 3) {
            return null;
        }
        return configTabs;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so no city events arrive after destroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSelectTab(int index) {
        super.onSelectTab(index);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the main thread, so the views can
     * be touched here.
     */
    public void onEventMainThread(CitySelectedEvent event) {
        if (!isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(event.city)) {
            return;
        }
        // The same city as now shown is ignored, so there is no save and no redraw.
        if (!TextUtils.isEmpty(currentCity) && currentCity.equals(event.city)) {
            return;
        }
        currentCity = event.city;
        // The city is saved before the tab-count check, so it is kept even when no tab gets
        // retitled.
        CityManager.saveSelectedCity(currentCity);
        if (tabs.size() < 3) {
            return;
        }
        // The model title is updated too, so getPageTitle returns the new city when the strip
        // rebuilds.
        tabs.get(newsLocalIndex).title = event.city;
        // Changes the already created tab view directly; a tab whose view does not exist yet gets
        // the title from the model later.
        View view = tabStrip.getTabView(newsLocalIndex);
        if (view != null) {
            TextView titleView = (TextView) view.findViewById(R.id.tab_title);
            if (titleView != null) {
                titleView.setText(currentCity);
            }
        }
    }
}
