/*
 * Renders a block of instant-play games as two rows of four tiles, under a title bar that leads to
 * a "more" deep link. bindViewHolder decides how many tiles to fill from the entity's outList,
 * writes each game onto its tile both as view content and as keyed tags, and reports a show event.
 * One ItemClickListener, attached to every tile and to the title bar, reads those tags back: a
 * game tag opens that game's URL, no tag opens the more link. Both paths go through openUrl, which
 * turns the URI string into a browsable intent.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.http.model.CloudGameEntity;
import com.melrevik.data.http.model.CloudGameInfo;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.util.AppUtil;
import com.app.cache.ImageLoadHelper;

import java.util.List;

/**
 *小游戏免下載專題
 */
public class CloudGameTopicItemViewBinder extends BaseAppListViewBinder<CloudGameEntity, CloudGameTopicItemViewBinder
        .ViewHolder> {

    /**
     * The holder receives the binder's adapterHost, activity and sectionIndex because its click
     * handling runs outside any bind call.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return new CloudGameTopicItemViewBinder.ViewHolder(inflater.inflate(R.layout
                .layout_topic_item_cloud_game_8apps, container, false), adapterHost, activity, sectionIndex);
    }

    @Override
    protected void bindViewHolder(@NonNull CloudGameTopicItemViewBinder.ViewHolder holder, int position,
                                  @NonNull CloudGameEntity cloudGame) {
        // A null list leaves the holder untouched, unlike a short list below, which hides the
        // block.
        if (holder == null || cloudGame == null || cloudGame.outList == null) {
            return;
        }
        // Only the first adapter position shows the top divider.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        // Fewer than four games cannot fill a row, so the title and both rows are hidden and the
        // bind stops before storing the entity or reporting a show event.
        if (cloudGame.outList.size() < 4) {
            holder.publicTitleLayout.setVisibility(View.GONE);
            holder.firstRowLayout.setVisibility(View.GONE);
            holder.secondRowLayout.setVisibility(View.GONE);
            return;
        }

        holder.publicTitleLayout.setVisibility(View.VISIBLE);
        holder.firstRowLayout.setVisibility(View.VISIBLE);
        // entity feeds the title-bar click, which uses its moreDeepLink.
        holder.entity = cloudGame;
        holder.position = position;

        //专题名
        if (!TextUtils.isEmpty(cloudGame.title)) {
            holder.titleText.setText(cloudGame.title);
        }
        // 更多文案
        if (!TextUtils.isEmpty(cloudGame.moreTitle)) {
            holder.playerTipsText.setText(cloudGame.moreTitle);
        }

        //有使用记录时，箭头的显隐
        if (System.currentTimeMillis() - AppUtil.getCloudGameMoreClickTime() < 3 * 24 * 60 * 60 * 1000L) {
            holder.tipsIcon.setVisibility(View.GONE);
        } else {
            holder.tipsIcon.setVisibility(View.VISIBLE);
        }

        List<CloudGameInfo> cloudGames = cloudGame.outList;
        // Eight tiles are filled when at least eight games exist, otherwise four: 10 games give 8,
        // while 6 games give 4 and leave games five and six unshown. The second row is visible
        // only in the eight case.
        int len = cloudGames.size() >= holder.appLayouts.length ? holder.appLayouts.length : 4;
        if (len == 4) {
            holder.secondRowLayout.setVisibility(View.GONE);
        } else {
            holder.secondRowLayout.setVisibility(View.VISIBLE);
        }
        for (int index = 0; index < len; index++) {
            CloudGameInfo cloudGameInfo = cloudGames.get(index);
            // A null game skips its tile, leaving that tile's views and tags as they were.
            if (cloudGameInfo == null) {
                continue;
            }
            ImageView iconView = holder.appIcons[index];
            // The plain tag points back at the holder; the keyed tags carry what the click
            // listener needs, download_item the game and download_position its zero-based tile
            // index, while download_source is cleared to null.
            holder.appLayouts[index].setTag(holder);
            holder.appLayouts[index].setTag(R.id.download_source, null);
            holder.appLayouts[index].setTag(R.id.download_item, cloudGameInfo);
            holder.appLayouts[index].setTag(R.id.download_position, index);
            if (cloudGameInfo.icon != null && cloudGameInfo.icon.size() > 0) {
                String iconUrl = cloudGameInfo.icon.get(0);
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Only the first icon URL is used, drawn as a circle with a 10.0F border and
                    // public_icon_bg as placeholder.
                    ImageLoadHelper.loadBorderedCircleImage(activity, iconView, iconUrl, null,
                            10.0F, R.drawable.public_icon_bg);
                }
            }
            //游戏名称
            if (!TextUtils.isEmpty(cloudGameInfo.name)) {
                holder.appTitles[index].setText(cloudGameInfo.name);
            }
            //快速玩+icon显隐
            holder.openTexts[index].setVisibility(View.VISIBLE);
            holder.quickIcons[index].setVisibility(View.VISIBLE);

        }

        // Sent on each bind that shows the block.
        StatisticReporter.reportEvent("smallgame_cloudgame_show");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView showAllIcon;
        public RelativeLayout publicTitleLayout;
        public ImageView tipsIcon;
        public TextView playerTipsText;
        public LinearLayout firstRowLayout;
        public LinearLayout secondRowLayout;
        /**
         * Tiles in index order, first row 0–3 and second row 4–7; the parallel arrays below share
         * these indices.
         */
        public LinearLayout appLayouts[];
        public ImageView quickIcons[];
        public TextView appTitles[];
        public ImageView appIcons[];
        public TextView openTexts[];
        public View bottomLine;
        public View topLine;

        public CloudGameEntity entity;
        public int position;

        private AdapterHost adapter;
        private Activity activity;
        private int sectionIndex;

        public ViewHolder(@NonNull View itemView, AdapterHost adapterHost, Activity activity, int sectionIndex) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_topic_title);
            showAllIcon = itemView.findViewById(R.id.iv_show_all);
            publicTitleLayout = itemView.findViewById(R.id.public_title);
            tipsIcon = itemView.findViewById(R.id.iv_tips);
            playerTipsText = itemView.findViewById(R.id.tv_player_tips);

            LinearLayout appLayout0 = itemView.findViewById(R.id.app_0);
            LinearLayout appLayout1 = itemView.findViewById(R.id.app_1);
            LinearLayout appLayout2 = itemView.findViewById(R.id.app_2);
            LinearLayout appLayout3 = itemView.findViewById(R.id.app_3);
            LinearLayout appLayout4 = itemView.findViewById(R.id.app_4);
            LinearLayout appLayout5 = itemView.findViewById(R.id.app_5);
            LinearLayout appLayout6 = itemView.findViewById(R.id.app_6);
            LinearLayout appLayout7 = itemView.findViewById(R.id.app_7);

            firstRowLayout = itemView.findViewById(R.id.layout_app_index_0_to_3);
            secondRowLayout = itemView.findViewById(R.id.layout_app_index_4_to_7);

            appLayouts = new LinearLayout[]{
                    appLayout0, appLayout1, appLayout2, appLayout3,
                    appLayout4, appLayout5, appLayout6, appLayout7
            };

            quickIcons = new ImageView[]{
                    appLayout0.findViewById(R.id.iv_app_quick), appLayout1.findViewById(R.id.iv_app_quick),
                    appLayout2.findViewById(R.id.iv_app_quick), appLayout3.findViewById(R.id.iv_app_quick),
                    appLayout4.findViewById(R.id.iv_app_quick), appLayout5.findViewById(R.id.iv_app_quick),
                    appLayout6.findViewById(R.id.iv_app_quick), appLayout7.findViewById(R.id.iv_app_quick)
            };
            appTitles = new TextView[]{
                    appLayout0.findViewById(R.id.tv_title), appLayout1.findViewById(R.id.tv_title),
                    appLayout2.findViewById(R.id.tv_title), appLayout3.findViewById(R.id.tv_title),
                    appLayout4.findViewById(R.id.tv_title), appLayout5.findViewById(R.id.tv_title),
                    appLayout6.findViewById(R.id.tv_title), appLayout7.findViewById(R.id.tv_title)
            };
            appIcons = new ImageView[]{
                    appLayout0.findViewById(R.id.iv_app_icon), appLayout1.findViewById(R.id.iv_app_icon),
                    appLayout2.findViewById(R.id.iv_app_icon), appLayout3.findViewById(R.id.iv_app_icon),
                    appLayout4.findViewById(R.id.iv_app_icon), appLayout5.findViewById(R.id.iv_app_icon),
                    appLayout6.findViewById(R.id.iv_app_icon), appLayout7.findViewById(R.id.iv_app_icon)
            };
            openTexts = new TextView[]{
                    appLayout0.findViewById(R.id.tv_open), appLayout1.findViewById(R.id.tv_open),
                    appLayout2.findViewById(R.id.tv_open), appLayout3.findViewById(R.id.tv_open),
                    appLayout4.findViewById(R.id.tv_open), appLayout5.findViewById(R.id.tv_open),
                    appLayout6.findViewById(R.id.tv_open), appLayout7.findViewById(R.id.tv_open)
            };

            bottomLine = itemView.findViewById(R.id.bottom_line);
            topLine = itemView.findViewById(R.id.top_line);

            adapter = adapterHost;
            this.activity = activity;
            this.sectionIndex = sectionIndex;

            // One listener serves all eight tiles and the title bar and tells them apart only by
            // the download_item tag, which bindViewHolder sets on tiles and never on the title
            // bar.
            ItemClickListener clickListener = new ItemClickListener();
            for (LinearLayout layout : appLayouts) {
                layout.setOnClickListener(clickListener);
            }
            this.publicTitleLayout.setOnClickListener(clickListener);
        }

        private class ItemClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // entity here is the holder's CloudGameEntity; it is null until a bind with four
                // or more games has run, so taps before that do nothing.
                if (activity == null || entity == null) {
                    return;
                }
                Object item = v.getTag(R.id.download_item);
                // Null for the title bar, but read only in the tile branch, where bind set it
                // together with download_item.
                Integer downloadPosition = (Integer) v.getTag(R.id.download_position);

                if (item instanceof CloudGameInfo) {
                    // This local shadows the holder's CloudGameEntity field, which the else branch
                    // uses.
                    CloudGameInfo entity = (CloudGameInfo) item;
                    // Below API 22 (LOLLIPOP_MR1) a tile tap does nothing; on newer devices a game
                    // with a URL opens it and reports a 1-based slot, e.g. the third tile, index
                    // 2, sends smallgame_cloudgame_click_3.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || entity == null) {
                    } else if (!TextUtils.isEmpty(entity.url)) {
                        openUrl(entity.url);
                        StatisticReporter.reportEvent("smallgame_cloudgame_click_" + (downloadPosition + 1));
                    }
                } else {
                    // The more link also needs API 22; tapping hides the arrow at once and saves
                    // the tap time that bindViewHolder compares against the three-day window.
                    if (!TextUtils.isEmpty(entity.moreDeepLink) && Build.VERSION.SDK_INT >= Build.VERSION_CODES
                            .LOLLIPOP_MR1) {
                        tipsIcon.setVisibility(View.GONE);
                        AppUtil.saveCloudGameMoreClickTime();
                        openUrl(entity.moreDeepLink);
                        StatisticReporter.reportEvent("smallgame_cloudgame_more");
                    }
                }
            }

            private void openUrl(String url) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                try {
                    // Flag 1 is Intent.URI_INTENT_SCHEME, so "intent:" style URIs are parsed into
                    // their action, data and extras.
                    Intent intent = Intent.parseUri(url, 1);
                    // Clearing component and selector discards any explicit target named in the
                    // URI, so the system resolves by action and data among activities that accept
                    // the BROWSABLE category.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }
}
