/*
 * Base for scrollable detail sub-pages: on attach it keeps the host activity as the
 * ScrollTabHolder when it implements that interface and drops it on detach, while its own
 * ScrollTabHolder callbacks do nothing until subclasses override them.
 */
package com.melrevik.ui.detail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.melrevik.library.ui.fragment.MultiPageListFragment;

public abstract class DetailSlidingBaseFragment extends MultiPageListFragment implements ScrollTabHolder {
    protected ScrollTabHolder scrollTabHolder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ScrollTabHolder throws here and is ignored, leaving
            // scrollTabHolder null, so subclasses must null-check it.
            scrollTabHolder = (ScrollTabHolder)activity;
        }catch(ClassCastException e){

        }
    }

    @Override
    public void onDetach(){
        scrollTabHolder = null;
        super.onDetach();
    }

    @Override
    public void adjustScroll(int scrollHeight,int headerTop){

    }

    @Override
    public void onListViewScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount, int pagePosition){
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView recyclerView, int dx, int dy,
                                     int totalItemCount, int pagePosition){
    }

    @Override
    public void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy,
                                     int pagePosition){
    }
}
