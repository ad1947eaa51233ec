/*
 * Pager adapter over a fixed number of pages. Each page object the pager creates is recorded by
 * position as a ScrollTabHolder, and callers reach these through getScrollTabHolders. Every page
 * object must implement ScrollTabHolder or the cast fails.
 */
package com.melrevik.ui.detail;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

public abstract class DetailFragmentPagerAdapter extends FragmentStatePagerAdapter {


    private int pageCount;
    private SparseArrayCompat<ScrollTabHolder> scrollTabHolders;


    public DetailFragmentPagerAdapter(FragmentManager fm,int fragmentSize) {
        super(fm);
        pageCount=fragmentSize;
        scrollTabHolders=new SparseArrayCompat<ScrollTabHolder>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScrollTabHolder fragment = (ScrollTabHolder) super.instantiateItem(container, position);
        // Re-creating a position overwrites its entry, and nothing here removes entries.
        scrollTabHolders.put(position, fragment);
        return fragment;
    }


    @Override
    public int getCount() {
        return pageCount;
    }
    public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
        return scrollTabHolders;
    }
    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged rebuilds all of them.
        return POSITION_NONE;
    }
}
