/*
 * Pairs an App shown on the detail page with a timestamp value.
 */
package com.melrevik.ui.detail.model;

import com.melrevik.data.model.App;

/**
 *
 * 详情页应用信息模型
 *
 */
public class DetailAppHolder {
    public App app;
    public long timestamp;
}
