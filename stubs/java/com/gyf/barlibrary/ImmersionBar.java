// Stand-in for com.gyf.barlibrary.ImmersionBar (ImmersionBar by gyf): collects the status bar
// settings of one activity and applies them to its window (colour with alpha, dark or light icons,
// fitting the content below the bar).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new HashMap<>();

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private float statusBarAlpha;
    private boolean darkFont;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** The activity's bar settings. */
    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /**
     * Dark icons on the bar, and the alpha of black laid over the bar colour where the system
     * cannot draw dark icons.
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float statusAlpha) {
        this.darkFont = darkFont;
        this.statusBarAlpha = darkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? statusAlpha : 0;
        return this;
    }

    /** Keeps the content below the bar instead of under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /** The bar colour. */
    public ImmersionBar statusBarColorInt(int color) {
        this.statusBarColor = color;
        return this;
    }

    /** Applies the settings. */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(blend(statusBarColor, statusBarAlpha));
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!fitsSystemWindows) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }
    }

    /** Forgets the activity's settings. */
    public void destroy() {
        BARS.remove(activity);
    }

    private static int blend(int color, float blackAlpha) {
        if (blackAlpha <= 0) {
            return color;
        }
        float keep = 1 - blackAlpha;
        return Color.argb(Color.alpha(color) == 0 ? (int) (blackAlpha * 255) : Color.alpha(color),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
