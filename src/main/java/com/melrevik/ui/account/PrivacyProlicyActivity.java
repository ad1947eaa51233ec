/*
 * Screen that shows the service agreement or the privacy policy in a web view. The title and URL
 * come from intent extras. The static launch helpers fill those extras and fall back to URLs from
 * string resources when none is given. They add FLAG_ACTIVITY_NEW_TASK so that a non-activity
 * context can start the screen. The web view is set up in onCreate and released in onDestroy.
 */
package com.melrevik.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melrevik.R;
import com.melrevik.library.http.ServerConfig;
import com.melrevik.library.util.WebViewUtil;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.widget.TitleBar;

/**
 * 软件服务协议和隐私政策
 */
public class PrivacyProlicyActivity extends ImmersiveActivity {

	/**
	 * Both extras are read in onCreate. A missing title passes null to setTitle.
	 */
	public static final String EXTRA_URL = "key_webview_url";
	public static final String EXTRA_TITLE = "key_titlebar_title";

	public static final String ACTION_LICENSE = "start_license";
	public static final String ACTION_PRIVACY = "start_privacy";
	/**
	 * Built by string concatenation when the class is initialised, so these hold the base URL as
	 * it was at that moment.
	 */
	public static final String PRIVACY_URL = ServerConfig.getBaseUrl()+"/secret.html";
    private static final String LICENSE_URL = ServerConfig.getBaseUrl()+"/agreement.html";
	public static final String CLEAN_PRIVACY_URL = ServerConfig.getBaseUrl()+"/clean_secret.html";
	private static final String CLEAN_LICENSE_URL = ServerConfig.getBaseUrl()+"/clean_agree.html";
	private WebView webView;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_belongto_uc2345);
		TitleBar mTitlebar = (TitleBar) findViewById(R.id.title_bar);
		webView = (WebView) findViewById(R.id.webView);
		// 标题栏上显示的标题
		mTitlebar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		//获取WEBVIEW对象进行相关设置
		WebViewUtil.setupWebView(webView);
		//获取WEBVIEW要加载的网页LINK地址
		String url = getIntent().getStringExtra(EXTRA_URL);
		// With an empty or missing URL nothing is loaded, and the page stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//释放WEBVIEW内存
		WebViewUtil.releaseWebView(webView);
	}

	/**
	 * 启动隐私协议
	 */
	public static void launchPrivacy(Context from){
		// Passing null makes the two-argument form use its resource default.
		launchPrivacy(from, null);
	}

	/**
	 * 启动隐私协议
	 */
	public static void launchPrivacy(Context from, String url){
		// A null context returns without launching anything. A null or empty url falls back to the
		// game_secret_url resource.
		if (from == null) {
			return;
		}
		Intent intent = new Intent(from, PrivacyProlicyActivity.class);
		intent.putExtra(EXTRA_TITLE,from.getString(R.string.user_privacy_statement));
		if (TextUtils.isEmpty(url)) {
			url = from.getResources().getString(R.string.game_secret_url);
		}
		intent.putExtra(EXTRA_URL,url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}


	/**
	 * Opens the license page from the game_agree_url resource. That value is written last under
	 * EXTRA_URL, so it is the one the activity reads.
	 */
	public static void launchLicense(Context from){
		if (from == null) {
			return;
		}
		Intent intent = new Intent(from, PrivacyProlicyActivity.class);
		intent.putExtra(EXTRA_TITLE,from.getString(R.string.user_license_agreement));
		intent.putExtra(EXTRA_URL,LICENSE_URL);

		String url = from.getResources().getString(R.string.game_agree_url);
		intent.putExtra(EXTRA_URL,url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}

	/**
	 * Works like launchPrivacy, but with the license title and the game_agree_url resource as the
	 * fallback URL.
	 */
	public static void launchLicense(Context from,String url){
		if (from == null) {
			return;
		}
		Intent intent = new Intent(from, PrivacyProlicyActivity.class);
		intent.putExtra(EXTRA_TITLE,from.getString(R.string.user_license_agreement));

		if (TextUtils.isEmpty(url)) {
			url = from.getResources().getString(R.string.game_agree_url);
		}
		intent.putExtra(EXTRA_URL,url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}
}
