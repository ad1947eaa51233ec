/*
 * Shows a floating activity icon over the recommendation list for the first tab (position 0) and
 * shows a full-screen ad once the screen can take it. loadFloatActData creates a
 * FloatActPresenter, which answers through showFloatActView and showFullAdView. A scroll listener
 * adds up dy and hides the icon on one scroll direction and shows it on the other. The
 * iconVisible, animating, showRequested and hideRequested flags let a request that arrives during
 * an animation run after it ends. A full ad that arrives too early is kept in pendingFullAd and
 * retried when the view is created without cache and when a non-silent checkUpdate event arrives.
 */
package com.melrevik.ui.infostream.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.applist.mvpview.FloatActView;
import com.melrevik.ui.home.FullAdFragment;
import com.melrevik.ui.home.presenter.FloatActPresenter;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.util.AppFlags;
import com.melrevik.util.AppUtil;
import com.melrevik.util.EssentialAppManager;
import com.app.cache.CheckUpdateEvent;

public class RecomInfoStreamListFragment extends DefInfoStreamListFragment implements FloatActView {

    /**
     * Stores category and tab position in the arguments bundle under fixed keys. loadFloatActData
     * only does anything for position 0.
     */
    public static InfoStreamListFragment newInstance(String category, int position) {
        InfoStreamListFragment fragment = new RecomInfoStreamListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_category", category);
        bundle.putInt("bundle_key_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays null until bindListViews finds it. The render, reset and refresh paths check for null
     * before touching it.
     */
    private SimpleDraweeView floatActIcon;
    private FloatActPresenter presenter;
    /**
     * Last item the presenter delivered. The click handler and renderFloatActIcon read it, and
     * renderFloatActIcon may change its source field.
     */
    protected ActItem floatActItem;
    /**
     * Full-screen ad held back because the fragment or data was not ready. It is cleared only
     * after openFullAd has actually shown it.
     */
    private ActItem pendingFullAd;
    /**
     * Running sum of every dy, updated even while the entrance is disabled.
     */
    protected int totalScrollY = 0;
    protected int scrollAccumulator = 0; // 滚动累积
    /**
     * Starts true, so the first animateFloatActIn after rendering returns early and only records
     * the show request.
     */
    private boolean iconVisible = true; // 入口显隐
    private boolean animating = false;
    private boolean showRequested = false; // 下滑过程中切换上滑
    private boolean hideRequested = false; // 上滑过程中切换下滑
    /**
     * Gates the scroll handling. It is set from the start-activity-enter setting in
     * showFloatActView and refreshFloatAct.
     */
    protected boolean enterEnabled = false; // 是否显示业务入口

    @Override
    protected void bindListViews(View rootView) {
        super.bindListViews(rootView);
        // With no root view, floatActIcon stays null and no scroll listener is attached.
        if (rootView == null) {
            return;
        }
        floatActIcon = (SimpleDraweeView) rootView.findViewById(R.id.act_enter);
        floatActIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicNavigator.navigate(getActivity(), floatActItem, "floatact");
                        StatisticReporter.reportEvent("hotspot_float_click");
                    }
                }
        );

