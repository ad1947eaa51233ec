package com.teltetec.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.NightModeResources;
import com.teltetec.webview.WebViewScripts;

/**
 * Night-mode styling helpers. NightModeResources uses -1 to mean a color is unset, and most
 * helpers leave the view untouched in that case.
 */
public class ViewStyleUtils {
    public static ColorDrawable createDefaultColorDrawable() {
        // Returns null when the theme color is unset, so callers must handle a null drawable.
        return NightModeResources.themeColorA01() != -1 ? new ColorDrawable(NightModeResources.themeColorA01()) : null;
    }

    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(radius);
        return gd;
    }

    public static GradientDrawable createGradientDrawable(int start, int end, float radius) {
        GradientDrawable gd = new GradientDrawable();
        int[] colors = {start, end};
        gd.setColors(colors);
        // The gradient radius only affects radial gradients; with the default linear type this
        // drawable runs from start to end color.
        gd.setGradientRadius(90);
        gd.setCornerRadius(radius);
        return gd;
    }

    public static StateListDrawable createPressedColorSelector(int normal, int pressed) {
        StateListDrawable bg = new StateListDrawable();
        // The negative state id matches any state that is not pressed, so this entry covers the
        // normal look.
        bg.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(normal));
        bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        return bg;
    }

    public static StateListDrawable createPressedRoundedSelector(int normal, int pressed,
                                                                 float r0, float r1, float r2, float r3) {
        StateListDrawable bg = new StateListDrawable();

        GradientDrawable normalDrawable = new GradientDrawable();
        // GradientDrawable expects x and y radius per corner in order top-left, top-right,
        // bottom-right, bottom-left, so each value is repeated.
        float[] radii = {r0, r0, r1, r1, r2, r2, r3, r3};
        normalDrawable.setColor(normal);
        normalDrawable.setCornerRadii(radii);
        // The not-pressed entry is added first; a StateListDrawable uses the first matching entry,
        // and the two state sets never overlap.
        bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressed);
        pressDrawable.setCornerRadii(radii);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);

        return bg;
    }

    public static StateListDrawable createPressedStrokeSelector(int normal, int pressed, int stroke, int width) {
        StateListDrawable bg = new StateListDrawable();

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normal);
        // Both states share the same stroke; only the fill color changes on press.
        normalDrawable.setStroke(width, stroke);
        bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressed);
        pressDrawable.setStroke(width, stroke);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);

        return bg;
    }

    /**
     * 夜间模式下效果
     *
     * @param paint Paint instance to apply color to
     */
    public static void applyPaintColor(Paint paint) {
        if (paint == null || NightModeResources.secondaryColor() == -1) {
            return;
        }
        paint.setColor(NightModeResources.secondaryColor());

    }

    /**
     * 夜间模式下效果
     *
     * @param drawable Drawable instance to apply color to
     */
    public static void applyDrawableTint(Drawable drawable) {
        if (drawable == null || NightModeResources.primaryColor() == -1) {
            return;
        }
        drawable.setColorFilter(NightModeResources.primaryColor(), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 夜间模式下效果
     *
     * @param view View to apply color to
     */
    public static void applyViewBackground(View view) {
        if (view == null || NightModeResources.maskColor() == -1) {
            return;
        }
        view.setBackgroundColor(NightModeResources.maskColor());
    }

    /**
     * 夜间模式下效果
     *
     * @param view View instance to apply styles to
     * @param r0   top-left corner radius
     * @param r1   top-right corner radius
     * @param r2   bottom-right corner radius
     * @param r3   bottom-left corner radius
     */
    public static void applyRoundedBackground(View view, float r0, float r1, float r2, float r3) {
        if (view == null || NightModeResources.itemBackgroundColor() == -1 ||
                NightModeResources.pressedColor() == -1) {
            return;
        }
        Drawable selector = ViewStyleUtils.createPressedRoundedSelector(
                NightModeResources.itemBackgroundColor(), NightModeResources.pressedColor(), r0, r1, r2, r3);
        view.setBackground(selector);
    }

    /**
     * 夜间模式下效果
     *
     * @param view        View instance to apply styles to
     * @param strokeWidth Width of the border line (in pixels)
     */
    public static void applyPressedBackground(View view, int strokeWidth) {
        if (view == null || NightModeResources.itemBackgroundColor() == -1 ||
                NightModeResources.pressedColor() == -1) {
            return;
        }
        // The pressed color is used for both the pressed fill and the border in every state.
        Drawable selector = ViewStyleUtils.createPressedStrokeSelector(
                NightModeResources.itemBackgroundColor(), NightModeResources.pressedColor(),
                NightModeResources.pressedColor(), strokeWidth);
        view.setBackground(selector);
    }


    /**
     * 夜间模式下效果
     *
     * @param view  View instance to apply styles to
     * @param color The background color of the normal state
     * @param r0    top-left corner radius
     * @param r1    top-right corner radius
     * @param r2    bottom-right corner radius
     * @param r3    bottom-left corner radius
     */
    public static void applyRoundedBackgroundColor(View view,
                                                   int color, float r0, float r1, float r2, float r3) {
        // Only the pressed color must be set; the caller's color fills the normal state.
        if (view == null || NightModeResources.pressedColor() == -1) {
            return;
        }
        Drawable selector = ViewStyleUtils.createPressedRoundedSelector(
                color, NightModeResources.pressedColor(), r0, r1, r2, r3);
        view.setBackground(selector);
    }

    /**
     * 夜间模式下效果
     *
     * @param view  View instance to apply styles to
     * @param color The start color of the gradient
     * @param r0    corner radius
     */
    public static void applyColorPairBackground(View view,
                                                int color, int r0) {
        if (view == null || NightModeResources.itemBackgroundColor() == -1) {
            return;
        }
        // The gradient runs from the caller's color to the item background color.
        Drawable gradeDrawable = ViewStyleUtils.createGradientDrawable(
                color, NightModeResources.itemBackgroundColor(), r0);
        view.setBackground(gradeDrawable);
    }

    /**
     * 夜间模式下效果
     *
     * @param view         View instance to apply the background to
     * @param color        明夜间背景color parameter
     * @param useProvided  If true, an unset color (-1) is skipped
     */
    public static void applyBackgroundColorOrSkip(View view, int color, boolean useProvided) {
        if (view == null) {
            return;
        }
        // With useProvided false, a -1 color is still applied as-is.
        if (useProvided && color == -1) {
            return;
        }
        view.setBackgroundColor(color);
    }

    /**
     * 夜间模式下效果
     *
     * @param view                View instance to apply the background to
     * @param isCondition         Flag to determine which background to use
     * @param backgroundNightMode Background used when the flag is true; skipped if null
     * @param backgroundDefault   Background used when the flag is false
     */
    public static void applyConditionalBackground(View view, boolean isCondition,
                                                  Drawable backgroundNightMode, Drawable backgroundDefault) {
        if (view == null) {
            return;
        }
        // When the flag is true and the night drawable is null, the current background stays; when
        // false, a null default clears it.
        if (isCondition) {
            if (backgroundNightMode != null) {
                view.setBackground(backgroundNightMode);
            }
        } else {
            view.setBackground(backgroundDefault);
        }
    }

    /**
     * 夜间模式下效果
     *
     * @param windowView The ViewGroup to which the overlay will be added
     * @param overlayView The View to be added as the overlay
     */
    public static void addBottomOverlay(ViewGroup windowView, View overlayView) {
        if (windowView == null || overlayView == null) {
            return;
        }
        // A view can have only one parent, so it is detached from its current parent before being
        // added again.
        if (overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        // Not focusable and not touchable, so the overlay only tints and never takes input from
        // the content beneath it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        params.y = 10;
        int color = ResourceUtils.getColor(R.color.news2345_transparent);
        // Falls back to the transparent resource color when no overlay color is configured.
        if (NightModeResources.overlayColor() != -1) {
            color = NightModeResources.overlayColor();
        }
        overlayView.setBackgroundColor(color);
        overlayView.postInvalidate();
        windowView.addView(overlayView);
    }


    /**
     * 夜间模式下效果
     *
     * @param window  WebView to apply the night mode styles to
     */
    private static void applyNightModeToWebView(WebView window) {
        if (window == null) {
            return;
        }

        // The background is set before the script runs so the page area matches the mode while
        // content restyles.
        window.setBackgroundColor(Color.BLACK);
        // Calls applyNightMode, which the injected night-mode script is expected to define.
        String jsCommand = "javascript:" + "applyNightMode()";
        WebViewScripts.runScript(window, jsCommand);

    }

    /**
     * 夜间模式下效果
     *
     * @param view ImageView instance to apply color to
     */
    public static void applyImageTint(ImageView view) {
        if (view == null || NightModeResources.primaryColor() == -1) {
            return;
        }

        view.setColorFilter(NightModeResources.primaryColor());

    }

    /**
     * 夜间模式下效果
     *
     * @param view           ImageView instance to apply the image to
     * @param isNight        Flag to determine which image to use (true for night mode, false for default)
     * @param nightDrawable  Image used when the flag is true; skipped if null
     * @param defaultDrawable Image used when the flag is false
     */
    public static void applyConditionalImage(ImageView view, boolean isNight,
                                             Drawable nightDrawable, Drawable defaultDrawable) {
        if (view == null) {
            return;
        }

        // Same rule as applyConditionalBackground: a null night image keeps the current one, a
        // null default clears it.
        if (isNight) {
            if (nightDrawable != null) {
                view.setImageDrawable(nightDrawable);
            }
        } else {
            view.setImageDrawable(defaultDrawable);
        }
    }

    /**
     * 夜间模式下效果
     *
     * @param view TextView instance to apply color to
     */
    public static void applyTextColor(TextView view) {
        if (view == null || NightModeResources.primaryColor() == -1) {
            return;
        }

        view.setTextColor(NightModeResources.primaryColor());
    }

    /**
     * 夜间模式下效果
     *
     * @param view TextView instance to apply color to
     * @param nightModeColor color parameter
     */
    public static void applyTextCompoundTint(TextView view, int nightModeColor) {
        if (view == null) {
            return;
        }
        // Index 1 of the relative compound drawables is the top drawable; that slot may be null.
        if (view.getCompoundDrawablesRelative() != null && view.getCompoundDrawablesRelative().length > 1
                && view.getCompoundDrawablesRelative()[1] != null) {
            view.getCompoundDrawablesRelative()[1].setColorFilter(nightModeColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 夜间模式下效果
     *
     * @param isNightModeEnabled Flag to indicate if night mode should be applied
     * @param webView WebView instance to apply the script to
     */
    public static void injectWebViewScript(boolean isNightModeEnabled, WebView webView) {
        if (webView == null) {
            return;
        }
        // Nothing is done when no script is configured, so the mode is neither applied nor
        // removed.
        String script = NightModeResources.nightModeScript();

        if (TextUtils.isEmpty(script)) {
            return;
        }
        try {
            // The script is injected first so the apply and remove functions called next exist in
            // the page.
            String jsCommand = "javascript:" + script;
            WebViewScripts.runScript(webView, jsCommand);

            if (isNightModeEnabled) {
                applyNightModeToWebView(webView);
            }else {
                removeNightModeFromWebView(webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to apply the pressed background to
     */
    public static void applyPressedGradientBackground(View view) {
        if (view == null || NightModeResources.itemBackgroundColor() == -1 || NightModeResources.pressedColor() == -1) {
            return;
        }
        view.setBackground(ViewStyleUtils.createPressedColorSelector(
                NightModeResources.itemBackgroundColor(), NightModeResources.pressedColor()));
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to set the text color for
     */
    public static void applyPrimaryTextColor(TextView view) {
        if (view == null || NightModeResources.primaryTextColor() == -1) {
            return;
        }
        view.setTextColor(NightModeResources.primaryTextColor());
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to set the background color for
     */
    public static void applySecondaryBackgroundColor(View view) {
        if (view == null || NightModeResources.secondaryBackgroundColor() == -1) {
            return;
        }
        view.setBackgroundColor(NightModeResources.secondaryBackgroundColor());
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to set the text color for
     */
    public static void applySecondaryTextColor(TextView view) {
        if (view == null || NightModeResources.secondaryTextColor() == -1) {
            return;
        }
        view.setTextColor(NightModeResources.secondaryTextColor());
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to set the background color for
     */
    public static void applyAccentBackgroundColor(View view) {
        if (view == null || NightModeResources.itemBackgroundColor() == -1) {
            return;
        }
        view.setBackgroundColor(NightModeResources.itemBackgroundColor());
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to apply the color filter to
     */
    public static void applyAccentTextCompoundTint(TextView view) {
        if (view == null || NightModeResources.primaryTextColor() == -1) {
            return;
        }
        if (view.getCompoundDrawablesRelative() != null && view.getCompoundDrawablesRelative().length > 1
                && view.getCompoundDrawablesRelative()[1] != null) {
            view.getCompoundDrawablesRelative()[1].setColorFilter(NightModeResources.primaryTextColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to set the pressed background for
     */
    public static void applyGradientBackground(View view) {
        if (view == null || NightModeResources.boardBackgroundColor() == -1 || NightModeResources.boardPressedColor() == -1) {
            return;
        }
        view.setBackground(ViewStyleUtils.createPressedColorSelector(
                NightModeResources.boardBackgroundColor(), NightModeResources.boardPressedColor()));
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to set the background color for
     */
    public static void applyTertiaryBackgroundColor(View view) {
        if (view == null || NightModeResources.pressedColor() == -1) {
            return;
        }
        view.setBackgroundColor(NightModeResources.pressedColor());
    }

    /**
     * 夜间模式下效果
     *
     * @param paint The Paint instance to apply the color to
     */
    public static void applySecondaryPaintColor(Paint paint) {
        if (paint == null || NightModeResources.accentPaintColor() == -1) {
            return;
        }
        paint.setColor(NightModeResources.accentPaintColor());
    }

    /**
     * 夜间模式下效果
     *
     * @param drawable The drawable to apply the color filter to
     */
    public static void applySecondaryDrawableTint(Drawable drawable) {
        if (drawable == null || NightModeResources.secondaryColor() == -1) {
            return;
        }
        drawable.setColorFilter(NightModeResources.secondaryColor(), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Transparent when not pressed and the mask color when pressed.
     */
    public static void applyTransparentGradientBackground(View view) {
        if (view == null || NightModeResources.maskColor() == -1) {
            return;
        }
        view.setBackground(ViewStyleUtils.createPressedColorSelector(
                ResourceUtils.getColor(R.color.news2345_transparent), NightModeResources.maskColor()));
    }

    /**
     * 夜间模式下效果
     *
     * @param view  The view to set the background for
     * @param radius The corner radius to apply
     */
    public static void applyAlphaBackground(View view, int radius) {
        if (view == null || NightModeResources.itemBackgroundColor() == -1) {
            return;
        }
        view.setBackground(ViewStyleUtils.createRoundedDrawable(
                NightModeResources.itemBackgroundColor(), radius));
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to set the background for
     * @param color normal state color
     * @param r1   top-left corner radius
     * @param r2   top-right corner radius
     * @param r3   bottom-right corner radius
     * @param r4   bottom-left corner radius
     */
    public static void applyRoundedSecondaryBackground(View view, int color, float r1, float r2, float r3, float r4) {
        if (view == null || NightModeResources.boardPressedColor() == -1) {
            return;
        }
        view.setBackground(ViewStyleUtils.createPressedRoundedSelector(
                color, NightModeResources.boardPressedColor(),
                r1, r2, r3, r4));
    }

    /**
     * 夜间模式下效果
     *
     * @param window  WebView to remove the night mode styles from
     */
    private static void removeNightModeFromWebView(WebView window) {
        if (window == null) {
            return;
        }
        // Restores a white background to match the day look of the page.
        window.setBackgroundColor(Color.WHITE);
        String jsCommand = "javascript:" + "removeNightMode()";
        WebViewScripts.runScript(window, jsCommand);
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to apply the color filter to
     */
    public static void applySecondaryImageTint(ImageView view) {
        if (view == null || NightModeResources.secondaryColor() == -1) {
            return;
        }
        view.setColorFilter(NightModeResources.secondaryColor());
    }

    public static void applySecondaryTextTint(TextView view) {
        if (view == null || NightModeResources.secondaryColor() == -1) {
            return;
        }
        view.setTextColor(NightModeResources.secondaryColor());
    }

    /**
     * 夜间模式下效果
     *
     * @param drawable The Drawable instance to apply color to
     */
    public static void applyBackgroundDrawableTint(Drawable drawable) {
        if (drawable == null || NightModeResources.itemBackgroundColor() == -1) {
            return;
        }
        drawable.setColorFilter(NightModeResources.itemBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 夜间模式下效果
     *
     * @param view The view to set the background color for
     */
    public static void applyBaseBackgroundColor(View view) {
        if (view == null || NightModeResources.themeColorA01() == -1) {
            return;
        }
        view.setBackgroundColor(NightModeResources.themeColorA01());
    }

    /**
     * 夜间模式下效果
     *
     * @param view  The view to set the background for
     * @param radius0  The corner radius to apply
     */
    public static void applySecondaryRadiusBackground(View view, int radius0) {
        if (view == null || NightModeResources.pressedColor() == -1) {
            return;
        }
        view.setBackground(ViewStyleUtils.createRoundedDrawable(
                NightModeResources.pressedColor(), radius0));
    }

    /**
     * 夜间模式下效果
     *
     * @param view ImageView instance to apply color to
     */
    public static void applyBackgroundImageTint(ImageView view) {
        if (view == null || NightModeResources.itemBackgroundColor() == -1) {
            return;
        }
        view.setColorFilter(NightModeResources.itemBackgroundColor());

    }

    /**
     * 夜间模式下效果
     *
     * @param view The view whose top compound drawable is tinted
     */
    public static void applySecondaryTextCompoundTint(TextView view) {
        if (view == null || NightModeResources.secondaryColor() == -1) {
            return;
        }
        if (view.getCompoundDrawablesRelative() != null && view.getCompoundDrawablesRelative().length > 1
                && view.getCompoundDrawablesRelative()[1] != null) {
            view.getCompoundDrawablesRelative()[1].setColorFilter(NightModeResources.secondaryColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }
    /**
     * 夜间模式下效果
     *
     * @param view The view to set the background for
     */
    public static void applyShareBoardBackground(View view) {
        if (view == null) {
            return;
        }
        // Uses a 14 dp rounded board color when one is set, otherwise the packaged share board
        // drawable, so a background is always applied.
        Drawable bg = NightModeResources.boardBackgroundColor() != -1 ?
                ViewStyleUtils.createRoundedDrawable(NightModeResources.boardBackgroundColor(), (float) ResourceUtils.dpToPx(14)) :
                ResourceUtils.getDrawable(R.drawable.news2345_share_board_bg);
        view.setBackground(bg);
    }


    /**
     * 夜间模式下效果
     *
     * @param view TextView instance to apply color to
     */
    public static void applyShareTextColor(TextView view) {
        if (view == null || NightModeResources.shareTextColor() == -1) {
            return;
        }
        view.setTextColor(NightModeResources.shareTextColor());
    }

    // Names the news views use for the night styles above.

    public static void applyTertiaryTextColor(TextView view) {
        applySecondaryTextTint(view);
    }

    public static void setNightTextColor(TextView view) {
        applyTextColor(view);
    }

    public static void setNightDivider(View view) {
        applyTertiaryBackgroundColor(view);
    }

    public static void applyDividerColor(View view) {
        applyTertiaryBackgroundColor(view);
    }

    public static void setNightCornerBackground(View view, float r0, float r1, float r2, float r3) {
        applyRoundedBackground(view, r0, r1, r2, r3);
    }

    public static void applyPrimaryBackgroundColor(View view) {
        applyBaseBackgroundColor(view);
    }

    public static void applyNightBackground(View view) {
        applyBaseBackgroundColor(view);
    }

    public static void applyNightImageTint(ImageView view) {
        applyImageTint(view);
    }

    public static void applyNightTint(Drawable drawable) {
        applyDrawableTint(drawable);
    }

    public static void setNightRoundBackground(View view, int radius) {
        applyAlphaBackground(view, radius);
    }

    public static void applyCornerRadius(View view, int radius) {
        applyAlphaBackground(view, radius);
    }
}
