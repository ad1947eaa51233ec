/*
 * Fills one page of an app-detail screen from an App read out of the fragment arguments in
 * onAttach: the activity notice, the support badges, the version rows, the screenshots, the tags,
 * a collapsible summary, a three-comment preview, a refined list, a guess-you-like list, gifts and
 * one recommended ad with a live download button. onAttach builds a SubDetailPresenter and
 * registers this fragment as its comment view and its detail view. initialize then finds the
 * views, wires the listeners and binds the App, which starts the presenter's loads. The presenter
 * answers through the show and hide callbacks. DataCenter events and EventBus events refresh the
 * download state and hide the gift section.
 */
package com.melrevik.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.AllCount;
import com.melrevik.data.model.App;
import com.melrevik.data.model.ClassifyTag;
import com.melrevik.data.model.CommentCount;
import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.data.model.CouponData;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.PushEvent;
import com.melrevik.library.util.statistic.StatisticEventBuilder;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.gift.LazyLoadListener;
import com.melrevik.ui.applist.AppListActivity;
import com.melrevik.ui.base.activity.bridge.BridgeWebAppActivity;
import com.melrevik.ui.detail.view.CommentView;
import com.melrevik.ui.detail.view.SubDetailView;
import com.melrevik.ui.search.entity.RecommendAd;
import com.melrevik.ui.widget.FlowLayout;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.ui.widget.NotifyingScrollView;
import com.melrevik.ui.widget.ToggleText;
import com.melrevik.ui.widget.download.DownloadCountLayout;
import com.melrevik.ui.widget.download.DownloadProgressView;
import com.melrevik.ui.widget.download.DownloadSpeedLayout;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.ui.widget.download.SizeView;
import com.melrevik.ui.widget.download.SpeedView;
import com.melrevik.util.IdConverter;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ViewHeightAnimator;
import com.melrevik.util.ViewTagger;
import com.melrevik.util.log.ExposureLog;
import com.app.cache.AndroidUtils;
import com.app.cache.BasePresenter;
import com.app.cache.CommentTotalEvent;
import com.app.cache.HideGiftEvent;
import com.app.cache.ImageLoadHelper;
import com.app.cache.SubDetailPresenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's CommentView and SubDetailView, as the DataCenter observer for install
 * and download changes, and as the report dialog's listener; several view callbacks are left with
 * empty bodies.
 */
public class SubDetailFragment extends GuessULikeFragment implements MarketObserver, LazyLoadListener, ReportDialogFragment.OnReportListener, CommentView, SubDetailView {

    @Override
    public void cleanCommentView() {

    }

    @Override
    public void lazyload() {

    }

    @Override
    public void showTipScoreView() {

    }

    @Override
    public void showLoadMoreView() {

    }

    @Override
    public void showFootReachBottonView() {

    }

