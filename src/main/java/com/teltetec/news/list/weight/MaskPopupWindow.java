/*
 * A PopupWindow that dims the screen behind it with a half-transparent black full-screen view,
 * added through WindowManager just before the popup shows. Both show methods attach the mask using
 * the anchor's window token, and dismiss removes it before the popup closes. maskView holds the
 * attached mask and is cleared when the mask is removed.
 */
package com.teltetec.news.list.weight;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MaskPopupWindow extends PopupWindow {
    private View maskView;

    public MaskPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);

    }

    private void removeMask(final Context context) {
        if (maskView != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Removal is synchronous, so the mask is gone before the popup itself closes.
            wm.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    private void addMask(final Context context, IBinder token) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填充屏幕
        p.height = WindowManager.LayoutParams.MATCH_PARENT;//高度填充屏幕
        p.format = PixelFormat.TRANSLUCENT;//背景半透明
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = token;//设置token，用于显示在PopupWindow下面
        maskView = new View(context);
        // An alpha of 0x7F is about half opacity over black.
        maskView.setBackgroundColor(0x7F000000);
        maskView.setFitsSystemWindows(false);
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back removes the mask and consumes the key; every other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMask(context);
                    return true;
                }
                return false;
            }
        });
        // Added before the popup's own window, so the popup stacks above the mask.
        wm.addView(maskView, p);
    }


    @Override
    public void dismiss() {
        if (maskView != null) {
            // The mask's own context is used because dismiss has no anchor to take one from.
            removeMask(maskView.getContext());
        }
        super.dismiss();

    }

    @Override
    public void showAsDropDown(View anchor) {
        addMask(anchor.getContext(), anchor.getWindowToken());
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        addMask(parent.getContext(), parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }
}
