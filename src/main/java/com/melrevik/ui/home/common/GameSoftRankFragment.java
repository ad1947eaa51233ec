/*
 * Hosts three rank-list tabs for one app type and shows one child GameSoftRankListFragment at a
 * time. Picking a tab marks its title as selected and looks up a child tagged with the tab's view
 * id. On first use the child is created with event prefixes and a from_where value chosen by tab
 * and appType. After that, tab switches only hide and show the existing children. currentTag
 * records the visible child and is used both for hiding it and for forwarding scrollBackTop. An
 * appType other than "soft" or "game" creates no child.
 */
package com.melrevik.ui.home.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.listener.FastScrollTopListener;
import com.melrevik.library.util.statistic.StatisticReporter;

public class GameSoftRankFragment extends BaseFragment implements FastScrollTopListener{

    private static final String KEY_APP_TYPE = "appType";

    /**
     * These are passed to the child as rankType: title1 maps to TYPE_RISING, title2 to
     * TYPE_DOWNLOAD and title3 to TYPE_RATING.
     */
    private static final int TYPE_DOWNLOAD = 0;
    private static final int TYPE_RATING = 1;
    private static final int TYPE_RISING = 2;

    private static final String APP_TYPE_SOFT = "soft";
    private static final String APP_TYPE_GAME = "game";

    private TextView titleRising;
    private TextView titleDownload;
    private TextView titleRating;

    /**
     * Indices 0, 1 and 2 are the labels for title1, title2 and title3 in bindTabs.
     */
    private String[] titles = new String[]{"飙升榜", "下载榜", "好评榜"};
    private String appType;
    /**
     * It starts empty so the first selectTab finds no current child and hides nothing.
     */
    private String currentTag = "";

