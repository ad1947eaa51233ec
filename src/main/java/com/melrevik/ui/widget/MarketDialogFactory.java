package com.melrevik.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrevik.R;

/**
 * Creates the app's plain dialogs.
 */
public class MarketDialogFactory {

    /**
     * A waiting dialog ("please wait") for work the user waits for, such as deleting files.
     */
    public static Dialog create(Context context) {
        return createLoadingDialog(context);
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.common_loading_dialog, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(R.string.dialog_loading_wait);
        dialog.setContentView(view);
        return dialog;
    }
}
