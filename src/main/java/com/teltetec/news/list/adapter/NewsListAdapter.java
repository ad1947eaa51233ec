/*
 * Adapter for the main news list: getItemViewType reads each NewsItem's iGetItemType code,
 * createItemHolder turns that code into a layout and holder, and bindItem fills the holder with
 * the item, its position, the click listener and the editMode flag. Several codes share one layout
 * and holder, and any code without a branch, including 0 for a null item or list, falls through to
 * an EmptyHolder on news2345_item_default. setItems, setEditMode and removeItem change the list or
 * flag and notify RecyclerView so rows are rebound.
 */
package com.teltetec.news.list.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltetec.R;
import com.teltetec.news.list.adapter.holder.BaseNewsViewHolder;
import com.teltetec.news.list.adapter.holder.BigPicHolder;
import com.teltetec.news.list.adapter.holder.EmptyHolder;
import com.teltetec.news.list.adapter.holder.HotWordHolder;
import com.teltetec.news.list.adapter.holder.LoadMoreHolder;
import com.teltetec.news.list.adapter.holder.NewsDownloadHolder;
import com.teltetec.news.list.adapter.holder.NewsItemHolder;
import com.teltetec.news.list.adapter.holder.NewsItemViewHolder2;
import com.teltetec.news.list.adapter.holder.NewsModuleViewHolder;
import com.teltetec.news.list.adapter.holder.NewsOneImageHolder;
import com.teltetec.news.list.adapter.holder.NewsThreeImageHolder;
import com.teltetec.news.list.adapter.holder.OnePicUnlikeViewHolder;
import com.teltetec.news.list.adapter.holder.ReadSignHolder;
import com.teltetec.news.list.adapter.holder.RedPackageViewHolder;
import com.teltetec.news.list.adapter.holder.SearchWordsViewHolder;
import com.teltetec.news.list.adapter.holder.UnlikeNewsViewHolder;
import com.teltetec.news.list.adapter.holder.VideoNewsViewHolder;
import com.teltetec.news.list.adapter.holder.listener.ItemClickListener;
import com.teltetec.news.list.data.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示新闻列表内容的Adapter
 */
public class NewsListAdapter extends RecyclerView.Adapter {
    /**
     * Public and also returned by getItems as the live list, so code that changes it directly must
     * send its own notify calls; it stays null until the first setItems.
     */
    public List<NewsItem> items;
    private ItemClickListener<NewsItem> clickListener;
    /**
     * Passed to each holder's setNightMode when bound; changing it through setEditMode redraws
     * every row.
     */
    private boolean editMode = false;