    @Override
    public void showFootLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showLoginDialog() {
        // Presenter callbacks can arrive after the fragment is detached, and the dialog needs a
        // live activity, so nothing is shown unless the fragment is added.
        if (isAdded()) {
            final MarketDialog dialog = new MarketDialog(getActivity());
            // Both buttons cancel the dialog; only the second one then starts the login flow
            // through AccountManager2.
            dialog.withTitle("温馨提示").withMessage(R.string.comment_tips)
                    .withButtons("再看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    }, "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            AccountManager2.getInstance().login();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void showCommentDialog() {

    }

    @Override
    public void showErrorView(int errorCode) {

    }

    @Override
    public void hideScoreView() {

    }

    @Override
    public void hideTipScoreView() {

    }

    @Override
    public void hideFootLoadingView() {

    }

    /**
     * Always true, so callers are told that no further comment pages exist for this preview.
     */
    @Override
    public boolean isEnd() {
        return true;
    }

    /**
     * Link movement method that ignores drags and forwards clicks outside of spans to the parent view.
     */
    private static class SafeMovementMethod extends LinkMovementMethod {
        /**
         * Created on the first getInstance call and then shared by every TextView that uses it;
         * bindSummary is its only caller here.
         */
        private static SafeMovementMethod instance;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Swallowing each move keeps drags away from LinkMovementMethod, so a swipe over the
            // summary neither moves a selection nor fires a span.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            // The superclass returns true when the touch lands on a ClickableSpan, which here is
            // only the category prefix.
            boolean processed = super.onTouchEvent(widget, buffer, event);
            // An up event that no span handled is turned into a click on the parent, so a tap on
            // plain summary text acts like a tap on the layout around it.
            if (!processed && event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    return ((ViewGroup) parent).performClick();
                }
            }
            return processed;
        }

        public static SafeMovementMethod getInstance() {
            if (instance == null) instance = new SafeMovementMethod();
            return instance;
        }
    }

    /**
     * Passed to the presenter as its tag; the comment binder in showComments receives the same
     * text as a separate literal.
     */
    private static final String FRAGMENT_TAG = "SubDetailFragment";

    /**
     * Both values go to ViewHeightAnimator in toggleSummary: the number of lines shown when
     * collapsed and the animation length in milliseconds.
     */
    private static final int COLLAPSED_LINE_COUNT = 2;
    private static final int ANIMATION_DURATION = 200;
    private static final int STATE_ZERO = 0;
    private static final int STATE_ONE = 1;

    /**
     * These download widgets belong to the recommended ad card. They stay null until
     * showRecommendAd inflates it, and refreshDownloadState returns early while statusView is
     * null.
     */
    DownloadProgressView progressView;
    DownloadStatusView statusView;
    DownloadCountLayout countLayout;
    DownloadSpeedLayout speedLayout;
    SizeView sizeView;
    SpeedView speedView;

    private RelativeLayout summaryRoot;
    private LinearLayout summaryLayout;

    private TextView safetyText;
    private TextView adText;
    private TextView chargeText;
    private View securityLayout;

    private LinearLayout noticeLayout;
    private TextView gotoDetailText;
    private TextView noticeTitle;
    private NotifyingScrollView scrollView;

    private FlowLayout tagContainer;
    private TextView summaryText;
    private ToggleText descText;
    private TextView versionText;
    private TextView languageText;
    private TextView authorText;
    private LinearLayout authorLayout;
    private TextView updateText;

    private LinearLayout screenContainer;
    private LinearLayout commentLayout;
    private TextView moreButton;
    private RelativeLayout reportLayout;

    private RelativeLayout historyLayout;
    private LinearLayout historyVersionsLayout;
    private LinearLayout appInfoLayout;
    private TextView supportSystemText;
    private LinearLayout refinedLayout;

    private LinearLayout refinedListContainer;
    private RelativeLayout titleLayout;
    private LinearLayout authorityLayout;
    private TextView authorityText;
    private TextView privacyText;
    /**
     * Built lazily in getOrCreatePresenter once app is known, and released in onDestroy.
     */
    private SubDetailPresenter subDetailPresenter;

    /**
     * Set only by loadGiftFragment, so a null value means this page shows no gift section.
     */
    private FrameLayout giftContainer;
    private HorizontalAppListBuilder refinedBuilder;

    private LinearLayout commentContainer;
    /**
     * Holds the comment preview, which is trimmed to at most three entries by showComments.
     */
    private List<CommentDetailInfo> comments;

    private boolean loadOver = false;

    /**
     * Read from the arguments and applied in findViews as the top padding of the sub_detail_top
     * view.
     */
    private int headerHeight;
    /**
     * This page's index, read from the arguments and passed with every scroll report to
     * scrollTabHolder.
     */
    private int position;
    /**
     * Measured in bindSummary's posted runnable after layout; until then it is zero, and
     * toggleSummary's listeners are not yet attached.
     */
    private int summaryCollapsedHeight = 0;
    /**
     * Limits requestAppInfo to one call per fragment instance, even if bindAppData runs again when
     * the view is recreated. It is reset in onDestroy.
     */
    boolean commentsRequested = false;
    /**
     * Each flag becomes true once its list's exposure has been logged. The scroll listener and the
     * one-shot layout listeners both check it, so each list is logged at most once.
     */
    private boolean recommendExposed = false;
    private boolean guessExposed = false;

    /**
     * The summary's full line count, measured after layout and handed to the height animator as
     * the expanded size.
     */
    private int summaryLines;

    /**
     * No arguments are set here. The caller has to supply "app", "position" and "HeaderHeight"
     * before attach, because onAttach reads them only when arguments exist.
     */
    public static SubDetailFragment newInstance() {
        SubDetailFragment sub = new SubDetailFragment();
        return sub;
    }

    /**
     * Delegates so that the base class and onAttach end up holding the same presenter instance.
     */
    @Override
    protected BasePresenter createPresenter() {
        return getOrCreatePresenter();
    }

    /**
     * Returns null while app is unknown. The first call with app set stores app.sid as
     * selectedIndex, builds the presenter and registers this fragment as both of its views. Later
     * calls return the same object.
     */
    private BasePresenter getOrCreatePresenter() {
        if (subDetailPresenter == null && app != null) {
            selectedIndex = app.sid;
            subDetailPresenter = new SubDetailPresenter(selectedIndex, FRAGMENT_TAG, app);
            subDetailPresenter.setCommentView((CommentView) this);
            subDetailPresenter.setSubDetailView((SubDetailView) this);
        }
        return subDetailPresenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // greenrobot EventBus throws if a subscriber is registered twice, so the isRegistered
        // check protects a re-attach; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        dataCenter = DataCenter.getInstance(getActivity());
        // As an observer, the fragment receives install, upgrade and download events in update,
        // which refresh the download buttons.
        dataCenter.addObserver(this);
        // The arguments are read here, before initialize runs, so app and headerHeight are ready
        // when the views are bound.
        if (getArguments() != null) {
            app = (App) getArguments().getSerializable("app");
            position = getArguments().getInt("position");
            headerHeight = getArguments().getInt("HeaderHeight");
            getOrCreatePresenter();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sub_detail_fragment, container, false);
    }

    /**
     * The order matters: findViews fills the fields that bindListeners and bindAppData
     * dereference. findViews does nothing when getView() is still null.
     */
    @Override
    public void initialize(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        findViews();
        bindListeners();
        if (app != null) bindAppData();
    }

    /**
     * Binds the synchronous parts of the App first and then starts three presenter requests. Their
     * answers return through showRefinedList or hideRefinedList, showComments or
     * showNoCommentView, and the other callbacks.
     */
    private void bindAppData() {
        // Gifts are loaded only when the App reports at least one, so giftContainer stays null
        // otherwise.
        if (app.giftTotal > 0) {
            loadGiftFragment();
        }
        bindActivityInfo();
        bindSupportInfo();
        versionText.setText(NetworkUtils2.formatVersion(app.version));
        languageText.setText(app.language);
        updateText.setText(app.publicDate);
        supportSystemText.setText("安卓" + app.sysIng);
        if (!TextUtils.isEmpty(app.author)) {
            authorLayout.setVisibility(View.VISIBLE);
            authorText.setText(app.author);
        }
        // The history row is clickable only when history versions exist. Its tag holds the
        // statistic event that mainClickListener reports on click; with no history the whole
        // section is hidden.
        if (app.historyTotal > 0) {
            historyLayout.setTag( StatisticEventBuilder.build("appdetail_history"));
            historyLayout.setOnClickListener(mainClickListener);
        } else {
            historyVersionsLayout.setVisibility(View.GONE);
        }
        // The authority section is shown when either link exists, and each of its two texts is
        // then shown only for its own non-empty link.
        if (!TextUtils.isEmpty(app.permissionUrl) || !TextUtils.isEmpty(app.privacyLink)) {
            authorityLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(app.permissionUrl)) {
            authorityText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(app.privacyLink)) {
            privacyText.setVisibility(View.VISIBLE);
        }
        bindDetailContent();
        subDetailPresenter.loadRefinedList(app.packageName, app.type_id);
        subDetailPresenter.loadComments(false);
        // Refined-list and comment loads repeat on each bind, but requestAppInfo is sent only once
        // per instance.
        if (!commentsRequested) {
            subDetailPresenter.requestAppInfo(app);
            commentsRequested = true;
        }
    }

    private void bindCoupons(List<CouponData> couponDatas) {
        View content = super.getView();

        if (couponDatas == null || content == null) {
            return;
        }

        ViewStub couponsStub = (ViewStub) content.findViewById(R.id.vs_coupons);
        View view = couponsStub.inflate();

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.coupons_container);
    }

