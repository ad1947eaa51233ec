package com.melrevik.library.ui.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrevik.R;

/**
 * Loading fragment for a paged list. Besides the loading layer it holds a list footer with four
 * states, one shown at a time: loading, load more, retry (with a retry button) and reached
 * bottom. The footer views exist before the view hooks run; the subclass adds
 * {@link #footerView} to its list.
 */
public class MultiPageListFragment extends LoadingFragment {
    /**
     * The whole footer (the view a list adds as its footer); footView is the same view.
     */
    protected View footerView;
    protected View footView;
    /**
     * Footer states: loading, load more, retry and reached bottom; the retry state is also
     * reachable as footLoadFailView, footRetryView, footerRetryView and retryView.
     */
    protected View footLoadingView;
    protected View footLoadView;
    protected View footLoadFailView;
    protected View footRetryView;
    protected View footerRetryView;
    protected View retryView;
    protected View footRetryButton;
    protected View footEndView;

    @Override
    protected void onCreateContent(LayoutInflater inflater, View body, Bundle savedInstanceState) {
        super.onCreateContent(inflater, body, savedInstanceState);
        initFooterView(inflater, (ViewGroup) body);
    }

    @Override
    protected void onViewCreated(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        super.onViewCreated(inflater, view, savedInstanceState);
        boolean restored = savedInstanceState != null;
        onContentViewCreated(inflater, view, savedInstanceState, restored);
        onViewCreatedInternal(inflater, view, savedInstanceState, restored);
    }

    /**
     * Called last when the view is created.
     *
     * @param hasCache true when the fragment is restored from a saved state
     */
    protected void onViewCreatedInternal(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean hasCache) {
    }

    /**
     * Called after {@link #onContentViewCreated(LayoutInflater, View, Bundle)} has built the
     * content.
     *
     * @param isParcelableExists true when the fragment is restored from a saved state
     */
    protected void onContentViewCreated(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean isParcelableExists) {
    }

    /**
     * Whether the list loads further pages when scrolled to its end.
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    /**
     * (Re)creates the footer views, hidden; parent only gives the layout params. A click on the
     * retry button is a click on the retry state, whose listener the subclass sets (or the
     * button's own).
     */
    protected void initFooterView(LayoutInflater inflater, ViewGroup parent) {
        footerView = inflater.inflate(R.layout.library_list_footer, parent, false);
        footView = footerView;
        footLoadingView = footerView.findViewById(R.id.footer_loading);
        footLoadView = footerView.findViewById(R.id.footer_load_more);
        footLoadFailView = footerView.findViewById(R.id.footer_retry);
        footRetryView = footLoadFailView;
        footerRetryView = footLoadFailView;
        retryView = footLoadFailView;
        footRetryButton = footerView.findViewById(R.id.footer_retry_button);
        footEndView = footerView.findViewById(R.id.footer_bottom);
        // the button takes its own clicks: it retries as the retry state does
        final View retryState = footLoadFailView;
        footRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryState.performClick();
            }
        });
        hideLoadingFooter();
    }

    protected void initFootViews(LayoutInflater inflater, ViewGroup parent) {
        initFooterView(inflater, parent);
    }

    /**
     * (Re)creates the footer views for a ListView; the caller adds footerView to it.
     */
    protected void initFooterViews(LayoutInflater inflater, ListView listView) {
        initFooterView(inflater, listView);
    }

    /**
     * Hooks for subclasses that build a header, a root layout, the list or its listeners.
     */
    protected void initHeaderView(LayoutInflater inflater) {
    }

    protected void initRootLayout(LayoutInflater inflater, ViewGroup root) {
    }

    protected void prepareListView() {
    }

    protected void initListeners() {
    }

    protected View inflateView(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup parent) {
        return inflateContent(inflater, layoutId, parent);
    }

    protected View inflateContentView(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup parent) {
        return inflateContent(inflater, layoutId, parent);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        setOnRetryClickListener(listener);
    }

    public void setRetryListener(View.OnClickListener listener) {
        setOnRetryClickListener(listener);
    }

    public void showLoadingFooter() {
        showFooterState(footLoadingView);
    }

    public void showFootLoading() {
        showLoadingFooter();
    }

    public void showLoadMoreFooter() {
        showFooterState(footLoadView);
    }

    public void showFootLoadMore() {
        showLoadMoreFooter();
    }

    public void showRetryFooter() {
        showFooterState(footLoadFailView);
    }

    public void showFootRetry() {
        showRetryFooter();
    }

    public void showFootRetryFooter() {
        showRetryFooter();
    }

    public void showFootLoadFailed() {
        showRetryFooter();
    }

    public void showRetryState() {
        showRetryFooter();
    }

    public void showBottomFooter() {
        showFooterState(footEndView);
    }

    public void showFootReachBottom() {
        showBottomFooter();
    }

    public void showReachBottomFooter() {
        showBottomFooter();
    }

    public void showFootEndView() {
        showBottomFooter();
    }

    public void showNoMore() {
        showBottomFooter();
    }

    /**
     * Hides every footer state; the footer itself stays in the list.
     */
    public void hideLoadingFooter() {
        showFooterState(null);
    }

    public void hideLoadMoreFooter() {
        hideLoadingFooter();
    }

    public void hideFootView() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    private void showFooterState(View shown) {
        if (footerView == null) {
            return;
        }
        if (shown != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        View[] states = {footLoadingView, footLoadView, footLoadFailView, footEndView};
        for (View state : states) {
            if (state != null) {
                state.setVisibility(state == shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
