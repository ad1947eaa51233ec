/*
 * Runs the search screen. It turns typing, button taps, list item clicks and EventBus events into
 * calls on the injected SearchPresenter, and the presenter answers through the CleanSearchView
 * methods, which fill the result list, the recommended-word strip, the footer, and the loading and
 * retry layouts. onCreateView binds the views and builds the adapters in initViews, and onInit
 * then injects the presenter and hands it the view and result adapter, so it depends on initViews
 * having run. The flags searchPending, searchInProgress and ignoreTextChange are shared by the
 * text watcher, the search methods and the back handling to tell a submitted search from live
 * typing. Guide overlays and a gold-coin task report are added on top of this flow.
 */
package com.melrevik.ui.search.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.app.cache.AssociatedAppsEvent;
import com.app.cache.DownloadGuideComponent;
import com.app.cache.SearchGuideComponent;
import com.app.cache.SearchPresenter;
import com.app.cache.ValueHolder;
import com.melrevik.R;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.App;
import com.melrevik.data.model.HotSearchWord;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.os.xlog.AdExposureLog;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeEvent;
import com.melrevik.ui.search.RelatedSubjectChangedEvent;
import com.melrevik.ui.search.HotSearchEvent;
import com.melrevik.ui.search.SearchHistoryManager;
import com.melrevik.ui.search.adapter.SearchRecommendWordAdapter;
import com.melrevik.ui.search.adapter.SearchRecommendWordLayoutManager;
import com.melrevik.ui.search.adapter.SearchResultAdapter;
import com.melrevik.ui.search.adapter.SearchResultLayoutManager;
import com.melrevik.ui.search.internal.di.components.SearchComponent;
import com.melrevik.ui.search.model.HistoryWordModel;
import com.melrevik.ui.search.model.HotRecommendWordModel;
import com.melrevik.ui.search.model.RelatedSubjectInfo;
import com.melrevik.ui.search.model.SearchModelData;
import com.melrevik.ui.search.model.Suggestion;
import com.melrevik.ui.search.view.CleanSearchView;
import com.melrevik.ui.search.view.activity.CleanSearchActivity;
import com.melrevik.ui.usercenter.manager.TaskType;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.ui.xingqiu.XQTaskCallBack;
import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.ui.xingqiu.view.TaskDoneDialogFragment;
import com.melrevik.util.OverScrollTouchListener;
import com.melrevik.util.AppUtil;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.di.components.ApplicationComponent;
import com.melrevik.util.log.ExposureLog;
import com.galdetix.goldcoin.GoldCoinUtils;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class CleanSearchFragment extends BaseFragment implements CleanSearchView {

    @Bind(R.id.search_edittext)
    EditText etSearchBar;
    @Bind(R.id.search_clear_container)
    View ivClearButton;
    @Bind(R.id.search)
    TextView ivSearchButton;
    @Bind(R.id.rv_search_result)
    RecyclerViewPlus rvSearchResult;
    @Bind(R.id.fl_search_content)
    FrameLayout flSearchContent;
    /**
     * Filled by injection in onInit and null before that, which is why several handlers check it
     * before use.
     */
    @Inject
    SearchPresenter presenter;
    @Bind(R.id.rl_progress)
    RelativeLayout rl_progress;
    @Bind(R.id.cp_progress)
    View cp_progress;
    @Bind(R.id.rl_retry)
    RelativeLayout rl_retry;
    @Bind(R.id.ll_recommend_keywords)
    LinearLayout llRecommendKeywords;
    @Bind(R.id.rv_recommend_words)
    RecyclerViewPlus rvRecommendWords;
    @Bind(R.id.url_enter_ll)
    View mEditContainer;

    /**
     * Created in initViews. One adapter shows history, hot words, suggestions and search results
     * in the same list, and footerView is given to it through its header view factory.
     */
    SearchResultAdapter resultAdapter;
    SearchRecommendWordAdapter recommendWordAdapter;
    private OverScrollTouchListener bounceTouchListener;
    private CleanSearchFragmentListener listener;
    private HotSearchWord hotWord;
    /**
     * Read from the key_startsearch argument; together with a titled hotWord it makes onInit run a
     * search for that word straight away.
     */
    private boolean startSearch;

    /**
     * Set when a search is submitted and cleared by back handling, the clear button and
     * resetSearch; while true, back empties the bar instead of leaving the screen.
     */
    private boolean searchPending;
    private String searchWord;
    private boolean showTaskHint = false;
    /**
     * True from a submitted search until suggestions arrive or the user edits the text. While
     * true, tapping the bar re-requests suggestions for the submitted word through
     * submitTypedText.
     */
    private boolean searchInProgress;
    View footerView;
    /**
     * Set just before code empties the bar on back; the text watcher reads it once, skips showing
     * the keyboard for that change and resets it to false.
     */
    private boolean ignoreTextChange = false;

    /**
     * Taken from the key_from argument; the value 25 is one of the conditions in shouldShowGuide.
     */
    private int fromSource;
    private Guide guideView;
    /**
     * Kept up to date by the guide visibility listeners; while true, consumeBackPress swallows the
     * back key.
     */
    private boolean guideShowing = false;
    /**
     * Last suggestion list, kept so a RelatedSubjectChangedEvent can drop its related-subject
     * entry and show the list again.
     */
    private List<Object> suggestionItems;

    public static final String DOWNLOAD_FROM_SEARCH_FIRST = "download_from_search_result_first";
    public static final String DOWNLOAD_FROM_SEARCH_DISPLAY = "download_from_search_result_for_display";

    /**
     * Required empty constructor
     */
    public CleanSearchFragment() {
        // The retained instance survives configuration changes, so the search flags, searchWord
        // and the EventBus registration made in onCreate carry over without onCreate and onDestroy
        // running again.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener is set only when the host is a CleanSearchActivity; with any other host it
        // stays null, and the app click callbacks return early.
        if (activity instanceof CleanSearchActivity) {
            listener = (CleanSearchFragmentListener) activity;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration enables the onEventMainThread methods below, which greenrobot EventBus
        // delivers on the main thread; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * @return 是否消耗了按键
     */
    public boolean consumeBackPress() {
        // Returns true when the host should not handle back itself. Back is swallowed while a
        // guide is showing. In search mode 1, or just after a submit, the mode is reset and the
        // bar is emptied. Otherwise it returns false.
        if (guideShowing) {
            // 引导显示中，消耗掉返回键
            return true;
        }
        // consume 掉这次操作
        if ((presenter != null && presenter.getSearchMode() == 1)
                || searchPending) {
            // 如果在结果模式，或者刚点击搜索，那么重置模式并清掉搜索词
            if (presenter != null) {
                presenter.resetSearchMode();
            }

            searchPending = false;
            // Setting the flag before setText("") makes the watcher's empty-text branch reload the
            // initial data without popping up the keyboard.
            ignoreTextChange = true;
            etSearchBar.setText("");
            return true;
        }
        return false;
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // The SearchComponent injects the presenter here. setView and setPresenter must follow
        // injection and also need the resultAdapter built in initViews.
        final SearchComponent component = getComponent(SearchComponent.class);
        if (component != null) {
            component.inject(this);
        }

        presenter.setView(this);
        resultAdapter.setPresenter(presenter);

        // Runs only on first creation; a restored state skips the initial search and the guide.
        if (savedInstanceState == null) {
            // Example: the fragment is opened with key_startsearch true and a hot word titled
            // "maps". The source becomes 53 and searchWithExtra("", "maps", extra) searches at
            // once and puts "maps" in the bar. Without a titled hot word, resetSearch loads the
            // initial content instead.
            if (startSearch && hotWord != null && !TextUtils.isEmpty(hotWord.getTitle())) {
                mEditContainer.setFocusable(true);
                mEditContainer.setFocusableInTouchMode(true);
                setSearchSource(53);
                searchWithExtra("", hotWord.getTitle(), hotWord.getExtraInfo());
            } else {
                resetSearch();
            }

            if (shouldShowGuide()) {
                showTaskHint = true;
                mEditContainer.setFocusable(true);
                mEditContainer.setFocusableInTouchMode(true);
                // The guide is deferred to the first global layout so ivSearchButton has its final
                // position and size when the guide highlights it. The listener removes itself
                // first, so it fires once; the JELLY_BEAN branch picks the API 16 method name and
                // falls back to the older one.
                getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        showSearchGuide();
                    }
                });
            }
        }
    }

    /**
     * Any showing guide is dismissed before a new one is built. Tapping the highlighted search
     * button dismisses the guide and performs a real click on that button, so the tap submits the
     * current text. guideShowing follows the guide's visibility callbacks.
     */
    private void showSearchGuide() {
        if (guideShowing && guideView != null) {
            guideView.dismiss();
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ivSearchButton)
                .setAlpha(150)
                .setHighTargetCorner(0)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setAutoDismiss(true)
                .setOnTargetClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (guideView != null) {
                            guideView.dismiss();
                        }
                        ivSearchButton.performClick();
                    }
                }).setTargetTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                guideShowing = true;
            }

            @Override
            public void onDismiss() {
                guideShowing = false;
            }
        });
        builder.addComponent(new SearchGuideComponent());
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initViews, because initViews reads the bound fields.
        View view = inflater.inflate(R.layout.fragment_search_page, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Drops the pending-search state and asks the presenter for the screen's initial content.
     */
    private void resetSearch() {
        searchPending = false;
        presenter.loadInitialData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here matches the single registration in onCreate, and the presenter is
        // destroyed only if injection had filled it.
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Reads the fragment arguments, builds the horizontal recommended-word list and the result
     * list with its over-scroll touch listener, and attaches the search bar listeners. footerView
     * is the view in which all the footer show and hide methods below look up their children.
     */
    private void initViews() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            hotWord = (HotSearchWord) arguments.getSerializable("currentHotWord");
            startSearch = arguments.getBoolean("key_startsearch", false);
            // The hot word title becomes the bar's hint. With an empty bar, an editor action then
            // searches that word through the hot-word fallback in searchWithExtra.
            if (hotWord != null && !TextUtils.isEmpty(hotWord.getTitle())) {
                etSearchBar.setHint(hotWord.getTitle());
            }

            this.fromSource = arguments.getInt("key_from", 0);
        }

        final SearchRecommendWordLayoutManager recommendWordLayoutManager = new SearchRecommendWordLayoutManager(context());
        recommendWordLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommendWords.setLayoutManager(recommendWordLayoutManager);
        recommendWordAdapter = new SearchRecommendWordAdapter(getActivity());
        recommendWordAdapter.setOnItemClickListener(new SearchRecommendWordAdapter.OnItemClickListener() {
            @Override
            public void onRecommendKeywordClicked(String recommendWord) {
                // Clicking a recommended word runs a normal keyword search and then puts the word
                // in the bar.
                if (TextUtils.isEmpty(recommendWord) || presenter == null) {
                    return;
                }

                searchWord = recommendWord;
                searchKeyword(searchWord);
                etSearchBar.setText(recommendWord);
                StatisticReporter.reportEvent("search_result_wordrecommend");
            }
        });
        rvRecommendWords.setAdapter(recommendWordAdapter);

        rvSearchResult.setLayoutManager(new SearchResultLayoutManager(context()));
        bounceTouchListener = new OverScrollTouchListener(rvSearchResult);
        rvSearchResult.setOnTouchListener(bounceTouchListener);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.search_result_footer,
                rvSearchResult, false);
        // The footer starts hidden.
        footerView.setVisibility(View.GONE);
        resultAdapter = new SearchResultAdapter(getActivity());
        resultAdapter.setOnItemClickListener(itemClickListener);
        resultAdapter.setOnItemLongClickListener(itemLongClickListener);
        resultAdapter.setHeaderViewFactory(new RecyclerViewPlus.HeaderFooterItemAdapter.HeaderViewFactory() {
            @Override
            protected View createView(final ViewGroup parent) {
                return footerView;
            }
        });
        rvSearchResult.setAdapter(resultAdapter);

        etSearchBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves normal EditText touch handling, such as focus and cursor
                // placement, intact; on finger up the cursor hidden by a search is shown again.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    etSearchBar.setCursorVisible(true);
                    submitTypedText();
                }
                return false;
            }
        });

        etSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                // The recommended-word placeholder is hidden on every change. showKeyBoard takes
                // the one-shot ignoreTextChange flag, which is reset before the early return, so
                // exactly one change is affected. While the presenter is about to search, the
                // change is not treated as typing.
                hideRecommendPlaceholder();

                final boolean showKeyBoard = !ignoreTextChange;
                ignoreTextChange = false;
                // 如果即将搜索，则不要重置
                if (presenter.isSearchReady()) {
                    return;
                }

                searchInProgress = false;

                // Non-empty text requests suggestions for the trimmed text; for example " qq "
                // sends "qq". Empty text hides the clear button, reloads the initial content and
                // shows the keyboard unless back handling emptied the bar.
                if (s.length() > 0) {
                    presenter.showSearchWordClear();

                    final String keyword = s.toString().trim();
                    presenter.searchWord(keyword);
                } else {
                    presenter.hideSearchWordClear();

                    etSearchBar.setCursorVisible(true);
                    presenter.loadInitialData();
                    if (showKeyBoard) {
                        InputMethodManager imm = (InputMethodManager)ActivityLifecycleManager.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etSearchBar, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        etSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId,
                                          final KeyEvent event) {
                // The search runs if either the text or the hint is non-empty. With an empty bar
                // showing a hint, keyword "" reaches searchWithExtra, which falls back to the hot
                // word. Returning true consumes every editor action.
                if (!TextUtils.isEmpty(v.getText())
                        || !TextUtils.isEmpty(v.getHint())) {
                    String keyword = v.getText().toString().trim();
                    searchKeyword(keyword);
                }

                return true;
            }
        });
    }

    @OnClick(R.id.ll_recommend_keywords)
    void onRecommendWordAreaClick() {
    }

    /**
     * Only acts after a submitted search (searchInProgress) while the presenter is not about to
     * search. It then requests suggestions again for the current text, so tapping the bar after a
     * search switches back to suggestions.
     */
    private void submitTypedText() {
        final Editable text = etSearchBar.getText();
        if (text != null
                && searchInProgress
                && !presenter.isSearchReady()) {
            String keyword = text.toString().trim();
            presenter.showSearchWordClear();
            presenter.searchWord(keyword);
        }
    }

    /**
     * searchKeyword and searchWithTitle both funnel into searchWithExtra, filling the missing
     * keyword and extra info with empty strings.
     */
    private void searchKeyword(String searchKeyword) {
        searchWithTitle("", searchKeyword);
    }

    private void searchWithTitle(String keyword, String title) {
        searchWithExtra(keyword, title, "");
    }

    /**
     * Central search path. It returns at once if the presenter is about to search. An empty title
     * falls back to the hot word's title and extra info with source 53, or returns if there is
     * none. A non-empty title keeps sources 52, 53 and 130 set by callers, and any other source
     * becomes 51.
     */
    private void searchWithExtra(String keyword, String title, String extraInfo) {
        // 如果下一次搜索即将执行，则不重新执行新的搜索
        if (presenter.isSearchReady()) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            if (hotWord != null && !TextUtils.isEmpty(hotWord.getTitle())) {
                title = hotWord.getTitle();
                extraInfo = hotWord.getExtraInfo();
                StatisticReporter.reportEvent("search_hotwords");
                setSearchSource(53);
            } else {
                return;
            }
        } else {
            if (getSearchSource() != 52
                    && getSearchSource() != 53
                    && getSearchSource() != 130) {
                setSearchSource(51);
            }
        }

        // The adapter's selected index is set to the source code; onResultAppClicked later passes
        // it through remapCode when an app is clicked.
        resultAdapter.setSelectedIndex(getSearchSource());

        // Example: the user types "maps" and taps search while the source is 0. The source and
        // adapter index become 51, presenter.search("", "maps", "") starts, the bar shows "maps",
        // the keyboard and cursor are hidden, and both searchPending and searchInProgress are set.
        searchWord = title;

        presenter.search(keyword, title, extraInfo);

        etSearchBar.setText(searchWord);
        hideKeyboard();

        etSearchBar.setCursorVisible(false);

        searchPending = true;
        searchInProgress = true;
    }

    /**
     * Safe to call before binding or after unbinding, because of the null check. HIDE_NOT_ALWAYS
     * leaves a keyboard open that was forced open with SHOW_FORCED.
     */
    public void hideKeyboard() {
        if (etSearchBar == null) {
            return;
        }

        Object systemService = ActivityLifecycleManager.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            InputMethodManager imm = (InputMethodManager) systemService;
            imm.hideSoftInputFromWindow(etSearchBar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Same mode check as consumeBackPress, without the guide check. In search mode 1, or just
     * after a submit, the bar is emptied without showing the keyboard. Otherwise the keyboard is
     * hidden and the activity finishes, with overridePendingTransition(0, 0) turning off the exit
     * animation.
     */
    @OnClick(R.id.ib_top_back)
    void onBackButtonClicked() {
        // consume 掉这次操作
        if ((presenter != null && presenter.getSearchMode() == 1)
                || searchPending) {
            // 如果在结果模式，或者刚点击搜索，那么重置模式并清掉搜索词
            if (presenter != null) {
                presenter.resetSearchMode();
            }

            ignoreTextChange = true;
            searchPending = false;
            etSearchBar.setText("");
        } else {
            hideKeyboard();
            final FragmentActivity activity = super.getActivity();
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

    }

    @OnClick(R.id.search_clear_container)
    void onTextClearButtonClicked() {
        // The presenter is told to skip its next result before the bar is cleared.
        // ignoreTextChange is not set, so the watcher's empty branch shows the keyboard.
        presenter.skipNextResult();
        searchPending = false;

        if (presenter != null) {
            presenter.resetSearchMode();
        }

        etSearchBar.setText("");
    }

    @OnClick(R.id.search)
    void onSearchButtonClicked() {
        // The bar text is trimmed first. An empty bar falls through to the hot-word search in
        // searchWithExtra.
        String searchKeyword = etSearchBar.getText().toString().trim();
        searchKeyword(searchKeyword);
        StatisticReporter.reportEvent("search_button");
    }

    @OnClick(R.id.btn_retry)
    void onRetryButtonClicked() {
        // Repeats the search for the bar text, or reloads the initial content when the bar is
        // empty.
        String searchKeyword = etSearchBar.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchKeyword(searchKeyword);
        } else {
            resetSearch();
        }
    }

    /**
     * Attached to the footer's retry button in showRetryFooter.
     */
    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            presenter.retry();
        }
    };

    private final SearchResultAdapter.OnItemClickListener itemClickListener = new SearchResultAdapter.OnItemClickListener() {

        @Override
        public void onOthersSearchClicked(final HotSearchWord hotSearchWord) {
            if (hotSearchWord == null)
                return;

            final String title = hotSearchWord.getTitle();
            if (TextUtils.isEmpty(title) || presenter == null) {
                return;
            }

            searchWord = title;

            setSearchSource(130);

            searchWithExtra("", title, hotSearchWord.getExtraInfo());
            if (etSearchBar == null) {
                return;
            }

            etSearchBar.setText(title);
            etSearchBar.setSelection(etSearchBar.length());
        }

        @Override
        public void onSearchAdClicked(App app, int lable, int clickposition) {
            if (app == null || listener == null) {
                return;
            }

            listener.setSource(lable);
            app.clickposition = clickposition;
            listener.onResultAppClicked(app);
            StatisticReporter.reportEvent(app.clickToDetailEvent + clickposition);
        }

        @Override
        public void onHotWordClicked(final String word) {

            // Same flow as a typed search but tagged with source 52, which searchWithExtra keeps.
            if (TextUtils.isEmpty(word) || presenter == null) {
                return;
            }

            searchWord = word;
            setSearchSource(52);
            searchKeyword(word);

            if (etSearchBar == null) {
                return;
            }

            etSearchBar.setText(word);
            etSearchBar.setSelection(etSearchBar.length());

            StatisticReporter.reportEvent("search_recommend");
        }

        @Override
        public void onSuggestionWordClicked(final String keyword, final Suggestion suggestion) {
            // The exposure log is sent for any suggestion with extra info, even when there is no
            // presenter to search with. The typed text goes in as keyword and the suggestion word
            // as title.
            if (suggestion == null || TextUtils.isEmpty(suggestion.word)) {
                return;
            }

            if (!TextUtils.isEmpty(suggestion.extraInfo)) {
                ExposureLog.getInstance().report(suggestion.extraInfo, AdExposureLog.REPORT_TYPE_ONE, CleanSearchFragment.this);
            }

            if (presenter == null) {
                return;
            }

            searchWord = suggestion.word;
            searchWithTitle(keyword, suggestion.word);

            etSearchBar.setText(suggestion.word);
            etSearchBar.setSelection(etSearchBar.length());

            StatisticReporter.reportEvent("search_association_click");
        }

        @Override
        public void onHistoryWordClicked(final String historyWord) {
            // There is no empty check here. An empty history word reaches searchWithExtra, which
            // then searches the hot word or does nothing.
            if (presenter == null)
                return;

            searchWord = historyWord;
            searchKeyword(historyWord);
            etSearchBar.setText(historyWord);
            StatisticReporter.reportEvent("search_history");
        }

        @Override
        public void onHistoryWordArrowClicked(final String historyWord) {
            // Only fills the bar; the text watcher then requests suggestions for that word unless
            // the presenter is about to search.
            if (etSearchBar == null)
                return;

            etSearchBar.setText(historyWord);
            etSearchBar.setSelection(etSearchBar.length());
            StatisticReporter.reportEvent("search_history");
        }

        @Override
        public void onHistoryWordRemoved(String word) {
            // removeWord receives the word URL-encoded with the platform default charset. If
            // encoding fails, encodeWord stays null and nothing is removed.
            if (TextUtils.isEmpty(word)) return;

            SearchHistoryManager manager = new SearchHistoryManager();
            String encodeWord = null;
            try {
                encodeWord = URLEncoder.encode(word, Charset.defaultCharset().name());
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
            if (TextUtils.isEmpty(encodeWord)) return;
            manager.removeWord(encodeWord);
        }

        @Override
        public void onAllHistoryWordRemoved() {
            // Clears stored history and hides the clear button. If the list is now empty and the
            // bar is empty too, the initial content is reloaded so the page is not left blank.
            SearchHistoryManager manager = new SearchHistoryManager();
            manager.clearAll();
            presenter.hideCleanHistory();
            // 判断此时是否该显示空的搜索推荐
            if (resultAdapter.getContentItemCount() == 0 &&
                    etSearchBar.getText().length() == 0) {
                presenter.loadInitialData();
            }
        }

        @Override
        public void onClearAllHistoryWords() {
            showClearHistoryDialog("是否清除所有历史记录?", null);
        }

        @Override
        public void onResultAppDownloadBtnClick(final int pos) {
            if (resultAdapter == null) {
                return;
            }
            final App app = resultAdapter.getAppAt(pos);
            if (app == null || app.inSearchSuggestion) {
                return;
            }
            List<String> keywordsAround = resultAdapter.getKeywordsAround(pos);
            showGuessYouLikeLayout(pos, app, keywordsAround);
        }

        @Override
        public void onResultAppClicked(final App app, int position) {
            // The source comes from the adapter's remapCode of the selected index and the app's
            // isRecom flag. The click position is one-based here, position + 1, while ad clicks
            // pass the given position unchanged.
            if (app != null && listener != null) {
                listener.setSource(resultAdapter.remapCode(resultAdapter.getSelectedIndex(),
                        app.isRecom));
                app.clickposition = position + 1;
                listener.onResultAppClicked(app);
                StatisticReporter.reportEvent(app.clickToDetailEvent + app.clickposition);
            }
        }

        @Override
        public void onHotSearchDownloadClicked(App app) {
            // Hot-search app clicks always report source 161.
            if (app != null && listener != null) {
                listener.setSource(161);
                listener.onHotSearchAppClicked(app);
            }
        }
    };

    @Override
    public void showError(final String message) {
    }

    @Override
    public void showHotSearchWordsInView(boolean isSingle, final HotRecommendWordModel hotRecommendWordModel) {
        if (hotRecommendWordModel == null)
            return;

        // A single item replaces the whole list; otherwise the hot words are appended after what
        // is already shown.
        if (isSingle) {
            resultAdapter.setSingleItem(hotRecommendWordModel);
        } else {
            resultAdapter.addItem(hotRecommendWordModel);
        }
    }

    @Override
    public void showSearchHistoryOnly(final List<Object> historyWords) {
        if (historyWords == null) {
            return;
        }

        resultAdapter.setItems(historyWords);
    }

    @Override
    public void showSearchHistoryInView(final HistoryWordModel historyWordModel) {
        if (historyWordModel == null)
            return;

        resultAdapter.setSingleItem(historyWordModel);
    }

    @Override
    public void showCleanHistoryButton() {
        // The clear-history area lives in footerView; its click opens the clear-all dialog with a
        // null word.
        final View clearButton = footerView.findViewById(R.id.rl_clear_history_area);
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearHistoryDialog("是否清除所有历史记录?", null);
                }
            });
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCleanHistoryButton() {
        final View clearButton = footerView.findViewById(R.id.rl_clear_history_area);
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchSuggestionInView(final SearchModelData searchModelData) {

        if (resultAdapter == null || searchModelData == null) {
            return;
        }

        // Suggestions are applied only while the bar has text, so suggestions that arrive after
        // the bar was emptied are dropped. The adapter index 58 tags them, and searchInProgress is
        // cleared so a tap on the bar does not request them again.
        if (!TextUtils.isEmpty(etSearchBar.getText().toString())) {
            flSearchContent.setBackgroundResource(R.color.color_common_bg);
            resultAdapter.setKeyword(searchModelData.getName());
            resultAdapter.setSelectedIndex(58);
            resultAdapter.setItems(searchModelData.getItems());
            rvSearchResult.scrollToPosition(0);
            StatisticReporter.reportEvent("search_association_show");

            suggestionItems = searchModelData.getItems();
            searchInProgress = false;
        }
    }

    @Override
    public void showSearchResultInView(final List<Object> searchResults) {
        flSearchContent.setBackgroundResource(R.color.color_common_bg);
        resultAdapter.setItems(searchResults);
        rvSearchResult.scrollToPosition(0);
        StatisticReporter.reportEvent("search_result_show");

        // Each result display posts a TYPE_SEARCH task event when the application component is
        // present.
        ApplicationComponent component = MarketApplicationLike.getInstance().getAppComponent();
        if (component != null) {
            component.taskManager().putTaskEvent(TaskType.TYPE_SEARCH, null);
        }

        if (shouldShowGuide()) {
            showTaskHint = true;
            // The 300 ms delay lets the list lay out its rows after scrollToPosition(0), so
            // adapter positions match child indices from 0. The loop stops at the first missing
            // child, and the guide is shown on the first row whose download button reads "下载".
            rvSearchResult.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    RecyclerView.LayoutManager layoutManager = rvSearchResult.getLayoutManager();
                    if (layoutManager == null) return;
                    for (int i = 0; i < layoutManager.getChildCount(); i++) {
                        View child = layoutManager.findViewByPosition(i);
                        if (child == null) return;
                        DownloadStatusView downloadStatusView = (DownloadStatusView) child.findViewById(R.id.tv_download);
                        if (downloadStatusView != null) {
                            String viewText = downloadStatusView.getViewText();
                            if (TextUtils.isEmpty(viewText)) continue;
                            if ("下载".equals(viewText)) {
                                showDownloadGuide(downloadStatusView, i);
                                return;
                            }
                        }
                    }
                }
            }, 300);
        }
    }

    private void showDownloadGuide(View downView, int position) {
        if (guideShowing && guideView != null) {
            guideView.dismiss();
        }
        if (downView == null) {
            return;
        }

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(downView)
                .setAlpha(150)
                .setHighTargetCorner(DensityUtil2.dip2px(23.0F))
                .setHighTargetGraphStyle(0)
                .setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setAutoDismiss(true)
                .setOnTargetClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (guideView != null)
                            guideView.dismiss();
                        // Marking tip 6 as shown makes shouldShowGuide false from then on. The
                        // click also reports the search task as a download.
                        AppUtil.markTaskTipShown(6);
                        CleanSearchFragment.this.reportSearchTask(true);
                        StatisticReporter.reportEvent("xq_search_guide_finish");

                    }
                }).setTargetTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                guideShowing = true;
            }

            @Override
            public void onDismiss() {
                guideShowing = false;
            }
        });
        // 前三个位置与其后的位置使用不同的引导样式
        builder.addComponent(new DownloadGuideComponent(position > 2 ? 1 : 0));
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(getActivity());
    }

    /**
     * All three conditions must hold: the fragment came from source 25, and task 6 has neither had
     * its tip shown nor been completed.
     */
    private boolean shouldShowGuide() {
        return fromSource == 25 && !AppUtil.isTaskTipShown(6)
                && !AppUtil.isTaskDone(6);
    }

    @Override
    public void showEmptyResultView(final List<Object> searchResults) {
    }

    @Override
    public void appendSearchResultInView(final List<Object> searchResults) {
        resultAdapter.addItems(searchResults);
    }

    @Override
    public void showSearchWordClearButton() {
        if (etSearchBar == null || ivClearButton == null) {
            return;
        }

        // Visibility follows the bar text, so the clear button only shows when there is something
        // to clear.
        if (!TextUtils.isEmpty(etSearchBar.getText().toString())) {
            ivClearButton.setVisibility(View.VISIBLE);
        } else {
            ivClearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSearchWordClearButton() {
        ivClearButton.setVisibility(View.GONE);
    }

    @Override
    public void showRecommendWordsInView(final List<String> recommendWords) {
        // The footer placeholder is shown together with the strip. hideRecommendWordView uses
        // INVISIBLE, so the strip keeps its space in the layout.
        showRecommendPlaceholder();
        llRecommendKeywords.setVisibility(View.VISIBLE);
        recommendWordAdapter.setItems(recommendWords);
        rvRecommendWords.scrollToPosition(0);
    }

    @Override
    public void hideRecommendWordView() {
        hideRecommendPlaceholder();
        llRecommendKeywords.setVisibility(View.INVISIBLE);
    }

    private void showRecommendPlaceholder() {
        // 显示推荐词时，显示页面下方的搜索推荐
        if (footerView != null) {
            footerView.findViewById(R.id.recommend_word_footer_place_holder).setVisibility(View.VISIBLE);
        }
    }

    private void hideRecommendPlaceholder() {
        // 不显示推荐词时，隐藏页面下方的搜索推荐。
        if (footerView != null) {
            footerView.findViewById(R.id.recommend_word_footer_place_holder).setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingFooter() {
        // Both ids are looked up in footerView on each call, and both views are shown together.
        final View loadingFooter = footerView.findViewById(R.id.ll_foot_loading_pb);
        final View progressBar = footerView.findViewById(R.id.search_progressbar);

        loadingFooter.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingFooter() {
        final View loadingFooter = footerView.findViewById(R.id.ll_foot_loading_pb);
        final View progressBar = footerView.findViewById(R.id.search_progressbar);

        loadingFooter.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showRetryFooter() {
        final View retryFooter = footerView.findViewById(R.id.ll_footer_retry);
        View retryBtn = footerView.findViewById(R.id.tv_btn_footer_retry);
        retryBtn.setOnClickListener(retryListener);
        retryFooter.setVisibility(View.VISIBLE);

        // The network-error toast appears only while the fragment is visible; the footer retry row
        // is shown regardless.
        if (isVisible()) {
            ToastUtil.showLong(ActivityLifecycleManager.getContext().getString(R.string.net_error_later_try));
        }
    }

    @Override
    public void hideRetryFooter() {
        footerView.findViewById(R.id.ll_footer_retry).setVisibility(View.GONE);
    }

    @Override
    public void setBounceDirection(final String direction) {
        bounceTouchListener.setDirection(direction);
    }

    @Override
    public void setBounceShown(final boolean isShown) {
        bounceTouchListener.setEnabled(true);
    }

    @Override
    public void showActivityView(final ActItem actItem) {
        resultAdapter.setTopicData(actItem);
    }

    /**
     * 猜你喜欢状态变化, 刷新对应ViewItem
     *
     * @param newState               新的猜你喜欢状态
     * @param associationAppPkgName  关联App的包名
     * @param associationAppPosition 关联App的位置
     */
    @Override
    public void notifyGuessYouLikeItemChanged(int newState, String associationAppPkgName, int associationAppPosition, List<App> data) {
        // The app now at associationAppPosition must still have the given package name, so a
        // result that arrives after the list changed does not update a different app. The status
        // and data are stored on the app and the whole list is refreshed; status 3 reports a show
        // event and status 5 an error event.
        if (resultAdapter == null || !isAdded()) return;
        App app = resultAdapter.getAppAt(associationAppPosition);
        if (TextUtils.isEmpty(associationAppPkgName) || app == null) {
            return;
        }
        if (associationAppPkgName.equals(app.packageName)) {
            app.guessYouLikeStatus = newState;
            if (data != null) {
                app.guessYouLikeData = data;
            } else {
                app.guessYouLikeData = null;
            }
            resultAdapter.notifyDataSetChanged();
            if (app.guessYouLikeStatus == 3) {
                StatisticReporter.reportEvent("search_result_userlike_show");
            } else if (app.guessYouLikeStatus == 5) {
                StatisticReporter.reportEvent("search_result_userlike_error");
            }
        }
    }

    @Override
    public void updateHintSearchWord() {

    }

    @Override
    public void resetSearchContentBg() {
        // The background is reset only while the fragment is attached.
        if (flSearchContent != null && isAdded()) {
            flSearchContent.setBackgroundResource(R.color.white);
        }
    }

    public interface CleanSearchFragmentListener {

        /**
         * 当点击APP回调
         *
         * @param app
         */
        void onResultAppClicked(final App app);

        /**
         * 设置来源
         */
        void setSource(final int source);

        /**
         * 热搜列表点击回调
         *
         * @param app
         */
        void onHotSearchAppClicked(App app);
    }

    @Override
    public void showRetry() {
        // 在没网时候隐藏出现清楚历史记录按钮
        resultAdapter.setItems(Collections.<Object>emptyList());
        hideCleanHistoryButton();
        rl_retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRetry() {
        rl_retry.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        rl_progress.setVisibility(View.VISIBLE);
        cp_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        cp_progress.setVisibility(View.GONE);
        rl_progress.setVisibility(View.GONE);
    }

    @Override
    public Context context() {
        // Returns the application context, which is also what initViews gives the layout managers.
        return getActivity().getApplication();
    }

    @Override
    public void showInvalidNetworkView() {

    }

    /**
     * A long press on a history word offers to delete just that word.
     */
    private SearchResultAdapter.OnItemLongClickListener itemLongClickListener =
            new SearchResultAdapter.OnItemLongClickListener() {
                @Override
                public void onHistoryWordLongClicked(String word) {
                    showClearHistoryDialog("是否清除该条历史记录?", word);
                }
            };

    private void showClearHistoryDialog(final String message, final String word) {
        // No dialog is shown once the activity is gone or finishing. Confirming removes the given
        // word from the adapter; a null or empty word passes null, which the clear-all dialog
        // uses.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        final MarketDialog dialog = new MarketDialog(getActivity());
        dialog.setTitleRes(R.string.alert)
                .setMessage(message)
                .setButtons(R.string.no_zh, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                }, R.string.clean, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        if (TextUtils.isEmpty(word)) {
                            resultAdapter.removeHistoryWord(((String) null));
                        } else {
                            resultAdapter.removeHistoryWord(word);
                        }
                        StatisticReporter.reportEvent("search_history_clear");

                    }
                });

        dialog.show();
    }

    private void reportSearchTask(final boolean isClickDownload) {
        // The task is keyed by searchWord, or by the bar text when no word has been searched. A
        // positive reward is handled by the callback; the failure path toasts any error text.
        final String searchText = TextUtils.isEmpty(searchWord) ? etSearchBar.getText().toString() : searchWord;
        XingQiuTaskManager.getInstance().finishTaskBySearchWord(6, searchText, new XQTaskCallBack() {
            @Override
            public void taskStart() {
                StatisticReporter.reportEvent("xq_search_start");
            }

            @Override
            public void taskDone(int type, int reward, String notice, XQTaskGoldEntity.AdConf adConf, List<String> cpc_ids, int middleReward) {
                if (reward > 0) {
                    // For a download, the reward dialog is shown only while the fragment is
                    // attached and resumed and no dialog with the same tag is open. The guided
                    // flow (showTaskHint) gets the task dialog, while other flows get the
                    // gold-coin animation. The association path posts a ValueHolder with the
                    // reward on EventBus instead.
                    if (isClickDownload) {
                        FragmentActivity activity = getActivity();
                        if (activity != null && isAdded() && isResumed() && canShowTaskDialog()) {
                            if (showTaskHint) {
                                TaskDoneDialogFragment.newInstance(reward, "恭喜，完成搜索下载应用任务").show(activity.getSupportFragmentManager(), "xq_search_dialog");
                            } else {
                                GoldCoinUtils.showGoldReward(activity, reward);
                            }
                        }

                    } else {
                        ValueHolder holder = new ValueHolder();
                        holder.value = reward;
                        EventBus.getDefault().post(holder);
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The trigger time is in whole seconds, and the event object is sent to
                        // the statistics client when one is available.
                        jsonObject.put("trigger_time", System.currentTimeMillis() / 1000);
                        jsonObject.put("search_word", searchText);
                        jsonObject.put("task_name", "download");
                        jsonObject.put("task_cat", "search");
                    } catch (Exception e) {

                    }
                    IWlbClient wlbClient = WlbStatistic.getAppClient(ActivityLifecycleManager.getContext());
                    if (wlbClient != null) {
                        wlbClient.onSelfDefinedEvent(jsonObject);
                    }
                    if (isClickDownload) {

                        StatisticReporter.reportEvent("xq_search_finish");
                    } else {
                        StatisticReporter.reportEvent("xq_search_association_finish");
                    }
                }
            }

            @Override
            public void doFailure(int code, int taskType, String errorStr) {
                if (!TextUtils.isEmpty(errorStr)) {
                    ToastUtil.showShort(errorStr);
                }
            }
        });
    }

    // The task dialog is not stacked on one that is still showing.
    private boolean canShowTaskDialog() {
        FragmentActivity activity = getActivity();
        // Looks up the same tag that the task dialog is shown with in reportSearchTask.
        return activity != null && activity.getSupportFragmentManager().findFragmentByTag("xq_search_dialog") == null;
    }

    public void onEventMainThread(AssociatedAppsEvent event) {
        if (event != null && resultAdapter != null && presenter != null) {
            // For a pin change, the app at the event position becomes the pinned app, its imgInfo
            // is cleared and its title is searched and put in the bar. Both pin changes and
            // refreshes report the search task as a download.
            if (event.refreshList || event.pinChanged) {
                if (event.pinChanged) {
                    presenter.setPinnedApp(resultAdapter.getAppAt(event.position));
                    if (presenter.getPinnedApp() != null && etSearchBar != null) {
                        presenter.getPinnedApp().imgInfo = null;
                        searchKeyword(presenter.getPinnedApp().title);
                        etSearchBar.setText(presenter.getPinnedApp().title);
                    }
                }
                reportSearchTask(true);
            }
        }
    }

    @Override
    public void showGuessYouLikeLayout(int position, App app, List<String> keywordsAround) {
        if (app == null || presenter == null || resultAdapter == null || !isAdded()) {
            return;
        }
        // Only when tasks are enabled: status 2 is set and the list refreshed before the presenter
        // starts loading the guess-you-like apps.
        if (AppUtil.isTaskEnabled()) {
            app.guessYouLikeStatus = 2;
            resultAdapter.notifyDataSetChanged();
            presenter.loadGuessYouLike(position, app, keywordsAround);
        }
    }

    public void onEventMainThread(HotSearchEvent event) {
        // Replacing hotWord changes what empty-bar searches fall back to, and the new title
        // becomes the hint.
        if (event.word != null && !TextUtils.isEmpty(event.word.getTitle()) && etSearchBar != null) {
            hotWord = event.word;
            etSearchBar.setHint(event.word.getTitle());
        }
    }

    public void onEventMainThread(RelatedSubjectChangedEvent event) {
        if (suggestionItems == null || suggestionItems.isEmpty()) {
            return;
        }

        // Only the first RelatedSubjectInfo is removed. Breaking right after the removal also
        // keeps the for-each loop from running on a list it just changed. The list is then shown
        // again and the task reported as an association.
        for (Object object : suggestionItems) {
            if (object instanceof RelatedSubjectInfo) {
                suggestionItems.remove(object);
                break;
            }
        }
        resultAdapter.setItems(suggestionItems);
        reportSearchTask(false);
    }

    public void onEventMainThread(GuessYouLikeEvent event) {
        // Only events for page 2 refresh the list, and only while attached.
        if (!isAdded() || resultAdapter == null || event == null
                || event.page != 2) {
            return;
        }
        resultAdapter.notifyDataSetChanged();
    }
}
