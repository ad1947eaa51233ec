/*
 * Draws a copy of the current section's header over the top of a ListView while it scrolls. The
 * list registers itself as its own scroll listener and forwards every scroll callback to an
 * optional outside listener. On each onScroll it asks the PinnedSectionAdapter which header owns
 * the first visible row, obtains and lays out that header view, and computes a vertical offset so
 * the next section's header pushes it up. dispatchDraw then paints the stored view on top of the
 * children at that offset. setAdapter must receive an adapter that also implements
 * PinnedSectionAdapter, because the adapter is cast directly.
 */
package com.melrevik.ui.infostream.widget.pinnedsectionheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A {@link ListView} that keeps the header of the current section pinned at the top of the list.
 */
public class PinnedSectionHeaderListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Same object as the list adapter, seen through the section interface; it is null until
     * setAdapter is called.
     */
    private PinnedSectionAdapter sectionAdapter;
    /**
     * Pinned header view drawn in dispatchDraw; null means nothing is drawn, and it is offered
     * back as the recycled view while the view type stays the same.
     */
    private View sectionHeaderView;
    private int currentHeaderViewType = 0;
    private boolean sectionHeaderPinned = true;

    private int currentHeaderPosition = 0;
    private int widthMode;
    /**
     * Vertical shift for the pinned header, zero or negative, recomputed on each scroll.
     */
    private float headerOffset;
    private OnScrollListener externalScrollListener;

    public interface PinnedSectionAdapter {
        boolean isSectionHeader(int position);

        int getSectionHeaderPositionForItemPosition(int itemPosition);

        int getSectionHeaderViewType(int position);

        View getSectionHeaderView(int position, View recycledView, ViewGroup parent);

        int getCount();
    }

    public PinnedSectionHeaderListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Registering through super bypasses the override below, which would only store the list
        // as its own external listener, so the list would receive no scroll callbacks.
        super.setOnScrollListener(this);
    }

    public PinnedSectionHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedSectionHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setSectionHeaderPinned(boolean val) {
        this.sectionHeaderPinned = val;
    }

    public void setOnSectionClickListener(OnSectionClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.sectionHeaderView = null;
        // Throws ClassCastException unless the adapter implements PinnedSectionAdapter; any header
        // view from the previous adapter is dropped first.
        this.sectionAdapter = (PinnedSectionAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Only stored; the list stays the real listener and forwards calls from
        // onScrollStateChanged and onScroll.
        externalScrollListener = onScrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Pinning needs at least one adapter row and a first visible row past any list header
        // views; otherwise the else branch clears the pinned view and offset.
        if (sectionHeaderPinned && sectionAdapter != null && sectionAdapter.getCount() != 0 && firstVisibleItem >= getHeaderViewsCount()) {
            // Example: with 2 list header views and firstVisibleItem 7, the adapter row is 5.
            int adapterItemIdx = firstVisibleItem - getHeaderViewsCount();
            int sectionHeaderPosition = sectionAdapter.getSectionHeaderPositionForItemPosition(adapterItemIdx);
            int sectionHeaderViewType = sectionAdapter.getSectionHeaderViewType(sectionHeaderPosition);

            View recycledView = null;
            // The previous view is offered for reuse only when its view type matches the new
            // header's type.
            if (currentHeaderViewType == sectionHeaderViewType) {
                recycledView = sectionHeaderView;
            }
            sectionHeaderView = obtainSectionHeaderView(sectionHeaderPosition, recycledView);
            currentHeaderViewType = sectionHeaderViewType;
            // Runs after every obtain but only measures if the view still requests layout, which
            // covers a reused view that obtainSectionHeaderView left unmeasured.
            measureAndLayoutHeader(sectionHeaderView);
            headerOffset = 0;
            // Scans the visible adapter rows; child index idx - adapterItemIdx maps each row back
            // to its on-screen view.
            for (int idx = adapterItemIdx; idx < (adapterItemIdx + visibleItemCount); idx++) {
                if (sectionAdapter.isSectionHeader(idx)) {
                    View header = getChildAt(idx - adapterItemIdx);
                    header.setVisibility(View.VISIBLE);
                    float headerViewHeight = sectionHeaderView.getMeasuredHeight();
                    float headerViewTop = header.getTop();
                    // A header whose top lies inside the pinned header's height pushes the pinned
                    // copy up: pinned height 40, header top 30 and header height 40 give offset
                    // -10, so the copy ends exactly where the incoming header starts.
                    if (headerViewTop <= headerViewHeight && headerViewTop > 0) {
                        headerOffset = headerViewTop - header.getHeight();
                    } else if (headerViewTop <= 0) {
                        // At or above the list top the in-list header is hidden, since the pinned
                        // copy is drawn in its place.
                        header.setVisibility(View.INVISIBLE);
                    }
                }
            }
            invalidate();
        } else {
            sectionHeaderView = null;
            headerOffset = 0;
            for (int idx = firstVisibleItem; idx < (firstVisibleItem + visibleItemCount); idx++) {
                View header = getChildAt(idx);
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private View obtainSectionHeaderView(int sectionHeaderPos, View recycledView) {
        // The view is measured here only when the section changed or no view was recycled;
        // otherwise measuring is left to the caller's next pass, which acts only if layout is
        // requested.
        boolean recreateView = ((sectionHeaderPos != currentHeaderPosition) || (null == recycledView));
        View sectionHeader = sectionAdapter.getSectionHeaderView(sectionHeaderPos, recycledView, this);
        if (recreateView) {
            measureAndLayoutHeader(sectionHeader);
            currentHeaderPosition = sectionHeaderPos;
        }
        return sectionHeader;
    }

    private void measureAndLayoutHeader(View header) {
        if (null == header) {
            return;
        }
        if (header.isLayoutRequested()) {
            // Width uses the list's measured width with the mode saved in onMeasure.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
            int heightMeasureSpec;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();

            // A positive explicit height is measured exactly; zero and the negative wrap or match
            // constants fall back to unspecified, so the header sizes to its content.
            if ((null != layoutParams) && (layoutParams.height > 0)) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            header.measure(widthMeasureSpec, heightMeasureSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Saved for the header's measure spec, which is built outside the normal measure pass.
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the pinned header lands on top of them.
        super.dispatchDraw(canvas);
        if (sectionHeaderPinned && (sectionAdapter != null) && (null != sectionHeaderView)) {
            int saveCount = canvas.save();
            canvas.translate(0, headerOffset);
            // Clipping to the header's measured height keeps the translated header from painting
            // over the rows below it.
            canvas.clipRect(0, 0, getWidth(), sectionHeaderView.getMeasuredHeight());
            sectionHeaderView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Turns raw item clicks into section-header or section-item callbacks, expecting the adapter,
     * possibly wrapped by HeaderViewListAdapter, to be a SectionedBaseAdapter.
     */
    public static abstract class OnSectionClickListener implements OnItemClickListener {
        public abstract void onSectionItemClicked(SectionedBaseAdapter adapter, int sectionIdx, int itemPosition);

        public abstract void onSectionHeaderClicked(SectionedBaseAdapter adapter, int sectionIdx);

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int headersCnt = 0;
            SectionedBaseAdapter adapter;

            // Exact class check: only a plain HeaderViewListAdapter is unwrapped; a subclass would
            // be cast straight to SectionedBaseAdapter.
            if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
                adapter = (SectionedBaseAdapter) headerViewListAdapter.getWrappedAdapter();
                headersCnt = headerViewListAdapter.getHeadersCount();
            } else {
                adapter = (SectionedBaseAdapter) parent.getAdapter();
            }
            // Only adapter rows are handled, and clicks on list headers or footers are dropped;
            // with 2 headers and 10 rows, positions 2 to 11 pass and position 5 becomes row 3.
            if ((position > (headersCnt - 1)) && (position < (adapter.getCount() + headersCnt))) {
                position = position - headersCnt;
                int sectionIdx = adapter.getSectionHeaderPositionForItemPosition(position);
                int itemPosition = adapter.getItemPositionInSection(position);

                // INVALID_POSITION from getItemPositionInSection marks the clicked row as the
                // section's header.
                if (itemPosition == AdapterView.INVALID_POSITION) {
                    onSectionHeaderClicked(adapter, sectionIdx);
                } else {
                    onSectionItemClicked(adapter, sectionIdx, itemPosition);
                }
            }
        }
    }
}
