package com.melrevik.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of recommended words shown above the search results; a tap searches the word.
 */
public class SearchRecommendWordAdapter extends RecyclerView.Adapter<SearchRecommendWordAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onRecommendKeywordClicked(String recommendWord);
    }

    private final LayoutInflater inflater;
    private final List<String> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SearchRecommendWordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setItems(List<String> words) {
        items.clear();
        if (words != null) {
            items.addAll(words);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_search_recommend_word, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String word = items.get(position);
        holder.wordView.setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRecommendKeywordClicked(word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;

        ViewHolder(View itemView) {
            super(itemView);
            wordView = (TextView) itemView.findViewById(R.id.tv_recommend_word);
        }
    }
}
