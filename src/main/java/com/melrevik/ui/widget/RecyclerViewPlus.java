package com.melrevik.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a vertical linear layout by default, and an adapter base that puts header and
 * footer views around the content rows.
 */
public class RecyclerViewPlus extends RecyclerView {

    private OnScrollListener scrollListener;

    public RecyclerViewPlus(Context context) {
        this(context, null);
    }

    public RecyclerViewPlus(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPlus(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Sets the one listener told about this list's scrolling (replacing the previous one).
     */
    public void setListviewScrollListener(final OnListViewScrollListener listener) {
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        if (listener == null) {
            return;
        }
        scrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        };
        addOnScrollListener(scrollListener);
    }

    /**
     * Adapter with headers first, then the content rows, then footers. Subclasses give the content
     * through the getContent... / on...ContentViewHolder methods with positions counted from the
     * first content row.
     */
    public static abstract class HeaderFooterItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // header and footer view types count down from here, content types must stay below
        private static final int TYPE_HEADER_BASE = Integer.MAX_VALUE - 1000;
        private static final int TYPE_FOOTER_BASE = Integer.MAX_VALUE - 500;

        private final List<HeaderViewFactory> headers = new ArrayList<>();
        private final List<HeaderViewFactory> footers = new ArrayList<>();

        /**
         * Creates the view of one header or footer; it may return the same view every time.
         */
        public static abstract class HeaderViewFactory {
            protected abstract View createView(ViewGroup parent);
        }

        public static class ContentViewHolder extends RecyclerView.ViewHolder {
            public ContentViewHolder(View itemView) {
                super(itemView);
            }
        }

        private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
            HeaderFooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        public abstract int getContentItemCount();

        protected int getContentItemViewType(int position) {
            return 0;
        }

        public abstract ContentViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

        protected abstract void onBindContentViewHolder(ContentViewHolder holder, int position);

        public void addHeader(HeaderViewFactory factory) {
            if (factory != null) {
                headers.add(factory);
                notifyDataSetChanged();
            }
        }

        public void addHeaderFactory(HeaderViewFactory factory) {
            addHeader(factory);
        }

        /**
         * Replaces all headers with this one.
         */
        public void setHeaderViewFactory(HeaderViewFactory factory) {
            headers.clear();
            addHeader(factory);
        }

        public void addFooter(HeaderViewFactory factory) {
            if (factory != null) {
                footers.add(factory);
                notifyDataSetChanged();
            }
        }

        public int getHeaderCount() {
            return headers.size();
        }

        public int getFooterCount() {
            return footers.size();
        }

        @Override
        public int getItemCount() {
            return headers.size() + getContentItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER_BASE + position;
            }
            int contentPosition = position - headers.size();
            if (contentPosition < getContentItemCount()) {
                return getContentItemViewType(contentPosition);
            }
            return TYPE_FOOTER_BASE + contentPosition - getContentItemCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType >= TYPE_FOOTER_BASE && viewType - TYPE_FOOTER_BASE < footers.size()) {
                view = footers.get(viewType - TYPE_FOOTER_BASE).createView(parent);
            } else if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headers.size()) {
                view = headers.get(viewType - TYPE_HEADER_BASE).createView(parent);
            } else {
                return onCreateContentViewHolder(parent, viewType);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new HeaderFooterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ContentViewHolder) {
                onBindContentViewHolder((ContentViewHolder) holder, position - headers.size());
            }
        }
    }
}
