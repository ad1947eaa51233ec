/*
 * Abstract base for a tabbed ranking screen. During pager setup it asks the subclass to build the
 * fragments list, then pairs those fragments by position with getTitles() in a LocalPagerAdapter,
 * and takes the page count from the list size. Every page selection is passed on to
 * onDelayedPageSelect 300 ms later through a MessageHandler that wraps the fragment in a
 * WeakRefHandler.
 */
package com.melrevik.ui.home.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.fragment.ViewPagerFragment;
import com.melrevik.ui.slidemenu.LocalPagerAdapter;
import com.melrevik.util.WeakRefHandler;

import java.util.ArrayList;

public abstract class RankFragment extends ViewPagerFragment  {

    private Handler handler = new MessageHandler(this);
    protected ArrayList<BaseFragment> fragments;


    public abstract String[] getTitles();

    public abstract void createFragments();

    @Override
    protected void setupViewPager(LayoutInflater layoutInflater, View view, Bundle savedInstanceState) {
        super.setupViewPager(layoutInflater,view , savedInstanceState);

        // createFragments has to assign fragments here, because fragments.size() below
        // dereferences the list straight away.
        createFragments();
        LocalPagerAdapter adapter = new LocalPagerAdapter(getChildFragmentManager(), getTitles());
        adapter.setFragments(fragments);
        setPagerAdapter(adapter);
        setPageCount(fragments.size());

        // Fires the first selection by hand, so page 0 gets its statistics and its delayed
        // callback without any user action.
        onPageSelected(0);
    }
    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        // the selected position is handed on to onDelayedPageSelect after a short delay
        handler.sendEmptyMessageDelayed(position, 300);
    }

    protected abstract void onDelayedPageSelect(int position);

    protected static class MessageHandler extends WeakRefHandler<RankFragment> {

        public MessageHandler(RankFragment t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg, RankFragment rankFragment) {

            // msg.what holds the page position that onPageSelected queued.
            if (rankFragment != null && msg != null) {
                rankFragment.onDelayedPageSelect(msg.what);
            }
        }
    }
}
