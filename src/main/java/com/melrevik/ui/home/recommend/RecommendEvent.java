/*
 * An event saying which recommend view to show, list or classify (the default), with optional
 * arguments.
 */
package com.melrevik.ui.home.recommend;

import android.os.Bundle;

/**
 * @describe 推荐tab通知事件
 */

public class RecommendEvent {

    public final static String SHOW_LIST="show_list";
    public final static String SHOW_CLASSIFY="show_classify";

    public String showType=SHOW_CLASSIFY;//分类列表显示的类型
    public Bundle arguments;//参数
}
