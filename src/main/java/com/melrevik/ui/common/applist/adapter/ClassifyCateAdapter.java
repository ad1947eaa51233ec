package com.melrevik.ui.common.applist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.ClassifyTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of tags of a category to choose from; the chosen tag is shown selected.
 */
public class ClassifyCateAdapter extends RecyclerView.Adapter<ClassifyCateAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(ClassifyTag tag, int pos);
    }

    private final Context context;
    private final List<ClassifyTag> tags = new ArrayList<>();
    private String selectedTag;
    private OnItemClickListener onItemClickListener;

    public ClassifyCateAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setTags(List<ClassifyTag> tagList) {
        tags.clear();
        if (tagList != null) {
            tags.addAll(tagList);
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the tag of this name; null selects the first tag ("all").
     */
    public void setSelectedTag(String tagName) {
        this.selectedTag = tagName;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_cate_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ClassifyTag tag = tags.get(position);
        holder.tagText.setText(tag.tag);
        boolean selected = selectedTag == null ? position == 0 : TextUtils.equals(selectedTag, tag.tag);
        holder.tagText.setSelected(selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTag = tag.tag;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(tag, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tagText;

        ViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_cate_tag);
        }
    }
}
