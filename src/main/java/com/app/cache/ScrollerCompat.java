/*
 * Scroller abstraction whose create factory picks an implementation by API level: the legacy one
 * below Gingerbread, the Gingerbread one below Ice Cream Sandwich, and the ICS one otherwise.
 * Callers use only the abstract fling, compute and position methods.
 */
package com.app.cache;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {

    public static ScrollerCompat create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            return new ScrollerCompatLegacy(context);
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return new ScrollerCompatGingerbread(context);
        else
            return new ScrollerCompatIcs(context);
    }

    public abstract void forceFinished(boolean finished);
    public abstract boolean computeScrollOffset();
    /**
     * overX and overY give overscroll distances; an implementation may ignore them.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);
    public abstract boolean isFinished();
    public abstract int getCurrX();
    public abstract int getCurrY();

}
