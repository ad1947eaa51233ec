/*
 * Models a topic entry and turns it into navigation. The type string picks the behaviour: map
 * chooses an IntentNavigator per type to build an IntentWrapper, and createFragment builds the
 * matching Fragment with its arguments. Both methods recognise web, tpl/model, detail and
 * recomGame, but only map handles hotcard. A null or unknown type makes map return null, and
 * createFragment also returns null in that case. The class is Serializable so instances can travel
 * as Intent extras.
 */
package com.melrevik.data.model;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.melrevik.data.model.topic.AppListTopicIntentNavigator;
import com.melrevik.data.model.topic.DetailTopicIntentNavigator;
import com.melrevik.data.model.topic.GameTopicIntentNavigator;
import com.melrevik.data.model.topic.RawTopicIntentNavigator;
import com.melrevik.data.model.topic.WebViewTopicIntentNavigator;
import com.melrevik.os.redirector.IntentMapper;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.detail.DetailH5Fragment;
import com.melrevik.ui.gamebooking.GameBookingFragment;
import com.melrevik.ui.topic.TopicFragment;
import com.melrevik.ui.topic.WebViewTopicFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicItem implements IntentMapper, Serializable {

    /**
     * These string values are the Bundle keys that createFragment writes, so changing them changes
     * the keys the fragments receive.
     */
    public static final String ITEM_CLICK_EVENT = "item_click_event";
    public static final String ITEM_DOWNLAOD_EVENT = "item_downlaod_event";
    public static final String KEY_TOPIC_EXTRAINFO = "key_topic_extrainfo";

    /**
     * A fixed serialVersionUID keeps serialized instances readable only as long as this value
     * stays the same.
     */
    private static final long serialVersionUID = 2291776623628285997L;
    public int topicId;
    /**
     * web:专题H5,model:专题模板,tpl:专题模板,recomGame:游戏预约,detail:详情H5,hotcard:热门应用卡片
     */
    public String type;

    /**
     * 专题标题
     */
    public String title;

    /**
     * 专题图片地址
     */
    public String img_url;

    /**
     * 专题模板
     */
    public int template;
    /**
     * 应用ID，如果type=detail时此字段有值
     */
    public int softId;

    public int imgType;
    public String imgMidUrl;

    public int showType;

    public String endTime;

    public ArrayList<App> soft;

    public int from = -1;
    /**
     * -1 marks source as unset; createFragment adds from_where only when source is positive.
     */
    public int source = -1;
    public int sourceFrom;
    public String packageName;

    public String gameBanner;
    public String desc;
    public String banner_img_url;
    public String gifBgImage;  //gif背景图
    public App softInfo;

    public String recomType;

    public boolean isFilter = false;

    public String filterPkgName;


    public String itemClickEvent;
    public String itemDownloadEvent;
    public String detailDownloadEvent;

    public String extraInfo;
    public String videoUrl;

    public String deepLinkUrl;

    @Override
    public IntentWrapper map() {
        IntentNavigator<TopicItem> fIntentNavigator;
        // Putting the constant first in equals makes a null type fall through to the final branch
        // instead of throwing.
        if ("web".equals(type)) {
            fIntentNavigator = new WebViewTopicIntentNavigator();
        } else if ("tpl".equals(type)
                || "model".equals(type)) {
            fIntentNavigator = new RawTopicIntentNavigator();
        } else if ("detail".equals(type)) {
            fIntentNavigator = new DetailTopicIntentNavigator();
        } else if ("recomGame".equals(type)) {
            fIntentNavigator = new GameTopicIntentNavigator();
        } else if ("hotcard".equals(type)) {
            fIntentNavigator = new AppListTopicIntentNavigator();
        } else {
            // Unrecognised types produce no wrapper, so callers must handle null.
            return null;
        }
        return fIntentNavigator.map(this);
    }

    public Fragment createFragment() {
        Fragment fFragment = null;
        Bundle fBundle;
        if ("web".equals(type)) {
            fFragment = new WebViewTopicFragment();
            // Reuses any arguments the fragment already holds, otherwise starts a new Bundle, then
            // writes it back with setArguments.
            fBundle = fFragment.getArguments();
            if (fBundle == null) {
                fBundle = new Bundle();
            }
            fBundle.putInt("topicId", topicId);
            fBundle.putInt("sourceFrom", sourceFrom);
            // from_where is omitted for a zero or unset source; for example, source 93 set by
            // SpecifiedTopicIntentNavigator is passed through.
            if (source > 0) {
                fBundle.putInt("from_where", source);
            }
            fBundle.putString(ITEM_CLICK_EVENT, itemClickEvent);
            fBundle.putString(ITEM_DOWNLAOD_EVENT, itemDownloadEvent);
            fBundle.putString("clicktoevent", detailDownloadEvent);
            fBundle.putBoolean("key_hidden_titlebar", true);
            fFragment.setArguments(fBundle);
        } else if ("tpl".equals(type)
                || "model".equals(type)) {
            fFragment = new TopicFragment();
            fBundle = fFragment.getArguments();
            if (fBundle == null) {
                fBundle = new Bundle();
            }
            fBundle.putInt("topicId", topicId);
            fBundle.putInt("sourceFrom", sourceFrom);
            if (source > 0) {
                fBundle.putInt("from_where", source);
            }
            fBundle.putString(ITEM_CLICK_EVENT, itemClickEvent);
            fBundle.putString(ITEM_DOWNLAOD_EVENT, itemDownloadEvent);
            fBundle.putString("clicktoevent", detailDownloadEvent);
            // Only this branch passes topicTemplate, the template number parsed for tpl and model
            // topics.
            fBundle.putInt("topicTemplate", template);
            fFragment.setArguments(fBundle);
        } else if ("recomGame".equals(type)) {
            fFragment = GameBookingFragment.newInstance(topicId, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && "detail".equals(type)) {
            if (softInfo != null && !TextUtils.isEmpty(softInfo.detailH5Url)) {
                fFragment = DetailH5Fragment.newInstance(softInfo, 199, topicId, false, "", "", true);
            }
        }
        return fFragment;
    }
}