    @NonNull
    public BaseNewsViewHolder<NewsItem> createItemHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Codes map to layouts as follows: 1001, 2003 and 2005 use the big picture layout with
        // BigPicHolder; 1002 and 2001 the one-picture layout; 1003 and 2002 the three-picture
        // layout; 1004 and 2004 the three-big-picture layout with NewsDownloadHolder. The branches
        // are independent equality checks, so their order does not matter.
        if (viewType == 1005) {
            View view = inflater.inflate(R.layout.news2345_item_text, parent, false);
            return new UnlikeNewsViewHolder(view);
        }
        if (viewType == 1002) {
            View view = inflater.inflate(R.layout.news2345_item_one_pic, parent, false);
            return new NewsOneImageHolder(view);
        }
        if (viewType == 1001) {
            View view = inflater.inflate(R.layout.news2345_item_big_pic, parent, false);
            return new BigPicHolder(view);
        }
        if (viewType == 1003) {
            View view = inflater.inflate(R.layout.news2345_item_three_pic, parent, false);
            return new NewsThreeImageHolder(view);
        }
        if (viewType == 2003) {
            View view = inflater.inflate(R.layout.news2345_item_big_pic, parent, false);
            return new BigPicHolder(view);
        }
        if (viewType == 2001) {
            View view = inflater.inflate(R.layout.news2345_item_one_pic, parent, false);
            return new NewsOneImageHolder(view);
        }
        if (viewType == 2002) {
            View view = inflater.inflate(R.layout.news2345_item_three_pic, parent, false);
            return new NewsThreeImageHolder(view);
        }
        if (viewType == 1004) {
            View view = inflater.inflate(R.layout.news2345_item_three_big_pic, parent, false);
            return new NewsDownloadHolder(view);
        }
        if (viewType == 2004) {
            View view = inflater.inflate(R.layout.news2345_item_three_big_pic, parent, false);
            return new NewsDownloadHolder(view);
        }
        if (viewType == 1006) {
            View view = inflater.inflate(R.layout.news2345_item_video, parent, false);
            return new NewsItemViewHolder2(view);
        }
        if (viewType == 1007) {
            View view = inflater.inflate(R.layout.news2345_item_module, parent, false);
            return new NewsModuleViewHolder(view);
        }
        // 3001 and 3002 inflate the read-sign row and the refresh footer, which are rows like any
        // other and so appear only for items that report those codes.
        if (viewType == 3001) {
            View view = inflater.inflate(R.layout.news2345_item_read_sign, parent, false);
            return new ReadSignHolder(view);
        }
        if (viewType == 1000) {
            View view = inflater.inflate(R.layout.news2345_item_default, parent, false);
            return new EmptyHolder(view);
        }
        if (viewType == 3002) {
            View view = inflater.inflate(R.layout.news2345_refresh_footer, parent, false);
            return new LoadMoreHolder(view);
        }
        if (viewType == 2005) {
            View view = inflater.inflate(R.layout.news2345_item_big_pic, parent, false);
            return new BigPicHolder(view);
        }
        if (viewType == 1008) {
            View view = inflater.inflate(R.layout.news2345_item_video_big, parent, false);
            return new VideoNewsViewHolder(view);
        }
        if (viewType == 1009) {
            View view = inflater.inflate(R.layout.news2345_item_video_mini, parent, false);
            return new NewsItemHolder(view);
        }
        if (viewType == 4002) {
            View view = inflater.inflate(R.layout.news2345_item_search_word, parent, false);
            return new SearchWordsViewHolder(view);
        }
        if (viewType == 2006) {
            View view = inflater.inflate(R.layout.news2345_item_top_ad_one_pic, parent, false);
            return new OnePicUnlikeViewHolder(view);
        }
        // HotWordHolder is the only holder here that also takes the parent's Context.
        if (viewType == 1010) {
            View view = inflater.inflate(R.layout.news2345_item_hot_word, parent, false);
            return new HotWordHolder(view, parent.getContext());
        }
        if (viewType == 5001) {
            View view = inflater.inflate(R.layout.news2345_item_red_package_guide, parent, false);
            return new RedPackageViewHolder(view);
        }
        // Fallback for any unmatched code; for example a null item gives view type 0 in
        // getItemViewType, which no branch tests, so it lands here.
        View view = inflater.inflate(R.layout.news2345_item_default, parent, false);
        return new EmptyHolder(view);
    }

    public List<NewsItem> getItems() {
        return items;
    }

    public void removeItem(int index) {
        if (items != null && items.size() > index) {
            items.remove(index);
            // After removing, rows from index to the end are rebound because each holder is bound
            // with its position and those positions have shifted down by one. Example: removing
            // index 1 of 5 leaves 4 items and rebinds range (1, 3).
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, items.size() - index);
        }
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void bindItem(@NonNull BaseNewsViewHolder<NewsItem> holder, int position) {
        // The listener is attached before the null checks, so even a holder that is not filled
        // gets it.
        holder.setListener(clickListener);
        if (items == null) {
            return;
        }
        holder.setNightMode(editMode);
        // items.get relies on position being below the list size, which holds while getItemCount
        // reports that same list.
        NewsItem item = items.get(position);
        if (holder == null || item == null)
            return;
        holder.bind(item, position);
        // Items with scene type 1 also get iHandleBaiduShow with the row view, after bind and on
        // every rebind of that row.
        if (item.iGetSceneType() == 1) {
            item.iHandleBaiduShow(holder.itemView);
        }
    }

    public void setItems(List<? extends NewsItem> value) {
        // The list is created once and reused; its contents are replaced by a copy of value, which
        // must not be null, and the whole list is redrawn.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(value);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Default 0 when the list or the item is null; createItemHolder has no branch for 0 and
        // returns an EmptyHolder.
        int viewType = 0;
        if (items != null) {
            NewsItem item = items.get(position);
            if (item != null) {
                viewType = item.iGetItemType();
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseNewsViewHolder<NewsItem>) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return createItemHolder(parent, viewType);
    }
}
