/*
 * EditText that regroups typed digits as 3-4-4 with spaces, rewriting the text and the cursor on
 * each change. getPhoneText hands out the number without spaces.
 */
package com.zendevan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PhoneEditText extends EditText {

    public PhoneEditText(Context context) {
        super(context);
        initTextWatcher();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextWatcher();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextWatcher();
    }

    private void initTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence textStr, int start, int lengthBefore, int lengthAfter) {
                if (TextUtils.isEmpty(textStr))
                    return;

                // Spaces are dropped except at input positions 3 and 8, and a space is inserted
                // before the character that makes the builder 4 or 9 long. For example,
                // 13812345678 becomes 138 1234 5678.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < textStr.length(); i++) {
                    if (i != 3 && i != 8 && textStr.charAt(i) == ' ') {
                        continue;
                    } else {
                        builder.append(textStr.charAt(i));
                        if ((builder.length() == 4 || builder.length() == 9) && builder.charAt(builder.length() - 1) != ' ') {
                            builder.insert(builder.length() - 1, ' ');
                        }
                    }
                }

                // Rewriting only when the text differs stops the recursion that setText triggers,
                // because the second pass finds nothing to change.
                if (!builder.toString().equals(textStr.toString()) && builder.length() > start) {
                    // The cursor goes after the edit. When a space sits at the edit start, it
                    // moves one further on insert or one back on delete. Typing the fourth digit
                    // of 1381 (start 3, lengthBefore 0) gives 138 1 with the cursor at 5.
                    int index = start + 1;
                    if (builder.charAt(start) == ' ') {
                        if (lengthBefore == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else if (lengthBefore == 1) {
                        index--;
                    }

                    setText(builder.toString());
                    setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns a new Editable with the spaces removed, so edits to it don't reach the field; null
     * or empty text is returned unchanged.
     */
    public Editable getPhoneText() {
        Editable editable = super.getText();
        if (!TextUtils.isEmpty(editable)) {
            String text = editable.toString().replace(" ", "");
            return Editable.Factory.getInstance().newEditable(text);
        }

        return editable;
    }
}
