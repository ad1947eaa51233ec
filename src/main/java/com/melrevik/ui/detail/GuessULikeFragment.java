/*
 * Adds a "guess you like" strip to detail sub-pages. The presenter from createPresenter is
 * attached in onCreate; loadGuessULike asks it for recommendations for app, and it answers through
 * showGuessULike or hideGuessULike. A batch of exactly four apps is rendered through a shared
 * HorizontalAppListBuilder into container, and clicks open the app's detail and report an event
 * picked by the page tag. bindViews has to run before results arrive, because bindApps uses
 * container and guessULikeLayout. trackExposure reports a view's exposure event for a position
 * once the view is still visible 300 ms after it first appears.
 */
package com.melrevik.ui.detail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.detail.view.GuessULikeView;
import com.melrevik.util.RecommendTextProvider;
import com.melrevik.util.ViewUtils;
import com.app.cache.BasePresenter;
import com.app.cache.ThreadHelper;

import java.util.List;

public abstract class GuessULikeFragment extends DetailSlidingBaseFragment implements GuessULikeView {
    /**
     * getPageTag is compared with these two tags to pick event names; any other tag reports
     * nothing, but clicks still open the detail page.
     */
    protected static final String SUB_DETAIL_FRAGMENT_TAG = "subdetailfragment";
    protected static final String SUB_RELATED_FRAGMENT_TAG = "subrelatedfragment";

    protected LinearLayout guessULikeLayout;
    protected LinearLayout container;
    private LinearLayout refreshView;
    private ImageView refreshIcon;
    protected BasePresenter presenter;
    protected HorizontalAppListBuilder adapter;
    protected App app;
    protected int selectedIndex = -1;
    protected DataCenter dataCenter;
    protected DownloadManager2 downloadManager;

