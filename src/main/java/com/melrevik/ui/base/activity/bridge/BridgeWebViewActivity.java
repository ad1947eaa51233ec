package com.melrevik.ui.base.activity.bridge;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melrevik.R;
import com.melrevik.library.ui.widget.BridgeWebLayout;
import com.melrevik.ui.base.activity.ImmersiveActivity;

/**
 * A screen of its own layout (getLayoutId) that may hold an H5 part (a {@link BridgeWebLayout}
 * with id web_layout); the page to show comes in the "url" (or "key_ad_url") extra.
 */
public abstract class BridgeWebViewActivity extends ImmersiveActivity {

    protected BridgeWebLayout webLayout;
    protected WebView webView;
    protected String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("key_ad_url");
        }
        webLayout = (BridgeWebLayout) findViewById(R.id.web_layout);
        if (webLayout != null) {
            webView = webLayout.getWebView();
        }
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onResume() {
        super.onResume();
        if (webLayout != null) {
            webLayout.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webLayout != null) {
            webLayout.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (webLayout != null) {
            webLayout.destroy();
        }
        super.onDestroy();
    }
}
