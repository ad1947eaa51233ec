/*
 * Runs the first page of password recovery: the user types an account and an image captcha, and
 * the server reports which phone and email are bound to that account. onCreate builds the views
 * and calls refreshImage, whose reply stores the captcha session id in mCookie. submitAccount
 * later sends that id with the account and code. The lookup result either picks one of three
 * layouts or goes straight to the phone or email page through openVerifyStep, which forwards the
 * bound address and mCookie. mPhoneEmailData holds the last successful lookup and must be set
 * before openVerifyStep runs.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevan.BaseActivity2;
import com.zendevan.LoadingDialogHelper;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.view.ToastUtils;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.CaptchaModelV2;
import com.zendevan.library1.model.PhoneEmailData;
import com.zendevan.library1.network.callback.CaptchaCallbackV2;
import com.zendevan.library1.network.callback.CheckPwdInputTypeCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;

import java.io.IOException;

import okhttp3.Request;

/**
 * user center find password activity
 */
public class PwdGetByLocalActivity extends BaseActivity2 implements
		View.OnClickListener {

	// user select phone
	private RelativeLayout mPhoneLayout;
	// user select email
	private RelativeLayout mEmailLayout;
	// user input account
	private EditText mAccount;
	private ImageView mVerifyCodeImage;
	private EditText mVerifyCodeEdit;
	private Button mNext;
	private TitleBarView mTitleBarView;

	private ImageView mClearAccount;

	private TextView mTxtPhone;
	private TextView mTxtEmail;
	private TextView mSendCodeBtnByPhone;
	private TextView mSendCodeBtnByEmail;

	private LinearLayout mStep1;
	private LinearLayout mStep2;
	private LinearLayout mStep3;

	private TextView mTvFoundNothingTip;

	/**
	 * Both flags are kept up to date by the two text watchers and are read only by updateNext, so
	 * Next is enabled only while the account and captcha fields are both non-empty.
	 */
	private boolean mInputAccount = false;
	private boolean mInputVerifyCode = false;

	/**
	 * Captcha session id from the latest refreshImage reply. It is null until the first captcha
	 * arrives, and it is passed to every lookup and to the next page as the Cookie extra.
	 */
	private String mCookie;
	/**
	 * Last successful lookup result; it is null until handleAccountData runs, so openVerifyStep
	 * must not be reached before then.
	 */
	private PhoneEmailData mPhoneEmailData;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, because starting an activity
	 * from any other kind of Context needs a new task; a null context starts nothing.
	 */
	public static void start(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, PwdGetByLocalActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pwd_by_local_belongto_uc2345);

		initView();
		// Fetches a captcha straight away so that mCookie holds a session id before the user can
		// submit.
		refreshImage();
		reportEvent("zhmmsr", "", "show");
	}

	/**
	 * Sends the typed account and captcha together with mCookie. If the manager returns no
	 * request, nothing happens and no loading dialog appears; otherwise the dialog is shown in
	 * onBeforeRequest and dismissed in onAfterRequest.
	 */
	private void submitAccount() {
		final String account = mAccount.getText().toString();
		final String verifyCode = mVerifyCodeEdit.getText().toString();

		UserCenterRequest request = UserCenter2345Manager.getInstance().findPassword(
				mCookie, account, verifyCode);
		if (request == null) {
			return;
		}

		request.execute(new CheckPwdInputTypeCallback() {

			@Override
			public void onResponse(Object response) {
				handleAccountData((PhoneEmailData) response);
			}

			@Override
			public void onResultFailed(Object error) {
				handleAccountFailed((PhoneEmailData) error);
			}

			@Override
			public void onBeforeRequest(Request request) {
				super.onBeforeRequest(request);
				LoadingDialogHelper.show(PwdGetByLocalActivity.this,
						"正在请求服务器...");
			}

			@Override
			public void onAfterRequest() {
				super.onAfterRequest();
				LoadingDialogHelper.dismiss();
			}

			@Override
			public void onError(Exception e) {
				super.onError(e);
				UcLoginStatisticsUtils.sendLoginPageEvent("zhmmczmm",
						"", "unavailable");
				// An IOException gets the network message; any other exception gets the generic
				// request message.
				if (e instanceof IOException) {
					ToastUtils.showToast(
							getApplicationContext(),
							R.string.network_exception);
				} else {
					ToastUtils.showToast(
							getApplicationContext(),
							R.string.request_exception);
				}
			}

			// Reached through onResponse; calling super.onResponse here keeps the base callback's
			// handling, which the override itself does not call.
			public void handleAccountData(PhoneEmailData data) {
				super.onResponse(data);

				mPhoneEmailData = data;

				String email = data.getEmail();
				boolean hasEmail = !TextUtils.isEmpty(email);

				String phone = data.getPhone();
				boolean hasPhone = !TextUtils.isEmpty(phone);

				// When both are bound, layout two lets the user pick a channel. When exactly one
				// is bound, that page opens directly. When neither is bound, layout three shows
				// the support number.
				if (hasEmail && hasPhone) {
					mStep1.setVisibility(View.GONE);
					mStep2.setVisibility(View.VISIBLE);
					reportEvent("zhmmfs", "", "show");
					try {

						int indexAt = email.lastIndexOf("@");
						String sEmail = email.substring(0, 3);

						sEmail += "******";
						sEmail += email.substring(indexAt, email.length());

						mTxtEmail.setText(sEmail);

						String sPhone = phone.substring(0, 3);
						sPhone += "****";
						sPhone += phone.substring(7, phone.length());

						mTxtPhone.setText(sPhone);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (hasEmail && !hasPhone) {
					openVerifyStep(1);
				} else if (!hasEmail && hasPhone) {
					openVerifyStep(0);
				} else {
					reportEvent("zhmmwbd", "", "show");
					mStep1.setVisibility(View.GONE);
					mStep2.setVisibility(View.GONE);
					mStep3.setVisibility(View.VISIBLE);

					String txt = "您的账号没有绑定过手机或者邮箱\n\n请致电客服：555-010-0199";
					SpannableString spannableString = new SpannableString(txt);
					ClickableSpan clickableSpan = new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:" + "5550100199");
							intent.setData(data);

							// The dial intent starts only when an installed activity resolves it;
							// otherwise the tap does nothing.
							PackageManager manager = getPackageManager();
							if (manager != null
									&& intent.resolveActivity(manager) != null) {
								startActivity(intent);
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							// Draws the link in the title_color_phone color with no underline, in
							// place of the default link style.
							super.updateDrawState(ds);
							int color = getResources().getColor(
									R.color.title_color_phone);
							ds.setColor(color);
							ds.setUnderlineText(false);
						}
					};
					// Offsets 23 to 35 cover exactly the twelve characters of the phone number in
					// txt, which follow fifteen characters, two newlines and six more characters.
					// They must be recounted whenever the text changes.
					spannableString.setSpan(clickableSpan, 23, 35,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					mTvFoundNothingTip.setText(spannableString);
					// LinkMovementMethod is what lets the ClickableSpan receive taps in a
					// TextView.
					mTvFoundNothingTip
							.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}

			// A failed lookup fetches a new captcha, which also replaces mCookie with the new
			// session id, and then shows the server's msg as a toast.
			public void handleAccountFailed(PhoneEmailData data) {
				super.onResultFailed(data);

				refreshImage();
				ToastUtils.showToast(
						getApplicationContext(), data.msg);
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Clicks that LoadingDialogHelper.isFastClick reports as within 300 ms of the previous one
		// are ignored, so a double tap cannot send two requests.
		if (LoadingDialogHelper.isFastClick(300L)) {
			return;
		}

		int id = v.getId();
		if (id == R.id.iv_findpwd_clear_account) {
			// setText fires the account watcher, which clears mInputAccount and disables Next.
			mAccount.setText("");
			mClearAccount.setVisibility(View.GONE);
		} else if (id == R.id.btn_next) {
			submitAccount();
		} else if (id == R.id.iv_image_verify_code) {
			refreshImage();
			reportEvent("zhmmsr", "pic", "click");
		} else if (id == R.id.sendCodeBtnByPhone) {
			// Type 0 opens the phone page and type 1 the email page; both read mPhoneEmailData, so
			// these clicks depend on a completed lookup.
			openVerifyStep(0);
			reportEvent("zhmmfs", "phone", "click");
		} else if (id == R.id.sendCodeBtnByEmail) {
			openVerifyStep(1);
			reportEvent("zhmmfs", "email", "click");
		} else if (id == R.id.title_btn_left) {
			reportEvent("zhmmsr", "return", "click");
			finish();
		}
	}

	private void initView() {

		mAccount = (EditText) findViewById(R.id.et_username);

		mVerifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
		mVerifyCodeImage = (ImageView) findViewById(R.id.iv_image_verify_code);

		mClearAccount = (ImageView) findViewById(R.id.iv_findpwd_clear_account);
		mClearAccount.setOnClickListener(this);

		mPhoneLayout = (RelativeLayout) findViewById(R.id.layout_choice_phone);
		mEmailLayout = (RelativeLayout) findViewById(R.id.layout_choice_email);

		mNext = (Button) findViewById(R.id.btn_next);
		mNext.setOnClickListener(this);

		mTxtPhone = (TextView) findViewById(R.id.tv_choice_phone);
		mTxtEmail = (TextView) findViewById(R.id.tv_choice_email);

		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setTitle("找回密码");
		mTitleBarView.setBtnRightVisibility(View.GONE);
		mTitleBarView.getBtnLeft().setOnClickListener(this);

		mStep1 = (LinearLayout) findViewById(R.id.layout_first);
		mStep2 = (LinearLayout) findViewById(R.id.layout_second);
		mStep3 = (LinearLayout) findViewById(R.id.layout_third);
		mSendCodeBtnByPhone = (TextView) findViewById(R.id.sendCodeBtnByPhone);
		mSendCodeBtnByEmail = (TextView) findViewById(R.id.sendCodeBtnByEmail);

		mSendCodeBtnByPhone.setOnClickListener(this);
		mSendCodeBtnByEmail.setOnClickListener(this);

		applyButtonStyle(mSendCodeBtnByPhone);
		applyButtonStyle(mSendCodeBtnByEmail);

		// Only layout one is visible at the start; handleAccountData later switches to layout two
		// or three.
		mStep1.setVisibility(View.VISIBLE);
		mStep2.setVisibility(View.GONE);
		mStep3.setVisibility(View.GONE);

		mTvFoundNothingTip = (TextView) findViewById(R.id.tv_found_nothing_tip);

		mVerifyCodeImage.setOnClickListener(this);

		mAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The clear icon is shown only while the account field is focused and non-empty;
				// the focus listener below applies the same rule when focus moves.
				if (!TextUtils.isEmpty(s) && mAccount.hasFocus()) {
					mClearAccount.setVisibility(View.VISIBLE);
				} else {
					mClearAccount.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mInputAccount = !TextUtils.isEmpty(s);
				updateNext();
			}
		});

		mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus && !TextUtils.isEmpty(mAccount.getText())) {
					mClearAccount.setVisibility(View.VISIBLE);
				} else {
					mClearAccount.setVisibility(View.GONE);
				}
			}
		});

		mVerifyCodeEdit.addTextChangedListener(new TextWatcher() {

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

				mInputVerifyCode = !TextUtils.isEmpty(s);
				updateNext();
			}
		});
	}

	private void updateNext() {

		if (mInputVerifyCode && mInputAccount) {
			mNext.setEnabled(true);
		} else {
			mNext.setEnabled(false);
		}
	}

	/**
	 * Type 0 targets PwdGetByPhone with the phone and type 1 targets PwdGetByEmail with the email.
	 * Both also receive mCookie as "Cookie", so the next page continues the same server session.
	 */
	private void openVerifyStep(final int type) {
		Intent intent = new Intent();
		switch (type) {
		case 0:
			intent.setClass(PwdGetByLocalActivity.this, PwdGetByPhone.class);
			intent.putExtra("phone", mPhoneEmailData.getPhone());
			intent.putExtra("Cookie", mCookie);
			break;
		case 1:
			intent.setClass(PwdGetByLocalActivity.this, PwdGetByEmail.class);
			intent.putExtra("email", mPhoneEmailData.getEmail());
			intent.putExtra("Cookie", mCookie);
			break;

		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Requests a new captcha image for the current mCookie, which is null on the first call. On
	 * success the image is shown and mCookie becomes the returned session id; on any failure the
	 * refresh placeholder is shown instead.
	 */
	private void refreshImage() {
		UserCenterRequest request = UserCenter2345Manager.getInstance().fetchCaptchaV2(
				mCookie);
		if (request == null) {
			return;
		}
		request.execute(new CaptchaCallbackV2() {

			@Override
			public void onResponse(Object response) {
				handleCaptcha((CaptchaModelV2) response);
			}

			@Override
			public void onResultFailed(Object error) {
				handleCaptchaFailed((CaptchaModelV2) error);
			}

			@Override
			public void onError(Exception e) {
				if (mVerifyCodeImage != null) {
					mVerifyCodeImage
							.setImageResource(R.drawable.uc_code_refresh);
				}
			}

			public void handleCaptcha(CaptchaModelV2 model) {
				// If the image view is null, this returns before mCookie is updated, so the
				// session id from this reply is dropped as well.
				if (mVerifyCodeImage == null) {
					return;
				}

				if (model == null || model.mBitmap == null) {
					mVerifyCodeImage.setImageResource(R.drawable.uc_code_refresh);
				} else {
					mVerifyCodeImage.setImageBitmap(model.mBitmap);
				}

				// The session id is stored even when the bitmap is missing, so a later submit
				// still uses this session.
				if (model != null) {
					mCookie = model.mSessionId;
				}
			}

			public void handleCaptchaFailed(CaptchaModelV2 error) {
				if (mVerifyCodeImage == null) {
					return;
				}

				mVerifyCodeImage.setImageResource(R.drawable.uc_code_refresh);
			}

		});
	}

	/**
	 * Sends one statistics event built from the page name, position and event name; page-level
	 * events such as show pass an empty position.
	 */
	private void reportEvent(String pageName, String position, String eventName) {
		StatisticsBuilder.create().setPageName(pageName).setPosition(position)
				.setEventName(eventName).send();
	}
}
