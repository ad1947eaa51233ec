package com.melrevik.ui.base.activity;

public class WebViewActivity extends ImmersiveActivity {
}
