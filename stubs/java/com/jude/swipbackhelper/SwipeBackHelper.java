// Stand-in for com.jude.swipbackhelper.SwipeBackHelper (SwipeBackHelper by Jude95): keeps one
// SwipeBackPage per activity, created in onCreate, put around the content in onPostCreate and
// dropped in onDestroy.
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

    /** The activity's page. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        return page;
    }

    /** Call from the activity's onCreate. */
    public static void onCreate(Activity activity) {
        if (find(activity) == null) {
            PAGES.add(new SwipeBackPage(activity));
        }
    }

    /** Call from the activity's onPostCreate. */
    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            page.attach();
        }
    }

    /** Call from the activity's onDestroy. */
    public static void onDestroy(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            PAGES.remove(page);
        }
    }
}
