package com.melrevik.ui.infostream.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.R;
import com.melrevik.ui.infostream.model.InfoStreamRefreshTitle;

/**
 * The "last read here, tap to refresh" row; a tap goes to the item click listener with the row
 * as its R.id.download_item tag.
 */
public class InfoMarkRefreshItemViewBinder extends BaseViewBinder<InfoStreamRefreshTitle, InfoMarkRefreshItemViewBinder.ViewHolder> {
    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.infostream_item_refresh_title, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull InfoStreamRefreshTitle item) {
        holder.itemView.setTag(R.id.download_item, item);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
