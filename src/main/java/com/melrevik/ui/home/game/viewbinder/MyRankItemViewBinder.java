package com.melrevik.ui.home.game.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.home.game.model.MyRankData;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;
import com.app.cache.DraweeImageLoader;

/**
 * The user's own row at the head of the game time ranking ("not ranked" for rank -1).
 */
public class MyRankItemViewBinder extends MultiTypeBinder<MyRankData, RecyclerView.ViewHolder, MyRankItemViewBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        SimpleDraweeView avatarView;
        TextView nameText;
        TextView timeText;

        ViewHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_use_time);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_game_my_rank, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull MyRankData item) {
        if (item.rank == -1) {
            holder.rankText.setText(R.string.game_rank_not_ranked);
        } else {
            holder.rankText.setText(holder.itemView.getContext().getString(R.string.game_rank_position, item.rank));
        }
        DraweeImageLoader.displayImage(holder.avatarView, item.avatar);
        holder.nameText.setText(item.nickname);
        holder.timeText.setText(holder.itemView.getContext().getString(R.string.game_rank_use_time, item.useTime));
    }
}
