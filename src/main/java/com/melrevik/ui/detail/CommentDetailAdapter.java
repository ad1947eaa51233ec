/*
 * Feeds comment rows to a list, handing each row's inflation and binding to CommentViewBinder with
 * the stored fragment tag and list type. When the last row is drawn, it asks the optional
 * LazyLoadListener for the next page.
 */
package com.melrevik.ui.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.ui.account.gift.LazyLoadListener;

import java.util.List;

public class CommentDetailAdapter extends BaseAdapter {

    private List<CommentDetailInfo> comments;
    private LazyLoadListener loadListener;
    private String fragmentTag;
    private int listType;

    public CommentDetailAdapter(List<CommentDetailInfo> comments, String tag) {
        this.comments = comments;
        this.fragmentTag = tag;
    }

    public void setLoadListener(LazyLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Only the reference is swapped, so the caller has to call notifyDataSetChanged for the list
     * to redraw.
     */
    public void setComments(List<CommentDetailInfo> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CommentDetailInfo getComment(int position) {
        return comments.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // On the last row, say position 19 of 20, another page is requested only if the previous
        // load is over and the end is not reached.
        if (loadListener != null && position == getCount() - 1) {
            if (loadListener.isLoadOver() && !loadListener.isEnd()) {
                loadListener.lazyload();
            }
        }

        return CommentViewBinder.bindCommentView(view, comments.get(position), fragmentTag, listType);

    }

    /**
     * Stays 0 until set; the binder shows the rating label only for type 4.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
