package com.melrevik.ui.base.activity;

import com.melrevik.library.ui.fragment.LoadingFragment;

public abstract class WebViewAppFragment extends LoadingFragment {
}
