/*
 * Hot-word block in the news list: a labelled two-column grid of words built from one news item.
 * setNightMode recolours the frame and stores the flag. bindData then builds a fresh grid adapter
 * that takes that flag, routes word taps to the shared item listener and loads the item's words.
 * So setNightMode must come before bind for the grid to match the current mode.
 */
package com.teltetec.news.list.adapter.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.adapter.HotWordAdapter;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * <pre>
 *  Description:热词区
 * </pre>
 */
public class HotWordHolder extends BaseNewsViewHolder<NewsItem> {

    private LinearLayout rootView;
    private TextView topSpace;
    private TextView bottomSpace;
    private TextView hotLabel;
    private RecyclerView hotWordList;
    /**
     * Last mode passed to setNightMode; it is read only when bindData creates the grid adapter.
     */
    private boolean nightMode;
    private Context context;
    private HotWordAdapter hotWordAdapter;

    public HotWordHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        topSpace = (TextView) itemView.findViewById(R.id.tv_top_space);
        bottomSpace = (TextView) itemView.findViewById(R.id.tv_bottom_space);
        hotLabel = (TextView) itemView.findViewById(R.id.tv_hot_label);
        hotWordList = (RecyclerView) itemView.findViewById(R.id.news2345_rec_hot_word);
    }


    @Override
    public void bind(NewsItem data, int position) {
        // bind and bindData are one entry point; both end in the grid rebuild below.
        bindData(data, position);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            ViewStyleUtils.applyPressedGradientBackground(rootView);
            ViewStyleUtils.applyTertiaryBackgroundColor(topSpace);
            ViewStyleUtils.applyTertiaryBackgroundColor(bottomSpace);
            ViewStyleUtils.applyTextColor(hotLabel);
        } else {
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            topSpace.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_f5f5f5));
            bottomSpace.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_f5f5f5));
            hotLabel.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
        }
    }

    @Override
    public void bindData(final NewsItem newsItem, final int position) {
        // A new layout manager and adapter are made on each bind, so no word list or mode from an
        // earlier item survives recycling.
        hotWordList.setLayoutManager(new GridLayoutManager(context, 2));
        hotWordAdapter = new HotWordAdapter(context);
        hotWordAdapter.setNightMode(nightMode);
        hotWordAdapter.setOnHotWordClickListener(new HotWordAdapter.OnHotWordClickListener() {
            @Override
            public void onHotWordClick(View view, HotWordModel wordModel, int position) {
                // Here position is the tapped word's index in the grid, because the callback
                // parameter hides the outer list position; the item passed is the whole hot-word
                // item.
                listener.onItemClick(view, newsItem, position);
            }
        });
        hotWordList.setAdapter(hotWordAdapter);
        //触摸模式下不让列表获取焦点
        hotWordList.setFocusableInTouchMode(false);
        hotWordList.requestFocus();
        hotWordAdapter.refresh();
        hotWordAdapter.setHotWords(newsItem.iGetHotWords());
    }
}
