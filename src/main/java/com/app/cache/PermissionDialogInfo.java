/*
 * Adds what a permission dialog shows to the base display fields: icon, title, message, banner and
 * background drawables, and the dialog object itself.
 */
package com.app.cache;

import android.graphics.drawable.Drawable;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

/**
 * 描述：权限弹窗信息
 */
public class PermissionDialogInfo extends PermissionBaseInfo {

    public Drawable icon;   //图标

    public String title;    //标题

    public String message;  //内容

    public Drawable banner; //题图

    public Drawable backgroundDrawable; //背景图

    public AbstractPmsDialog dialog;    //弹窗
}