    /**
     * Always returns a new list, never null. It keeps a coupon only if it is non-null, has a legal
     * link and has both a title and a description; an absent coupon list gives an empty result.
     */
    private List<CouponData> filterValidCoupons() {
        List<CouponData> filterResult = new ArrayList<>();

        if (app == null || app.mCoupons == null) {
            return filterResult;
        }

        for (CouponData couponData : app.mCoupons) {
            if (couponData == null || !couponData.isLinkLegal()) {
                continue;
            }

            if (TextUtils.isEmpty(couponData.title) || TextUtils.isEmpty(couponData.desc)) {
                continue;
            }

            filterResult.add(couponData);
        }

        return filterResult;
    }

    /**
     * Logs the exposure of the inherited container under index 1, but only once that container
     * exists.
     */
    @Override
    public void showGuessULikeTitle() {
        if (container != null) {
            trackExposure(container, 1, "appdetail_userlike_show");
        }
    }

    /**
     * Returns early without a root view, which leaves every field null. The top padding is set to
     * headerHeight here, and bindViews receives the root so the base class can find its own views.
     */
    private void findViews() {
        View view = getView();
        if (view == null) {
            return;
        }
        summaryRoot = (RelativeLayout) view.findViewById(R.id.rl_summary);
        summaryLayout = (LinearLayout) view.findViewById(R.id.ll_summary);
        safetyText = (TextView) view.findViewById(R.id.safety);
        adText = (TextView) view.findViewById(R.id.ad);
        chargeText = (TextView) view.findViewById(R.id.charge);
        securityLayout = view.findViewById(R.id.ll_security);

        noticeLayout = (LinearLayout) view.findViewById(R.id.ll_notice);
        gotoDetailText = (TextView) view.findViewById(R.id.goto_detail);
        noticeTitle = (TextView) view.findViewById(R.id.tv_notice_title);

        scrollView = (NotifyingScrollView) view.findViewById(R.id.sub_detail_scrollview);
        // Over-scroll glow is turned off on the scroll view.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.findViewById(R.id.sub_detail_top).setPadding(0, headerHeight, 0, 0);
        tagContainer = (FlowLayout) view.findViewById(R.id.ll_tag_container);
        summaryText = (TextView) view.findViewById(R.id.appdetail_summary);
        descText = (ToggleText) view.findViewById(R.id.tt_desc);
        versionText = (TextView) view.findViewById(R.id.versionleft);
        languageText = (TextView) view.findViewById(R.id.languageleft);
        authorText = (TextView) view.findViewById(R.id.authorleft);
        authorLayout = (LinearLayout) view.findViewById(R.id.ll_author);
        updateText = (TextView) view.findViewById(R.id.updateright);
        screenContainer = (LinearLayout) view.findViewById(R.id.ll_screen_container);
        supportSystemText = (TextView) view.findViewById(R.id.tv_support_system);
        commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
        commentContainer = (LinearLayout) view.findViewById(R.id.ll_comment_container);
        moreButton = (TextView) view.findViewById(R.id.more_btn);
        bindViews(view);
        historyLayout = (RelativeLayout) view.findViewById(R.id.rl_history_versions);
        reportLayout = (RelativeLayout) view.findViewById(R.id.rl_app_report);
        historyVersionsLayout = (LinearLayout) view.findViewById(R.id.ll_history_versions);
        appInfoLayout = (LinearLayout) view.findViewById(R.id.ll_app_info);
        refinedLayout = (LinearLayout) view.findViewById(R.id.ll_refined);
        refinedListContainer = (LinearLayout) view.findViewById(R.id.refined_list_container);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        authorityLayout = (LinearLayout) view.findViewById(R.id.ll_authority);
        authorityText = (TextView) view.findViewById(R.id.tv_authority);
        privacyText = (TextView) view.findViewById(R.id.tv_privacy);
    }

