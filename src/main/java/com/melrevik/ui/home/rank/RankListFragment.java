/*
 * A generic ranking list page. Its rank type, rank-change flag and three statistics event names
 * come from the bundle built by newInstance. onCreate copies them into fields, and applyListConfig
 * writes them onto the AdapterHost it is given; the list presenter is a RankListPresenter built
 * over listParams. The header is picked by comparing rankType with the type strings. Resou and
 * single game get their own artwork and hint, and liuxing also shows game and soft buttons that
 * open GameSoftWeekRankListActivity.
 */
package com.melrevik.ui.home.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.cache.AppListPresenter4;
import com.app.cache.RankListPresenter;
import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.applist.activity.GameSoftWeekRankListActivity;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.home.common.FastScrollAppListFragment2;

public class RankListFragment extends FastScrollAppListFragment2 {

    /**
     * These public keys are used in the weekly rank intents: ARG_APP_TYPE carries TYPE_SOFT or
     * TYPE_GAME, and ARG_RANK_TITLE carries the screen title.
     */
    public static final String ARG_APP_TYPE = "appType";
    public static final String ARG_RANK_TITLE = "rankTitle";
    public static final String TYPE_SOFT = "soft";
    public static final String TYPE_GAME = "game";
    /**
     * These private keys must match between newInstance and readArguments.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_SHOW_RANK_CHANGED = "showRankChanged";
    private static final String ARG_ITEM_CLICK_EVENT = "itemClickEvent";
    private static final String ARG_ITEM_DOWNLOAD_EVENT = "itemDownloadEvent";
    private static final String ARG_ITEM_CLICK_TO_DETAIL_EVENT = "itemClickToDetailEvent";
    /**
     * Stays null until readArguments runs; while it is empty, readArguments reads the bundle.
     */
    private String rankType = null;
    private boolean showRankChanged = false;
    private String itemClickEvent = null;
    private String itemDownloadEvent = null;
    private String itemClickToDetailEvent = null;

    /**
     * Overload that fixes showRankChanged to false.
     */
    public static RankListFragment newInstance(String type, String itemClickEvent,
            String
                    itemDownloadEvent, String itemClickToDetailEvent) {
        return newInstance(type, false, itemClickEvent, itemDownloadEvent, itemClickToDetailEvent);
    }

