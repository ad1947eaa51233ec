package com.melrevik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melrevik.R;
import com.melrevik.ui.widget.pulltorefresh.PtrFrameLayout;

/**
 * A refresh header that tells how the refresh ended: 0 done, 1 nothing new, other failed.
 */
public class StatusHeaderView extends RefreshHeaderView {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NO_MORE = 1;

    private int completeStatus = STATUS_SUCCESS;

    public StatusHeaderView(Context context) {
        super(context);
    }

    public StatusHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmCompleteStatus(int status) {
        this.completeStatus = status;
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (completeStatus == STATUS_SUCCESS) {
            super.onUIRefreshComplete(frame);
        } else if (completeStatus == STATUS_NO_MORE) {
            setText(R.string.ptr_refresh_no_more);
        } else {
            setText(R.string.ptr_refresh_failed);
        }
    }
}
