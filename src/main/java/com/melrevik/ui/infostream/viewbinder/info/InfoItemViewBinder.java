package com.melrevik.ui.infostream.viewbinder.info;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cache.InfoStreamBinder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.infostream.model.ImageModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;
import com.melrevik.ui.infostream.viewbinder.BaseViewBinder;

import java.util.List;

/**
 * Base of the news item binders (one layout each): title (greyed once read), source, comment
 * count, time and pictures. A tap on the row goes to the item click listener, a tap on the
 * close mark to the dislike listener; both get the item as the R.id.download_item tag.
 */
public abstract class InfoItemViewBinder extends BaseViewBinder<InfoStreamModel, InfoItemViewBinder.ViewHolder> {
    private View.OnClickListener dislikeClickListener;
    private View.OnClickListener itemClickListener;

    /**
     * The layout of the row.
     */
    protected abstract int getLayoutId();

    /**
     * The pictures the row shows.
     */
    protected abstract List<ImageModel> getImages(InfoStreamModel item);

    public void setClickListener(View.OnClickListener dislikeClickListener) {
        this.dislikeClickListener = dislikeClickListener;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull InfoStreamModel item) {
        holder.titleView.setText(item.title);
        InfoStreamBinder.setHighlightColor(holder.titleView, !item.hasRead);
        if (holder.sourceView != null) {
            holder.sourceView.setText(TextUtils.isEmpty(item.source) ? "" : item.source);
        }
        InfoStreamBinder.setCommentCount(holder.commentView, item.comment_count);
        InfoStreamBinder.setRelativeTime(holder.timeView, item.publish_time);
        if (holder.durationView != null) {
            InfoStreamBinder.setDuration(holder.durationView, item.video_duration);
        }
        InfoStreamBinder.bindImages(holder.imageViews, getImages(item));

        holder.itemView.setTag(R.id.download_item, item);
        holder.itemView.setTag(R.id.download_position, position);
        holder.itemView.setOnClickListener(itemClickListener);
        if (holder.dislikeView != null) {
            holder.dislikeView.setTag(R.id.download_item, item);
            holder.dislikeView.setOnClickListener(dislikeClickListener);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView sourceView;
        final TextView commentView;
        final TextView timeView;
        final TextView durationView;
        final View dislikeView;
        final SimpleDraweeView[] imageViews;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.info_title);
            sourceView = (TextView) itemView.findViewById(R.id.info_source);
            commentView = (TextView) itemView.findViewById(R.id.info_comment);
            timeView = (TextView) itemView.findViewById(R.id.info_time);
            durationView = (TextView) itemView.findViewById(R.id.info_duration);
            dislikeView = itemView.findViewById(R.id.info_dislike);
            imageViews = new SimpleDraweeView[]{
                    (SimpleDraweeView) itemView.findViewById(R.id.info_image1),
                    (SimpleDraweeView) itemView.findViewById(R.id.info_image2),
                    (SimpleDraweeView) itemView.findViewById(R.id.info_image3)};
        }
    }
}
