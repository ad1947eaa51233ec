/*
 * A permission warning dialog built on AbstractPmsDialog: getLayoutId names its layout, and
 * initView receives the content view, caches the title, content, background and two button views,
 * then copies the stored PermissionDialogInfo into them. The buttons are handed out through the
 * getPositiveButton and getNegativeButton overrides, which return null until initView has run.
 */
package com.melrevik.targetsdk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.app.cache.PermissionDialogInfo;

/**
 * Dialog whose text, background and button label come from a PermissionDialogInfo; setDialogInfo
 * must be called before the view is built, since binding happens only once, in initView(View,
 * Bundle).
 */
public class CustomPermissionWarningDialog extends AbstractPmsDialog {

    private TextView titleTextView;

    private ImageView backgroundImageView;

    private TextView negativeButton;

    private TextView positiveButton;

    /**
     * Source of the displayed text and background; if setDialogInfo is never called it stays null
     * and bindDialogInfo leaves the layout's defaults in place.
     */
    private PermissionDialogInfo dialogInfo;

    private TextView contentTextView;


    public void setDialogInfo(PermissionDialogInfo permissionDialogInfo) {
        dialogInfo = permissionDialogInfo;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public View getNegativeButton() {
        return negativeButton;
    }

    @Override
    public void initView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        titleTextView = (TextView) contentView.findViewById(R.id.pms_title_tv);
        contentTextView = (TextView) contentView.findViewById(R.id.pms_warning_content_tv);
        positiveButton = (TextView) contentView.findViewById(R.id.pms_runtime_warning_positive_btn);
        negativeButton = (TextView) contentView.findViewById(R.id.pms_runtime_warning_negative_btn);

        backgroundImageView = (ImageView) contentView.findViewById(R.id.pms_warning_bg_iv);
        // Binding must follow the lookups above, because bindDialogInfo writes into the views they
        // assign.
        bindDialogInfo();
    }

    private void bindDialogInfo(){
        if(dialogInfo == null){
            return;
        }
        // Each field is applied only when non-empty, or non-null for the drawable, so a missing
        // value keeps the layout's own text or image; pkgName is shown as the title and tipText
        // becomes the positive button label.
        if(!TextUtils.isEmpty(dialogInfo.pkgName) && titleTextView != null){
            titleTextView.setText(dialogInfo.pkgName);
        }
        // The content view and positive button are used without a null check, so the layout must
        // contain those ids whenever message or tipText is set.
        if(!TextUtils.isEmpty(dialogInfo.message)){
            contentTextView.setText(dialogInfo.message);
        }
        if(dialogInfo.backgroundDrawable != null && backgroundImageView != null){
            backgroundImageView.setImageDrawable(dialogInfo.backgroundDrawable);
        }
        if(!TextUtils.isEmpty(dialogInfo.tipText)){
            positiveButton.setText(dialogInfo.tipText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_permission_warning_dialog;
    }
}
