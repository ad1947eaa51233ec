/*
 * Shows a weekly ranking screen for games or software, picked by the "appType" extra, with an
 * optional title. The type selects a pair of statistic event prefixes passed to
 * GameSoftWeekRankListFragment. The caller's from_where value is then written into the fragment's
 * arguments.
 */
package com.melrevik.ui.applist.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.home.rank.GameSoftWeekRankListFragment;
import com.melrevik.ui.widget.TitleBar;

public class GameSoftWeekRankListActivity extends ImmersiveActivity {

    private static final int DEFAULT_FROM_WHERE = 0; //默认页面来源
    private String appType;
    private String rankTitle = null;
    private int fromWhere = -1; //页面来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();


        if(intent != null ){
            appType = intent.getStringExtra("appType");
            rankTitle = intent.getStringExtra("rankTitle");

            //获取fromWhere
            fromWhere = intent.getIntExtra("from_where", -1);
        }

        setContentView(R.layout.more_rank_activity);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);

        // Without a rankTitle extra the title bar is left as the layout defines it.
        if(rankTitle!=null){
            titleBar.setTitle(rankTitle);
        }

        loadRankFragment();

    }

    private void loadRankFragment() {

        GameSoftWeekRankListFragment rankFragment = null;

        // Only "game" and "soft" are recognised. Any other or missing appType leaves rankFragment
        // null and the content area empty.
        if("game".equals(appType)) {
            rankFragment = GameSoftWeekRankListFragment.newInstance(appType, DEFAULT_FROM_WHERE, "ranking_gameweek_click_","ranking_gameweek_download_");

        }else if("soft".equals(appType)){
            rankFragment = GameSoftWeekRankListFragment.newInstance(appType, DEFAULT_FROM_WHERE, "ranking_softweek_click_","ranking_softweek_download_");
        }

        if (rankFragment != null) {
            Bundle bundle = rankFragment.getArguments();

            if(bundle == null)
                bundle = new Bundle();

            //设置页面来源
            bundle.putInt("from_where", fromWhere);

            rankFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.more_rank_content, rankFragment).commitAllowingStateLoss();
        }
    }


}
