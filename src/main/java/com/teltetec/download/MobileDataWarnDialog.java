/*
 * Shows a full-width confirmation dialog before a download continues over mobile data, letting the
 * user either go on or back out. The constructor inflates the layout, looks up the views, sets
 * texts and colors for day or night mode, and wires both buttons plus a cancel listener to the
 * single Callback2 the caller passes to setListener. Continuing dismisses the dialog first and
 * then reports onContinue. Every other way out (the cancel button, the back key, a touch outside)
 * ends in onCancel2.
 */
package com.teltetec.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppConfig;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

public class MobileDataWarnDialog extends Dialog {
    private TextView okButton;
    private TextView cancelButton;
    private LinearLayout contentLayout;
    private View firstDivider;
    private View secondDivider;
    private TextView titleView;

    public interface Callback2 {
        void onCancel2();

        void onContinue();
    }

    /**
     * Receiver of the user's choice; it may stay null, in which case the buttons only close the
     * dialog.
     */
    private Callback2 listener;

    public MobileDataWarnDialog(@NonNull Activity context) {
        super(context, R.style.News2345_dialog);
        // Both flags let the back key and outside touches cancel the dialog, which goes through
        // the OnCancelListener set in initViews and so reports onCancel2.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.news2345_star_mobile_data_usage_warn_dialog);
        okButton = (TextView) findViewById(R.id.news2345_mobile_data_usage_warn_dialog_btn_ok);
        cancelButton = (TextView) findViewById(R.id.news2345_mobile_data_usage_warn_dialog_btn_cancel);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        firstDivider = findViewById(R.id.divider1);
        secondDivider = findViewById(R.id.divider2);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(ResourceUtils.getString(R.string.news2345_download_mobile_data_usage_warn_dialog_title));
        okButton.setText(ResourceUtils.getString(R.string.news2345_continue_download));
        // The theme is applied only after every view has been looked up, because applyTheme uses
        // all of them; the ok button's text color set just below comes from AppConfig in both day
        // and night mode.
        applyTheme();
        if (okButton != null) {
            okButton.setTextColor(Color.parseColor(AppConfig.TEXT_COLOR));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the OnCancelListener, so continuing reports only
                    // onContinue and never onCancel2.
                    dismiss();
                    if (listener != null) {
                        listener.onContinue();
                    }
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onCancel2 is reported here directly because the plain dismiss() below does
                    // not trigger the OnCancelListener, giving one onCancel2 per press.
                    if (listener != null) {
                        listener.onCancel2();
                    }
                    dismiss();
                }
            });
        }

        // Covers cancellation by the back key or an outside touch, which never pass through the
        // cancel button's click handler.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel2();
                }
            }
        });
    }

    /**
     * Night mode styles the views through the shared ViewStyleUtils helpers, using 6dp and 8dp
     * rounding values; day mode uses fixed drawables, the bottom-left and bottom-right button
     * selectors, and fixed grey colors from resources.
     */
    private void applyTheme() {
        if (StarNewsSdk.isNightMode()) {
            ViewStyleUtils.applyAlphaBackground(contentLayout, ResourceUtils.getDimension(R.dimen.news2345_dimen_6dp));
            ViewStyleUtils.applyTertiaryBackgroundColor(firstDivider);
            ViewStyleUtils.applyTertiaryBackgroundColor(secondDivider);
            ViewStyleUtils.applyTextColor(cancelButton);
            ViewStyleUtils.applyTextColor(titleView);
            ViewStyleUtils.applyRoundedBackground(cancelButton, 0, 0, 0, ResourceUtils.dpToPx(8));
            ViewStyleUtils.applyRoundedBackground(okButton, 0, 0, ResourceUtils.dpToPx(8), 0);
        } else {
            contentLayout.setBackgroundResource(R.drawable.news2345_mobile_data_usage_warn_dialog_bg);
            firstDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            secondDivider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
            cancelButton.setTextColor(ResourceUtils.getColor(R.color.news2345_666666));
            cancelButton.setBackgroundResource(R.drawable.news2345_mobile_data_usage_btn_selector_bottom_left);
            okButton.setBackgroundResource(R.drawable.news2345_mobile_data_usage_btn_selector_bottom_right);
        }
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are read and written back after super.show(), so the dialog spans
        // the screen width while its height follows its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
