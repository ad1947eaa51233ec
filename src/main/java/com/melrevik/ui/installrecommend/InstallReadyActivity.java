package com.melrevik.ui.installrecommend;

public class InstallReadyActivity {
}
