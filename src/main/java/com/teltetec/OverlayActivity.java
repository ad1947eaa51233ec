/*
 * An abstract FragmentActivity base that can cover its content with a full-screen tinted view for
 * night mode. onCreate reads the night-mode flag from StarNewsSdk, and setNightMode can change it
 * later. Nothing is drawn until a subclass calls updateOverlay, which adds the lazily created
 * overlay view when the flag is true and detaches it when false. Saving instance state is
 * suppressed.
 */
package com.teltetec;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.NightModeResources;
import com.teltetec.utils.ResourceUtils;

public abstract class OverlayActivity extends FragmentActivity {

    protected View overlayView;

    protected boolean nightMode = false;

    /**
     * 显示或移除蒙层
     * 
     * @param visible
     */
    private void setOverlayVisible(boolean visible) {
        // The local shadows the field, but getOverlayView always hands back the one cached view,
        // so the add and remove branches act on the same instance.
        View overlayView = getOverlayView();
        if (visible) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, 0x00000018, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            params.y = 10;

			// A value of -1 from NightModeResources falls back to the transparent colour resource;
			// any other value is used as the tint.
			overlayView.setBackgroundColor((NightModeResources.getOverlayColor() != -1) ?
					NightModeResources.getOverlayColor() :
					ResourceUtils.getColor(R.color.news2345_transparent));
			overlayView.postInvalidate();

            // 显示蒙层
            try {
                // If the view is still attached from an earlier call, addContentView throws
                // because the view already has a parent. The exception is printed and the overlay
                // already on screen stays.
                addContentView(overlayView, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
        } else {
            // Removal only runs while the view is attached, so calling with false repeatedly, or
            // before any add, does nothing.
            if (overlayView.getParent() != null) {
                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
            }
        }
    }

    /**
     * 初始化夜间模式状态
     */
    private void initNightMode() {
        nightMode = StarNewsSdk.isNightMode();
    }

    /**
     * Created on first use and cached for the life of the activity.
     */
    public View getOverlayView() {
        if (overlayView == null) {
            overlayView = new View(this);
        }

        return overlayView;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /*************************************************
     * 重写父类方法
     *******************************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This only sets the flag; the overlay appears once a subclass calls updateOverlay.
        initNightMode();
    }

    /**
     * super is not called, so no view hierarchy or fragment state is written into the bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // disable save hierarchy state
    }

    /**
     * Adds the overlay when nightMode is true and removes it when false.
     */
    protected void updateOverlay() {
        setOverlayVisible(nightMode);
    }
}
