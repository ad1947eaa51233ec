package com.melrevik.ui.base.activity.bridge;

import com.melrevik.ui.base.activity.ImmersiveActivity;

public class BridgeWebViewActivity extends ImmersiveActivity {
}
