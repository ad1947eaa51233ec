package com.teltetec.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.teltetec.R;

/**
 * Shown while the share picture is being compressed.
 */
public class ShareLoadingDialog extends Dialog {

    public ShareLoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news2345_share_loading);
        setCanceledOnTouchOutside(false);
    }
}
