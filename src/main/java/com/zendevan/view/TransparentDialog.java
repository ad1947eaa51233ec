/*
 * Dialog with no dim layer and a transparent window background, used by ToastUtils for loading
 * dialogs. Window setup and show both print and swallow exceptions instead of throwing.
 */
package com.zendevan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * 透明背景的dialog
 */
class TransparentDialog extends Dialog {

    public TransparentDialog(Context context) {
        // Theme 0 lets Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public TransparentDialog(Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            try {
                window.setDimAmount(0);//去除半透明遮罩
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Outside touches do not dismiss it, though callers can change this afterwards.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
