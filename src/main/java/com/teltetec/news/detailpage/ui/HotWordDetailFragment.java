/*
 * Shows one hot-word web page inside a detail screen. onCreate picks the page URL out of the
 * DetailData arguments, onCreateView builds the title bar, progress bar, error page and web view
 * and hands the web view to a RelatedPresenter, and onViewCreated asks the presenter to load that
 * URL. DetailPageListener callbacks may arrive on any thread, so view changes are reposted onto
 * errorPageView and rechecked against a finished activity. Colours come from AppConfig and
 * NightModeResources and are reapplied by updateNightMode. onDestroy detaches the web view,
 * destroys the presenter and releases the progress bar.
 */
package com.teltetec.news.detailpage.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppConfig;
import com.teltetec.common.NightModeResources;
import com.teltetec.news.detailpage.ProgressProvider;
import com.teltetec.news.detailpage.contract.DetailPageListener;
import com.teltetec.news.detailpage.debug.DebugInfoManager;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.model.DetailData;
import com.teltetec.news.detailpage.related.RelatedPresenter;
import com.teltetec.news.detailpage.widget.NewsProgressBar;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.weight.ErrorPageView;
import com.teltetec.utils.ContextUtils2;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.StatusBarUtils;
import com.teltetec.utils.ViewStyleUtils;
import com.teltetec.webview.BrowserWebView;
import com.teltetec.webview.WebViewSetup;

/**
 * 热点词页面，需要跟着顶层detail一起做沉浸式
 */
public class HotWordDetailFragment extends BaseNewsDetailFragment implements View.OnClickListener, DetailPageListener {

    private ImageView backButton;
    private FrameLayout webContainer;
    public View contentView;
    private BrowserWebView webView;
    private NewsProgressBar progressBar;
    private ErrorPageView errorPageView;
    private ImageView closeButton;
    private View titleBar;

    private RelatedPresenter presenter;
    private String currentUrl;
    private NewsItem newsItem;
    public String detailId;
    private int hotWordIndex;
    private View immersionBarView;

    private RelativeLayout detailRoot;

    /**
     * Multiplies WebView progress (0 to 100) by 10, so 55 percent reports 550. It returns 0 while
     * no web view exists, and onDestroy sets it to null.
     */
    private ProgressProvider progressProvider = new ProgressProvider() {
        @Override
        public int getProgress() {
            if (webView != null) {
                return webView.getProgress() * 10;
            }
            return 0;
        }
    };


