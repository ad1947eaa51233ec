/*
 * Shows an app's comment list in a detail-page tab, with a header for rating stats and filter
 * buttons, a paged footer, and a bottom dialog for writing a comment. The fragment is the view
 * side of a CommentPresenter built in onAttach. Radio buttons, footer taps, retry and lazy loading
 * all call into the presenter, and it calls back through the CommentView methods to fill or empty
 * the list, update counts and open dialogs. The list has to be inflated and listeners bound before
 * the first load starts. Every callback checks isAdded() so that late results do nothing once the
 * fragment is detached.
 */
package com.melrevik.ui.detail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.cache.AndroidUtils;
import com.app.cache.CommentCountEvent;
import com.app.cache.CommentPresenter;
import com.melrevik.R;
import com.melrevik.data.model.AllCount;
import com.melrevik.data.model.App;
import com.melrevik.data.model.CommentCount;
import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.gift.LazyLoadListener;
import com.melrevik.ui.detail.view.CommentView;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.util.DialogUtils;
import com.melrevik.util.IdConverter;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页评论列表Fragment
 */
public class SubCommentsFragment extends DetailSlidingBaseFragment implements
        LazyLoadListener, CommentView {

    private static final String TAG = "SubCommentsFragment";

    /**
     * Built once in initAdapter around the comments list, and registered with this fragment as its
     * lazy-load listener.
     */
    public CommentDetailAdapter commentAdapter;

    private RadioButton
            allCommentsRadio,
            neutralRadio,
            positiveRadio,
            negativeRadio;

    private LinearLayout commentsIndicator;

    private RadioGroup commentTypeGroup;

    private EditText commentEditText;

    private TextView goodPercentText, remainSizeText, noScopeTipText;

    private LinearLayout commentScopeLayout;

    private TextView gotoCommentButton;

    private LinearLayout noCommentTipLayout;

    private RelativeLayout headerLayout;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private List<CommentDetailInfo> comments = new ArrayList<>();

    /**
     * commentFilter holds the active filter code sent to the presenter: 4 for all, 1 positive, 2
     * neutral, 3 negative (see initListeners). It starts at 4 to match the all-comments button.
     */
    private int appId, commentFilter = 4;

    private Dialog commentDialog;

    /**
     * True for ad apps. The first load then starts on the positive filter, and only
     * positive-filter selection keeps the flag set; the other buttons clear it.
     */
    private boolean isAdApp;

    private View.OnClickListener clickListener;

    private int sourceType, typeId;

    private App app;

    private String packageName;

    /**
     * headerHeight is the height of the sliding header from the arguments, used as top padding;
     * position is this tab's index, passed to scrollTabHolder when the list scrolls.
     */
    private int position, headerHeight;

    private CommentPresenter commentPresenter;

    /**
     * Space the list content should fill below the tab bar, measured once after the first layout;
     * it stays 0 until then, which disables the min-height changes.
     */
    private int availableHeight = 0;

    /**
     * Lets the ad-app empty tip and the fallback to all comments happen at most once per fragment
     * instance.
     */
    private boolean canShowEmptyTip = true;

    private TextView personCountText;

    private ListView commentListView;

    public static SubCommentsFragment newInstance() {
        SubCommentsFragment subCommentsFragment = new SubCommentsFragment();
        return subCommentsFragment;
    }

    /**
     * Reads the "app", "HeaderHeight" and "position" arguments. The presenter is created even
     * without an app, and then gets appId 0 and empty extra info, so later calls never meet a null
     * presenter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            app = (App) getArguments().getSerializable("app");
            headerHeight = getArguments().getInt("HeaderHeight");
            position = getArguments().getInt("position");
        }
        if (app != null) {
            appId = app.sid;
            packageName = app.packageName;
            isAdApp = app.isAd > 0;
            sourceType = IdConverter.convert(app.sourceFrom);
            typeId = app.type_id;
        }

        //初始化P
        commentPresenter = new CommentPresenter(appId, app != null ? app.extraInfo : "", TAG);
        commentPresenter.setCommentView(this);
    }

    @Override
    public void onContentCreated(@Nullable Bundle savedInstanceState) {
        super.onContentCreated(savedInstanceState);
        // Pushes the whole content below the sliding header so it is not drawn underneath it.
        if (contentView != null) {
            contentView.setPadding(0, headerHeight, 0, 0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onViewInflated(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        super.onViewInflated(inflater, contentView, savedInstanceState);
        // The list and its header and footer are set up only once per instance. A recreated view
        // keeps the existing list, and its adapter is not replaced.
        if (commentListView == null) {
            View root = inflateLayout(inflater, R.layout.sub_comments_fragment, (ViewGroup) contentView);
            initListView(root, inflater);
        }
        initAdapter();
        // Listeners must be bound before loadInitialComments, because for ad apps the first load
        // happens only through the checked-change listener.
        bindListeners();
        loadInitialComments();
    }

    /**
     * Shows the loading state and starts the first page. Checking the positive button fires the
     * checked listener, which sets filter 1 and loads. Otherwise the load is posted 10 ms later on
     * the current thread's handler.
     */
    private void loadInitialComments() {
        showLoading();
        if (isAdApp) {
            positiveRadio.setChecked(true);
        } else {
            // 延时加载评论
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentPresenter.loadComments(false);
                }
            }, 10L);
        }
    }

    /**
     * Creates new listener objects on every call, so each bindListeners call replaces them. The
     * scroll listener forwards every scroll to the shared scroll-tab holder together with this
     * tab's position.
     */
    protected void initListeners() {
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (scrollTabHolder != null) {
                    scrollTabHolder.onListViewScroll(absListView, i, i1, i2, position);
                }
            }
        });
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only the button being checked reacts; the unchecked event from the previous
                // button is ignored, so one tap loads once. Every case except positive clears
                // isAdApp, which lets the ad-app empty-tip branch in showNoCommentView apply only
                // while the positive filter came from the initial ad-app path.
                if (checked) {
                    switch (compoundButton.getId()) {
                        case R.id.all_comments:
                            isAdApp = false;
                            commentFilter = 4;
                            break;
                        case R.id.neutral_comments:
                            isAdApp = false;
                            commentFilter = 2;
                            break;
                        case R.id.positive_comments:
                            commentFilter = 1;
                            break;
                        case R.id.negative_comments:
                            isAdApp = false;
                            commentFilter = 3;
                            break;
                    }
                    // The filter goes to the presenter before the reload, and loadComments(false)
                    // asks for a fresh first page rather than the next page.
                    commentPresenter.setCommentType(commentFilter);
                    commentPresenter.loadComments(false);
                }
            }
        };
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_comment_commit:
                        String content = commentEditText.getText().toString().trim();
                        // The checked button's view id is passed as the comment type; with nothing
                        // checked RadioGroup returns -1.
                        int type = commentTypeGroup.getCheckedRadioButtonId();
                        commentPresenter.submitComment(content, packageName, type, sourceType);
                        break;
                    case R.id.btn_goto_comment:
                        gotoComment();
                        break;
                }
            }
        };
    }

    private void initListView(View item, final LayoutInflater inflater) {
        if (item != null) {
            commentListView = (ListView) item.findViewById(R.id.lv_comment);
            // The retry view shown after a failed full load starts a fresh first-page load.
            setRetryClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoading();
                    commentPresenter.loadComments(false);
                }
            });

            // The header is inflated with no parent, so it gets its size only when the ListView
            // adds it as a header row.
            View header = LayoutInflater.from(ActivityLifecycleManager.getContext())
                    .inflate(R.layout.sub_comments_fragment_header, null);
            initFooterViews(inflater, commentListView);

            headerLayout = (RelativeLayout) header.findViewById(R.id.ll_header);
            LinearLayout topLayout = (LinearLayout) header.findViewById(
                    R.id.sub_comment_top);
            // Gives the header's top block room for the sliding header, so the filters start below
            // it.
            topLayout.setPadding(0, headerHeight, 0, 0);

            allCommentsRadio = (RadioButton) header.findViewById(R.id.all_comments);
            positiveRadio = (RadioButton) header.findViewById(R.id.positive_comments);
            neutralRadio = (RadioButton) header.findViewById(R.id.neutral_comments);
            negativeRadio = (RadioButton) header.findViewById(R.id.negative_comments);
            commentsIndicator = (LinearLayout) header.findViewById(R.id.comments_indicator);

            // 评论数 点评情况相关
            personCountText = (TextView) header.findViewById(R.id.tv_person_count);
            goodPercentText = (TextView) header.findViewById(R.id.good_percent);
            noCommentTipLayout = (LinearLayout) header.findViewById(R.id.ll_nocomment_tip);
            commentScopeLayout = (LinearLayout) header.findViewById(R.id.ll_comment_scope);
            gotoCommentButton = (TextView) header.findViewById(R.id.btn_goto_comment);
            if (footEndView != null) {
                // Tapping the end footer asks for the next page; without a network it shows a
                // toast and keeps the current footer.
                footEndView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtils2.isNetworkConnected(ActivityLifecycleManager.getContext())) {
                            ToastUtil.showToast(R.string.net_error_later_try);
                            return;
                        }
                        showLoadingFooter();
                        commentPresenter.loadComments(true);
                    }
                });
            }
            footRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils2.isNetworkConnected(ActivityLifecycleManager.getContext())) {
                        ToastUtil.showToast(R.string.net_error_later_try);
                        return;
                    }
                    showLoadingFooter();
                    commentPresenter.loadComments(true);
                }
            });

            // The header and footer are added here, before initAdapter calls setAdapter; older
            // ListView versions accept header and footer views only before an adapter is set.
            commentListView.addHeaderView(header);
            commentListView.addFooterView(footerView);

            hideLoadMoreFooter();
            // Runs once after the first layout and then removes itself. availableHeight = list
            // height + headerHeight − tab height − 48dp; for example 1600 + 400 − 120 − 144 = 1736
            // px.
            commentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!isAdded()) {
                        return;
                    }
                    int height = commentListView.getHeight();
                    availableHeight = height + headerHeight - getResources().getDimensionPixelOffset(R.dimen.detail_tab_height) - getResources().getDimensionPixelOffset(R.dimen.default_48dp);
                    // The listener-removal method was renamed in API 16, so older devices need the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        commentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        commentListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            commentListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    AndroidUtils.hideKeyboard(getActivity());
                    // Returning false hides the keyboard without consuming the touch, so the list
                    // still scrolls.
                    return false;
                }
            });
        }
    }

    /**
     * Leaves to the presenter whether commenting is allowed; the presenter then answers through
     * the dialog callbacks.
     */
    public void gotoComment() {
        commentPresenter.checkCanComment(packageName);
    }

    /**
     * The dialog and its views are created once and reused. Each call pins the window to the
     * bottom at full display width and closes it on outside taps, then focuses the input.
     */
    @Override
    public void showCommentDialog() {
        if (!isAdded()) {
            return;
        }
        if (commentDialog == null) {
            commentDialog = DialogUtils.createDialog(getActivity(), R.layout.layout_edit_comment, R.style.dialog);
            initDialogViews();
        }
        Window window = commentDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_transparent_animation_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        window.setAttributes(lp);
        commentDialog.setCanceledOnTouchOutside(true);
        // isAdded is checked again before show, in case the fragment was detached meanwhile.
        if (isAdded()) {
            commentDialog.show();
        }
        focusCommentInput();
    }

    @Override
    public void hideFootLoadingView() {
        if (isAdded()) {
            hideLoadMoreFooter();
        }
    }

    /**
     * Finds the dialog's input, counter, type group and tip views and wires the submit button to
     * the shared click listener. The submit listener must already exist, so bindListeners has to
     * run before the first dialog.
     */
    private void initDialogViews() {
        commentEditText = (EditText) commentDialog.findViewById(R.id.et_comment_content);
        remainSizeText = (TextView) commentDialog.findViewById(R.id.tv_feedback_comment_remain_size);
        commentTypeGroup = (RadioGroup) commentDialog.findViewById(R.id.rg_comment_type);
        noScopeTipText = (TextView) commentDialog.findViewById(R.id.tv_comment_noscope_tip);
        View sureButton = commentDialog.findViewById(R.id.btn_comment_commit);
        sureButton.setOnClickListener(clickListener);
        commentEditText.addTextChangedListener(new TextWatcher() {
            int result;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Updates the length counter after each edit; for "hello" it shows "5/200", and an
            // empty field shows "0/200".
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    result = s.length();
                } else {
                    result = 0;
                }
                remainSizeText.setText(result + "/200");
            }
        });
        updateHint();
    }

    /**
     * Binds the same checked listener to all four filter buttons, so one switch decides the filter
     * code from the button id.
     */
    private void bindListeners() {
        initListeners();
        allCommentsRadio.setOnCheckedChangeListener(checkedChangeListener);
        neutralRadio.setOnCheckedChangeListener(checkedChangeListener);
        positiveRadio.setOnCheckedChangeListener(checkedChangeListener);
        negativeRadio.setOnCheckedChangeListener(checkedChangeListener);
        gotoCommentButton.setOnClickListener(clickListener);
    }

    /**
     * Fills each filter button's format string with its count and renders it as HTML; the
     * all-comments label carries no number.
     */
    private void updateFilterCounts(int total, int positive, int neutral, int negative) {
        String all = getString(R.string.all_comments);
        allCommentsRadio.setText(Html.fromHtml(all));
        String positiveStr = String.format(getString(R.string.positive_comments), positive);
        positiveRadio.setText(Html.fromHtml(positiveStr));
        String neutralStr = String.format(getString(R.string.neutral_comments), neutral);
        neutralRadio.setText(Html.fromHtml(neutralStr));
        String negativeStr = String.format(getString(R.string.negative_comments), negative);
        negativeRadio.setText(Html.fromHtml(negativeStr));
    }

    /**
     * Does nothing until the dialog views exist. Otherwise it makes the input focusable, focuses
     * it, and sets the dialog window to always show the soft keyboard.
     */
    public void focusCommentInput() {
        if (commentEditText != null) {
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            if (commentDialog != null && commentDialog.getWindow() != null) {
                commentDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter end its own work when the fragment goes away.
        if (commentPresenter != null) {
            commentPresenter.destroy();
        }
    }

    /**
     * Chooses the input hint from the app's type id; any other type gets a generic hint.
     */
    private void updateHint() {
        if (typeId == 17) {//软件
            commentEditText.setHint(getString(R.string.soft_comment_hint));
        } else if (typeId == 18) {//游戏
            commentEditText.setHint(getString(R.string.game_comment_hint));
        } else {
            commentEditText.setHint("我要说两句~");
        }
    }

    /**
     * The adapter shares the comments list, so callbacks that change that list and then notify are
     * enough to redraw.
     */
    private void initAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new CommentDetailAdapter(comments, TAG);
            commentAdapter.setLoadListener(this);
            commentListView.setAdapter(commentAdapter);
        }
    }

    @Override
    public void showComments(List<CommentDetailInfo> details, boolean loadmore) {
        if (isAdded()) {
            // Drops a tall min-height left by an empty-state view, so the header goes back to its
            // natural size.
            headerLayout.setMinimumHeight(1);
            if (comments == null) {
                comments = new ArrayList<>();
            }
            // Replaces the list contents rather than appending. Whole result sets from the
            // presenter are expected here, including after loading more.
            comments.clear();
            comments.addAll(details);
            commentAdapter.setListType(commentFilter);
            noCommentTipLayout.setVisibility(View.GONE);
            commentAdapter.notifyDataSetChanged();
            // With five or fewer comments the list is padded at the bottom up to availableHeight,
            // keeping it tall enough to scroll the header away; longer lists clear that padding.
            if (comments != null && comments.size() <= 5) {
                adjustFooterPadding();
            } else {
                commentListView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Sums the three counts; when the sum is positive it posts a CommentCountEvent, shows the
     * count and the share of counts 1 and 2, and makes the rating block visible. For 60, 30 and 10
     * the total is 100 and formatPercent(100, 90) is shown. A null result hides the block, and a
     * zero total leaves it unchanged.
     */
    @Override
    public void showCommentsRate(AllCount serverComments) {
        if (isAdded()) {
            if (serverComments != null) {
                int count = serverComments.dataCount_1 + serverComments.dataCount_2
                        + serverComments.dataCount_3;
                if (count > 0) {
                    CommentCountEvent commentCountEvent = new CommentCountEvent(count, appId);
                    EventBus.getDefault().post(commentCountEvent);
                    String countTemp = getString(R.string.appdetail_comments_count,
                            String.valueOf(count));
                    personCountText.setText(Html.fromHtml(countTemp));
                    goodPercentText.setText(commentPresenter.formatPercent(count,
                            serverComments.dataCount_1 + serverComments.dataCount_2));
                    commentScopeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                commentScopeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCommentCount(CommentCount serverCount) {
        // 更新评论分类
        if (isAdded() && serverCount != null) {
            // Counts 1, 2 and 3 feed the positive, neutral and negative buttons in that order, and
            // the indicator appears only when their sum is above zero.
            int totalCount = serverCount.commentCount_1 + serverCount.commentCount_2
                    + serverCount.commentCount_3;
            if (totalCount > 0) {
                commentsIndicator.setVisibility(View.VISIBLE);
                updateFilterCounts(totalCount, serverCount.commentCount_1,
                        serverCount.commentCount_2, serverCount.commentCount_3);
            }
        }
    }

    /**
     * Empties the list, then picks one of three layouts. On the all filter it shows the no-comment
     * tip at full height and hides the filters. Ad apps on the positive filter, the first time
     * only, get the same tip and then switch to all comments, which fires a new load. Any other
     * empty filter shows the end footer and pads the list.
     */
    @Override
    public void showNoCommentView() {
        if (!isAdded()) {
            return;
        }
        if (comments != null) {
            comments.clear();
        }
        commentAdapter.notifyDataSetChanged();
        boolean adAppAndPositiveType = isAdApp && commentFilter == 1;
        if (commentFilter == 4) {
            hideLoadMoreFooter();
            // availableHeight is 0 before the first layout, so the header keeps its size until the
            // height is known.
            if (availableHeight > 0) {
                headerLayout.setMinimumHeight(availableHeight);
            }
            commentListView.setPadding(0, 0, 0, 0);
            commentsIndicator.setVisibility(View.GONE);
            noCommentTipLayout.setVisibility(View.VISIBLE);
        } else if (adAppAndPositiveType && canShowEmptyTip) {
            hideLoadMoreFooter();
            if (availableHeight > 0) {
                headerLayout.setMinimumHeight(availableHeight);
            }
            canShowEmptyTip = false;
            commentListView.setPadding(0, 0, 0, 0);
            commentsIndicator.setVisibility(View.GONE);
            noCommentTipLayout.setVisibility(View.VISIBLE);
            if (allCommentsRadio != null) {
                // Checking this button goes through the checked listener, so it sets filter 4 and
                // reloads; if that result is empty too, the first branch applies.
                allCommentsRadio.setChecked(true);
            }
        } else {
            headerLayout.setMinimumHeight(1);
            showFootReachBottonView();
            adjustFooterPadding();
        }
    }

    @Override
    public void hideScoreView() {
        if (isAdded()) {
            commentScopeLayout.setVisibility(View.GONE);
            commentsIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Error type 1 hides the filter row and shows the network-error view; every other type shows
     * the generic load-error view.
     */
    @Override
    public void showErrorView(int errorType) {
        if (isAdded()) {
            if (errorType == 1) {
                commentsIndicator.setVisibility(View.GONE);
                showNetworkError();
            } else {
                showLoadError();
            }
        }
    }

    @Override
    public void hideLoadingView() {
        if (isAdded()) {
            hideLoading();
        }
    }

    @Override
    public void showLoadMoreView() {
        if (isAdded()) {
            showLoadMoreFooter();
        }
    }

    @Override
    public void showFootReachBottonView() {
        if (isAdded()) {
            showFootEndView();
        }
    }

    @Override
    public void showFootLoadingView() {
        if (isAdded()) {
            showLoadingFooter();
        }
    }

    /**
     * Offers to cancel or to go to login; both buttons close the dialog first.
     */
    @Override
    public void showLoginDialog() {
        if (isAdded()) {
            final MarketDialog dialog = new MarketDialog(getActivity());
            dialog.setTitle("温馨提示")
                    .setMessage(R.string.comment_tips)
                    .setButtons("再看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    }, "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            AccountManager2.getInstance().goToLogin();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void showTipScoreView() {
        if (isAdded()) {
            noScopeTipText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTipScoreView() {
        if (isAdded()) {
            noScopeTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the type selection and text, then closes the dialog. It expects showCommentDialog to
     * have created the dialog views earlier.
     */
    @Override
    public void cleanCommentView() {
        if (isAdded()) {
            commentTypeGroup.clearCheck();
            commentEditText.getText().clear();
            commentDialog.dismiss();
        }
    }

    /**
     * Treated as the end of paging when the end footer is already showing or the presenter reports
     * the last page.
     */
    @Override
    public boolean isEnd() {
        return (footEndView != null && footEndView.getVisibility() == View.VISIBLE) || commentPresenter.isLastPage();
    }

    /**
     * Called by the adapter through LazyLoadListener; the presenter decides how to refresh.
     */
    @Override
    public void lazyload() {
        commentPresenter.refresh();
    }

    @Override
    public boolean isLoadOver() {
        return commentPresenter.isNotLoading();
    }

    /**
     * Keeps the list in step with the shared sliding header. A scroll height of 0 leaves the list
     * alone once the header row is already off screen; otherwise the header row is placed
     * scrollHeight pixels from the top.
     */
    @Override
    public void adjustScroll(int scrollHeight, int minHeight) {

        if (commentListView == null) {
            return;
        }
        if (scrollHeight == 0 && commentListView.getFirstVisiblePosition() >= 1) {
            return;
        }
        commentListView.setSelectionFromTop(0, scrollHeight);
    }

    /**
     * Waits 300 ms for the new rows to lay out, then adds rows' heights until the sum reaches
     * availableHeight and pads the bottom by what remains. With availableHeight 1736 and rows
     * totalling 900 the padding is 836; a negative gap clears it.
     */
    private void adjustFooterPadding() {
        if (commentListView != null) {
            commentListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commentListView == null) {
                        return;
                    }
                    ListAdapter listAdapter = commentListView.getAdapter();
                    int height = 0;
                    if (listAdapter != null) {
                        // getAdapter returns the wrapping adapter, so the count also includes the
                        // header and footer rows. Rows already laid out give their height, others
                        // are built from the adapter and measured, and rows that are GONE add
                        // nothing.
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            View view = commentListView.getChildAt(i);
                            if (view == null) {
                                //该条目在如今的屏幕中未获取到，需要根据adapter手动measure
                                View itemView = listAdapter.getView(i, null, commentListView);
                                if (itemView != null && itemView.getVisibility() != View.GONE) {
                                    height += measureViewHeight(itemView);
                                }
                            } else if (view.getVisibility() != View.GONE) {
                                //该条目视图已经存在应该测量完毕
                                height += view.getHeight();
                            }
                            if (height >= availableHeight) {
                                break;
                            }
                        }
                    }
                    int footerPadding = availableHeight - height;
                    if (footerPadding > 0) {
                        commentListView.setPadding(0, 0, 0, footerPadding);
                    } else {
                        commentListView.setPadding(0, 0, 0, 0);
                    }
                }
            }, 300);
        }
    }

    private int measureViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        // Both specs are UNSPECIFIED, so the result is the view's natural height for its content,
        // not constrained by the list's width.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