    private void bindListeners() {
        // visibleRect is shared with showRefinedList and showGuessULike and serves as the output
        // buffer for getLocalVisibleRect.
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        scrollView.getHitRect(visibleRect);
        scrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // Each scroll offset is forwarded with this page's position, so the holder knows
                // which page moved.
                if (scrollTabHolder != null) {
                    scrollTabHolder.onScrollViewScroll(who, l, t, oldl, oldt, position);
                }
                // log exposure of each list once, when it first becomes visible
                if (refinedLayout.getLocalVisibleRect(visibleRect)) {
                    if (!recommendExposed) {
                        List<App> apps = subDetailPresenter.getRefinedApps();
                        // Exposure is logged only when exactly four apps are present. With three
                        // apps, for example, the flag stays false and every later scroll checks
                        // again without logging anything.
                        if (apps != null && apps.size() == 4) {
                            for (App app : apps) {
                                ExposureLog.getInstance().report(app.extraInfo, SubDetailFragment.this);
                            }
                            recommendExposed = true;
                        }
                    }
                }
                // guessULikeLayout and presenter come from the base class; the guess list is
                // checked the same way as the refined list.
                if (guessULikeLayout.getLocalVisibleRect(visibleRect)) {
                    if (!guessExposed) {
                        List<App> apps = presenter.getGuessApps();
                        if (apps != null && apps.size() == 4) {
                            for (App app : apps) {
                                ExposureLog.getInstance().report(app.extraInfo, SubDetailFragment.this);
                            }
                            guessExposed = true;
                        }
                    }
                }
            }
        });
        // Any touch on the scroll view hides the soft keyboard. The listener returns false so that
        // the scroll view still handles the touch itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtils.hideKeyboard(getActivity());
                return false;
            }
        });
        // All of these clicks go to mainClickListener, which tells them apart by view id.
        reportLayout.setOnClickListener(mainClickListener);
        moreButton.setOnClickListener(mainClickListener);
        titleLayout.setOnClickListener(mainClickListener);
        authorityText.setOnClickListener(mainClickListener);
        privacyText.setOnClickListener(mainClickListener);
    }

    /**
     * The ViewStub replaces itself with its layout on inflate, so this is meant to run once per
     * view. The gift fragment receives the app's sid as a string under "app.id".
     */
    private void loadGiftFragment() {
        View content = super.getView();
        if (content != null) {
            View stubview = content.findViewById(R.id.vs_gift);
            ViewStub stub = (ViewStub) stubview;
            View view = stub.inflate();
            giftContainer = (FrameLayout) view.findViewById(R.id.fl_sub_detail_giftlist);
            SubDetailGiftFragment gift = new SubDetailGiftFragment();
            Bundle bundle = new Bundle();
            bundle.putString("app.id", app.sid + "");
            gift.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction go through even after the host has
            // saved its state, and it accepts that the gift fragment may be lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_sub_detail_giftlist, gift).commitAllowingStateLoss();
        }
    }

    /**
     * Three cases depend on the title and type. An empty title hides the notice. Type 1 shows the
     * title and, only when actUrl is set, makes the notice and its link clickable. Type 2 shows
     * the title without a link. Any other type leaves the notice as the layout defines it.
     */
    private void bindActivityInfo() {
        if (!TextUtils.isEmpty(app.actTitle)) {
            if (app.actType == 1) {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeTitle.setText(app.actTitle);
                if (TextUtils.isEmpty(app.actUrl)) {
                    gotoDetailText.setVisibility(View.GONE);
                } else {
                    gotoDetailText.setVisibility(View.VISIBLE);
                    gotoDetailText.setOnClickListener(mainClickListener);
                    noticeLayout.setOnClickListener(mainClickListener);
                }
            } else if (app.actType == 2) {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeTitle.setVisibility(View.VISIBLE);
                noticeTitle.setText(app.actTitle);
                gotoDetailText.setVisibility(View.GONE);
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When all three values are -1, the whole block is hidden. Otherwise safe shows its text only
     * for 1. For charge, 0 keeps the layout text, 1 to 5 pick a string resource (charge 2, for
     * example, shows R.string.free) and any other value hides the text. For ad, 1 shows the ad
     * string, 0 keeps the layout text and any other value hides it.
     */
    private void bindSupportInfo() {
        if (app.safe == -1 && app.ad == -1 && app.charge == -1) {
            securityLayout.setVisibility(View.GONE);
        } else {
            if (app.safe != 1) {
                safetyText.setVisibility(View.GONE);
            }
            if (app.charge != 0) {
                if (app.charge == 1)
                    chargeText.setText(getString(R.string.part_free));
                else if (app.charge == 2)
                    chargeText.setText(getString(R.string.free));
                else if (app.charge == 3)
                    chargeText.setText(getString(R.string.item_based));
                else if (app.charge == 4)
                    chargeText.setText(getString(R.string.part_payment));
                else if (app.charge == 5)
                    chargeText.setText(getString(R.string.unlock_payment));
                else
                    chargeText.setVisibility(View.GONE);
            }
            if (app.ad == 1) {
                adText.setText(getString(R.string.ad));
            } else if (app.ad != 0) {
                adText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The toggle happens first, so isExpanded already reports the new state when the arrow and the
     * animation direction are chosen. The animation runs only when a summary exists, because
     * bindSummary, which measures the sizes, runs only in that case.
     */
    private void toggleSummary() {
        descText.toggle();
        StatisticReporter.reportEvent("appdetail_describe_click");
        if (descText.isExpanded()) {
            descText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.public_arrow_up), null);
            if (app != null && !TextUtils.isEmpty(app.summary)) {
                ViewHeightAnimator.animateLinearLayoutHeight(true, summaryLayout, summaryText, COLLAPSED_LINE_COUNT, summaryCollapsedHeight, ANIMATION_DURATION, summaryLines);
            }
        } else {
            descText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.public_arrow_down), null);
            if (app != null && !TextUtils.isEmpty(app.summary)) {
                ViewHeightAnimator.animateLinearLayoutHeight(false, summaryLayout, summaryText, COLLAPSED_LINE_COUNT, summaryCollapsedHeight, ANIMATION_DURATION, summaryLines);
            }
        }
    }

    /**
     * Empty results and load-more pages are ignored. A first page replaces the preview with at
     * most three entries: five comments show the first three, and two comments show both. Each
     * view is built fresh with no view to reuse, and the section becomes visible only when it has
     * content.
     */
    @Override
    public void showComments(List<CommentDetailInfo> infos, boolean isLoadMore) {
        if (EmptyChecker.isEmpty(infos)) return;
        if (isAdded()) {
            if (!isLoadMore) {
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                comments.clear();
                if (infos.size() < 3) {
                    comments.addAll(infos);
                } else {
                    comments.addAll(infos.subList(0, 3));
                }
                commentContainer.removeAllViews();
                if (comments.size() > 0) {
                    for (CommentDetailInfo commentInfo : comments) {
                        View view = CommentViewBinder.bindCommentView(null, commentInfo, "SubDetailFragment", -1);
                        commentContainer.addView(view);
                    }
                    commentLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Clears any earlier preview and hides the whole comment section.
     */
    @Override
    public void showNoCommentView() {
        if (isAdded()) {
            commentContainer.removeAllViews();
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds up the three rating buckets. Counts of 2, 0 and 5, for example, post a
     * CommentTotalEvent of 7 tagged with selectedIndex. A zero total or a null result posts
     * nothing.
     */
    @Override
    public void showCommentsRate(AllCount measured) {
        if (isAdded()) {
            if (measured != null) {
                int total = measured.dataCount_1 + measured.dataCount_2 + measured.dataCount_3;
                if (total > 0) {
                    EventBus.getDefault().post(new CommentTotalEvent(total, selectedIndex));
                }
            }
        }
    }


    /**
     * Skipped when the list is empty or the fragment is detached; hideRefinedList covers those
     * cases from the presenter side.
     */
    @Override
    public void showRefinedList(List<App> apps) {
        if (isAdded() && apps != null && !apps.isEmpty()) {
            // Items get 1-based positions, so the first app is item 1. The source id 186 is also
            // used by openRecommendList.
            refinedBuilder = new HorizontalAppListBuilder(apps, 186, getActivity());
            refinedBuilder.setItemClickListener(recommendClickListener);
            refinedBuilder.setDownloadCallback(recommendDownloadCallback);
            refinedListContainer.removeAllViews();
            for (int i = 0; i < apps.size(); i++) {
                View itemView = refinedBuilder.createItemView(apps.get(i), i + 1);
                refinedListContainer.addView(itemView);
            }
            StatisticReporter.reportEvent("appdetail_recommend_show");
            refinedLayout.setVisibility(View.VISIBLE);
            refinedListContainer.setVisibility(View.VISIBLE);
            if (visibleRect == null) {
                visibleRect = new Rect();
            }
            scrollView.getHitRect(visibleRect);
            // The scroll listener fires only when the page scrolls, so this one-shot layout
            // listener logs the exposure of a list that is already on screen after the first
            // layout, and then removes itself.
            refinedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!isAdded()) {
                        return;
                    }
                    if (refinedLayout.getLocalVisibleRect(visibleRect)) {
                        if (!recommendExposed) {
                            List<App> apps = subDetailPresenter.getRefinedApps();
                            if (apps != null && apps.size() == 4) {
                                for (App app : apps) {
                                    ExposureLog.getInstance().report(app.extraInfo, SubDetailFragment.this);
                                }
                                recommendExposed = true;
                            }
                        }
                    }
                    // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        refinedLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        refinedLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            trackExposure(refinedListContainer, 0, "appdetail_jxh_show");
            // The guess-you-like list is loaded only after the refined list has been shown or
            // hidden, so both outcomes lead to it.
            loadGuessULike(1);
        }
    }

    /**
     * After the base class fills the guess list, this adds the same one-shot check as
     * showRefinedList, so a guess list that is visible without scrolling is still logged once.
     */
    @Override
    public void showGuessULike(List<App> apps, int type) {
        super.showGuessULike(apps, type);
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        scrollView.getHitRect(visibleRect);
        guessULikeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isAdded()) {
                    return;
                }
                if (guessULikeLayout.getLocalVisibleRect(visibleRect)) {
                    if (!guessExposed) {
                        List<App> guess = presenter.getGuessApps();
                        if (guess != null && guess.size() == 4) {
                            for (App app : guess) {
                                ExposureLog.getInstance().report(app.extraInfo, SubDetailFragment.this);
                            }
                            guessExposed = true;
                        }
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    guessULikeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    guessULikeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * With no refined list, the guess-you-like load is still started, just as after showing one.
     */
    @Override
    public void hideRefinedList() {
        if (isAdded()) {
            loadGuessULike(1);
        }
    }

    /**
     * Returns without effect when there is no ad, no attached fragment, no view or no activity.
     * The ViewStub can be inflated only once, so this runs at most once per view.
     */
    @Override
    public void showRecommendAd(final RecommendAd recommendAd) {
        if (recommendAd == null || !super.isAdded() || super.getView() == null) {
            return;
        }
        Activity activity = super.getActivity();
        if (activity == null) {
            return;
        }
        final View adLayout = ((ViewStub) super.getView().findViewById(R.id.detail_ad)).inflate();
        // Material type 1 shows one picture with text, and type 2 shows a title with three
        // portraits taken from indices 0 to 2 of adPic. For any other type, neither section is
        // changed.
        if (recommendAd.materialInfo.materialType == 1) {
            adLayout.findViewById(R.id.ad_type_one).setVisibility(View.VISIBLE);
            adLayout.findViewById(R.id.ad_type_two).setVisibility(View.GONE);

            TextView adContent = (TextView) adLayout.findViewById(R.id.ad_content);
            adContent.setText(recommendAd.materialInfo.adText);
            String url = recommendAd.materialInfo.adPic.get(0);
            SimpleDraweeView adPic = (SimpleDraweeView) adLayout.findViewById(R.id.ad_pic);
            adPic.setImageURI(UriUtil.parseUriOrNull(url));
        } else if (recommendAd.materialInfo.materialType == 2) {
            adLayout.findViewById(R.id.ad_type_one).setVisibility(View.GONE);
            adLayout.findViewById(R.id.ad_type_two).setVisibility(View.VISIBLE);

            ((TextView) adLayout.findViewById(R.id.ad_title)).setText(recommendAd.materialInfo.adText);

            ((SimpleDraweeView) adLayout.findViewById(R.id.ad_portrait_one)).setImageURI(UriUtil.parseUriOrNull(recommendAd.materialInfo.adPic.get(0)));
            ((SimpleDraweeView) adLayout.findViewById(R.id.ad_portrait_two)).setImageURI(UriUtil.parseUriOrNull(recommendAd.materialInfo.adPic.get(1)));
            ((SimpleDraweeView) adLayout.findViewById(R.id.ad_portrait_three)).setImageURI(UriUtil.parseUriOrNull(recommendAd.materialInfo.adPic.get(2)));
        }
        // The ad's exposure is logged as soon as the card is built, not when it scrolls into view,
        // and only if the App carries an event id.
        String eventId = recommendAd.mApp.extraInfo;
        if (!TextUtils.isEmpty(eventId)) {
            ExposureLog.getInstance().report(eventId, this);
        }
        // A tap opens the advertised app's detail with source 120 and its push event, then reports
        // the click event if one is set.
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailLauncher.openDetail(recommendAd.mApp, 120, recommendAd.mApp.detailDownloadPushEvent, "");
                if (!TextUtils.isEmpty(recommendAd.mApp.clickToDetailEvent)) {
                    StatisticReporter.reportEvent(recommendAd.mApp.clickToDetailEvent);
                }

            }
        });
        adLayout.findViewById(R.id.ad_mark).setVisibility(recommendAd.mShowAdMark ? View.VISIBLE : View.GONE);
        ((SimpleDraweeView) adLayout.findViewById(R.id.iv_app_icon)).setImageURI(UriUtil.parseUriOrNull(recommendAd.mApp.icon));
        ((TextView) adLayout.findViewById(R.id.tv_title)).setText(recommendAd.mApp.title);
        ((TextView) adLayout.findViewById(R.id.tv_size)).setText(recommendAd.mApp.fileLength);


        // Every download widget is tagged with the ad app's url, which the download task appears
        // to use to match its views. statusView also carries the App and source 120, which
        // refreshDownloadState and the click binding read back.
        statusView = (DownloadStatusView) adLayout.findViewById(R.id.tv_download);
        statusView.setTag(R.id.download_item, recommendAd.mApp);
        statusView.setTag(R.id.download_url, recommendAd.mApp.url);
        statusView.setTag(R.id.download_source, 120);
        progressView = (DownloadProgressView) adLayout.findViewById(R.id.pb_progress);
        progressView.setTag(R.id.download_url, recommendAd.mApp.url);
        countLayout = (DownloadCountLayout) adLayout.findViewById(R.id.rl_size_download_count);
        countLayout.setTag(R.id.download_url, recommendAd.mApp.url);
        speedLayout = (DownloadSpeedLayout) adLayout.findViewById(R.id.ll_download_size_speed);
        speedLayout.setTag(R.id.download_url, recommendAd.mApp.url);
        sizeView = (SizeView) adLayout.findViewById(R.id.tv_download_size);
        sizeView.setTag(R.id.download_url, recommendAd.mApp.url);
        speedView = (SpeedView) adLayout.findViewById(R.id.tv_speed);
        speedView.setTag(R.id.download_url, recommendAd.mApp.url);

        // The activity is stored on the button itself, so refreshDownloadState can bind a task to
        // it later without going through the fragment.
        ViewTagger.setKeyedTag(statusView, R.id.hold_activty, activity);
        downloadManager.bindClickListener(statusView);
        refreshDownloadState();
    }

    /**
     * Does nothing until an ad card exists. If the download manager has a task for the app's url,
     * the task takes over the six widgets and the activity. Otherwise the label is chosen from the
     * install state and the card is reset to its idle look.
     */
    private void refreshDownloadState() {
        if (statusView == null) {
            return;
        }
        Object holdActivity = ViewTagger.getKeyedTag(statusView, R.id.hold_activty);
        if (!(holdActivity instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) holdActivity;
        Object obj = statusView.getTag(R.id.download_item);
        if (!(obj instanceof App)) {
            return;
        }
        App app = (App) obj;
        DownloadTask task = downloadManager.getTask(app.url);
        if (task != null) {
            task.bindViews(progressView, statusView, countLayout, speedLayout, sizeView, speedView);
            task.bindActivity(activity);
        } else {
            // The update check comes before the installed check, so an installed app that has an
            // update shows the update label.
            boolean isInUpgrading = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager().hasUpdate(app.packageName);
            if (isInUpgrading) {
                statusView.setText(R.string.update);
            } else {
                boolean isInInstallable = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager().isInstalled(app.packageName);
                if (isInInstallable) {
                    statusView.setText(R.string.download_start);
                } else {
                    statusView.setText(R.string.appstore_download);
                    // Only the plain download case gets a click callback. It reports the app's
                    // push event when the button label equals the download literal and that event
                    // is set.
                    statusView.setTag(R.id.download_result_click, new DownloadCallback() {
                        @Override
                        public void clickCallback(View v, int itemType, String btnTittle) {
                            if (!TextUtils.isEmpty(btnTittle) && "下载".equals(btnTittle) && !TextUtils.isEmpty(app.downloadClickPushEvent)) {
                                StatisticReporter.reportEvent(app.downloadClickPushEvent);
                            }
                        }

                        @Override
                        public void downloadCallback() {

                        }
                    });
                }
            }
            // Without a task there is no progress to show, so the button is set to style 101,
            // enabled and stripped of icons, the progress bar and speed row are hidden and the
            // count row is shown.
            statusView.setStyle(101);
            statusView.setEnabled(true);
            statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            progressView.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.GONE);
        }
    }

    protected void bindSummary(String summary) {
        // the "[category]" prefix is clickable and opens the category list
        String source = "[" + app.category_title + "]" + summary;
        SpannableString spanSource = new SpannableString(source);
        spanSource.setSpan(
                new CategorySpan(this),
                0,
                source.indexOf(']') + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        summaryText.setText(spanSource);
        // The custom movement method makes the span clickable and forwards taps outside it to the
        // parent.
        summaryText.setMovementMethod(SafeMovementMethod.getInstance());
        // Line count and heights are only valid after layout, so the measuring is posted. The
        // summary listeners are attached there too, which means no toggle can run with zero
        // measurements.
        summaryText.post(new Runnable() {
            @Override
            public void run() {
                summaryLines = summaryText.getLineCount();
                // The collapsed height passed to the animator is the app-info block's height plus
                // its top padding.
                summaryCollapsedHeight = (appInfoLayout.getHeight() + appInfoLayout.getPaddingTop());
                descText.setOnClickListener(mainClickListener);
                summaryLayout.setOnClickListener(mainClickListener);
                summaryText.setOnClickListener(mainClickListener);
                ViewGroup.LayoutParams layoutParams = summaryLayout.getLayoutParams();
                // The summary box is fixed to two line heights, so a 40-pixel line gives 80
                // pixels, which matches COLLAPSED_LINE_COUNT. The root is revealed only once this
                // height is set.
                layoutParams.height = summaryText.getLineHeight() * 2;
                summaryLayout.setLayoutParams(layoutParams);
                summaryRoot.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The span lives in the summary text. It holds the fragment only through a WeakReference, so
     * the text does not keep the fragment alive, and each callback first checks that the fragment
     * still exists and is added.
     */
    static class CategorySpan extends ClickableSpan {
        WeakReference<SubDetailFragment> fragmentRef;

        public CategorySpan(SubDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View widget) {
            SubDetailFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            // Opens the app list for this app's category with from_where 61 and the converted
            // source, then reports the summary-category event.
            Intent intent = new Intent(fragment.getActivity(), AppListActivity.class);
            intent.putExtra("name", fragment.app.category_title);
            intent.putExtra("categoryId", fragment.app.category_id);
            intent.putExtra("from_where", 61);
            intent.putExtra("isDetailTag", true);
            intent.putExtra("sourceFrom", IdConverter.convertSourceFrom(fragment.app.sourceFrom));
            fragment.startActivity(intent);
            StatisticReporter.reportEvent("appdetail_summary_classify");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            SubDetailFragment fragment = fragmentRef.get();
            if (ds == null || fragment == null || !fragment.isAdded()) {
                return;
            }
            // The prefix is drawn in the main blue without an underline; when the fragment is
            // gone, the default link style is left unchanged.
            ds.setColor(fragment.getResources().getColor(R.color.main_blue));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Screenshots are always rebuilt. The tag row is hidden when there are no tags, and the
     * summary is bound only when it is non-empty.
     */
    private void bindDetailContent() {
        bindScreenshots();

        tagContainer.removeAllViews();

        if (app.tagList == null || app.tagList.isEmpty()) {
            tagContainer.setVisibility(View.GONE);
        } else {
            tagContainer.setVisibility(View.VISIBLE);
            bindTags(tagContainer, app.tagList);
        }

        if (!TextUtils.isEmpty(app.summary)) {
            bindSummary(app.summary);
        }
    }

    /**
     * smallimgInfo is a comma-separated list of urls. Invalid urls are skipped, and i stays the
     * raw index, so the tag on each image matches its place in the list that ScreenDialogFragment
     * receives.
     */
    private void bindScreenshots() {
        screenContainer.removeAllViews();
        if (TextUtils.isEmpty(app.smallimgInfo)) {
            return;
        }
        View screenView;
        String url;
        String[] urls = app.smallimgInfo.split(",");
        if ((urls == null) || (urls.length <= 0)) {
            return;
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.app_detail_tag_margin_top_right);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = margin;
        for (int i = 0; i < urls.length; i++) {
            url = urls[i];
            if (!URLUtil.isValidUrl(url)) {
                continue;
            }
            // softImgType 0 picks the portrait frame, and any other value picks the landscape one.
            if (app.softImgType == 0) {
                screenView = View.inflate(getActivity(), R.layout.layout_screen_img_portrait, null);
            } else {
                screenView = View.inflate(getActivity(), R.layout.layout_screen_img_landscape, null);
            }
            ImageView imageView = (ImageView) screenView.findViewById(R.id.screen_pic);

            ImageLoadHelper.loadRoundedCornerImage(getActivity(), imageView, url, "", 4, R.drawable.bg_default_screen);
            imageView.setTag(R.id.position, i);
            imageView.setOnClickListener(screenClickListener);
            // the fifth valid screenshot is the last one shown and gets no right margin
            if (i >= 4) {
                screenContainer.addView(screenView);
                break;
            }
            screenContainer.addView(screenView, params);
        }
    }

    /**
     * Tags with empty text are skipped and not counted. The counter rises before the check, so the
     * eleventh non-empty tag ends the loop and at most ten are shown. Each TextView carries its
     * ClassifyTag, which mainClickListener reads on click.
     */
    private void bindTags(FlowLayout layout, List<ClassifyTag> tags) {
        if (EmptyChecker.isAnyEmpty(layout, tags)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (inflater == null) {
            return;
        }
        View child;
        TextView textView;
        String content;
        ClassifyTag tag;
        int count = 0;
        for (int i = 0; i < tags.size(); i++) {
            tag = tags.get(i);
            if (TextUtils.isEmpty(tag.tag)) {
                continue;
            }
            count++;
            if (count > 10) {
                break;
            }
            content = tag.tag.trim();
            child = inflater.inflate(R.layout.template_tv, layout, false);
            textView = (TextView) child.findViewById(R.id.tv_temp_tag);
            textView.setText(content);
            textView.setTag(tag);
            textView.setOnClickListener(mainClickListener);
            layout.addView(child);
        }
    }

    /**
     * Undoes the setup in onAttach and bindAppData: it unregisters from EventBus, clears the
     * request flag so a new instance can request app info, releases the presenter and empties the
     * inherited adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        commentsRequested = false;
        if (subDetailPresenter != null) {
            subDetailPresenter.destroy();
        }
        if (adapter != null) {
            adapter.updateApps(null);
        }
    }

    /**
     * greenrobot EventBus delivers every posted object to this main-thread handler, so the type
     * check filters for HideGiftEvent.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof HideGiftEvent) {
            // giftContainer is set only when gifts were loaded, so the event is ignored otherwise.
            if (giftContainer != null) {
                giftContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isLoadOver() {
        return !loadOver;
    }

    /**
     * Nothing happens without an app or without a first tag, because the list is keyed by that
     * tag's id together with the app's type, category and sid, with from_where 186.
     */
    private void openRecommendList() {
        if (app == null) {
            return;
        }
        ClassifyTag tag = null;
        if (app.tagList != null && !app.tagList.isEmpty()) {
            tag = app.tagList.get(0);
        }
        if (tag == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), AppListActivity.class);
        intent.putExtra("name", ActivityLifecycleManager.getContext().getString(R.string.sub_detail_refined_list_title));
        intent.putExtra("from_where", 186);
        intent.putExtra("tagId", tag.tagId);
        intent.putExtra("classtype", app.type_id);
        intent.putExtra("isDetailTag", true);
        intent.putExtra("categoryId", app.category_id);
        intent.putExtra("sourceFrom", IdConverter.convertSourceFrom(app.sourceFrom));
        intent.putExtra("softId", app.sid);
        intent.putExtra("isFromDetailAppSubRecommend", true);
        startActivity(intent);
    }

    /**
     * One listener serves every clickable view on the page and dispatches on view id; ids that
     * match no case are ignored.
     */
    private View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title:
                    openRecommendList();
                    StatisticReporter.reportEvent("appdetail_recommend_all");
                    break;
                case R.id.goto_detail:
                // Both views open the activity detail with actUrl. They are wired only for type 1
                // notices that have a url.
                case R.id.ll_notice:
                    Intent intent = new Intent(getActivity(), ActDetailActivity.class);
                    intent.putExtra("acturl", app.actUrl);
                    intent.putExtra("app", app);
                    startActivity(intent);
                    StatisticReporter.reportEvent("appdetail_act");
                    break;
                case R.id.ll_summary:
                // Both the summary box and the description toggle expand or collapse the summary.
                case R.id.tt_desc:
                    toggleSummary();
                    break;
                case R.id.rl_app_report:
                    // The dialog reports back through onReport, which forwards the result to the
                    // presenter.
                    ReportDialogFragment dialogFragment = new ReportDialogFragment();
                    dialogFragment.setOnReportListener(SubDetailFragment.this);
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "ReportDialogFragment");
                    StatisticReporter.reportEvent("appdetail_report");
                    break;
                case R.id.rl_history_versions:
                    // The tag is the PushEvent set in bindAppData, reported before the history
                    // screen opens with the sid and the current versionCode.
                    Object pushEventObj = v.getTag();
                    if (pushEventObj != null && (pushEventObj instanceof PushEvent)) {
                        StatisticReporter.reportPushEvent((PushEvent) pushEventObj);
                    }
                    Intent historyIntent = new Intent(ActivityLifecycleManager.getContext(), HistoryVersionActivity.class);
                    historyIntent.putExtra("sid", selectedIndex);
                    historyIntent.putExtra("versionCode", app.versionCode);
                    startActivity(historyIntent);
                    break;
                case R.id.more_btn:
                    StatisticReporter.reportEvent("appdetail_comment_more");
                    ((ViewPager) getActivity().findViewById(R.id.viewPager)).setCurrentItem(1);
                    break;
                case R.id.tv_temp_tag:
                    StatisticReporter.reportEvent("appdetail_tag");
                    // The ClassifyTag was attached in bindTags, and the list opens with from_where
                    // 62 for that tag.
                    ClassifyTag tag = (ClassifyTag) v.getTag();
                    Intent intent1 = new Intent(getActivity(), AppListActivity.class);
                    intent1.putExtra("name", tag.tag).putExtra("from_where", 62);
                    intent1.putExtra("tagId", tag.tagId);
                    intent1.putExtra("sourceFrom", IdConverter.convertSourceFrom(app.sourceFrom));
                    intent1.putExtra("classtype", app.type_id);
                    intent1.putExtra("isDetailTag", true);
                    startActivity(intent1);
                    break;
                case R.id.tv_authority:
                    openAuthority();
                    break;
                case R.id.tv_privacy:
                    openPrivacy();
                    break;
            }
        }
    };

    /**
     * Reads the App stored on the clicked view under the download_item tag and opens its detail
     * with source 186.
     */
    private View.OnClickListener recommendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatisticReporter.reportEvent("appdetail_recommend_click");
            App app = (App) v.getTag(R.id.download_item);
            DetailLauncher.openDetail(app, 186, "", "");
        }
    };

    /**
     * Reports a refined-list download only when the button label equals the download literal;
     * clicks with other labels are not reported.
     */
    private DownloadCallback recommendDownloadCallback = new DownloadCallback() {
        @Override
        public void clickCallback(View v, int itemType, String btnTittle) {
            if (!TextUtils.isEmpty(btnTittle)) {
                if ("下载".equals(btnTittle)) {
                    StatisticReporter.reportEvent("appdetail_recommend_download");
                }
            }
        }

        @Override
        public void downloadCallback() {

        }
    };

    /**
     * Shows the permission page in a dialog; it is reachable only when permissionUrl made the
     * authority text visible.
     */
    private void openAuthority() {
        FragmentManager fragmentManager = getFragmentManager();
        if (app == null || fragmentManager == null) {
            return;
        }
        AppAuthorityDetailFragment.newInstance(app.permissionUrl).show(fragmentManager, "authority");
        StatisticReporter.reportEvent("appdetail_permissions");
    }

    /**
     * Opens the privacy link in the web bridge activity with a fixed title and the progress bar
     * hidden.
     */
    private void openPrivacy() {
        if (app == null || app.privacyLink == null || TextUtils.isEmpty(app.privacyLink)) {
            return;
        }
        Intent intent = new Intent(ActivityLifecycleManager.getContext(), BridgeWebAppActivity.class);
        intent.putExtra("key_webview_type", 1);
        intent.putExtra("key_ad_url", app.privacyLink);
        intent.putExtra("key_title", "隐私政策");
        intent.putExtra("key_hide_progress", true);
        startActivity(intent);
    }

    /**
     * The position tag from bindScreenshots becomes the first image index. Both comma lists are
     * passed on so the dialog can show the large images, and nothing opens if either list is
     * missing.
     */
    private View.OnClickListener screenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            Object obj = v.getTag(R.id.position);
            if (obj == null) {
                return;
            }
            int currentItem = (int) obj;
            if (app == null || app.bigimgInfo == null || app.smallimgInfo == null) {
                return;
            }
            ScreenDialogFragment dialog = ScreenDialogFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("big_image_index", currentItem);
            bundle.putCharSequence("big_images_url", app.bigimgInfo);
            bundle.putCharSequence("small_images_url", app.smallimgInfo);
            dialog.setArguments(bundle);
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    };

    @Override
    public boolean hasRefreshButton() {
        return true;
    }

    /**
     * Ignored while detached. Pair events are matched on their first element (install, remove,
     * upgrade count, download status), and String events on new download or load completed; every
     * match refreshes the download buttons, and all other events are ignored.
     */
    @Override
    public void update(DataCenterEvent eventType, Object value) {
        if (getActivity() == null) {
            return;
        } else if (value instanceof Pair) {
            if (((String) ((Pair) value).first).equals("pref.app.install")) {
                refreshDownloads();
            } else if (((String) ((Pair) value).first).equals("pref.app.remove")) {
                refreshDownloads();
            } else if (((String) ((Pair) value).first).equals("pref.upgrade.num")) {
                refreshDownloads();
            } else if (((String) ((Pair) value).first).equals("pref.download.status.change")) {
                refreshDownloads();
            }
        } else if (value instanceof String) {
            if ("pref.add.new.download".equals(value)) {
                refreshDownloads();
            } else if ("pref.download.load.completed".equals(value)) {
                refreshDownloads();
            }
        }
    }

    /**
     * Refreshes three places in turn: it clears the inherited adapter, updates the refined list's
     * buttons if that list was built, and updates the ad card's button.
     */
    private void refreshDownloads() {
        clearAdapter();
        if (refinedBuilder != null) {
            refinedBuilder.refreshDownloadStates();
        }
        refreshDownloadState();
    }

    @Override
    protected String getPageTag() {
        return "subdetailfragment";
    }

    /**
     * Fixed source id 64 reported to the base class for this page.
     */
    @Override
    protected int getSourceType() {
        return 64;
    }

    @Override
    public void onReport(String reportType, String reportContent, String reportContact) {
        // Forwards the report with the package name and version; without an app it is dropped.
        if (app != null) {
            subDetailPresenter.report(reportType, reportContent, reportContact, app.packageName, app.version);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {
        if (scrollView == null) return;
        // Scrolls to the negated height, so a scrollHeight of -300 puts the content at offset 300.
        // The holder is then told with zero offsets and this page's position.
        scrollView.scrollTo(0, -scrollHeight);
        if (scrollTabHolder != null)
            scrollTabHolder.onScrollViewScroll(scrollView, 0, 0, 0, 0, position);
    }

    @Override
    public void showCommentCount(CommentCount count) {

    }
}
