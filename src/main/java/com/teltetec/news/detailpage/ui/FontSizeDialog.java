package com.teltetec.news.detailpage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teltetec.R;

/**
 * 无图模式选择: "only on mobile data" (2) or "never" (3) show pictures.
 */
public class FontSizeDialog extends Dialog {

    public interface OnSizeSelectedListener {
        void onSizeSelected(int type);
    }

    private OnSizeSelectedListener listener;

    public FontSizeDialog(Activity activity) {
        super(activity, R.style.News2345_dialog);
        setContentView(R.layout.news2345_dialog_no_image_popup_layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.only_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(2);
            }
        });
        findViewById(R.id.never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(3);
            }
        });
        findViewById(R.id.tv_news2345_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void select(int type) {
        dismiss();
        if (listener != null) {
            listener.onSizeSelected(type);
        }
    }

    public void setOnSizeSelectedListener(OnSizeSelectedListener listener) {
        this.listener = listener;
    }
}
