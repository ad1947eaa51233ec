/*
 * Lets the user rate an app and write a comment, identified by intent extras. onCreate binds the
 * views, reads the extras and restores a JSON draft saved under the app sid. It then fills in the
 * device model and creates the CommentPresenter that sends submissions. The commit button checks
 * the stars and the text length before calling the presenter, and of the CommentView callbacks
 * only cleanCommentView acts, by finishing. Closing or pressing back offers to save the draft. The
 * game-time switch appears only for typeId 18: it reads foreground usage time, or guides the user
 * to grant usage access, and onResume checks that grant again.
 */
package com.melrevik.ui.comment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.AllCount;
import com.melrevik.data.model.CommentCount;
import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.detail.view.CommentView;
import com.melrevik.ui.mygame.GameUsageUtils;
import com.melrevik.ui.mygame.model.GameUseInfo;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.ui.widget.ratingbar.AndRatingBar;
import com.melrevik.ui.xingqiu.util.XingqiuUtils;
import com.melrevik.ui.xingqiu.view.GifView;
import com.melrevik.util.IdConverter;
import com.melrevik.util.SharedPrefsUtils;
import com.melrevik.util.ToastUtil;
import com.app.cache.CommentPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论页
 */
public class CommentActivity extends ImmersiveActivity implements View.OnClickListener, CommentView {

	/**
	 * Drafts live in this preference group, one entry per app, keyed by String.valueOf(appSid),
	 * holding JSON with "content" and "star".
	 */
	public static final String PREF_KEY_COMMENT_CONTENT = "pref_comment_content";

	/**
	 * Extra keys read in initData; a missing int extra becomes 0.
	 */
	public static final String EXTRA_APP_SID = "app_sid";
	public static final String EXTRA_APP_PACKAGE_NAME = "app_package_name";
	public static final String EXTRA_APP_SOURCE_FROM = "app_source_from";
	public static final String EXTRA_APP_EXTRA_INFO = "app_extra_info";
	public static final String EXTRA_COMMENT_ID = "commentId";
	public static final String EXTRA_TYPE_ID = "typeId";