    /**
     * The model is stored as a Serializable under "arg_detail_model", so DetailData must stay
     * Serializable.
     */
    public static HotWordDetailFragment newInstance(DetailData model) {
        HotWordDetailFragment fragment = new HotWordDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_detail_model", model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In night mode the configured colour string is ignored and the shared night tint is used
     * instead. Null icons are skipped.
     */
    private void applyIconTint(ImageView icon, String color) {
        if (icon == null) return;
        if (isNightMode) {
            ViewStyleUtils.applyImageTint(icon);
        } else {
            icon.setColorFilter(ResourceUtils.getColorFromString(color));
        }
    }

    /**
     * Every callback and view update checks this first, because callbacks can arrive after the
     * host activity has started finishing.
     */
    private boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onRefresh2() {
        if (isActivityGone()) return;
        // On the main thread the page is hidden at once. Otherwise the work is posted to
        // errorPageView, and if that view is null nothing happens. The posted task checks the
        // activity again because it may finish before the task runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideErrorPage();
        } else if (errorPageView != null) {
            errorPageView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityGone())
                    hideErrorPage();
                }
            });
        }
    }

    @Override
    public void onSizeChanged(int w, int initialT) {
        if (isActivityGone()) return;
        if (progressBar != null) {
            progressBar.setProgress(w, initialT);
        }

    }

    @Override
    public void onViewAttached(View view) {

    }


    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView(WebView webView) {
        new WebViewSetup().setup(StarNewsSdk.getContext(), webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            } catch (RuntimeException|UnsatisfiedLinkError ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public void onUrlLoaded(final String url) {
        if (isActivityGone()) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showErrorPage(url);
        } else if (errorPageView != null) {
            errorPageView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityGone())
                    showErrorPage(url);
                }
            });
        }
    }

    @Override
    public void onPageInfo(String key, String value) {

    }

    private void hideErrorPage() {
        if (isActivityGone()) return;
        if (errorPageView != null) {
            errorPageView.setVisibility(View.GONE);
        }
    }

    /**
     * A second call while the error page is already visible only shows the no-network toast and
     * logs nothing. A first call shows the page and logs "errorpage" with the url, then
     * "errorpagenum" tagged "video" when the news type is 2, "news" for other types, and untagged
     * when there is no item.
     */
    private void showErrorPage(String url) {
        if (isActivityGone()) return;
        if (errorPageView != null && errorPageView.getVisibility() == View.VISIBLE) {
            Toast.makeText(StarNewsSdk.getContext(), ResourceUtils.getString(R.string.news2345_no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        if (errorPageView != null) {
            errorPageView.setVisibility(View.VISIBLE);
        }
        EventTracker.onEvent("errorpage", url);
        if (newsItem != null) {
            EventTracker.onEvent("errorpagenum",
                    newsItem.iGetNewsType() == 2 ? "video" : "news");
        } else {
            EventTracker.onEvent("errorpagenum");
        }
    }

    /**
     * Needs backButton to be non-null, since its parent is read without a check. The parent keeps
     * its own layout params when present, and gets match-parent RelativeLayout params only when it
     * has none. Its height changes only when navBarHeight is positive; for example, 48 becomes
     * 48dp converted to pixels. The progress bar gets a two-colour gradient from the configured
     * start and end colours.
     */
    private void applyTheme() {
        applyIconTint(backButton, AppConfig.iconColorKey);
        ViewGroup parent = (ViewGroup) backButton.getParent();
        if (parent != null) {
            parent.setBackgroundColor(ResourceUtils.getColorFromString(AppConfig.navBarColorKey));
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            if (AppConfig.navBarHeight > 0) {
                params.height = ScreenUtils.dpToPx(getContext(), AppConfig.navBarHeight);
            }
            parent.setLayoutParams(params);
        }
        if (progressBar != null) {
            progressBar.setProgreeColor(new int[]{
                    ResourceUtils.getColorFromString(AppConfig.progressColorStart),
                    ResourceUtils.getColorFromString(AppConfig.progressColorEnd)});
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取传递过来的数据
        if (mDetailModel != null) {
            // The generic DetailData fields are reused here: the author field carries the detail
            // id and the like count carries the index into the item's hot-word list.
            newsItem = mDetailModel.getItem();
            detailId = mDetailModel.getAuthor();
            hotWordIndex = mDetailModel.getLikeCount();
            // With index 2 and three hot words, the URL of the third word is used. With index 2
            // and only two hot words, currentUrl stays null. The cast assumes every list entry is
            // a HotWordModel.
            if (newsItem != null && newsItem.iGetHotWords() != null && newsItem.iGetHotWords().size() > hotWordIndex) {
                currentUrl = ((HotWordModel) newsItem.iGetHotWords().get(hotWordIndex)).url;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is attached to mSwipeBackLayout further down, and that layout is what this
        // method returns. getRootView returns contentView instead.
        contentView = inflater.inflate(R.layout.news2345_fragment_hot_word_detail, container, false);

        // When immersive mode is off, immersionBarView stays null, and updateNightMode then
        // returns before any status-bar colouring.
        if (StatusBarUtils.isImmersiveEnabled()) {
            StatusBarUtils.setTransparentStatusBar(getActivity());
            immersionBarView = contentView.findViewById(R.id.immersion_bar_news_fragment);
            StatusBarUtils.setStatusBarColor2(getActivity(), immersionBarView, ResourceUtils.getColorFromString(AppConfig.navBarColorKey));
        }
        detailRoot = (RelativeLayout) contentView.findViewById(R.id.news2345_detail_root);

        errorPageView = (ErrorPageView) contentView.findViewById(R.id.news2345_live_error_page);
        webContainer = (FrameLayout) contentView.findViewById(R.id.news2345_webview_container);
        progressBar = (NewsProgressBar) contentView.findViewById(R.id.news2345_webview_process);
        backButton = (ImageView) contentView.findViewById(R.id.news2345_iv_back);
        closeButton = (ImageView) contentView.findViewById(R.id.news2345_iv_close);
        titleBar = contentView.findViewById(R.id.news2345_titlebar);

        titleBar.setOnClickListener(this);

        mSwipeBackLayout.attachToFragment(this,contentView);

        // If the web view cannot be constructed, the activity is finished and the presenter and
        // webView stay null. The null checks in onViewCreated, onBackPressed, onClick and
        // updateNoPicture then skip loading and navigation.
        try {
            webView = new BrowserWebView(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().finish();
            }
            return mSwipeBackLayout;
        }

        // The presenter receives this fragment as its listener, which is how the error-page
        // callbacks above are reached. It is given the web view only after the view is configured
        // and placed in the container.
        presenter = new RelatedPresenter(getActivity(), this, newsItem);

        configureWebView(webView);
        webContainer.addView(webView);
        presenter.attachWebView(webView);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        errorPageView.setOnClickListener(this);
        progressBar.setProgressProvider(progressProvider);
        applyTheme();

        registerWebView();
        return mSwipeBackLayout;
    }

    /**
     * Image long-press handling is set up only when the host is a live StarNewsDetailActivity. Any
     * other host skips it.
     */
    private void registerWebView() {
        FragmentActivity activity = getActivity();
        if (ContextUtils2.isActivityAlive(activity) && activity instanceof StarNewsDetailActivity) {
            ((StarNewsDetailActivity) activity).setupImageLongClick(webView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webContainer != null && webView != null) {
                webContainer.removeView(webView);
            }
            if (presenter != null) {
                presenter.destroy();
            }
            if (progressBar != null) {
                ViewGroup parent = (ViewGroup) progressBar.getParent();
                parent.removeView(progressBar);
                progressBar.release();
                progressProvider = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null)
            presenter.loadUrl(currentUrl);
        updateNightMode(isNightMode);
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public boolean onBackPressed() {
        if (presenter != null) {
            presenter.handleBack();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        int id = v.getId();
        if (id == R.id.news2345_iv_back) {
            EventTracker.onEvent("hotword_page_return");
            if (presenter != null) {
                presenter.handleBack();
            }
        } else if (id == R.id.news2345_iv_close) {
            EventTracker.onEvent("hotword_page_close");
            if (!isActivityGone()) {
                getActivity().finish();
            }
        } else if (id == R.id.news2345_live_error_page) {
            if (presenter != null) {
                presenter.loadUrl(currentUrl);
            }

        } else if (id == R.id.news2345_titlebar) {
            //触发debug信息
            DebugInfoManager.getInstance().recordClick(getActivity());
        }
    }

    @Override
    public void updateNightMode(boolean flag) {
        setNightMode(flag);
        if (flag) {
            ViewStyleUtils.applySecondaryBackgroundColor(detailRoot);
        } else {
            detailRoot.setBackgroundColor(ResourceUtils.getColorRes(R.color.news2345_B010));
        }
        ViewStyleUtils.injectWebViewScript(flag, webView);


        ViewGroup parent = (ViewGroup) backButton.getParent();
        if (parent != null) {
            if (flag) {
                ViewStyleUtils.applyAccentBackgroundColor(parent);
            } else {
                parent.setBackgroundColor(ResourceUtils.getColorFromString(AppConfig.navBarColorKey));
            }
        }

        applyIconTint(backButton, AppConfig.iconColorKey);
        applyIconTint(closeButton, AppConfig.iconColorKey);
        errorPageView.setNightMode(flag);
        if (flag) {
            if (NightModeResources.nightStatusBarColor() != -1) {
                if (immersionBarView == null) {
                    return;
                }
                StatusBarUtils.setStatusBarColor2(getActivity(), immersionBarView, NightModeResources.nightStatusBarColor());
            }
        } else {
            if (immersionBarView == null) {
                return;
            }
            StatusBarUtils.setStatusBarColor2(getActivity(), immersionBarView, ResourceUtils.getColorFromString(AppConfig.navBarColorKey));
        }
    }

    @Override
    public void updateNoPicture() {
        if (!StarNewsSdk.isNoPicture()) {
            if (presenter != null)
                presenter.loadUrl(currentUrl);
        }
    }

    @Override
    public void onPageAction() {

    }

    @Override
    public void onRetry() {
    }
}
