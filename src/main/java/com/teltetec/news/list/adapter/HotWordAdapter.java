package com.teltetec.news.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of hot words in a hot word row; hot ones carry a "热" label.
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.WordHolder> {

    public interface OnHotWordClickListener {
        void onHotWordClick(View view, HotWordModel wordModel, int position);
    }

    private Context context;
    private List<HotWordModel> hotWords = new ArrayList<>();
    private boolean nightMode;
    private OnHotWordClickListener listener;

    public HotWordAdapter(Context context) {
        this.context = context;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setOnHotWordClickListener(OnHotWordClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the words shown so far.
     */
    public void refresh() {
        hotWords.clear();
        notifyDataSetChanged();
    }

    public void setHotWords(List<HotWordModel> words) {
        hotWords.clear();
        if (words != null) {
            hotWords.addAll(words);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(context).inflate(R.layout.news2345_item_hot_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WordHolder holder, int position) {
        final HotWordModel model = hotWords.get(position);
        final int index = position;
        holder.wordView.setText(model == null ? "" : model.word);
        holder.hotView.setVisibility(model != null && model.isHotWord() ? View.VISIBLE : View.GONE);
        if (nightMode) {
            ViewStyleUtils.applyTextColor(holder.wordView);
        } else {
            holder.wordView.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHotWordClick(v, model, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotWords.size();
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        TextView hotView;

        WordHolder(View itemView) {
            super(itemView);
            wordView = (TextView) itemView.findViewById(R.id.news2345_tv_word);
            hotView = (TextView) itemView.findViewById(R.id.news2345_tv_hot);
        }
    }
}
