/*
 * Runs the phone step of password recovery: it reads the session id and bound phone from the
 * starting intent, shows the masked number, asks the server to text a code, and checks the code
 * the user types. A successful send starts a 60-second countdown on mHandler that keeps the send
 * button disabled. Failures with code 304 or 305 open a CaptchaDialog; confirming it stores its
 * cookie and input in cookie and captchaCode and retries the send. An accepted code opens
 * PwdResetActivity with the code and cookie and closes this page.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevan.BaseActivity2;
import com.zendevan.LoadingDialogHelper;
import com.zendevan.LoadingResponseCallback;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.view.ToastUtils;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.view.CaptchaDialog;

/**
 * user center get password by phone
 */
public class PwdGetByPhone extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Server session id, first taken from the Cookie extra and replaced by the captcha dialog's
	 * cookie after each confirm; every request and dialog here uses it.
	 */
	private String cookie;
	
	private ImageView img_clear_msg;
	private Button btn_get_msg_code;
	private Button btn_next;
	private EditText et_msg_code;

	private TextView txt_get_pwd_tip;
	private TitleBarView title_bar;
	private TextView txt_tip;

	/**
	 * Seconds left on the resend countdown; countdownChecker lowers it by one each second on
	 * mHandler.
	 */
	private int countdown;
	private Handler mHandler;
	private Runnable countdownChecker;
	/**
	 * Captcha text from the last confirmed CaptchaDialog. It stays empty until one is confirmed
	 * and is sent with every send-code request.
	 */
	private String captchaCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pwd_by_phone_belongto_uc2345);
		
		mHandler = new Handler();
		initView();

		Intent intent = getIntent();
		cookie = intent.getStringExtra("Cookie");
		
		String phone = intent.getStringExtra("phone");
		// Uses the same masking as the lookup page, so "12345678901" shows as "123****8901". A
		// number shorter than seven characters makes substring throw; the trace is printed and the
		// tip keeps its layout text.
		try {
			if (!TextUtils.isEmpty(phone)) {
				String mobileNumber = phone.substring(0, 3);
				mobileNumber += "****";
				mobileNumber += phone.substring(7, phone.length());
				txt_get_pwd_tip.setText("已绑定手机：" + mobileNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String txt = "验证码的有效期为半小时，若您无法成功获取验证码，请拨打555-010-0199获取";
		SpannableString spannableString = new SpannableString(txt);
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + "5550100199");
				intent.setData(data);
				PackageManager manager = getPackageManager();
				if (manager != null && intent.resolveActivity(manager) != null) {
					startActivity(intent);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);

				int color = getResources().getColor(R.color.use_protocol);
				ds.setColor(color);
				ds.setUnderlineText(false);
			}
		};
		// Offsets 27 to 39 are the twelve characters of the phone number in txt, which follow 27
		// characters of message text; they must move if the message changes.
		spannableString.setSpan(clickableSpan, 27, 39,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		txt_tip.setText(spannableString);
		txt_tip.setMovementMethod(LinkMovementMethod.getInstance());

		et_msg_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {	
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Next is enabled only while the code field is non-empty; verifyCode checks for an
				// empty code again before sending.
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}
			}
		});

		reportEvent( "", "show");
	}

	private void initView() {

		title_bar = (TitleBarView) findViewById(R.id.title_bar);
		title_bar.setTitle("手机验证");
		title_bar.setBtnRightVisibility(View.GONE);
		title_bar.getBtnLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reportEvent( "return", "click");
				finish();
			}
		});

		txt_get_pwd_tip = (TextView) findViewById(R.id.txt_get_pwd_tip);
		txt_tip = (TextView) findViewById(R.id.txt_tip);

		et_msg_code = (EditText) findViewById(R.id.et_msg_code);

		img_clear_msg = (ImageView) findViewById(R.id.img_clear_msg);

		btn_get_msg_code = (Button) findViewById(R.id.btn_get_msg_code);
		btn_next = (Button) findViewById(R.id.btn_next);
		applyButtonStyle(btn_next);

		img_clear_msg.setOnClickListener(this);
		btn_get_msg_code.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (LoadingDialogHelper.isFastClick(300L)) {
			return;
		}

		int id = v.getId();
		if (id == R.id.img_clear_msg) {
			et_msg_code.setText("");
			img_clear_msg.setVisibility(View.GONE);
		} else if (id == R.id.btn_get_msg_code) {
			reportEvent( "hqyzm", "click");
			// Passes null because no captcha dialog is showing yet, so the first request goes out
			// with the empty captchaCode.
			sendVerifyCode((CaptchaDialog) null);
		} else if (id == R.id.btn_next) {
			reportEvent( "next", "click");

			verifyCode();
		}
	}

	/**
	 * ca is the captcha dialog that triggered this send, or null for a button press; the reply
	 * decides whether it is dismissed, reused or replaced.
	 */
	private void sendVerifyCode(final CaptchaDialog ca) {
		UserCenterRequest request = UserCenter2345Manager.getInstance()
				.sendCodeForFindPassword(cookie, "phone", captchaCode);
		if (request == null) {
			return;
		}

		request.execute(new Response2345Callback() {

			@Override
			public void onResponse(Object response) {
				handleSuccess((Response2345) response);
			}

			@Override
			public void onResultFailed(Object error) {
				handleFailure((Response2345) error);
			}

			@Override
			public void onError(Exception e) {
				super.onError(e);
				reportEvent("hqyzm", "unavailable");
				ToastUtils.showToast(
						getApplicationContext(), R.string.uc_verCode_request_failed);
			}

			public void handleSuccess(Response2345 response) {
				super.onResponse(response);

				// Only code 200 counts as sent: it starts the countdown and closes the dialog. Any
				// other code in a success reply changes nothing here.
				if (response.code == 200) {
					ToastUtils.showSuccess(
							getApplicationContext(), R.string.uc_verCode_request_success);
					prepareCountdown();

					if (ca != null) {
						ca.dismiss();
					}
				}
			}

			public void handleFailure(Response2345 response) {
				super.onResultFailed(response);

				// Stops here when ContextUtils.checkContext rejects this activity, before any
				// dialog is built on it.
				if (!ContextUtils.checkContext(PwdGetByPhone.this)) {
					return;
				}

				if (response == null) {
					return;
				}

				// 304 reuses the shown captcha dialog, 305 opens a new one
				CaptchaDialog dialog = null;
				// For 304, a new dialog is created only when none was passed in, and
				// refreshCaptcha loads a fresh image into it. For 305, the old dialog is closed
				// after the new one is made.
				if (response.code == 304) {
					dialog = ca != null ? ca : new CaptchaDialog(
							PwdGetByPhone.this, cookie);
					dialog.refreshCaptcha();
				} else if (response.code == 305) {
					dialog = new CaptchaDialog(PwdGetByPhone.this, cookie);
					if (ca != null) {
						ca.dismiss();
					}
				}

				if (dialog != null) {
					// Confirming copies the dialog's cookie and input into the fields and calls
					// sendVerifyCode again with this dialog, so the next reply can close or
					// refresh it. The loop goes on until a reply is neither 304 nor 305.
					dialog.setOnConfirmListener(new CaptchaDialog.OnConfirmListener() {

						@Override
						public void onConfirm(CaptchaDialog dialog) {
							cookie = dialog.getCookie();
							captchaCode = dialog.getInputCode();

							sendVerifyCode(dialog);
						}
					});
					dialog.show();
				} else {
					// Any other failure code shows the server message and closes the dialog that
					// was passed in.
					ToastUtils.showToast(
							getApplicationContext(), response.msg);
					if (ca != null) {
						ca.dismiss();
					}
				}
			}

		});

	}

	private void verifyCode() {
		String verifyCode = et_msg_code.getText().toString();
		if (TextUtils.isEmpty(verifyCode)) {
			return;
		}
		UserCenterRequest request = UserCenter2345Manager.getInstance()
				.checkCodeForFindPassword(cookie, "phone", verifyCode);
		if (request == null) {
			return;
		}

		// LoadingResponseCallback shows the given loading text while the check runs. onResponse
		// and onResultFailed route to onSuccess and onFailure, and those call their base versions.
		request.execute(new LoadingResponseCallback(this, "请求服务器中...") {

			@Override
			public void onResponse(Object response) {
				onSuccess((Response2345) response);
			}

			@Override
			public void onResultFailed(Object error) {
				onFailure((Response2345) error);
			}

			@Override
			public void onSuccess(Response2345 response) {
				super.onSuccess(response);

				// Any success reply moves on to the reset page.
				PwdGetByPhone.this.goToResetPassword();
			}

			@Override
			public void onFailure(Response2345 response) {
				super.onFailure(response);

				ToastUtils.showToast(getApplicationContext(),
						response.msg);
			}

			@Override
			public void onError(Exception e) {
				super.onError(e);

				UcLoginStatisticsUtils.sendLoginPageEvent("zhmmsjyz",
						"check", "unavailable");
			}

		});
	}

	/**
	 * Builds a fresh runnable on each call; each tick lowers countdown, shows it and reposts
	 * itself one second later until it reaches 0. For example, the start shows 60s, the ticks show
	 * 59s down to 0s, and at 0 stopCountdown sets the plain resend text and enables the button.
	 */
	protected void prepareCountdown() {
		countdownChecker = new Runnable() {

			@Override
			public void run() {
				countdown--;
				btn_get_msg_code.setText("重新发送(" + countdown + "s)");
				if (countdown > 0) {
					mHandler.postDelayed(this, 1000);
				} else {
					stopCountdown();
				}
			}
		};
		startCountdown();
	}

	private void startCountdown() {
		// Resets the counter to 60 before posting, so the first tick one second later shows 59.
		countdown = 60;
		if (mHandler != null) {
			mHandler.postDelayed(countdownChecker, 1000);
		}
		if (btn_get_msg_code != null) {
			btn_get_msg_code.setEnabled(false);
			btn_get_msg_code.setText("重新发送(" + "60s)");
		}
	}

	private void stopCountdown() {
		if (mHandler != null) {
			mHandler.removeCallbacks(countdownChecker);
		}
		if (btn_get_msg_code != null) {
			btn_get_msg_code.setEnabled(true);
			btn_get_msg_code.setText("重新发送");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so countdownChecker does not run after the activity is
		// destroyed.
		stopCountdown();
	}

	/**
	 * Passes the trimmed code, the current cookie and from=phone, then finishes so that Back does
	 * not return to this page.
	 */
	private void goToResetPassword() {
		Intent intent = new Intent(PwdGetByPhone.this,
				PwdResetActivity.class);
		intent.putExtra("from", "phone");
		intent.putExtra("code", et_msg_code.getText().toString().trim());
		intent.putExtra("Cookie", cookie);
		startActivity(intent);
		finish();
	}

	/**
	 * All events from this page are logged under the zhmmsjyz page name.
	 */
	private void reportEvent( String position, String eventName) {
		StatisticsBuilder.create().setPageName("zhmmsjyz").setPosition(position)
				.setEventName(eventName).send();
	}
}
