package com.melrevik.ui.slidemenu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrevik.library.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of tab fragments, one title for each.
 */
public class LocalPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private List<BaseFragment> fragments = new ArrayList<>();

    public LocalPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments == null ? new ArrayList<BaseFragment>() : fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
