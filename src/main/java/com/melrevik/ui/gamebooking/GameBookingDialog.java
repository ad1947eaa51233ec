package com.melrevik.ui.gamebooking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.melrevik.R;

/**
 * Books a game by phone number. In input mode the user types the phone and an SMS captcha; in
 * confirm mode a phone used before is shown and only has to be confirmed (or changed).
 */
public class GameBookingDialog extends Dialog {

    public interface GameBookingDialogOnClickListener {
        void onCloseBtnClick();

        void onFetchButtonClick();

        void onCommitBtnClick();

        void onChangePhoneNumBtnClick();

        void onSurePhoneBtnClick();
    }

    private GameBookingDialogOnClickListener clickListener;
    private View inputLayout;
    private View confirmLayout;
    private EditText phoneInput;
    private EditText captchaInput;
    private TextView fetchButton;
    private TextView phoneView;
    private TextView errorView;
    private boolean phoneEditable = true;

    public GameBookingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_game_booking);
        inputLayout = findViewById(R.id.ll_booking_input);
        confirmLayout = findViewById(R.id.ll_booking_confirm);
        phoneInput = (EditText) findViewById(R.id.et_booking_phone);
        captchaInput = (EditText) findViewById(R.id.et_booking_captcha);
        fetchButton = (TextView) findViewById(R.id.tv_booking_fetch);
        phoneView = (TextView) findViewById(R.id.tv_booking_phone);
        errorView = (TextView) findViewById(R.id.tv_booking_error);
        findViewById(R.id.iv_booking_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCloseBtnClick();
                }
            }
        });
        fetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFetchButtonClick();
                }
            }
        });
        findViewById(R.id.tv_booking_change_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onChangePhoneNumBtnClick();
                }
            }
        });
        findViewById(R.id.tv_booking_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    return;
                }
                if (phoneEditable) {
                    clickListener.onCommitBtnClick();
                } else {
                    clickListener.onSurePhoneBtnClick();
                }
            }
        });
        showMode();
    }

    public void setClickListener(GameBookingDialogOnClickListener listener) {
        this.clickListener = listener;
    }

    public void setDialogClickListener(GameBookingDialogOnClickListener listener) {
        setClickListener(listener);
    }

    public String getPhone() {
        if (!phoneEditable) {
            return phoneView == null ? "" : phoneView.getText().toString().trim();
        }
        return phoneInput == null ? "" : phoneInput.getText().toString().trim();
    }

    public String getPhoneInput() {
        return getPhone();
    }

    public String getCaptcha() {
        return captchaInput == null ? "" : captchaInput.getText().toString().trim();
    }

    public String getCaptchaInput() {
        return getCaptcha();
    }

    /**
     * Fills the phone shown in confirm mode (and the phone input).
     */
    public void setPhone(String phone) {
        if (phoneView != null) {
            phoneView.setText(phone);
        }
        if (phoneInput != null) {
            phoneInput.setText(phone);
        }
    }

    /**
     * true: the user types phone and captcha; false: a known phone only has to be confirmed.
     */
    public void setPhoneEditable(boolean editable) {
        this.phoneEditable = editable;
        showMode();
    }

    public void setPhoneReadonly(boolean editable) {
        setPhoneEditable(editable);
    }

    /**
     * Clears the typed phone, captcha and error.
     */
    public void resetPhoneInput() {
        if (phoneInput != null) {
            phoneInput.setText("");
        }
        resetCaptcha();
    }

    public void resetCaptcha() {
        if (captchaInput != null) {
            captchaInput.setText("");
        }
        setErrorInfo("");
    }

    public void setErrorInfo(CharSequence info) {
        if (errorView == null) {
            return;
        }
        errorView.setText(info);
        errorView.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    public void setErrorInfo(String info) {
        setErrorInfo((CharSequence) info);
    }

    /**
     * @param canFetch whether the captcha may be asked for now
     * @param text     the fetch button's text (seconds left while waiting)
     */
    public void setCountdown(boolean canFetch, CharSequence text) {
        if (fetchButton != null) {
            fetchButton.setEnabled(canFetch);
            fetchButton.setText(text);
        }
    }

    public void updateCountdown(boolean canFetch, CharSequence text) {
        setCountdown(canFetch, text);
    }

    private void showMode() {
        if (inputLayout == null || confirmLayout == null) {
            return;
        }
        inputLayout.setVisibility(phoneEditable ? View.VISIBLE : View.GONE);
        confirmLayout.setVisibility(phoneEditable ? View.GONE : View.VISIBLE);
    }
}
