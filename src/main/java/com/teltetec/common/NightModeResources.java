/*
 * Turns resource ids from the host's AppCallbacks.nightModeListener into night-mode colors,
 * drawables and a WebView script, loading them through the resources of StarNewsSdk.getContext().
 * Nothing is cached: each call reads the listener again, so replacing or clearing it takes effect
 * on the next call. Color getters catch any Exception and fall back to Color.WHITE. Drawable
 * getters return null when there is no listener or the lookup fails. The alias methods at the end
 * only forward to these getters, so several view roles share one palette entry.
 */
package com.teltetec.common;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.teltetec.R;
import com.teltetec.api.IStarNewsNightModeListener;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.utils.ResourceUtils;

/**
 * 所有都需要默认有一个值，防止接入方没有设置资源造成后无法取到颜色或图片
 */
public class NightModeResources {

    /**
     * Every color getter below follows this pattern: start from Color.WHITE, resolve the
     * listener's id, and if the resolved int is -1 (0xFFFFFFFF, opaque white), load the SDK's
     * news2345_feffffff color instead. Example: a host id that resolves to 0xFFFFFFFF gives -1 and
     * triggers the fallback, while an invalid id throws before the assignment, so Color.WHITE is
     * returned. Only this getter loads the fallback through ResourceUtils.getColor rather than the
     * context's resources.
     */
    public static int themeColorA01() {
        int themeColorA01 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorA01 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getA01());
                // Color.WHITE is also -1, so a host color of pure white cannot be told apart from
                // it and is always replaced.
                if (themeColorA01 == -1) {
                    themeColorA01 = ResourceUtils.getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                // If the fallback lookup throws, the variable still holds -1, which is
                // Color.WHITE, so the result is white either way.
                e.printStackTrace();
            }
        }
        return themeColorA01;
    }

    /**
     * Same flow as themeColorA01, but both lookups use the context's resources;
     * itemBackgroundColor() forwards here.
     */
    public static int themeColorB011() {
        int themeColorB011 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorB011 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getB011());
                if (themeColorB011 == -1) {
                    themeColorB011 = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColorB011;
    }

    /**
     * Backs pressedColor(), with the same white default and -1 fallback.
     */
    public static int themeColorB041() {
        int themeColorB041 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorB041 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getB041());
                if (themeColorB041 == -1) {
                    themeColorB041 = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColorB041;
    }

    /**
     * Backs accentPaintColor().
     */
    public static int themeColorB051() {
        int themeColorB051 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorB051 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getB051());
                if (themeColorB051 == -1) {
                    themeColorB051 = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColorB051;
    }

    /**
     * Three aliases forward here (nightChannelShelterColor, nightStatusBarColor,
     * getStatusBarColor), so one host id changes all three.
     */
    public static int themeColorB071() {
        int themeColorB071 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorB071 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getB071());
                if (themeColorB071 == -1) {
                    themeColorB071 = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColorB071;
    }

    /**
     * Backs secondaryBackgroundColor().
     */
    public static int themeColorB031() {
        int themeColorB031 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorB031 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getB031());
                if (themeColorB031 == -1) {
                    themeColorB031 = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColorB031;
    }

    /**
     * Backs secondaryColor(); secondaryTextColor() reads C021 instead, so the two can differ.
     */
    public static int themeColorC041() {
        int themeColorC041 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorC041 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getC041());
                if (themeColorC041 == -1) {
                    themeColorC041 = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColorC041;
    }

    /**
     * None of the aliases below forward to this getter, so callers must use it by name.
     */
    public static int themeColorC01180() {
        int themeColorC01180 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorC01180 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getC01180());
                if (themeColorC01180 == -1) {
                    themeColorC01180 = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColorC01180;
    }

    /**
     * Three aliases share this entry: primaryColor, primaryTextColor and shareTextColor.
     */
    public static int themeColorC011() {
        int themeColorC011 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorC011 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getC011());
                if (themeColorC011 == -1) {
                    themeColorC011 = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColorC011;
    }

    /**
     * Backs secondaryTextColor().
     */
    public static int themeColorC021() {
        int themeColorC021 = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                themeColorC021 = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getC021());
                if (themeColorC021 == -1) {
                    themeColorC021 = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColorC021;
    }

    /**
     * Backs boardPressedColor(), with the same white default and -1 fallback.
     */
    public static int shareDialogNightClickColor() {
        int shareDialogNightClickColor = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                shareDialogNightClickColor = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getShareDialogNightClick());
                if (shareDialogNightClickColor == -1) {
                    shareDialogNightClickColor = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shareDialogNightClickColor;
    }

    /**
     * Backs boardBackgroundColor().
     */
    public static int shareDialogNightColor() {
        int shareDialogNightColor = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                shareDialogNightColor = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getShareDialogNight());
                if (shareDialogNightColor == -1) {
                    shareDialogNightColor = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shareDialogNightColor;
    }

    /**
     * Backs maskColor, overlayColor and getOverlayColor; with no listener, the mask comes back
     * white.
     */
    public static int nightModeMaskColor() {
        int maskColor = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                maskColor = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getNightModeMaskColor());
                if (maskColor == -1) {
                    maskColor = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return maskColor;
    }

    public static String webViewNightModeJs() {
        // Returns "" only when no listener is set. Otherwise the listener's value is passed
        // through unchecked, so it may be null, and this getter has no try block, so an exception
        // from the listener reaches the caller.
        return AppCallbacks.nightModeListener != null ? AppCallbacks.nightModeListener.getWebViewNightModeJs() : "";
    }

    /**
     * Drawable getters have no built-in default: null comes back when no listener is set or the id
     * cannot be loaded, so callers must check for null before use.
     */
    public static Drawable newsListPlaceHolderNight() {
        if (AppCallbacks.nightModeListener != null) {
            try {
                return StarNewsSdk.getContext().getResources().getDrawable(AppCallbacks.nightModeListener.getNewsListPlaceHolderNight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same null-on-failure rule as newsListPlaceHolderNight.
     */
    public static Drawable newDetailTopAdPlaceHolderNight() {
        if (AppCallbacks.nightModeListener != null) {
            try {
                return StarNewsSdk.getContext().getResources().getDrawable(AppCallbacks.nightModeListener.getNewDetailTopAdPlaceHolderNight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Loads the listener's getNewsHomeIconDelete id. It returns null without a listener or on a
     * failed lookup.
     */
    public static Drawable newsHomeDeleteIcon() {
        if (AppCallbacks.nightModeListener != null) {
            try {
                return StarNewsSdk.getContext().getResources().getDrawable(AppCallbacks.nightModeListener.getNewsHomeIconDelete());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null on a missing listener or a bad id.
     */
    public static Drawable channelEditorDeleteIconNight() {
        if (AppCallbacks.nightModeListener != null) {
            try {
                return StarNewsSdk.getContext().getResources().getDrawable(AppCallbacks.nightModeListener.getChannelEditorDeleteIconNight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null on a missing listener or a bad id, so an error view must handle having no icon.
     */
    public static Drawable errorPageNightIcon() {
        if (AppCallbacks.nightModeListener != null) {
            try {
                return StarNewsSdk.getContext().getResources().getDrawable(AppCallbacks.nightModeListener.getErrorPageNight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same white default and -1 fallback as the palette getters; no alias below forwards to it.
     */
    public static int nightNewsDetailBackgroundColor() {
        int backgroundColor = Color.WHITE;
        if (AppCallbacks.nightModeListener != null) {
            try {
                backgroundColor = StarNewsSdk.getContext().getResources().getColor(AppCallbacks.nightModeListener.getNightNewsDetailBackgroundColor());
                if (backgroundColor == -1) {
                    backgroundColor = StarNewsSdk.getContext().getResources().getColor(R.color.news2345_feffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return backgroundColor;
    }

    // The names the views use for the host palette above.

    public static int itemBackgroundColor() {
        // Each alias re-runs the full lookup on every call, so host changes show up without a
        // refresh.
        return themeColorB011();
    }

    public static int pressedColor() {
        // Pressed state reads palette entry B041.
        return themeColorB041();
    }

    public static int secondaryBackgroundColor() {
        // Reads palette entry B031.
        return themeColorB031();
    }

    public static int accentPaintColor() {
        // Reads palette entry B051.
        return themeColorB051();
    }

    public static int nightChannelShelterColor() {
        // One of three aliases of themeColorB071; pointing this line elsewhere separates it from
        // the status bar colors.
        return themeColorB071();
    }

    public static int nightStatusBarColor() {
        // Identical to getStatusBarColor(); both read B071.
        return themeColorB071();
    }

    public static int getStatusBarColor() {
        // Identical to nightStatusBarColor().
        return themeColorB071();
    }

    public static int primaryColor() {
        // Same entry as primaryTextColor() and shareTextColor().
        return themeColorC011();
    }

    public static int primaryTextColor() {
        // Reads palette entry C011.
        return themeColorC011();
    }

    public static int secondaryColor() {
        // Reads C041, unlike secondaryTextColor().
        return themeColorC041();
    }

    public static int secondaryTextColor() {
        // Reads C021, unlike secondaryColor().
        return themeColorC021();
    }

    public static int shareTextColor() {
        // Share text uses the same C011 entry as the primary colors.
        return themeColorC011();
    }

    public static int maskColor() {
        // Three aliases share the mask color; this is one of them.
        return nightModeMaskColor();
    }

    public static int overlayColor() {
        // Same value as maskColor().
        return nightModeMaskColor();
    }

    public static int getOverlayColor() {
        // Same value as maskColor() and overlayColor().
        return nightModeMaskColor();
    }

    public static int boardBackgroundColor() {
        // Board background reads the share dialog night color.
        return shareDialogNightColor();
    }

    public static int boardPressedColor() {
        // Board pressed state reads the share dialog click color.
        return shareDialogNightClickColor();
    }

    public static String nightModeScript() {
        // Behaves like webViewNightModeJs: "" without a listener, and listener exceptions reach
        // the caller.
        return webViewNightModeJs();
    }
}