    public static RankListFragment newInstance(String type, boolean showRankChanged, String
            itemClickEvent, String itemDownloadEvent, String itemClickToDetailEvent) {
        RankListFragment fragment = new RankListFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putBoolean(ARG_SHOW_RANK_CHANGED, showRankChanged);
        args.putString(ARG_ITEM_CLICK_EVENT, itemClickEvent);
        args.putString(ARG_ITEM_DOWNLOAD_EVENT, itemDownloadEvent);
        args.putString(ARG_ITEM_CLICK_TO_DETAIL_EVENT, itemClickToDetailEvent);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AppListPresenter4 createListAdapter() {
        return createBaseAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields keep their defaults until this runs, so the header and the list config read
        // the bundle values only after onCreate.
        readArguments();
    }

    private void readArguments() {
        // The bundle is read only while rankType is empty; a missing arguments bundle leaves every
        // field at its default.
        if (TextUtils.isEmpty(rankType)) {
            if (getArguments() != null) {
                rankType = getArguments().getString(ARG_TYPE);
                // getBoolean returns false when the key is absent.
                showRankChanged = getArguments().getBoolean(ARG_SHOW_RANK_CHANGED);
                itemClickEvent = getArguments().getString(ARG_ITEM_CLICK_EVENT);
                itemDownloadEvent = getArguments().getString(ARG_ITEM_DOWNLOAD_EVENT);
                itemClickToDetailEvent = getArguments().getString(ARG_ITEM_CLICK_TO_DETAIL_EVENT);
            }
        }

    }

    protected RankListPresenter createBaseAdapter() {
        return new RankListPresenter(listParams, this);
    }

    @Override
    public void applyListConfig(AdapterHost viewParams) {
        // A null host is ignored rather than configured.
        if (viewParams == null) {
            return;
        }
        // Every rank list shows rank numbers, whatever its type.
        viewParams.showRank = true;
        viewParams.listType = rankType;
        viewParams.showRankChanged = showRankChanged;
        viewParams.itemClickEvent = itemClickEvent;
        viewParams.itemDownloadEvent = itemDownloadEvent;
        viewParams.itemClickToDetailEvent = itemClickToDetailEvent;
    }

    @Override
    public View createHeaderView() {
        // Inflated without a parent, so the root's XML layout params are not applied.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_ranking_list_top, null);
        styleHeader(headerView);
        return headerView;
    }

    private void styleHeader(View view) {
        if (view == null)
            return;
        // All five views are looked up before the type check, but each branch uses only the ones
        // it needs; any other type leaves the header exactly as inflated.
        ImageView title = (ImageView) view.findViewById(R.id.ranking_top_title);
        TextView hint = (TextView) view.findViewById(R.id.ranking_top_hint);
        LinearLayout gameBtn = (LinearLayout) view.findViewById(R.id.game_rank_btn);
        LinearLayout softBtn = (LinearLayout) view.findViewById(R.id.soft_rank_btn);
        ImageView rankTopBg = (ImageView) view.findViewById(R.id.iv_ranking_top_bg);
        // Calling equals on the resource string is safe when rankType is null; a null or unknown
        // type matches no branch.
        if (getString(R.string.type_rs_paihang).equals(rankType)) {
            rankTopBg.setImageResource(R.drawable.rank_head_bg_rs);
            title.setImageResource(R.drawable.rank_head_top_rs);
            hint.setText(R.string.ranking_rs_hint);
            // The weekly buttons are hidden for the resou and single game types.
            gameBtn.setVisibility(View.GONE);
            softBtn.setVisibility(View.GONE);
        } else if (getString(R.string.type_single_game).equals(this.rankType)) {
            rankTopBg.setImageResource(R.drawable.rank_head_bg_dj);
            title.setImageResource(R.drawable.rank_head_top_dj);
            hint.setText(R.string.ranking_dj_hint);
            gameBtn.setVisibility(View.GONE);
            softBtn.setVisibility(View.GONE);
        } else if (getString(R.string.type_lx_paihang).equals(this.rankType)) {
            rankTopBg.setImageResource(R.drawable.rank_head_bg_lx);
            title.setImageResource(R.drawable.rank_head_top_lx);
            hint.setText(R.string.ranking_lx_hint);
            // Only the liuxing type shows the two weekly buttons and gives them click handlers.
            gameBtn.setVisibility(View.VISIBLE);
            softBtn.setVisibility(View.VISIBLE);
            gameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title string comes through ActivityLifecycleManager's context, and
                    // from_where passes this fragment's source code on to the new activity; the
                    // statistics event is reported after the activity starts.
                    Intent intent = new Intent(getActivity(), GameSoftWeekRankListActivity.class)
                            .putExtra(ARG_RANK_TITLE, ActivityLifecycleManager.getContext()
                                    .getString(R.string.game_rank))
                            .putExtra(ARG_APP_TYPE, TYPE_GAME)
                            .putExtra("from_where", getFromWhere());
                    startActivity(intent);
                    StatisticReporter.reportEvent("ranking_gameweek");
                }
            });
            softBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GameSoftWeekRankListActivity.class)
                            .putExtra(ARG_RANK_TITLE, ActivityLifecycleManager.getContext()
                                    .getString(R.string.app_rank))
                            .putExtra(ARG_APP_TYPE, TYPE_SOFT).putExtra("from_where",
                                    getFromWhere());
                    startActivity(intent);
                    StatisticReporter.reportEvent("ranking_softweek");
                }
            });
        }
    }
}
