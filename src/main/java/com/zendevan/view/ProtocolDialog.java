/*
 * Two-button confirmation dialog, 300dp wide. Its title, content, hint, button texts and colors
 * are stored by chained setters, then applied when onCreate inflates the layout, binds the views,
 * fills them and wires both buttons. Content given through setContent is treated as styled text
 * with clickable spans. Each button dismisses the dialog and then calls the matching method of the
 * optional listener.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendevan.R;

public class ProtocolDialog extends BaseDialog {

    private ProtocolListener listener;

    private String title;
    /**
     * Colors and gravity use 0 as "not set" and fillViews skips them, so a color value of 0 can
     * never be applied.
     */
    private int titleColor;
    private float titleSize;

    private String contentText;
    private int contentColor;
    private int contentGravity;

    /**
     * Takes precedence over contentText when both are non-empty.
     */
    private CharSequence contentSpan;
    private String hint;
    private String confirmText;
    private int confirmColor;
    private String cancelText;
    private int cancelColor;

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * Both constructors are private, so instances come from create with the uc_customDialog theme.
     */
    private ProtocolDialog(Context context) {
        this(context, R.style.uc_customDialog);
        mContext = context;
    }

    private ProtocolDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public static ProtocolDialog create(Context context) {
        return new ProtocolDialog(context);
    }

    /**
     * Only a non-empty title replaces the layout's default title text.
     */
    public ProtocolDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProtocolDialog setTitleColor(@ColorInt int color) {
        this.titleColor = color;
        return this;
    }

    /**
     * Stored as contentSpan rather than contentText, so it gets link handling in fillViews.
     */
    public ProtocolDialog setContent(CharSequence content) {
        this.contentSpan = content;
        return this;
    }

    public ProtocolDialog setContentColor(@ColorInt int color) {
        this.contentColor = color;
        return this;
    }

    public ProtocolDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public ProtocolDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ProtocolDialog setConfirmColor(@ColorInt int color) {
        this.confirmColor = color;
        return this;
    }

    public ProtocolDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ProtocolDialog setCancelColor(@ColorInt int color) {
        this.cancelColor = color;
        return this;
    }

    public ProtocolDialog setListener(ProtocolListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.uc2345_protocol_dialog, null);
        setContentView(contentView, createLayoutParams());
        bindViews();
        fillViews();
        bindListeners();
    }

    /**
     * Fixed width of 300dp converted to pixels, with the height following the content.
     */
    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        int width = dpToPx(getContext(), 300.0F);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        hintView = findViewById(R.id.tv_hint);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
    }

    private void fillViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // titleSize is in dip; 0 keeps the layout's size.
        if (titleSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }

        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }

        // With neither kind of content set, the content view is hidden; if there is also no hint,
        // the title is enlarged to 16dip, overriding titleSize.
        if (TextUtils.isEmpty(contentText) && TextUtils.isEmpty(contentSpan)) {
            contentView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(hint)) {
                // 主标题加大
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        } else {
            if (contentColor != 0) {
                contentView.setTextColor(contentColor);
            }

            // LinkMovementMethod makes clickable spans respond to taps, and the transparent
            // highlight color removes the highlight on a pressed span.
            if (!TextUtils.isEmpty(contentSpan)) {
                contentView.setText(contentSpan);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setHighlightColor(mContext.getResources().getColor(R.color.login_common_transparent));
            } else {
                contentView.setText(contentText);
            }

            // Gravity is applied only while the content view is visible; a hidden one keeps its
            // layout gravity.
            if (contentGravity != 0) {
                contentView.setGravity(contentGravity);
            }
        }

        // 有提示语时主标题加大
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            // This runs after the content block, so the 16dip size here wins over any titleSize
            // applied above.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            hintView.setText(hint);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }

        if (confirmColor != 0) {
            confirmView.setTextColor(confirmColor);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }

        if (cancelColor != 0) {
            cancelView.setTextColor(cancelColor);
        }
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before notifying, so the listener cannot keep the dialog
                // open.
                dismiss();
                if (listener != null) {
                    listener.onCancel(ProtocolDialog.this);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(ProtocolDialog.this);
                }
            }
        });
    }

    public interface ProtocolListener {

        void onCancel(ProtocolDialog dialog);

        void onConfirm(ProtocolDialog dialog);

    }

}
