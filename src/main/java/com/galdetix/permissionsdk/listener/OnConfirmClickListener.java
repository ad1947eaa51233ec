package com.galdetix.permissionsdk.listener;

import android.view.View;

/**
 * The two buttons of a permission dialog.
 */
public interface OnConfirmClickListener {

    void onPositiveClick(View view);

    void onNegativeClick(View view);
}
