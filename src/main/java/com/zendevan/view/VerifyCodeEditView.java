package com.zendevan.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of the SMS login code: digits only; the listener hears the code once all digits are in.
 */
public class VerifyCodeEditView extends EditText {

    private static final int CODE_LENGTH = 6;

    private OnInputListener onInputListener;

    public VerifyCodeEditView(Context context) {
        super(context);
        init();
    }

    public VerifyCodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyCodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onInputListener != null && s.length() == CODE_LENGTH) {
                    onInputListener.onInput(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        onInputListener = listener;
    }

    public String getCodeText() {
        return getText().toString();
    }

    public void clearCode() {
        setText("");
    }

    public interface OnInputListener {
        void onInput(CharSequence code);
    }
}
