package com.melrevik.ui.installrecommend;

public class InstallRecommendItem {
}
