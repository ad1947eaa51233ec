/*
 * Row holder for a module that groups several news items under a header with tag, title and a more
 * button, shown in a nested list. bindModule fills the header, then binds the child list into the
 * same recycler view. It picks a horizontal layout when the module style is 1 and every item has
 * style 9 or 3, and a vertical one otherwise. Both child adapters are created on first use and
 * reused, and this holder's click listener is passed down to them, directly or through a wrapper.
 * setNightMode stores the flag that the child adapters receive on the next bind.
 */
package com.teltetec.news.list.adapter.holder;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.adapter.HorizontalModelAdapter;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.holder.listener.ItemClickListener;
import com.teltetec.news.list.vexn.SpacingItemDecoration;
import com.teltetec.news.list.data.EditedChannelTracker;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.weight.ModelNewsRecyclerView;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.List;

public class NewsModuleViewHolder extends BaseNewsViewHolder {
    private LinearLayout rootLayout;
    private ModelNewsRecyclerView recyclerView;
    private View topDivider;
    private View bottomDivider;
    private TextView tagView;
    private TextView titleView;
    private TextView moreView;

    private boolean nightMode;
    private HorizontalModelAdapter horizontalAdapter;
    private NewsListAdapter verticalAdapter;
    private SpacingItemDecoration itemDecoration;
    private RecyclerView.OnScrollListener exposureScrollListener;

