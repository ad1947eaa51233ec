/*
 * Connects the search fragment's layout views to its fields and click handlers. bind looks up each
 * view by id in the source through the Finder, casts it to the field's type and stores it on the
 * target. It also attaches click listeners that forward to the fragment's handler methods. unbind
 * nulls the stored view fields again, so bind must run before the fragment reads any of these
 * fields. The back and retry buttons get listeners only and are never stored.
 */
package com.melrevik.ui.search.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

@SuppressWarnings("all")
public class CleanSearchFragment$$ViewBinder<T extends CleanSearchFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Views are bound in field order. findRequiredView fails with the description string in its
     * message when an id is absent from the inflated layout, so every id used here must exist in
     * the layout passed as source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.etSearchBar = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_edittext, "field 'etSearchBar'"), R.id.search_edittext, "field 'etSearchBar'");
        // The clear container needs no castView because its field is a plain View, and the same
        // reference then receives the click listener.
        View view = finder.findRequiredView(source, R.id.search_clear_container, "field 'ivClearButton' and method 'onTextClearButtonClicked'");
        target.ivClearButton = (View) view;
        // Butter Knife's DebouncingOnClickListener ignores repeat clicks that arrive in quick
        // succession, so a fast double tap reaches the fragment handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onTextClearButtonClicked();
            }
        });
        // The local view variable is reused for each view that needs both a field and a listener.
        view = finder.findRequiredView(source, R.id.search, "field 'ivSearchButton' and method 'onSearchButtonClicked'");
        target.ivSearchButton = (TextView) finder.castView(view, R.id.search, "field 'ivSearchButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onSearchButtonClicked();
            }
        });
        target.rvSearchResult = (RecyclerViewPlus) finder.castView(
                (View) finder.findRequiredView(source, R.id.rv_search_result, "field 'rvSearchResult'"),
                R.id.rv_search_result, "field 'rvSearchResult'");
        target.flSearchContent = (FrameLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.fl_search_content, "field 'flSearchContent'"),
                R.id.fl_search_content, "field 'flSearchContent'");
        target.rl_progress = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'"),
                R.id.rl_progress, "field 'rl_progress'");
        // cp_progress and mEditContainer are declared as plain View, so they are assigned without
        // a castView type check.
        target.cp_progress = (View) finder.findRequiredView(source, R.id.cp_progress, "field 'cp_progress'");
        target.rl_retry = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.rl_retry, "field 'rl_retry'"),
                R.id.rl_retry, "field 'rl_retry'");
        view = finder.findRequiredView(source, R.id.ll_recommend_keywords, "field 'llRecommendKeywords' and method 'onRecommendWordAreaClick'");
        target.llRecommendKeywords = (LinearLayout) finder.castView(view, R.id.ll_recommend_keywords, "field 'llRecommendKeywords'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onRecommendWordAreaClick();
            }
        });
        target.rvRecommendWords = (RecyclerViewPlus) finder.castView(
                (View) finder.findRequiredView(source, R.id.rv_recommend_words, "field 'rvRecommendWords'"),
                R.id.rv_recommend_words, "field 'rvRecommendWords'");
        target.mEditContainer = (View) finder.findRequiredView(source, R.id.url_enter_ll, "field 'mEditContainer'");
        // The back and retry buttons only need click handlers, so they are looked up without
        // storing a field and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ib_top_back, "method 'onBackButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onBackButtonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_retry, "method 'onRetryButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onRetryButtonClicked();
            }
        });
    }

    @Override
    public void unbind(final T target) {
        target.etSearchBar = null;
        target.ivClearButton = null;
        target.ivSearchButton = null;
        target.rvSearchResult = null;
        target.flSearchContent = null;
        target.rl_progress = null;
        target.cp_progress = null;
        target.rl_retry = null;
        target.llRecommendKeywords = null;
        target.rvRecommendWords = null;
        target.mEditContainer = null;
    }
}
