package com.melrevik.library.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Fragment with a tab strip over a ViewPager. The argument "distributeEvenly" (default true)
 * spreads the tabs over the whole width. Subclasses create their pages in one of the stages
 * {@link #initViews}, {@link #setupViewPager} or {@link #initPages} and hand the adapter to
 * {@link #setAdapter}.
 */
public class ViewPagerFragment extends BaseFragment {
    public static final String KEY_DISTRIBUTE_EVENLY = "distributeEvenly";

    protected TabStrip tabStrip;
    protected ViewPager viewPager;
    private boolean dragging;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.library_fragment_view_pager, container, false);
    }

    /**
     * Finds the tab strip and the pager, then goes on with {@link #setupViewPager}.
     */
    @Override
    protected void initViews(LayoutInflater inflater, View rootView, Bundle savedInstanceState) {
        tabStrip = (TabStrip) rootView.findViewById(R.id.view_pager_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        Bundle args = getArguments();
        tabStrip.setDistributeEvenly(args == null || args.getBoolean(KEY_DISTRIBUTE_EVENLY, true));
        tabStrip.setCustomTabView(R.layout.library_view_pager_tab, R.id.tab_title);
        tabStrip.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                onTabSelected(position);
            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    dragging = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (dragging) {
                    ViewPagerFragment.this.onPageScrolled(position);
                    onPageScrolledStatistic(position);
                }
                ViewPagerFragment.this.onPageSelected(position);
            }
        });
        setupViewPager(inflater, rootView, savedInstanceState);
    }

    protected void setupViewPager(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        initPages(inflater, view, savedInstanceState);
    }

    protected void initPages(LayoutInflater inflater, View view, Bundle savedInstanceState) {
    }

    /**
     * Sets the pages and builds one tab per page title.
     */
    protected void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    protected void setPagerAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    /**
     * Keeps up to count pages on each side of the current one alive.
     */
    protected void setPageLimit(int count) {
        viewPager.setOffscreenPageLimit(Math.max(1, count));
    }

    protected void setPageCount(int count) {
        setPageLimit(count);
    }

    /**
     * Shows the page at index.
     */
    protected void onSelectTab(int index) {
        if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public int getCurrentPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * A page became the current one (by tab click, swipe or code).
     */
    protected void onPageSelected(int position) {
    }

    /**
     * A tab was clicked.
     */
    protected void onTabSelected(int position) {
    }

    /**
     * A page was reached by swiping.
     */
    protected void onPageScrolled(int position) {
    }

    protected void onPageScrolledStatistic(int position) {
    }

    /**
     * The tab strip; every tab view holds a TextView with id tab_title.
     */
    public static class TabStrip extends SmartTabLayout {

        public TabStrip(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public View getTabView(int position) {
            return getTabAt(position);
        }
    }
}
