/*
 * Plain holder for one permission menu entry: icon drawable, label and detail text. Each can be
 * read or written through its public field or its getter and setter.
 */
package com.app.cache;

import android.graphics.drawable.Drawable;

/**
 * 描述：权限菜单项
 */
public class MenuItem {
    public Drawable icon;   //图标

    public String label;    //内容

    public String detail;   //详情内容

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getDetail() {
        return detail;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
