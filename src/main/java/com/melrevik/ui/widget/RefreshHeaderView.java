package com.melrevik.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.melrevik.R;
import com.melrevik.ui.widget.pulltorefresh.PtrFrameLayout;
import com.melrevik.ui.widget.pulltorefresh.PtrUIHandler;

/**
 * The header of a pull-to-refresh list: "pull to refresh", "release to refresh", "refreshing" and
 * then the result text.
 */
public class RefreshHeaderView extends AppCompatTextView implements PtrUIHandler {

    private CharSequence completeText;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setTextColor(0xFF999999);
    }

    /**
     * The text shown when the refresh has finished (e.g. how many items came).
     */
    public void setRefreshCompleteText(CharSequence text) {
        this.completeText = text;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (TextUtils.isEmpty(completeText)) {
            setText(R.string.ptr_refresh_complete);
        } else {
            setText(completeText);
        }
        completeText = null;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, int offset, int headerHeight) {
        if (!frame.isRefreshing() && offset > 0) {
            setText(offset >= headerHeight ? R.string.ptr_release_to_refresh : R.string.ptr_pull_down);
        }
    }
}
