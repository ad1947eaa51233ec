/*
 * Shows an agreement page in a WebView. The page is set up through WebViewUtil with caching turned
 * off and loaded from a string resource URL. Timers resume in onResume and the view is released in
 * onDestroy.
 */
package com.melrevik.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melrevik.R;
import com.melrevik.library.util.WebViewUtil;
import com.melrevik.ui.base.activity.ImmersiveActivity;

public class LicenseActivity extends ImmersiveActivity {

  private WebView webView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_license);
    initWebView();
  }

  @Override protected void onResume() {
    super.onResume();
    if (webView != null) {
      // resumeTimers acts on all WebViews in the process, not only this one.
      webView.resumeTimers();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    WebViewUtil.releaseWebView(webView);
  }

  private void initWebView() {
    webView = (WebView) findViewById(R.id.webview);
    WebViewUtil.setupWebView(webView);
    // LOAD_NO_CACHE makes each opening fetch the page from the network.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    String load_url = getString(R.string.agree_url);
    load_url = getString(R.string.game_agree_url);//加载 游戏用户协议
    // An empty resource string leaves the WebView blank instead of loading an empty URL.
    if (!TextUtils.isEmpty(load_url)) {
      webView.loadUrl(load_url);
    }
  }
}
