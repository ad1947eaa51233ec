/*
 * Activity base that colours the status bar and lets content sit below it. During onCreate,
 * initWindow either sets the bar colour with dark icons (Android M and up) or, on KitKat to L,
 * makes the bar translucent and inserts a coloured view through StatusBarUtil. The setContentView
 * overrides mark the layout root fitsSystemWindows so it is padded under the bar. Subclasses tune
 * this through getColor, getSystemUiVisibility and the mode flags, and can recolour later with
 * initWindow(int, boolean), setStatusBarBackground or setLightStatusBarIcon.
 */
package com.melrevik.ui.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melrevik.R;
import com.melrevik.ui.home.StatusBarUtil;

public class ImmersiveActivity  extends BaseActivity {

    private View mStatusBarView;
    /**
     * initWindow reads this inside onCreate, so a subclass must change it before calling
     * super.onCreate for the change to take effect.
     */
    protected boolean mImmersiveMode = true;//Whether to Enable StatusBar Immersive Support
    /**
     * Consulted only in onPostCreate, where either flag enables the dark-mode call.
     */
    protected boolean mRealImmersiveMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Reapplies dark mode once the content view exists. Because mRealImmersiveMode defaults to
        // true, this runs even if mImmersiveMode is false.
        if ((mImmersiveMode||mRealImmersiveMode) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            StatusBarUtil.setStatusBarDarkMode(this);
        }
    }
    @Override
    @SuppressLint("NewApi")
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (isImmersiveModeEnable()) {
            ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
            // Child 0 of android.R.id.content is the root of the layout just inflated.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void setContentView(View view) {
        if (isImmersiveModeEnable()) {
            // Set before attaching, unlike the resource-id variant, which has to inflate first.
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    @Override
    @SuppressLint("NewApi")
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isImmersiveModeEnable()) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view, params);
    }

    private boolean isImmersiveModeEnable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mImmersiveMode;
    }

    @TargetApi(19)
    private void initWindow() {
        if (!mImmersiveMode) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Starts from getSystemUiVisibility(), which by default asks for layout under the
            // status bar, and adds the light-status-bar flag so icons are dark on the light
            // colour.
            int uiFlags = getSystemUiVisibility();
            uiFlags |= 0x00002000;//SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getColor()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The view is kept so that setStatusBarBackground can recolour it on these versions.
            mStatusBarView = StatusBarUtil.addStatusBarView(this, ContextCompat.getColor(this, getColor()));
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @TargetApi(19)
    protected void initWindow(int color, boolean isDarkBackground) {
        if (!mImmersiveMode) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int uiFlags = getSystemUiVisibility();
            uiFlags |= 0x00002000;//SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Unlike getColor(), which returns a resource id, this color is already a resolved
            // ARGB value.
            getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mStatusBarView = StatusBarUtil.addStatusBarView(this, color);
        }
        StatusBarUtil.setStatusBarDarkMode(this);
        // Light icons are applied only when the caller says the background is dark, which
        // clears the dark-icon flag.
        if (isDarkBackground) {
            setLightStatusBarIcon();
        }
    }

    protected void setStatusBarBackground(@ColorRes int color) {
        if (!mImmersiveMode) {
            return;
        }
        int mColor = ContextCompat.getColor(this, color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(mColor);
        } else if (null != mStatusBarView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBarView.setBackgroundColor(mColor);
        }
    }

    protected void setLightStatusBarIcon() {
        if (!mImmersiveMode) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int uiFlags = getSystemUiVisibility();
            // Clearing the flag gives light icons; below M only StatusBarUtil's dark-mode switch
            // is turned off.
            uiFlags &= ~0x00002000;//SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        StatusBarUtil.applyStatusBarDark(this, false);
    }

    protected int getColor(){
        return R.color.white;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected int getSystemUiVisibility(){
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }
}
