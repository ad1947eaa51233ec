package com.zendevan.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.CaptchaModelV2;
import com.zendevan.library1.network.callback.CaptchaCallbackV2;
import com.zendevan.library1.network.request.UserCenterRequest;

/**
 * The picture captcha: the picture (tap for a new one), a box for the letters and a confirm
 * button. The picture's session cookie goes back to the server with the typed code.
 */
public class CaptchaDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(CaptchaDialog dialog);
    }

    private final ImageView captchaImage;
    private final EditText codeInput;
    private final TextView errorText;
    private String cookie;
    private OnConfirmListener listener;

    public CaptchaDialog(Activity activity, String cookie) {
        super(activity);
        this.cookie = cookie;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("请输入图形验证码");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#222222"));
        root.addView(title);

        captchaImage = new ImageView(activity);
        captchaImage.setContentDescription("图形验证码，点击换一张");
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCaptcha();
            }
        });
        root.addView(captchaImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));

        codeInput = new EditText(activity);
        codeInput.setHint("验证码");
        codeInput.setSingleLine();
        root.addView(codeInput);

        errorText = new TextView(activity);
        errorText.setTextColor(Color.parseColor("#F04A3B"));
        errorText.setVisibility(View.GONE);
        root.addView(errorText);

        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getInputCode())) {
                    showError("请输入验证码");
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(CaptchaDialog.this);
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
        refreshCaptcha();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public String getInputCode() {
        return codeInput.getText() == null ? "" : codeInput.getText().toString().trim();
    }

    /**
     * The session of the picture shown (the cookie it came with).
     */
    public String getCookie() {
        return cookie;
    }

    /**
     * Fetches a new picture and clears the typed code.
     */
    public void refreshCaptcha() {
        codeInput.setText("");
        UserCenterRequest request = UserCenter2345Manager.getInstance().fetchCaptchaV2(cookie);
        if (request == null) {
            return;
        }
        request.execute(new CaptchaCallbackV2() {
            @Override
            public void onResponse(Object response) {
                CaptchaModelV2 model = (CaptchaModelV2) response;
                captchaImage.setImageBitmap(model.mBitmap);
                if (!TextUtils.isEmpty(model.mSessionId)) {
                    cookie = model.mSessionId;
                }
            }

            @Override
            public void onResultFailed(Object response) {
                showError("验证码获取失败，点击图片重试");
            }

            @Override
            public void onError(Exception e) {
                showError("验证码获取失败，点击图片重试");
            }
        });
    }

    /**
     * The typed code was wrong: a new picture and a hint.
     */
    public void showCaptchaRetry() {
        refreshCaptcha();
        showError("验证码错误，请重新输入");
    }

    /**
     * The code was accepted; the dialog closes.
     */
    public void onCaptchaPassed() {
        dismiss();
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }
}
