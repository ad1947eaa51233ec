package com.melrevik.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrevik.R;

/**
 * The app's alert dialog: a title, a message or a custom view, and one or two buttons. Built with
 * chained setters (the set / with forms are the same) and shown with {@link #show()}.
 */
public class MarketDialog {

    /**
     * Called with the custom layout's view once it is inflated into the dialog, so the caller can
     * fill it.
     */
    public interface OnCustomViewAddListener {
        void onCustomViewAdd(View customView);
    }

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final View closeView;
    private final FrameLayout contentLayout;
    private final TextView messageView;
    private final View buttonLayout;
    private final TextView leftButton;
    private final TextView rightButton;
    private final View buttonDivider;

    private int customLayout;
    private View customView;
    private OnCustomViewAddListener customViewAddListener;

    public MarketDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_market, null);
        titleView = (TextView) root.findViewById(R.id.market_dialog_title);
        closeView = root.findViewById(R.id.market_dialog_close);
        contentLayout = (FrameLayout) root.findViewById(R.id.market_dialog_content);
        messageView = (TextView) root.findViewById(R.id.market_dialog_message);
        buttonLayout = root.findViewById(R.id.market_dialog_buttons);
        leftButton = (TextView) root.findViewById(R.id.market_dialog_left);
        rightButton = (TextView) root.findViewById(R.id.market_dialog_right);
        buttonDivider = root.findViewById(R.id.market_dialog_button_divider);
        dialog.setContentView(root);
    }

    public MarketDialog setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MarketDialog setTitle(@StringRes int title) {
        return setTitle(context.getText(title));
    }

    public MarketDialog withTitle(CharSequence title) {
        return setTitle(title);
    }

    public MarketDialog withTitle(@StringRes int title) {
        return setTitle(title);
    }

    public MarketDialog setTitleRes(@StringRes int title) {
        return setTitle(title);
    }

    public MarketDialog setDialogTitle(@StringRes int title) {
        return setTitle(title);
    }

    public MarketDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public MarketDialog setMessage(@StringRes int message) {
        return setMessage(context.getText(message));
    }

    public MarketDialog withMessage(@StringRes int message) {
        return setMessage(message);
    }

    public MarketDialog setContent(@StringRes int message) {
        return setMessage(message);
    }

    public MarketDialog withContent(@StringRes int message) {
        return setMessage(message);
    }

    public MarketDialog setDialogMessage(CharSequence message) {
        return setMessage(message);
    }

    /**
     * A custom layout takes the message's place; it is inflated when the dialog is shown.
     */
    public MarketDialog setLayout(@LayoutRes int layout) {
        this.customLayout = layout;
        this.customView = null;
        return this;
    }

    public MarketDialog setCustomLayout(@LayoutRes int layout) {
        return setLayout(layout);
    }

    public MarketDialog setCustomView(View view) {
        this.customView = view;
        this.customLayout = 0;
        return this;
    }

    public MarketDialog setOnCustomViewAddListener(OnCustomViewAddListener listener) {
        this.customViewAddListener = listener;
        return this;
    }

    /**
     * Two buttons: the left one (usually "cancel") and the right one (usually "confirm").
     */
    public MarketDialog setButtons(CharSequence leftText, View.OnClickListener leftListener,
                                   CharSequence rightText, View.OnClickListener rightListener) {
        buttonLayout.setVisibility(View.VISIBLE);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(leftListener);
        leftButton.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(rightListener);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MarketDialog setButtons(@StringRes int leftText, View.OnClickListener leftListener,
                                   @StringRes int rightText, View.OnClickListener rightListener) {
        return setButtons(context.getText(leftText), leftListener, context.getText(rightText), rightListener);
    }

    public MarketDialog withButtons(CharSequence leftText, View.OnClickListener leftListener,
                                    CharSequence rightText, View.OnClickListener rightListener) {
        return setButtons(leftText, leftListener, rightText, rightListener);
    }

    public MarketDialog withButtons(@StringRes int leftText, View.OnClickListener leftListener,
                                    @StringRes int rightText, View.OnClickListener rightListener) {
        return setButtons(leftText, leftListener, rightText, rightListener);
    }

    /**
     * A single button over the whole width.
     */
    public MarketDialog setButton(CharSequence text, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MarketDialog setButton(@StringRes int text, View.OnClickListener listener) {
        return setButton(context.getText(text), listener);
    }

    public MarketDialog setConfirmButton(CharSequence text, View.OnClickListener listener) {
        return setButton(text, listener);
    }

    public MarketDialog setButtons(@StringRes int text, View.OnClickListener listener) {
        return setButton(text, listener);
    }

    public MarketDialog setPositiveButton(@StringRes int text, View.OnClickListener listener) {
        return setButton(text, listener);
    }

    public MarketDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Shows the close mark in the title bar, calling the listener when it is tapped.
     */
    public MarketDialog setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
        closeView.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (customLayout != 0 || customView != null) {
            View view = customView != null ? customView
                    : LayoutInflater.from(context).inflate(customLayout, contentLayout, false);
            if (view.getParent() != contentLayout) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                contentLayout.removeAllViews();
                contentLayout.addView(view);
            }
            customView = view;
            customLayout = 0;
            if (customViewAddListener != null) {
                customViewAddListener.onCustomViewAdd(view);
            }
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void cancel() {
        dialog.cancel();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
