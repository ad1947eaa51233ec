package com.zendevan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Base of the user centre's dialogs: a content view sized by createLayoutParams.
 */
public class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * 280dp wide and as tall as the content, unless a dialog overrides it.
     */
    protected ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(dpToPx(getContext(), 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
