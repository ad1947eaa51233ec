package com.melrevik.ui.search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.HotSearchWord;
import com.melrevik.ui.widget.FlowLayout;
import com.melrevik.ui.widget.RecyclerViewPlus;

import java.util.List;

/**
 * "Others are searching" block: one label per hot word; a tap searches that word.
 */
public class OthersSearchViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    private final Activity activity;
    private final FlowLayout container;

    public OthersSearchViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        container = (FlowLayout) itemView.findViewById(R.id.fl_others_search);
    }

    public void bind(List<HotSearchWord> words, final SearchResultAdapter.OnItemClickListener listener) {
        if (container == null || words == null) {
            return;
        }
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final HotSearchWord word : words) {
            if (word == null || TextUtils.isEmpty(word.getTitle())) {
                continue;
            }
            View wordItem = inflater.inflate(R.layout.search_hot_words, container, false);
            TextView text = (TextView) wordItem.findViewById(R.id.tv_hot_word);
            text.setText(word.getTitle());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOthersSearchClicked(word);
                    }
                }
            });
            container.addView(wordItem);
        }
    }
}
