package com.melrevik.ui.installrecommend;

public class InstallRecommendManager {
}