    /**
     * preDrawHandled holds positions already reported; pendingDraw holds positions whose delayed
     * visibility check is queued.
     */
    private SparseArrayCompat<Boolean> preDrawHandled = new SparseArrayCompat<>();
    private SparseArrayCompat<Boolean> pendingDraw = new SparseArrayCompat<>();
    protected Rect visibleRect;
    /**
     * Last position passed to showGuessULike, reused by the refresh button.
     */
    private int guessPosition;
    private String pageTag;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getPageTag must not return null, since pageTag.equals is called on every click.
            if (pageTag.equals(SUB_DETAIL_FRAGMENT_TAG)) {
                StatisticReporter.reportEvent("appdetail_userlike_click");
            } else if (pageTag.equals(SUB_RELATED_FRAGMENT_TAG)) {
                StatisticReporter.reportEvent("appdetail_related_guess_click");
            }
            // The clicked view carries its App under the R.id.download_item tag; the last two
            // arguments are passed as empty strings.
            DetailLauncher.openDetail((App) v.getTag(R.id.download_item), getSourceType(), "", "");
        }
    };

    private DownloadCallback downloadCallback = new DownloadCallback() {

        @Override
        public void clickCallback(View v, int appId, String buttonText) {
            // Only counts when the button shows the literal label 下载; any other button text
            // reports nothing.
            if (!TextUtils.isEmpty(buttonText) && "下载".equals(buttonText)) {
                if (pageTag.equals(SUB_DETAIL_FRAGMENT_TAG)) {
                    StatisticReporter.reportEvent("appdetail_userlike_download");
                } else if (pageTag.equals(SUB_RELATED_FRAGMENT_TAG)) {
                    StatisticReporter.reportEvent("appdetail_related_guess_download");
                }
            }
        }

        @Override
        public void downloadCallback() {

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataCenter = DataCenter.getInstance(getContext());
        downloadManager = DownloadManager2.getInstance(getContext());
        // The page tag is read once here and reused by both click handlers.
        pageTag = getPageTag();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created only once, and attach makes this fragment the view it reports
        // to.
        if (presenter == null) {
            presenter = createPresenter();
            presenter.attach(this);
        }
    }

    protected void loadGuessULike(int position) {
        if (presenter != null) {
            presenter.loadGuessULike(app, position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        // Clears the builder's apps with null when the fragment is destroyed.
        if (adapter != null) {
            adapter.updateApps(null);
        }
    }

    protected void bindViews(View rootView) {
        if (rootView == null) return;
        guessULikeLayout = (LinearLayout) rootView.findViewById(R.id.ll_guess_you_like);
        TextView guess_you_like_title = (TextView) rootView.findViewById(R.id.guess_you_like_title);
        guess_you_like_title.setText(RecommendTextProvider.getRecommendText());
        // The refresh view is looked up only when the subclass asks for it; otherwise refreshView
        // and refreshIcon stay null.
        if (hasRefreshButton()) {
            refreshView = (LinearLayout) rootView.findViewById(R.id.refresh_view);
            refreshIcon = (ImageView) rootView.findViewById(R.id.refresh_icon);
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation rotateAnimator = AnimationUtils.loadAnimation(ActivityLifecycleManager.getContext(), R.anim.search_suggestion_refresh_rotate);
                    refreshIcon.startAnimation(rotateAnimator);
                    // Asks for a new batch at the position of the last shown one.
                    presenter.refresh(guessPosition);
                    StatisticReporter.reportEvent("appdetail_userlike_change");
                }
            });
        }
        container = (LinearLayout) rootView.findViewById(R.id.guess_yout_like_container);
    }

    protected void clearAdapter() {
        if (adapter != null) {
            adapter.refreshDownloadStates();
        }
    }

    @Override
    public void showGuessULike(List<App> apps, int position) {
        // Results arriving after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        guessPosition = position;
        bindApps(apps);
    }

    @Override
    public void hideGuessULike() {
        if (!isAdded()) {
            return;
        }
        guessULikeLayout.setVisibility(View.GONE);
    }

    @Override
    public abstract void showGuessULikeTitle();

    private void bindApps(List<App> apps) {
        // Any batch other than exactly four apps is ignored, so with three apps the strip keeps
        // its previous content and visibility.
        if (apps == null || apps.size() != 4) {
            return;
        }
        // The builder is made on the first batch together with both callbacks; later batches reuse
        // it through updateApps.
        if (adapter == null) {
            adapter = new HorizontalAppListBuilder(apps, getSourceType(), getActivity());
            adapter.setDownloadCallback(downloadCallback);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.updateApps(apps);
        }

        container.removeAllViews();
        int i = 0;
        for(App app : apps) {
            // Item positions are 1-based: the first app is built with 1, the fourth with 4.
            View v = adapter.createItemView(app, i + 1);
            container.addView(v);
            i++;
        }
        guessULikeLayout.setVisibility(View.VISIBLE);
    }

    protected void trackExposure(final View view, final int position, final String eventName) {
        if (view == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Once the position has been reported, the listener removes itself.
                    if (preDrawHandled.get(position, false)) {
                        ViewTreeObserver observer = view.getViewTreeObserver();
                        if (observer != null) {
                            observer.removeOnPreDrawListener(this);
                        }
                    } else if (pendingDraw.get(position, false)) {
                        // A check is already queued for this position, so nothing more is
                        // scheduled.
                        return true;
                    } else if (ViewUtils.isViewVisible(view)) {
                        pendingDraw.put(position, true);
                        // After 300 ms the view is checked again: if it is still visible the
                        // position is marked and the event sent; otherwise pending is cleared so a
                        // later draw can try again.
                        ThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (preDrawHandled.get(position, false)) {
                                        return;
                                    }
                                    if (ViewUtils.isViewVisible(view)) {
                                        markDrawn(position);
                                        StatisticReporter.reportEvent(eventName);
                                    }
                                    pendingDraw.put(position, false);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 300L);
                    }
                    // Returning true lets the draw go on in every case.
                    return true;
                }
            });
        }
    }

    private void markDrawn(int position) {
        if (preDrawHandled != null) {
            preDrawHandled.put(position, true);
        }
    }

    protected abstract BasePresenter createPresenter();
    public abstract boolean hasRefreshButton();
    protected abstract String getPageTag();
    /**
     * Default source type, passed both to the builder and to the detail launch.
     */
    protected int getSourceType() {
        return -1;
    }
}
