// Stand-in for com.jude.swipbackhelper.SwipeBackHelper (SwipeBackHelper by Jude95), under the
// obfuscated names its callers use: keeps one SwipeBackPage per activity, created in onCreate,
// put around the content in onPostCreate and dropped in onDestroy.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackHelper {

    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    private static SwipeBackPage find(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }

    /** The activity's page (getCurrentPage). */
    public static SwipeBackPage O000000o(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        return page;
    }

    /** Call from the activity's onCreate (onCreate). */
    public static void O00000Oo(Activity activity) {
        if (find(activity) == null) {
            PAGES.add(new SwipeBackPage(activity));
        }
    }

    /** Call from the activity's onPostCreate (onPostCreate). */
    public static void O00000o0(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            page.attach();
        }
    }

    /** Call from the activity's onDestroy (onDestroy). */
    public static void O00000o(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            PAGES.remove(page);
        }
    }
}
