package com.app.cache;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

import java.util.List;

/**
 * 描述：权限界面信息
 */
public class PermissionPageInfo extends PermissionBaseInfo {
    //UI
    public String title;        //标题

    public String subtitle;     //副标题

    public List<MenuItem> items;    //权限详情数据

    public String footerText;   //底部说明文字

    public String confirmText;  //确认按钮文案

    public String cancelText;   //取消按钮文案

    public int spanCount;       //权限展示列数

    public boolean cancelable;  //是否可取消

    //页面
    public AbstractPmsDialog dialog;    //弹窗
}
