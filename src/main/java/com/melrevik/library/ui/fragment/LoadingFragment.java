package com.melrevik.library.ui.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.R;

/**
 * Fragment with a loading layer over its content: a loading view, an empty view and a retry view,
 * one of them shown at a time. The content is built in {@link #onCreateContent}; a subclass that
 * inflates its own layout in onCreateView includes @layout/library_loading_layer and calls
 * {@link #initLoadingView(View)}.
 */
public class LoadingFragment extends BaseFragment {
    protected View contentView;
    private View loadingView;
    private View emptyView;
    /**
     * The retry layer and its retry button (a click on either retries).
     */
    protected View loadFailLayout;
    protected View retryButton;
    private View.OnClickListener retryClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.library_fragment_loading, container, false);
        initLoadingView(root);
        contentView = root.findViewById(R.id.loading_content);
        if (isAutoLoadEnabled()) {
            showLoading();
        } else {
            hideLoading();
        }
        onCreateContent(inflater, contentView, savedInstanceState);
        return root;
    }

    @Override
    protected View contentViewOf(View view) {
        return contentView != null ? contentView : view;
    }

    @Override
    protected void onViewCreated(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        super.onViewCreated(inflater, view, savedInstanceState);
        onContentViewCreated(inflater, view, savedInstanceState);
    }

    /**
     * Whether the content starts loading as soon as it is created (the loading view shows
     * meanwhile).
     */
    protected boolean isAutoLoadEnabled() {
        return true;
    }

    /**
     * Builds the content into body (the container under the loading layer).
     */
    protected void onCreateContent(LayoutInflater inflater, View body, Bundle savedInstanceState) {
    }

    /**
     * Called once the view is created; view is the content container.
     */
    protected void onContentViewCreated(LayoutInflater inflater, View view, Bundle savedInstanceState) {
    }

    /**
     * Finds the loading layer's views under root.
     */
    protected void initLoadingView(View root) {
        if (root == null) {
            return;
        }
        loadingView = root.findViewById(R.id.loading_progress);
        emptyView = root.findViewById(R.id.loading_empty);
        loadFailLayout = root.findViewById(R.id.ll_loaded_fail);
        retryButton = root.findViewById(R.id.btn_retry);
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryClickListener != null) {
                    retryClickListener.onClick(v);
                }
            }
        };
        if (loadFailLayout != null) {
            loadFailLayout.setOnClickListener(retry);
        }
        if (retryButton != null) {
            retryButton.setOnClickListener(retry);
        }
    }

    /**
     * Inflates layoutId into body and returns the inflated view.
     */
    protected View inflateContent(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup body) {
        View view = inflater.inflate(layoutId, body, false);
        body.addView(view);
        return view;
    }

    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup body) {
        return inflateContent(inflater, layoutId, body);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryClickListener = listener;
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        setOnRetryClickListener(listener);
    }

    public void setReloadListener(View.OnClickListener listener) {
        setOnRetryClickListener(listener);
    }

    public void showLoading() {
        showOnly(loadingView);
    }

    public void hideLoading() {
        showOnly(null);
    }

    public void showEmpty() {
        showOnly(emptyView);
    }

    public void showRetry() {
        showOnly(loadFailLayout);
    }

    public void showError() {
        showRetry();
    }

    public void showErrorView() {
        showRetry();
    }

    public void showNetworkError() {
        showRetry();
    }

    public void showLoadError() {
        showRetry();
    }

    private void showOnly(View shown) {
        setVisible(loadingView, loadingView == shown);
        setVisible(emptyView, emptyView == shown);
        setVisible(loadFailLayout, loadFailLayout == shown);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