	private ImageView closeIcon;
	private ImageView tipsIcon;
	private TextView commitButton;
	private TextView phoneModelText;
	private ImageView phoneStatusIcon;
	private TextView gameTimeText;
	private EditText contentEdit;
	private AndRatingBar ratingBar;
	private LinearLayout phoneModelLayout;
	private ImageView gameTimeSwitch;
	private TextView remainSizeText;
	/**
	 * When appSid is 0, initData skips loading a draft.
	 */
	private int appSid;
	private String packageName;
	private int sourceFrom;
	private boolean phoneStatusChecked = false;
	private boolean gameTimeChecked = false;
	/**
	 * Re-read on every onResume for typeId 18, so a grant made in the settings screen takes effect
	 * on return.
	 */
	private boolean gameTimeAvailable = false;
	private int commentId;
	private int typeId;
	private MarketDialog auditDialog = null;
	private MarketDialog draftDialog = null;
	private MarketDialog guideDialog = null;
	private String extraInfo;
	/**
	 * Raw draft JSON as loaded; if it is non-empty, "do not save" deletes the stored entry.
	 */
	private String savedDraft = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comment);

		// Views must be bound before initData writes into them.
		bindViews();

		initData();

		// Listeners are added after initData, so restoring the draft text does not fire the
		// TextWatcher; initData sets the counter itself.
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With authorization, setGameTimeCollect(true) shows the usage time; without it, the
		// switch is reset to off.
		if (typeId == 18) {
			gameTimeAvailable = XingqiuUtils.isGameTimeAuthorized();
			if (gameTimeAvailable) {
				setGameTimeCollect(true);
			} else {
				setGameTimeCollect(false);
			}
		} else {
			// INVISIBLE keeps the layout space, unlike the GONE used in bindViews.
			gameTimeText.setVisibility(View.INVISIBLE);
			gameTimeSwitch.setVisibility(View.INVISIBLE);
		}
	}

	private void bindViews() {
		closeIcon = (ImageView) find(R.id.iv_comment_close);
		tipsIcon = (ImageView) find(R.id.iv_comment_tips);
		commitButton = (TextView) find(R.id.tv_comment_commit);
		phoneModelText = (TextView) find(R.id.tv_comment_phone_model);
		phoneStatusIcon = (ImageView) find(R.id.iv_comment_phone_status);
		ratingBar = (AndRatingBar) find(R.id.rb_comment_stars);
		contentEdit = (EditText) find(R.id.et_comment_content);
		phoneModelLayout = (LinearLayout) find(R.id.ll_comment_phone_model_layout);
		gameTimeText = (TextView) find(R.id.tv_open_game_time_collect);
		gameTimeSwitch = (ImageView) find(R.id.iv_comment_game_time_switch);
		remainSizeText = (TextView) find(R.id.tv_comment_remain_size);
		if (!XingqiuUtils.isGameTimeSupported()) {
			gameTimeSwitch.setVisibility(View.GONE);
			gameTimeText.setVisibility(View.GONE);
		}
	}

	@SuppressLint("SetTextI18n")
	private void setListeners() {
		closeIcon.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		phoneStatusIcon.setOnClickListener(this);
		gameTimeSwitch.setOnClickListener(this);
		tipsIcon.setOnClickListener(this);
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts chars after every edit; for example 2001 chars shows "2001/2000" in red.
				// Input is not cut off here; the commit check rejects it.
				int len = 0;
				if (!TextUtils.isEmpty(s)) {
					len = s.length();
				}
				remainSizeText.setText(len + "/2000");
				if (len > 2000) {
					remainSizeText.setTextColor(Color.parseColor("#ff5040"));
				} else {
					remainSizeText.setTextColor(Color.parseColor("#999999"));
				}
			}
		});
	}

	private void initData() {
		Intent extras = getIntent();
		if (extras != null) {
			appSid = extras.getIntExtra(EXTRA_APP_SID, 0);
			packageName = extras.getStringExtra(EXTRA_APP_PACKAGE_NAME);
			// 转换来源sourceFrom
			sourceFrom = extras.getIntExtra(EXTRA_APP_SOURCE_FROM, 0);
			sourceFrom = IdConverter.convertSourceFrom(sourceFrom);
			commentId = extras.getIntExtra(EXTRA_COMMENT_ID, 0);
			extraInfo = extras.getStringExtra(EXTRA_APP_EXTRA_INFO);
			typeId = extras.getIntExtra(EXTRA_TYPE_ID, 0);
			if (extraInfo == null) {
				extraInfo = "";
			}
		}

		if (appSid != 0) {
			// If no draft is stored, the empty default fails to parse and the catch leaves the
			// form blank.
			savedDraft = SharedPrefsUtils.getValue(PREF_KEY_COMMENT_CONTENT, String.valueOf(appSid), "");

			try {
				JSONObject draft = new JSONObject(savedDraft);
				String content = draft.optString("content");
				// getInt throws when "star" is missing, which skips both setText and setRating, so
				// the content is not restored either.
				int star = draft.getInt("star");
				if (contentEdit != null && content != null) {
					contentEdit.setText(content);
				}

				if (ratingBar != null) {
					ratingBar.setRating(star);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Builds brand + " " + model; if both are empty, the trimmed text is empty and the whole
		// row is hidden.
		StringBuilder phoneModel = new StringBuilder(DeviceInfo2.getPhoneBrand()).append(" ");
		phoneModel.append(DeviceInfo2.getPhoneModel());
		if (!TextUtils.isEmpty(phoneModel.toString().trim())) {
			phoneModelText.setText(phoneModel.toString());
			phoneStatusChecked = true;
			phoneStatusIcon.setImageResource(R.drawable.public_checkbox_select);
		} else {
			phoneStatusChecked = false;
			phoneModelLayout.setVisibility(View.INVISIBLE);
		}

		// Sets the counter for restored text the same way the TextWatcher would, since the watcher
		// is not attached yet.
		if (contentEdit != null && !TextUtils.isEmpty(contentEdit.getText().toString())) {
			int len = contentEdit.getText().toString().length();
			remainSizeText.setText(len + "/2000");
			if (len > 2000) {
				remainSizeText.setTextColor(Color.parseColor("#ff5040"));
			}
		} else {
			remainSizeText.setText("0/2000");
		}

		// Created last, once appSid and extraInfo hold their final values; the presenter reports
		// back through this CommentView.
		commentSubmitter = new CommentPresenter(appSid, extraInfo, "CommentActivity");
		commentSubmitter.setCommentView(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comment_close:
			String content = contentEdit.getText().toString();
			int star = 0;
			if (ratingBar != null) {
				star = (int) ratingBar.getRating();
			}
			// Asks about a draft only if there is text or a star rating; otherwise it just closes.
			if (!TextUtils.isEmpty(content) || star != 0) {
				showDraftDialog();
			} else {
				finish();
			}
			break;
		case R.id.tv_comment_commit:
			if (contentEdit == null || ratingBar == null) {
				return;
			}

			String comment = contentEdit.getText().toString();
			int rate = (int) ratingBar.getRating();
			// Checks run in order: with 0 stars and 5 or fewer chars, one combined toast is shown.
			// With 0 stars and 6 chars, only "请打分" is shown. With 3 stars and 4 chars, the text
			// toast is shown. With stars and exactly 5 chars, the comment passes.
			if (rate == 0 && comment.length() <= 5) {
				ToastUtil.show("请打分 写点内容再发送吧");
				return;
			}

			// 评分为0，Toast提示用户“请打分”
			if (rate == 0) {
				ToastUtil.show("请打分");
				return;
			}

			// 评论＜5个字，Toast提示用户“写点内容再发送吧”
			if (comment.length() < 5) {
				ToastUtil.show("写点内容再发送吧");
				return;
			}

			if ( comment.length() > 2000) {
				ToastUtil.show("字数太多咯");
				return;
			}

			// The account field with index 14 is passed as the uid argument.
			String uid = Account.getExistedInstance().getUserInfo(14, ActivityLifecycleManager.getContext());
			// The flag sent as gameTimeAuthorize comes from the game-time switch; rate is passed twice.
			int gameTimeAuthorize = (gameTimeChecked && gameTimeAvailable) ? 1 : 0;
			// The activity stays open here; it closes only when the presenter calls
			// cleanCommentView.
			commentSubmitter.submitCommentDetail(comment, packageName, rate, sourceFrom, gameTimeAuthorize,
					rate, commentId, 1, uid);
			break;
		case R.id.iv_comment_phone_status:
			if (phoneStatusChecked) {
				setPhoneStatus(false);
			} else {
				setPhoneStatus(true);
			}
			break;
		case R.id.iv_comment_game_time_switch:
			if (gameTimeChecked) {
				setGameTimeCollect(false);
			} else {
				setGameTimeCollect(true);
			}
			break;
		case R.id.iv_comment_tips:
			showAuditDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Built on first use and reused after that; the button only cancels it.
	 */
	private void showAuditDialog() {
		if (auditDialog == null) {
			auditDialog = new MarketDialog(this)
					.setTitle(R.string.dialog_title_tips)
					.setMessage(R.string.dialog_content_need_to_audit).setPositiveButton(
							R.string.dialog_btn_yes_i_know, view -> {
								if (auditDialog != null) {
									auditDialog.cancel();
								}
							});
		}
		auditDialog.show();
	}

	/**
	 * Built once and cached. "Do not save" deletes the stored draft only if one was loaded, then
	 * closes. "Save" writes the current text and stars as JSON, replacing any old entry, then
	 * shows a toast and closes.
	 */
	private void showDraftDialog() {
		if (draftDialog == null) {
			draftDialog = new MarketDialog(this)
					.setCancelable(true).setCloseListener(view -> {
						if (draftDialog != null) {
							draftDialog.cancel();
						}
					}).setTitle(R.string.dialog_title_tips).setMessage(R.string.dialog_content_save_draft)
					.setButtons(R.string.dialog_btn_do_not_save, view -> {
						if (draftDialog != null) {
							draftDialog.cancel();
						}
						// 有草稿的时候清除草稿
						if (!TextUtils.isEmpty(savedDraft)) {
							SharedPrefsUtils.commitRemove(PREF_KEY_COMMENT_CONTENT, String.valueOf(appSid));
						}

						finish();
					}, R.string.dialog_btn_save, view -> {
						if (contentEdit != null && ratingBar != null) {
							String content = contentEdit.getText().toString();
							// The cast drops fractions, so 3.5 stars is saved as 3.
							int star = (int) ratingBar.getRating();
							JSONObject draft = new JSONObject();
							try {
								draft.put("content", content);
								draft.put("star", star);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							SharedPrefsUtils.commitValue(PREF_KEY_COMMENT_CONTENT, String.valueOf(appSid),
									draft.toString());
						}

						if (draftDialog != null) {
							draftDialog.cancel();
						}
						ToastUtil.show(R.string.draft_save_success);
						finish();
					});

		}
		draftDialog.show();
	}

	/**
	 * Only flips the flag and the checkbox icon.
	 */
	private void setPhoneStatus(boolean enabled) {
		if (phoneStatusIcon == null) {
			return;
		}
		this.phoneStatusChecked = enabled;
		if (phoneStatusChecked) {
			phoneStatusIcon.setImageResource(R.drawable.public_checkbox_select);
		} else {
			phoneStatusIcon.setImageResource(R.drawable.public_checkbox_normal);
		}

	}

	@SuppressLint("SetTextI18n")
	private void setGameTimeCollect(boolean enabled) {
		if (gameTimeSwitch == null) {
			return;
		}
		gameTimeChecked = enabled;
		if (gameTimeChecked) {
			if (gameTimeAvailable) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					gameTimeSwitch.setImageResource(R.drawable.setting_open);
					List<String> packages = new ArrayList<>();
					packages.add(packageName);
					List<GameUseInfo> usageInfo = GameUsageUtils.getUsageInfos(packages,
							ActivityLifecycleManager.getContext());
					if (usageInfo != null && usageInfo.size() > 0) {
						// Only one package was requested, so the first entry is the one wanted;
						// the foreground time is treated as milliseconds.
						long totalTime = usageInfo.get(0).mTotalTimeInForeground;
						gameTimeText.setText("游戏时长" + formatGameTime(totalTime));
					} else {
						gameTimeText.setText("游戏时长0小时0分钟");
					}
				}
			} else {
				if (guideDialog == null) {
					// Built only once; later calls just show the cached dialog again.
					View customView = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.dialog_open_game_collect_guide, null);
					String content = getResources().getString(R.string.dialog_open_game_time_content);
					TextView contentView = (TextView) customView.findViewById(R.id.dialog_content);
					contentView.setText(Html.fromHtml(content));

					GifView gifView = (GifView) customView.findViewById(R.id.gv_guider);
					gifView.setGifResource(R.drawable.open_game_collect);
					ImageView appIcon = (ImageView) customView.findViewById(R.id.app_icon);
					appIcon.setImageResource(R.drawable.ic_launcher);
					TextView appName = (TextView) customView.findViewById(R.id.app_name);
					appName.setText(R.string.app_name_new_logo);
					guideDialog = new MarketDialog(this)
							.setTitle(R.string.dialog_open_game_time_title)
							.setCustomView(customView)
							.setButtons(R.string.dialog_open_game_discard, view -> {
								if (guideDialog != null) {
									guideDialog.cancel();
								}
							}, R.string.dialog_open_game_jump_to_guide, view -> {
								if (guideDialog != null) {
									guideDialog.cancel();
								}
								StatisticReporter
										.reportStatisticEvent(
												new StatisticEvent.Builder().setActionId("open").setType("gameTime")
														.setPageName("comment").build());
								// After the user returns from settings, onResume checks the
								// authorization again.
								XingqiuUtils.openUsageAccessSettings(this);
							});
				}
				guideDialog.show();
			}
		} else {
			gameTimeSwitch.setImageResource(R.drawable.setting_close);
			gameTimeText.setText(R.string.game_time_collect_default);
		}
	}

	@SuppressLint("DefaultLocale")
	private String formatGameTime(long totalTime) {
		// Minimize 0
		if (totalTime <= 0) {
			return "0分钟";
		} else if (totalTime < 3600000) {
			// Less than 1 hour
			return totalTime / 60000 + "分钟";
		} else if (totalTime < 7200000000L) {
			// Between 1 to 2000 hours
			int hours = (int) (totalTime / 3600000);
			// The long cast matters: hours can reach 1999, and 1999 × 3,600,000 is larger than an
			// int can hold.
			int minutes = (int) ((totalTime - (long) hours * 60*60*1000) / 60000);
			if (minutes > 0) {
				return hours + "小时" + minutes + "分钟";
			} else {
				return hours + "小时";
			}
		} else {
			return "2000小时以上";
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event is always passed on, so hiding the keyboard
		// never eats a touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isTouchOutsideEditText(view, ev)) {
				hideKeyboard(view.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the focused field's window bounds. The comparisons are strict,
	 * so a touch on an edge counts as outside. Focus on anything other than an EditText returns
	 * false.
	 */
	private boolean isTouchOutsideEditText(View view, MotionEvent event) {
		if (view instanceof EditText) {
			int[] location = { 0, 0 };
			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back uses the close icon's handler, so it gets the same draft prompt.
			closeIcon.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This screen only submits; this callback and the other list callbacks do nothing.
	 */
	@Override
	public void showCommentsRate(AllCount allcount) {
	}

	@Override
	public void showCommentCount(CommentCount commentCount) {
	}

	@Override
	public void showComments(List<CommentDetailInfo> result, boolean isRefresh) {
	}

	@Override
	public void showErrorView(int err) {
	}

	@Override
	public void showTipScoreView() {
	}

	@Override
	public void hideTipScoreView() {
	}

	@Override
	public void hideScoreView() {
	}

	@Override
	public void showFootReachBottonView() {
	}

	@Override
	public void showFootLoadingView() {
	}

	@Override
	public void hideFootLoadingView() {
	}

	@Override
	public void showLoadMoreView() {
	}

	@Override
	public void showNoCommentView() {
	}

	@Override
	public void hideLoadingView() {
	}

	@Override
	public void cleanCommentView() {
		// The presenter's clean callback is the only path that closes the page after a submission.
		finish();
	}

	private CommentPresenter commentSubmitter;

	@Override
	public void showLoginDialog() {
	}

	@Override
	public void showCommentDialog() {

	}
}