    public NewsModuleViewHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_view);
        recyclerView = (ModelNewsRecyclerView) itemView.findViewById(R.id.recycler_news_module);
        topDivider = itemView.findViewById(R.id.view_top);
        bottomDivider = itemView.findViewById(R.id.view_bottom);
        tagView = (TextView) itemView.findViewById(R.id.tv_module_tag);
        titleView = (TextView) itemView.findViewById(R.id.tv_module_title);
        moreView = (TextView) itemView.findViewById(R.id.tv_module_more);

        setupTitle(titleView);
    }

    /**
     * Only changes the height while the more button is visible, so bindModule must set its
     * visibility before the list bind calls this.
     */
    private void setMoreHeight(int height) {
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.getLayoutParams().height = height;
        }
    }

    // 绑定垂直模块
    private void bindVerticalList(List<NewsItem> list, final NewsItem module, final int position) {
        // Shows the items as a vertical list with a reused NewsListAdapter and routes the more
        // button to the module's more click. An empty or null list returns at once, leaving the
        // recycler, its adapter and the more button listener as the previous bind left them.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (verticalAdapter == null) {
            verticalAdapter = new NewsListAdapter();
        }
        verticalAdapter.setEditMode(nightMode);
        verticalAdapter.setItems(list);
        // setClickListener is skipped when there is no listener, so the reused adapter is never
        // handed a null one from here.
        if (listener != null) {
            verticalAdapter.setClickListener(listener);
        }
        recyclerView.setAdapter(verticalAdapter);
        // A new layout manager is set on every bind because the same recycler may have been laid
        // out horizontally by an earlier bind.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setLock(false);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track(new String[]{
                        "groupnews_page_open",
                        "vertical"
                });
                if (listener != null) {
                    listener.onModuleMoreClick(moreView, module, position);
                }
            }
        });
        // The vertical layout uses a 35dp more button, the horizontal one 44dp.
        setMoreHeight(ResourceUtils.getDimen(R.dimen.news2345_dimen_35dp));
    }

    private boolean isGridStyle(List<NewsItem> list) {
        // True only when every item has style 9 or 3. For example, styles 9, 3, 9 give true, while
        // 9, 1 give false. An empty or null list gives false.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (NewsItem item : list) {
            if (item.iGetItemStyle() != 9 && item.iGetItemStyle() != 3) {
                return false;
            }
        }
        return true;
    }

    // 绑定水平模块
    private void bindHorizontalList(final List<NewsItem> list, final NewsItem module, final int position) {
        // Shows the items as a horizontal row with a reused HorizontalModelAdapter, adds a 10dp
        // top margin to the recycler and reports exposure both now and on each scroll. An empty or
        // null list returns at once, as in the vertical case.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (horizontalAdapter == null) {
            horizontalAdapter = new HorizontalModelAdapter();
        }
        horizontalAdapter.setShowDivider(nightMode);
        horizontalAdapter.setItems(list);
        if (listener != null) {
            // The adapter gets a wrapper that forwards clicks to this holder's listener and, for
            // item clicks, records the item as read.
            horizontalAdapter.setClickListener(new ItemClickListener() {
                public void handleItemClick(View view, final NewsItem item, int position) {
                    if (listener != null) {
                        listener.onItemHorizontalClick(view, item, position);
                    }
                    // The read state is saved off the main thread, then notifyDataSetChanged is
                    // posted back to the main looper, where adapter changes must happen, so the
                    // horizontal row redraws with the saved state.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            EditedChannelTracker.getInstance().saveReadType(item.iGetNewsId());
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (horizontalAdapter != null) {
                                        horizontalAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }, "newsReadTagManage_save").start();

                }

                public void handleHorizontalItemClick(View view, NewsItem item, int position) {

                }

                public void handleModuleMore(View view, NewsItem item, int position) {
                    if (listener != null) {
                        listener.onModuleMoreClick(view, item, position);
                    }
                }

                public void handleUnlike(View view, NewsItem item, int position) {
                    if (listener != null) {
                        listener.onUnLikeClick(view, item, position);
                    }
                }

                @Override
                public void onExposureView(LinearLayoutManager layoutManager, List mDatas) {

                }

                // Each interface method casts its object to NewsItem and hands it to the typed
                // handler above.
                @Override
                public void onItemClick(View view, Object object, int position) {
                    handleItemClick(view, (NewsItem) object, position);
                }

                @Override
                public void onItemHorizontalClick(View view, Object object, int position) {
                    handleHorizontalItemClick(view, (NewsItem) object, position);
                }

                @Override
                public void onModuleMoreClick(View view, Object object, int position) {
                    handleModuleMore(view, (NewsItem) object, position);
                }

                @Override
                public void onUnLikeClick(View view, Object object, int position) {
                    handleUnlike(view, (NewsItem) object, position);
                }
            });
        }
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track(new String[]{
                        "groupnews_page_open",
                        "horizontal"
                });
                if (listener != null) {
                    listener.onModuleMoreClick(moreView, module, position);
                }
            }
        });
        recyclerView.setAdapter(horizontalAdapter);
        // The same manager is captured by the scroll listener and the first exposure report, so
        // both pass the layout manager that is actually attached.
        final LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = ResourceUtils.getDimen(R.dimen.news2345_dimen_10dp);
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setLock(true);
        // The scroll listener from the previous horizontal bind is replaced, so one scroll
        // reports exposure once, with the list from the latest bind.
        if (exposureScrollListener != null) {
            recyclerView.removeOnScrollListener(exposureScrollListener);
        }
        exposureScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listener != null) {
                    listener.onExposureView(manager, list);
                }
            }
        };
        recyclerView.addOnScrollListener(exposureScrollListener);

        // Exposure is reported once right after binding, without waiting for a scroll.
        if (listener != null) {
            listener.onExposureView(manager, list);
        }
        setMoreHeight(ResourceUtils.getDimen(R.dimen.news2345_dimen_44dp));
    }

    public void bindModule(final NewsItem module, final int position) {
        if (module == null) {
            return;
        }
        // The first row in the outer list has no top divider.
        if (position == 0) {
            topDivider.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }
        // Tag, title and more text are set only when not empty; an empty value leaves the text
        // from the previous bind on a recycled row.
        if (!TextUtils.isEmpty(module.iGetTag())) {
            tagView.setText(module.iGetTag());
        }
        if (!TextUtils.isEmpty(module.iGetModuleTitle())) {
            titleView.setText(module.iGetModuleTitle());
        }
        if (!TextUtils.isEmpty(module.iGetModuleMoreTitle())) {
            moreView.setText(module.iGetModuleMoreTitle());
        }
        // The more button is shown only when the module has a more URL, whatever its text.
        if (!TextUtils.isEmpty(module.iGetModuleMoreUrl())) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        List<NewsItem> list = module.iGetModuleList();
        if (module.iGetModulesStyle() == 1 && isGridStyle(list)) {
            // The spacing decoration is created and added once, on the first grid bind, and kept
            // while later binds stay horizontal.
            if (itemDecoration == null) {
                itemDecoration = new SpacingItemDecoration(ResourceUtils.getDimen(R.dimen.news2345_dimen_7dp),
                        ResourceUtils.getDimen(R.dimen.news2345_dimen_15dp),
                        ResourceUtils.getDimen(R.dimen.news2345_dimen_15dp));
                recyclerView.addItemDecoration(itemDecoration);
            }
            bindHorizontalList(list, module, position);
        } else {
            // Leaving grid layout removes the decoration, but only when it is the sole one on the
            // recycler; the field is then cleared so the next grid bind adds a new one.
            if (recyclerView.getItemDecorationCount() == 1 && itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration = null;
            }
            bindVerticalList(list, module, position);
        }
    }

    /**
     * Routes the generic bind to bindModule; the cast fails for any item that is not a NewsItem.
     */
    @Override
    public void bindContent(Object item, int position) {
        bindModule((NewsItem) item, position);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        // The stored mode reaches the child adapters only on the next bindModule, so call this
        // before binding.
        this.nightMode = nightMode;
        if (nightMode) {
            ViewStyleUtils.applyTertiaryBackgroundColor(topDivider);
            ViewStyleUtils.applyAccentBackgroundColor(rootLayout);
            ViewStyleUtils.applyTertiaryBackgroundColor(bottomDivider);
            ViewStyleUtils.applyTextColor(titleView);
            ViewStyleUtils.applyPressedGradientBackground((View) moreView);
        } else {
            topDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_f5f5f5));
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            bottomDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_f5f5f5));
            titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
            tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ffffff));
            moreView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff3333));
            moreView.setBackgroundResource(R.drawable.news2345_bg_news_item);
        }
    }
}