    /**
     * appType travels in the arguments Bundle so it is available again when the fragment is
     * recreated.
     */
    public static GameSoftRankFragment newInstance(String appType) {
        GameSoftRankFragment fragment = new GameSoftRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_APP_TYPE, appType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onViewCreated(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        super.onViewCreated(inflater, contentView, savedInstanceState);
        // Without arguments appType stays null, and selectTab then creates no child list.
        if (getArguments() != null) {
            appType = getArguments().getString(KEY_APP_TYPE);
        }
        View view = inflate(inflater, R.layout.rankfragment, (ViewGroup) contentView);
        bindTabs(view);
        // This must run after bindTabs, because selectTab dereferences the three title views it
        // assigns.
        selectTab(R.id.title1);
    }


    private void bindTabs(View view){
        if (view == null){
            return;
        }

        titleRising = (TextView) view.findViewById(R.id.title1);
        titleRising.setText(titles[0]);
        titleDownload = (TextView) view.findViewById(R.id.title2);
        titleDownload.setText(titles[1]);
        titleRating = (TextView) view.findViewById(R.id.title3);
        titleRating.setText(titles[2]);

        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only title2 and title3 report a statistic, and only for the two known appType
                // values. Every click, title1 included, then goes through selectTab.
                switch (v.getId()) {
                    case R.id.title2:
                        if(APP_TYPE_SOFT.equals(appType)) {
                            StatisticReporter.reportEvent("soft_ranking_xiazaibang");
                        } else if(APP_TYPE_GAME.equals(appType)) {
                            StatisticReporter.reportEvent("game_ranking_xiazaibang");
                        }
                        break;
                    case R.id.title3:
                        if(APP_TYPE_SOFT.equals(appType)) {
                            StatisticReporter.reportEvent("soft_ranking_haopingbang");
                        } else if(APP_TYPE_GAME.equals(appType)) {
                            StatisticReporter.reportEvent("game_ranking_haopingbang");
                        }
                        break;
                }
                // Clicking the tab already shown finds its child, then hides and shows that same
                // child in one transaction, which leaves it visible.
                selectTab(v.getId());
            }
        };
        titleRising.setOnClickListener(onclick);
        titleDownload.setOnClickListener(onclick);
        titleRating.setOnClickListener(onclick);

    }

    /**
     * Updates the selected state of the titles, then hides the current child and shows or creates
     * the one for this id. An id outside the three titles changes no selection and finds or
     * creates no child.
     */
    private void selectTab(int id){

        switch(id){
            case R.id.title1:
                titleRising.setSelected(true);
                titleDownload.setSelected(false);
                titleRating.setSelected(false);
                break;
            case R.id.title2:
                titleRising.setSelected(false);
                titleDownload.setSelected(true);
                titleRating.setSelected(false);
                break;
            case R.id.title3:
                titleRising.setSelected(false);
                titleDownload.setSelected(false);
                titleRating.setSelected(true);
                break;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the view id written as a decimal string, and it is the same key passed to
        // add() below, so a later lookup finds the child.
        String tag = id + "";
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment != null) {

            Fragment currentFragment = fragmentManager.findFragmentByTag(currentTag);
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // commitAllowingStateLoss still commits after the host's state was saved, at the cost
            // that this change can be lost if that state is restored.
            transaction.show(fragment).commitAllowingStateLoss();
            currentTag = tag;
        } else {
            // The lookup above already returned null here. fragment stays null when appType
            // matches neither known value.
            fragment = null;
            switch (id) {
                case R.id.title1: {
                    final int tabId = TYPE_RISING;
                    if (APP_TYPE_GAME.equals(appType)) {
                        // Game lists pass 23 as fromWhere and soft lists pass 33. The list
                        // fragment stores this under from_where.
                        fragment = GameSoftRankListFragment.newInstance(appType,
                                tabId,
                                "game_ranking_biaosheng_click_",
                                "game_ranking_biaosheng_download_",
                                "game_ranking_biaosheng_appdetail_download_",
                                23);
                    } else if (APP_TYPE_SOFT.equals(appType)) {
                        fragment = GameSoftRankListFragment.newInstance(appType,
                                tabId,
                                "soft_ranking_biaosheng_click_",
                                "soft_ranking_biaosheng_download_",
                                "soft_ranking_biaosheng_appdetail_download_",
                                33);
                    }
                }
                    break;
                case R.id.title2: {
                    final int tabId = TYPE_DOWNLOAD;
                    if (APP_TYPE_GAME.equals(appType)) {
                        fragment = GameSoftRankListFragment.newInstance(appType,
                                tabId,
                                "game_ranking_xiazai_click_",
                                "game_ranking_xiazai_download_",
                                "game_ranking_xiazai_appdetail_download_",
                                23);
                    } else if (APP_TYPE_SOFT.equals(appType)) {
                        fragment = GameSoftRankListFragment.newInstance(appType,
                                tabId,
                                "soft_ranking_xiazai_click_",
                                "soft_ranking_xiazai_download_",
                                "soft_ranking_xiazai_appdetail_download_",
                                33);
                    }
                }
                    break;
                case R.id.title3: {
                    final int tabId = TYPE_RATING;
                    if (APP_TYPE_GAME.equals(appType)) {
                        fragment = GameSoftRankListFragment.newInstance(appType,
                                tabId,
                                "game_ranking_haoping_click_",
                                "game_ranking_haoping_download_",
                                "game_ranking_haoping_appdetail_download_",
                                23);
                    } else if (APP_TYPE_SOFT.equals(appType)) {
                        fragment = GameSoftRankListFragment.newInstance(appType,
                                tabId,
                                "soft_ranking_haoping_click_",
                                "soft_ranking_haoping_download_",
                                "soft_ranking_haoping_appdetail_download_",
                                33);
                    }
                }
                    break;
            }
            // When no child was built, currentTag and the visible child are left as they were.
            if (fragment != null) {
                Fragment currentFragment = fragmentManager.findFragmentByTag(currentTag);
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                // The child goes into R.id.content_main under the tag computed above.
                transaction.add(R.id.content_main, fragment, tag)
                        .show(fragment)
                        .commitAllowingStateLoss();
                currentTag = tag;
            }
        }
    }

    /**
     * Forwards to the visible child only if it implements FastScrollTopListener. Otherwise the
     * call does nothing.
     */
    @Override
    public void scrollBackTop() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(currentTag);
        if (fragment instanceof FastScrollTopListener){
            ((FastScrollTopListener)fragment).scrollBackTop();
        }
    }
}
