/*
 * Plain public fields describing how a permission screen element is shown: owning package, texts,
 * resource ids, gravity, padding, text size and dimensions.
 */
package com.app.cache;

/**
 * 描述：权限界面基本信息
 */
public class PermissionBaseInfo {
    public String pkgName;      //所属包名

    public String tipText;      //提示文字

    public String hintText;     //指导文字

    public int iconRes;         //图标

    public int colorRes;        //颜色

    public int textRes;         //文本内容

    public int gravity;         //显示位置

    public int padding;

    public int textSize;

    public int width;

    public int height;
}
