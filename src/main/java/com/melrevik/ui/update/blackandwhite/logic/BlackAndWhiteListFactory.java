/*
 * Returns a new BlackAndWhiteListWrapper only for the table name "updateappslist"; any other name,
 * including null, yields null.
 */
package com.melrevik.ui.update.blackandwhite.logic;

import android.content.Context;

public class BlackAndWhiteListFactory {
    public static final String TABLE_NAME = "updateappslist";
    public static BlackAndWhiteList create(String table,Context context) {
        BlackAndWhiteList list = null;
        if (TABLE_NAME.equals(table)) {
            list = new BlackAndWhiteListWrapper(context);
        }
        return list;
    }
}
