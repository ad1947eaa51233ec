/*
 * Single-button message dialog built with a static factory and chained setters that only store
 * values. onCreate, which Dialog runs on first show, inflates the layout, binds the views, fills
 * them from the stored fields and wires the button. Setters called after that first show therefore
 * do not change what is displayed. Tapping the button dismisses the dialog and then reports to the
 * optional listener.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendevan.R;

public class OneButtonDialog extends BaseDialog {

    private OneButtonListener listener;

    private String content;
    private String knowText;

    private TextView contentView;
    private TextView knowButton;

    private OneButtonDialog(Context context) {
        this(context, R.style.uc_customDialog);
        mContext = context;
    }

    private OneButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public static OneButtonDialog create(Context context) {
        return new OneButtonDialog(context);
    }

    @Deprecated
    public OneButtonDialog setContent(String content) {
        return setContent2(content);
    }

    @Deprecated
    public OneButtonDialog setContent(int resId) {
        return setContent2(resId);
    }

    public OneButtonDialog setContent2(String content) {
        this.content = content;
        return this;
    }

    /**
     * Resolves the resource immediately through mContext, so the string is fixed at call time.
     */
    public OneButtonDialog setContent2(int resId) {
        this.content = mContext.getString(resId);
        return this;
    }

    public OneButtonDialog setListener(OneButtonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the dialog's sizing comes from createLayoutParams instead of
        // the layout root.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_one_button, null);
        setContentView(contentView, createLayoutParams());
        // Order matters: the views must be looked up before fillViews and bindListeners
        // dereference them.
        bindViews();
        fillViews();
        bindListeners();
    }

    private void bindViews() {
        contentView = findViewById(R.id.tv_content);
        knowButton = findViewById(R.id.tv_know);
    }

    private void bindListeners() {
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener receives an already dismissed
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(OneButtonDialog.this);
                }
            }
        });
    }

    private void fillViews() {
        // Null or empty content hides the message view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(knowText)) {
            knowButton.setText(knowText);
        }
    }

    @Override
    public void show() {
        // Any exception from showing is printed and swallowed, so callers never see a failed show.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OneButtonListener {

        void onConfirm(OneButtonDialog dialog);
    }

}
