package com.melrevik.ui.home.manage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.widget.LinearLayout;

import com.melrevik.ui.home.game.model.GameRankData;
import com.melrevik.ui.mygame.model.GameUseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The management ("mine") page as its presenter drives it.
 */
public interface ManagementView {

    /**
     * The rows of the tool list (titles, single items, rows of three or four items, dividers).
     */
    void initAdapter(@NonNull List<Object> items);

    void setData(@NonNull List<Object> list);

    void notifyDataSetChanged();

    /**
     * The acceleration ball shows this score (progress 0..100).
     */
    void refreshBallStatus(CharSequence status, int progress);

    /**
     * The ball while a speed-up runs.
     */
    void showProgress(int scaleY);

    void jumpToDeepClean();

    void setTitleBarAlpha(@IntRange(from = 0, to = 255) int alpha);

    void setTitleVisibility(int visibility);

    void startService(@NonNull Intent serviceIntent);

    void updateAvatar();

    void updateGameLayout(ArrayList<GameUseInfo> gameList, boolean hasBlack);

    void updateNewsNum(int newsNum);

    void updateRankLayout(GameRankData game, boolean hasBlack);

    void updateTaskEntry();

    /**
     * The update header: its icon, the width of an icon and the icons (image uri -> layout params).
     */
    void updateUpgradeItem(Drawable iconDrawable, int itemWidth,
                           @NonNull ArrayMap<String, LinearLayout.LayoutParams> layoutParamsMap);
}
