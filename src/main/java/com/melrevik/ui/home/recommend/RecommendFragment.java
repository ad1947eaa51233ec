/*
 * Builds the recommend screen: a ViewPager of child fragments with a SmartTabLayout strip whose
 * tabs come from one list of RecommendTabItem. loadTabs must run first, because the pager adapter,
 * the tab view provider and the text-size updater all read mTabList by position. Page changes
 * report a statistic and resize tab titles so that the selected tab is 16sp and the others are
 * 14sp. EventBus events registered in onCreate can move the pager to the badge tab or to a list
 * tab chosen by type, or open WonderfulFoundActivity when no switch happens.
 */
package com.melrevik.ui.home.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.BaseIconInfo;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.applist.activity.WonderfulFoundActivity;
import com.melrevik.util.AdClickHandler;
import com.melrevik.util.AppUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.app.cache.FragmentList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment {
    private static final String TAG = "RecommendFragment";
    private SmartTabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * Index in mTabList of the tab built from a typeId 12 icon; Integer.MIN_VALUE means there is
     * no such tab, and selectBadgeTab checks for it. If several icons have typeId 12, the last one
     * wins.
     */
    private int mBadgeTabIndex = Integer.MIN_VALUE;
    /**
     * Rebuilt by loadTabs. The adapter and tab provider read it through this field, so they see
     * the replacement list.
     */
    private FragmentList<RecommendTabItem> mTabList = new FragmentList<>();
    public static final String REMEN_SHOW_KEY = "com.melrevik.sp.key.remen_show";

    @Override
    protected void initView(LayoutInflater inflater, View parent,
                            Bundle savedInstanceState) {
        final View root = inflate(inflater, R.layout.fragment_recommend, (ViewGroup) parent);
        // Must come before the adapter and the tab provider below, since both size and fill
        // themselves from mTabList.
        loadTabs();
        mViewPager = (ViewPager) root.findViewById(R.id.head);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Statistics are one-based, so page 0 reports "main_list_tab_1" and page 2 reports
                // "main_list_tab_3".
                int statPosition = position + 1;
                if (statPosition != 0) {
                    StatisticReporter.reportEvent("main_list_tab_" + statPosition);
                } else {
                    StatisticReporter.reportEvent("main_list_tab_lm");
                }
                updateTabTextSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The state adapter creates child fragments on demand through getChildFragmentManager, so
        // the tabs are tied to this fragment's lifecycle.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabList.getFragment(position);
            }

            @Override
            public int getCount() {
                return mTabList.size();
            }
        });
        mTablayout = (SmartTabLayout) root.findViewById(R.id.tab_container);
        mTablayout.setDistributeEvenly(false);
        mTablayout.setCustomTabView(new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // A badge item uses a layout that holds a tab_title TextView. Otherwise the
                // inflated root is itself the TextView, and updateTabTextSize relies on that same
                // split.
                RecommendTabItem tabItem = mTabList.get(position);
                TextView tv;
                View root;
                int textSize;
                if (tabItem.isBadge()) {
                    root = inflater.inflate(R.layout.layout_recommend_tab_badge, container,
                            false);
                    tv = (TextView) root.findViewById(R.id.tab_title);
                } else {
                    root = inflater.inflate(R.layout.layout_recommend_tab, container,
                            false);
                    tv = (TextView) root;
                }
                tv.setText(tabItem.getTitle());
                textSize = 14;
                // The pager opens on page 0, so that tab starts at 16sp before any page-selected
                // callback has fired.
                if (position == 0) {//默认选中第一个，将字号改为16sp
                    textSize = 16;
                }
                tv.setTextSize(textSize);
                return root;
            }
        });
        mTablayout.setViewPager(mViewPager);
        // Applies the sizes to the tab views that setViewPager has just created, so the first tab
        // is shown as selected.
        updateTabTextSize(0);
        selectDefaultTab();
    }

    //重新设置tab的字号
    private void updateTabTextSize(int selectPosition) {
        // Can be reached from the page listener, so it returns quietly when the list or tab strip
        // is absent or when a tab view or item is null.
        if (mTabList == null || mTabList.size() == 0) {
            return;
        }
        if (mTablayout == null) {
            return;
        }
        TextView tv = null;
        for (int i = 0; i < mTabList.size(); i++) {
            View tabView = mTablayout.getTabAt(i);
            RecommendTabItem tabItem = mTabList.get(i);
            if (tabView == null || null == tabItem) {
                continue;
            }
            if (tabItem.isBadge()) {
                tv = (TextView) tabView.findViewById(R.id.tab_title);
            } else if (tabView instanceof TextView) {
                tv = (TextView) tabView;
            }

            if (tv != null) {
                int textSize = 14;//未选中的字大小
                if (selectPosition == i) {//当前选中的字大小
                    textSize = 16;
                }
                tv.setTextSize(textSize);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so events are received only
        // between these two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fallback tabs, used only when AdClickHandler.getIconList returns null, not when it returns
     * an empty list. All five use typeId 11, so they are candidates for the "show_list" matching
     * in onEventMainThread.
     */
    private List<BaseIconInfo> defaultIconList() {
        List<BaseIconInfo> list = new ArrayList<>();
        BaseIconInfo single = new BaseIconInfo();
        single.imgName = "单机";
        single.typeId = 11;
        single.typeVal = "az_djyx";
        list.add(single);
        BaseIconInfo com = new BaseIconInfo();
        com.imgName = "必玩";
        com.typeId = 11;
        com.typeVal = "az_bw";
        list.add(com);
        BaseIconInfo guess = new BaseIconInfo();
        guess.imgName = "新游";
        guess.typeId = 11;
        guess.typeVal = "az_xpyx";
        list.add(guess);
        BaseIconInfo hot = new BaseIconInfo();
        hot.imgName = "网游";
        hot.typeId = 11;
        hot.typeVal = "az_wlyx";
        list.add(hot);
        BaseIconInfo wanmeiquality = new BaseIconInfo();
        wanmeiquality.imgName = "高品质";
        wanmeiquality.typeId = 11;
        wanmeiquality.typeVal = "az_2345";
        list.add(wanmeiquality);
        return list;
    }


    public boolean loadTabs() {
        // Resets both the list and the badge index, so a repeat call cannot leave a stale badge
        // position behind.
        mTabList = new FragmentList<>();
        mBadgeTabIndex = Integer.MIN_VALUE;
        List<BaseIconInfo> list = new ArrayList<>();
        // The first entry is always the fixed typeId -1 tab, placed ahead of the server or default
        // icons.
        BaseIconInfo recommend = new BaseIconInfo();
        recommend.imgName = "精选";
        recommend.typeId = -1;
        list.add(recommend);
        List<BaseIconInfo> defalist = AdClickHandler.getIconList(3);
        if (defalist == null) {
            list.addAll(defaultIconList());
        } else {
            list.addAll(defalist);
        }
        for (int i = 0; i < list.size(); i++) {
            BaseIconInfo info = list.get(i);
            // Icons that fail isValidIcon are skipped, so tab indices count only the kept items,
            // and mBadgeTabIndex is taken from mTabList.size() rather than from i.
            if (!AdClickHandler.isValidIcon(info)) {
                continue;
            }
            if (info.typeId == 12) {
                mBadgeTabIndex = mTabList.size();
            }
            RecommendTabItem item = new RecommendTabItem();
            item.setTitle(info.imgName);
            item.setIconInfo(info);
            mTabList.add(item);
        }
        return true;
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread, where pager
     * changes are allowed.
     */
    public void onEventMainThread(RecommendEvent event) {
        if ("show_classify".equals(event.showType)) {
            selectBadgeTab();
        } else if ("show_list".equals(event.showType)) {
            // The tab is found by comparing the bundle's "type" string with each typeId 11 tab's
            // typeVal. If every default icon is valid, "az_bw" matches index 2, after the fixed
            // tab and "az_djyx".
            String tag = event.arguments == null ? "" : event.arguments.getString("type", "");
            for (int i = 0; i < mTabList.size(); i++) {
                RecommendTabItem item = mTabList.get(i);
                if (item == null) {
                    continue;
                }
                BaseIconInfo iconInfo = item.getIconInfo();
                if (iconInfo == null || iconInfo.typeId != 11) {
                    continue;
                }
                if (iconInfo.typeVal == null || !iconInfo.typeVal.equals(tag)) {
                    continue;
                }
                // The method returns only after actually switching pages. When no tab matches, or
                // the matching tab is already showing, control falls through to the activity
                // launch below.
                if (mViewPager.getCurrentItem() != i) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
            if (event.arguments != null) {
                final Intent intent = new Intent(ActivityLifecycleManager.getContext(), WonderfulFoundActivity.class);
                // putInt writes into the event's own Bundle, so the sender's object gains the
                // "from_where" entry too. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                // WonderfulFoundActivity in the task instead of stacking another.
                event.arguments.putInt("from_where", 62);
                intent.putExtras(event.arguments).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                super.startActivity(intent);
            }
        }
    }

    /**
     * Does nothing when the pager is not yet built, when loadTabs found no typeId 12 icon, or when
     * the badge tab is already current.
     */
    private void selectBadgeTab() {
        if (mViewPager == null) {
            return;
        }
        if (mBadgeTabIndex == Integer.MIN_VALUE) {
            return;
        }
        if (mViewPager.getCurrentItem() == mBadgeTabIndex) {
            return;
        }
        mViewPager.setCurrentItem(mBadgeTabIndex);
    }

    /**
     * Checks for a network connection, a non-empty tab list and a built pager before scanning the
     * tabs by typeVal and moving the pager to the first match.
     */
    private void selectDefaultTab() {
        if (!AppUtil.isNetworkConnected() || TextUtils.isEmpty("")) {
            return;
        }
        if (mTabList == null || mTabList.size() <= 0) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        for (int i = 0; i < mTabList.size(); i++) {
            RecommendTabItem item = mTabList.get(i);
            if (item == null || item.getIconInfo() == null) {
                continue;
            }
            if ("".equals(item.getIconInfo().typeVal)) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
