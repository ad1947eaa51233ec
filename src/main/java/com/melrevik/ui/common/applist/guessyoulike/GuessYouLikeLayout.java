package com.melrevik.ui.common.applist.guessyoulike;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.ui.common.applist.adapter.DefaultHorizontalAppListAdapter;
import com.melrevik.ui.common.applist.adapter.HorizontalAppListAdapter;
import com.melrevik.ui.common.applist.viewbinder.BaseAppListViewBinder;

/**
 * The "guess you like" panel under an app of a list: loading, the recommended apps in a
 * sideways row, or a load error.
 */
public class GuessYouLikeLayout extends FrameLayout {

    private final TextView stateText;
    private final RecyclerView appList;
    private int page = 1;

    public GuessYouLikeLayout(Context context) {
        this(context, null);
    }

    public GuessYouLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_guess_you_like, this, true);
        stateText = (TextView) findViewById(R.id.tv_guess_you_like_state);
        appList = (RecyclerView) findViewById(R.id.rv_guess_you_like);
        appList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The list the panel is in (1 the recommend list, 2 the search result), for its statistics.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void hide() {
        appList.setVisibility(View.GONE);
        stateText.setVisibility(View.GONE);
    }

    public void showLoading() {
        appList.setVisibility(View.GONE);
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(R.string.guess_you_like_loading);
    }

    public void showLoadError(App app) {
        appList.setVisibility(View.GONE);
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(R.string.guess_you_like_failed);
    }

    public void showImmediately(App app, BaseAppListViewBinder binder, Activity activity) {
        bindApps(app, activity);
    }

    /**
     * Shows the apps fading in (the first time they arrive).
     */
    public void showAnimated(App app, BaseAppListViewBinder binder, Activity activity) {
        bindApps(app, activity);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        appList.startAnimation(fadeIn);
    }

    private void bindApps(App app, Activity activity) {
        if (app == null || app.guessYouLikeData == null || app.guessYouLikeData.isEmpty()) {
            hide();
            return;
        }
        stateText.setVisibility(View.GONE);
        appList.setVisibility(View.VISIBLE);
        String prefix = page == 2 ? "search_guesslike_" : "main_guesslike_";
        RecyclerView.Adapter<?> adapter = appList.getAdapter();
        if (adapter instanceof HorizontalAppListAdapter) {
            ((HorizontalAppListAdapter) adapter).setTopicKey(app.packageName).setApps(app.guessYouLikeData);
        } else {
            appList.setAdapter(new DefaultHorizontalAppListAdapter(activity != null ? activity : getContext(), app.guessYouLikeData)
                    .setTopicKey(app.packageName)
                    .setClickEventPrefix(prefix + "click_")
                    .setDownloadEventPrefix(prefix + "download_")
                    .setSource(app.sourceFrom));
        }
    }
}