        // Must run after super.bindListViews, which is expected to provide recyclerView. When
        // recyclerView is null, nothing is attached.
        bindScrollListener();
    }


    @Override
    protected void onViewCreatedInternal(LayoutInflater inflater, View rootView, Bundle savedInstanceState, boolean hasCache) {
        super.onViewCreatedInternal(inflater, rootView, savedInstanceState, hasCache);
        // A view built without cache retries a full ad that was deferred earlier.
        if (!hasCache && pendingFullAd != null) {
            showFullAdView(pendingFullAd);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the enter setting on every resume, so turning it off in settings hides the icon
        // when the user comes back.
        refreshFloatAct();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when loadFloatActData never reached position 0.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void loadFloatActData() {
        if (position != 0) {
            return;
        }
        // Hides the icon and clears scroll state before the presenter delivers fresh data.
        resetFloatAct();
        if (presenter == null) {
            // Created once and reused on later loads, so repeated loads do not stack presenters.
            presenter = new FloatActPresenter(15);
            presenter.setView(this);
        }

        presenter.showForPosition();
    }

    private void bindScrollListener() {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Tracked before the gate, so the total stays correct even while the icon is
                    // disabled.
                    totalScrollY += dy;
                    if (!enterEnabled) {
                        return;
                    }

                    // Same-direction deltas add up, and a reversal restarts from the new dy.
                    // Example with a 150 px threshold (50dp at density 3): the accumulator is at
                    // 40, then scrolls of -60, -60, -60 give -60, -120, -180, and only the third
                    // call shows the icon.
                    if (dy <= 0) { // 往下滑
                        if (scrollAccumulator <= 0) {
                            scrollAccumulator += dy;
                        } else {
                            scrollAccumulator = dy;
                        }
                        // Once past the threshold, every further scroll calls animateFloatActIn
                        // again. Those calls return early while the icon is visible or animating.
                        if (Math.abs(scrollAccumulator) >= getResources().getDimensionPixelSize(R.dimen.default_50dp)) {
                            animateFloatActIn();
                        }
                    } else {
                        // Mirror of the other branch: positive deltas add up toward hiding the
                        // icon, and a switch from negative restarts at dy.
                        if (scrollAccumulator >= 0) {
                            scrollAccumulator += dy;
                        } else {
                            scrollAccumulator = dy;
                        }
                        if (Math.abs(scrollAccumulator) >= getResources().getDimensionPixelSize(R.dimen.default_50dp)) {
                            animateFloatActOut();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showFloatActView(ActItem item) {
        // Presenter callbacks can arrive after the fragment is detached. This guard drops them.
        if (!isAdded()) {
            return;
        }
        if (item == null || floatActIcon == null) {
            return;
        }

        floatActItem = item;

        // Defaults to true when the setting has never been written. When it is false, the item is
        // still stored but nothing is drawn.
        boolean enter = SettingUtils.getBooleanSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.START_ACTIVITY_ENTER, true);
        if (enter) {
            enterEnabled = true;
            renderFloatActIcon();
            StatisticReporter.reportEvent("hotspot_float_show");
        }
    }

    @Override
    public void showFloatActBusiness() {
        // ignore business
    }

    @Override
    public void showBannerXQView(XQEntranceEntity entity) {
        // ignore xq
    }

    @Override
    public void showFloatActXQ(XQEntranceEntity data) {
        // ignore xq
    }

    @Override
    public void showFullAdView(ActItem item) {
        if (!isAdded()) {
            return;
        }
        if (item == null) {
            return;
        }

        // These flags drop the ad outright instead of queuing it.
        if (AppFlags.adBlocked || EssentialAppManager.fragmentFailed) {
            return;
        }

        // Defers while the fragment is not resumed, not ready, or the data center has no data. A
        // newer ad replaces any ad already pending.
        if (!isResumed() || !isFragmentReady() || !DataCenter.getInstance(ActivityLifecycleManager.getContext()).isDataReady()) {
            pendingFullAd = item;
            return;
        }
        openFullAd(item);
    }

    private void openFullAd(ActItem item) {
        if (item == null) {
            return;
        }

        FullAdFragment fullAdFragment = new FullAdFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_fullad", item);
        args.putInt("from_where", 112);
        fullAdFragment.setArguments(args);

        // If the activity is finishing or the fragment is not ready, pendingFullAd is kept so that
        // a later retry can still show it.
        if (!getActivity().isFinishing() && isFragmentReady()) {
            fullAdFragment.show(getActivity().getSupportFragmentManager(), "fullad");
            pendingFullAd = null;
        }
    }

    private void refreshFloatAct() {
        // Nothing to refresh until the view is bound and showFloatActView has stored an item.
        if (floatActIcon == null || floatActItem == null) {
            return;
        }
        boolean enter = SettingUtils.getBooleanSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.START_ACTIVITY_ENTER, true);
        if (enter) {
            enterEnabled = true;
            renderFloatActIcon();
        } else {
            // Turning the setting off stops the scroll handling and slides the icon away.
            enterEnabled = false;
            resetFloatAct();
        }
    }


    private void renderFloatActIcon() {
        if (floatActIcon == null) {
            return;
        }

        if (position == 0) {
            floatActItem.source = 105;
        }

        // An animated gif icon wins and plays automatically through a Fresco controller. Otherwise
        // the static icon is used. If both are empty, the previous image stays.
        if (!TextUtils.isEmpty(floatActItem.gifIcon)) {
            PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true);
            draweeControllerBuilder.setUri(UriUtil.parseUriOrNull(floatActItem.gifIcon));
            AbstractDraweeController controller = draweeControllerBuilder.build();
            floatActIcon.setController(controller);
        } else if (!TextUtils.isEmpty(floatActItem.icon)) {
            floatActIcon.setImageURI(UriUtil.parseUriOrNull(floatActItem.icon));
        }
        animateFloatActIn();
    }


    /**
     * 上滑动画,要求上滑时下滑需要取消
     */
    protected void animateFloatActIn() {
        // The request is recorded before the early return. If a hide animation is running, its
        // onAnimationEnd sees showRequested and slides the icon back in.
        showRequested = true;
        hideRequested = false;
        if (iconVisible || animating) {
            return;
        }
        iconVisible = true;
        floatActIcon.setVisibility(View.VISIBLE);
        // Starts 200dp (in pixels) below the resting spot, since positive translationY moves down,
        // and slides up to 0.
        float floatActWidth = AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 200.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatActIcon, "translationY", floatActWidth, 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // animating turns true only when the animator reports a start, not when start() is
                // called.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iconVisible = true;
                animating = false;
                showRequested = false;
                // A hide requested while this animation ran is carried out now.
                if (hideRequested) {
                    animateFloatActOut();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(400);
        animator.start();
    }


    /**
     * 下滑动画，要求下滑时上滑需要取消
     */
    protected void animateFloatActOut() {
        // The flags are set before the early return, so an in-progress show chains into a hide
        // when it ends.
        showRequested = false;
        hideRequested = true;
        if (!iconVisible || animating) {
            return;
        }
        // Cleared at once so that repeated hide calls during the slide return early. The view
        // stays VISIBLE and is only translated out of sight.
        iconVisible = false;
        float floatActWidth = AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 200.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatActIcon, "translationY", 0, floatActWidth);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iconVisible = false;
                animating = false;
                hideRequested = false;
                if (showRequested) {
                    animateFloatActIn();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Hiding takes 600 ms, compared with 400 ms for showing.
        animator.setDuration(600);
        animator.start();
    }


    protected void resetFloatAct() {
        if (floatActIcon == null) {
            return;
        }
        // Clearing both flags after this call drops a hide that was only queued behind a running
        // show animation.
        animateFloatActOut();
        scrollAccumulator = 0;
        showRequested = false;
        hideRequested = false;
    }

    public void onEventMainThread(final CheckUpdateEvent event) {
        if (event == null) {
            return;
        }
        // Only a non-silent checkUpdate retries the deferred ad. With nothing pending,
        // showFullAdView stops at its null check.
        if ("checkUpdate".equals(event.action) && !event.silent) {
            showFullAdView(pendingFullAd);
        }
    }

    @Override
    public void showBannerActView(ActItem item) {
        // ignore power act
    }

    @Override
    public void hideBannerActView() {
        // ignore power act
    }

}
