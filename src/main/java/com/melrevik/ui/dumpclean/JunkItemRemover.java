package com.melrevik.ui.dumpclean;

import android.content.Context;

import com.app.cache.AppJunkItem;
import com.app.cache.JunkItem;

import java.util.List;

/**
 * Cleans the memory group of a junk clean: every checked running app has its background
 * processes stopped.
 */
public class JunkItemRemover {

    public static void remove(Context context, List<JunkItem> items) {
        if (context == null || items == null) {
            return;
        }
        for (JunkItem item : items) {
            if (item instanceof AppJunkItem && item.getCheckState() == 1) {
                AppJunkCleaner.clean(context, (AppJunkItem) item);
            }
        }
    }
}
