package com.melrevik.ui.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrevik.R;

/**
 * The permissions an app asks for, shown as the web page at the app's permission URL.
 */
public class AppAuthorityDetailFragment extends DialogFragment {

    private static final String KEY_URL = "permission_url";

    public static AppAuthorityDetailFragment newInstance(String permissionUrl) {
        AppAuthorityDetailFragment fragment = new AppAuthorityDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, permissionUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_app_authority, container, false);
        view.findViewById(R.id.tv_authority_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        WebView webView = (WebView) view.findViewById(R.id.wv_authority);
        // Links open inside the dialog rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }
}
