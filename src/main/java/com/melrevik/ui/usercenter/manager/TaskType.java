/*
 * Enumerates task kinds, each bound to a fixed integer. The constants are not in numeric order, so
 * code needing the integer must use value() rather than ordinal().
 */
package com.melrevik.ui.usercenter.manager;

@SuppressWarnings("unused")
public enum  TaskType {
    TYPE_SEARCH(10002),
    TYPE_INSTALL(10006),
    TYPE_CLEAN(10005),
    TYPE_BIND_PHONE(10000),
    TYPE_POINT_WALL(10008),
    TYPE_CHECKIN(10001),
    TYPE_UPLOAD_AVATOR(10009),
    TYPE_WECHAT_CLEAN(10011),
    TYPE_QQ_CLEAN(10010),
    TYPE_BROWSE_NEWS(10012),
    TYPE_MORE_POINTS(10014),
    TYPE_APK_CLEAN(10013);

    private int type;

    TaskType(int type) {
        this.type = type;
    }

    /**
     * Returns the integer given in the constant's declaration, for example 10002 for TYPE_SEARCH.
     */
    public int value() {
        return type;
    }
}
