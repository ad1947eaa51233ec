/*
 * Two-button message dialog built like OneButtonDialog: a static factory, chained setters that
 * store text, and an onCreate that inflates, binds, fills and wires the buttons on first show. The
 * confirm button's text color comes from the SDK's global UI options. Cancel dismisses and then
 * notifies the listener, but confirm only notifies, leaving dismissal to the listener.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;

public class TwoButtonDialog extends BaseDialog {

    private TwoButtonListener listener;

    private String content;

    private String confirmText;
    private String cancelText;

    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * Private constructors force creation through create, with the uc_customDialog theme.
     */
    private TwoButtonDialog(Context context) {
        this(context, R.style.uc_customDialog);
        mContext = context;
    }

    private TwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public static TwoButtonDialog create(Context context) {
        return new TwoButtonDialog(context);
    }

    @Deprecated
    public TwoButtonDialog setContent(String content) {
        return setContent2(content);
    }

    @Deprecated
    public TwoButtonDialog setContent(int resId) {
        return setContent2(resId);
    }

    public TwoButtonDialog setContent2(String content) {
        this.content = content;
        return this;
    }

    /**
     * Resource setters resolve the string through mContext at once, so the stored text is fixed at
     * call time.
     */
    public TwoButtonDialog setContent2(int resId) {
        this.content = mContext.getString(resId);
        return this;
    }

    public TwoButtonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TwoButtonDialog setConfirmText(int resId) {
        this.confirmText = mContext.getString(resId);
        return this;
    }

    public TwoButtonDialog setCancelText(int resId) {
        this.cancelText = mContext.getString(resId);
        return this;
    }

    public TwoButtonDialog setListener(TwoButtonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_two_button, null);
        // Views must be inflated and bound before fillViews and bindListeners, which dereference
        // them.
        setContentView(contentView, createLayoutParams());
        bindViews();
        fillViews();
        bindListeners();
    }

    private void bindViews() {
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
    }

    private void fillViews() {
        // Empty content hides the message view; empty button texts keep the layout's defaults.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(confirmText))
            confirmView.setText(confirmText);

        if (!TextUtils.isEmpty(cancelText))
            cancelView.setText(cancelText);

        // A value of -1 means no custom color, leaving the layout's confirm color in place.
        int dialogConfirmTextColor = UserCenterSDK.getInstance().getUiOption().getDialogConfirmTextColor();
        if (dialogConfirmTextColor != -1)
            confirmView.setTextColor(dialogConfirmTextColor);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so onCancel runs with the dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onCancel(TwoButtonDialog.this);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here: the dialog stays open until onConfirm or other code dismisses
                // it, and without a listener a tap does nothing.
                if (listener != null) {
                    listener.onConfirm(TwoButtonDialog.this);
                }
            }
        });
    }

    /**
     * onCancel follows a dismiss, while onConfirm must dismiss the dialog itself if it should
     * close.
     */
    public interface TwoButtonListener {
        void onCancel(TwoButtonDialog dialog);

        void onConfirm(TwoButtonDialog dialog);
    }

}
