/*
 * Connects PointMallActivity's seven annotated fields to views in its layout and sends clicks on
 * the buy-log button and the retry button to the activity's handlers. bind finds each required
 * view in source, casts it to the field's type and stores it on target. unbind sets the same seven
 * fields back to null, and the activity calls it from onDestroy.
 */
package com.melrevik.ui.usercenter.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrevik.R;
import com.melrevik.ui.widget.TitleBar;

public class PointMallActivity$$ViewBinder<T extends PointMallActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and its message names the
        // field and method, so a missing view fails at bind time rather than as a later null.
        view = (View) finder.findRequiredView(source, R.id.tv_btn_buy_log, "field 'tvBuyLogButton' and method 'onBuyLogButtonClicked'");
        target.tvBuyLogButton = (TextView) finder.castView(view, R.id.tv_btn_buy_log, "field 'tvBuyLogButton'");
        // Repeated fast taps are debounced before the activity's handler runs, and the handler
        // also runs its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBuyLogButtonClicked();
            }
        });
        target.webLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.web_layout, "field 'webLayout'"), R.id.web_layout, "field 'webLayout'");
        target.rl_progress = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'"), R.id.rl_progress, "field 'rl_progress'");
        // cp_progress is declared as a plain View, so no castView step is needed.
        target.cp_progress = (View) finder.findRequiredView(source, R.id.cp_progress, "field 'cp_progress'");
        target.rl_retry = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_retry, "field 'rl_retry'"), R.id.rl_retry, "field 'rl_retry'");
        view = (View) finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry' and method 'onButtonRetryClick'");
        target.btn_retry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonRetryClick();
            }
        });
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_layout, "field 'mTitleBar'"), R.id.title_bar_layout, "field 'mTitleBar'");
    }

    @Override
    public void unbind(T target) {
        // Clears only the fields that bind set. The click listeners remain attached to the views.
        target.tvBuyLogButton = null;
        target.webLayout = null;
        target.rl_progress = null;
        target.cp_progress = null;
        target.rl_retry = null;
        target.btn_retry = null;
        target.mTitleBar = null;
    }
}
