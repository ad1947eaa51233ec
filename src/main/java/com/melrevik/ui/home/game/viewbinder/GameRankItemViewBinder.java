package com.melrevik.ui.home.game.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.home.game.model.GameRankData;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;
import com.app.cache.DraweeImageLoader;

/**
 * One row of the game time ranking: rank, avatar, name, game and play time.
 */
public class GameRankItemViewBinder extends MultiTypeBinder<GameRankData, RecyclerView.ViewHolder, GameRankItemViewBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        SimpleDraweeView avatarView;
        TextView nameText;
        TextView gameText;
        TextView timeText;

        ViewHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            gameText = (TextView) itemView.findViewById(R.id.tv_game);
            timeText = (TextView) itemView.findViewById(R.id.tv_use_time);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_game_rank, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull GameRankData item) {
        holder.rankText.setText(String.valueOf(item.rank));
        DraweeImageLoader.displayImage(holder.avatarView, item.avatar);
        holder.nameText.setText(item.nickname);
        holder.gameText.setText(item.gameName);
        holder.timeText.setText(holder.itemView.getContext().getString(R.string.game_rank_use_time, item.useTime));
    }
}
