/*
 * Shows a two-tab classify screen, game and soft, where each tab is backed by a
 * SubClassifyFragment in one shared container. initViews inflates the layout, binds the titles and
 * selects the game tab. A title click restyles both titles and calls switchTab, which routes to
 * showTab. In one transaction, showTab hides every child that exists, adds the requested one on
 * first use, reports a statistic only for user clicks and then shows it.
 */
package com.melrevik.ui.home.recommend;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.home.common.SubClassifyFragment;

import hugo.weaving.DebugLog;

/**
 * @describe 推荐中心分类Fragment界面
 */

public class RecommendClassifyFragment extends BaseFragment{

    @Bind(R.id.tv_recommend_classify_soft)
    TextView mClassifySoftTitle;
    @Bind(R.id.tv_recommend_classify_game)
    TextView mClassifyGameTitle;

    /**
     * Each child is created on first show and reused after that. Until then it is null, which is
     * why showTab checks before hiding it.
     */
    private SubClassifyFragment gameFragment;
    private SubClassifyFragment softFragment;

    @DebugLog
    @Override
    protected void initViews(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        View view = inflate(inflater, R.layout.fragment_recommend_classify, (ViewGroup) contentView);
        ButterKnife.bind(this,view );
        setupDefaultTab();
    }

    @DebugLog
    private void setupDefaultTab(){
        // Without a view, no tab is selected or shown until a title is clicked.
        if(getView()==null){
            return ;
        }
        mClassifyGameTitle.setSelected(true);
        mClassifyGameTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // isShowType true marks the default selection, so no click statistic is reported.
        showTab(1,true);
    }

    @OnClick(R.id.tv_recommend_classify_soft)
    public void clickSoftTitle() {
        mClassifySoftTitle.setSelected(true);
        mClassifyGameTitle.setSelected(false);
        mClassifySoftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mClassifyGameTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The title styling above must match the type passed here: 2 is soft and 1 is game.
        switchTab(2);
    }

    @OnClick(R.id.tv_recommend_classify_game)
    public void clickGameTitle() {
        mClassifyGameTitle.setSelected(true);
        mClassifySoftTitle.setSelected(false);
        mClassifySoftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mClassifyGameTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        switchTab(1);
    }

    private void switchTab(int type) {
        showTab(type,false);
    }

    // type: 1 游戏, 2 软件
    private void showTab(int type,boolean isShowType) {
        // switchTab and setupDefaultTab both end here, so it is the only place that changes child
        // visibility.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing child first leaves only the requested one visible. A type other
        // than 1 or 2 leaves both hidden.
        if(gameFragment != null){
            transaction.hide(gameFragment);
        }
        if(softFragment != null){
            transaction.hide(softFragment);
        }

        if (1 == type) {
            if(gameFragment == null){
                gameFragment = SubClassifyFragment.newInstance(1,1,159);
                // The child is added once. Later switches only hide and show it, so its state
                // survives tab changes.
                transaction.add(R.id.classify_container, gameFragment);
            }
            if(!isShowType){
                StatisticReporter.reportEvent("tj_classify_game_click");
            }
            transaction.show(gameFragment);
        } else if(2 == type){
            if(softFragment == null){
                softFragment = SubClassifyFragment.newInstance(2,1,152);
                transaction.add(R.id.classify_container, softFragment);
            }
            if(!isShowType){
                StatisticReporter.reportEvent("tj_classify_soft_click");
            }
            transaction.show(softFragment);
        }
        // The switch commits even after state has been saved; a change made then can be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
