/*
 * Describes one recommend tab and builds its page fragment from the icon info's typeId and
 * typeVal. createFragment picks a fragment class for each handled type and fills a Bundle of
 * arguments such as from_where. It falls back to a plain RecommendListFragment when the type has
 * no case or its typeVal is empty or malformed. Selection and position are plain state set through
 * setters that return this.
 */
package com.melrevik.ui.home.recommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melrevik.data.model.BaseIconInfo;
import com.melrevik.ui.common.applist.ClassifyAppListFragment;
import com.melrevik.ui.home.common.LatestGameListFragment;
import com.melrevik.ui.home.common.TagAppListFragment;
import com.melrevik.ui.home.common.VariableGameListFragment;
import com.melrevik.ui.home.common.WonderListFragment;
import com.melrevik.ui.topic.TopicFragment;
import com.melrevik.ui.topic.WebViewTopicFragment;
import com.app.cache.BaseTabItem;

public class RecommendTabItem extends BaseTabItem {

    //列表类型
    public static final int TYPE_GAME_LIST = 11;
    public static final int TYPE_CLASSIFY = 12;
    public static final int TYPE_TOPIC_WEB = 14;  //WEB H5专题列表
    public static final int TYPE_TOPIC_SOFT = 13;  //软件专题列表
    public static final int TYPE_TOPIC_TPL = 15;  //模板式专题
    public static final int TYPE_CLASSIFY_APPS = 16;
    public static final int TYPE_TOPIC_LIST = 17; //专题列表
    public static final int TYPE_TOPIC_DETAIL = 18;  //三种详情
    public static final int TYPE_TAG_APPS = 19;//标签列表
    public static final int TYPE_TAG_LIST = 20;//标签列表导航
    public static final int TYPE_LATEST_LIST = 21;//最新游戏
    public static final int TYPE_WONDER_LIST = 22;//游戏奇闻
    /**
     * A TYPE_GAME_LIST typeVal that gets from_where 171. It falls into the WonderListFragment
     * branch because it is neither az_djyx nor az_xpyx.
     */
    public static final String BEST_LIST_TYPE_VAL = "az_zjbb";

    public static final int TYPE_GAME_EXTRA = 23;

    public static final int TYPE_NONE = -1;//无效类型

    /**
     * Must be set before createFragment, which reads typeId without a null check.
     */
    private BaseIconInfo iconInfo;

    private boolean selected = false; //记录是否被选中
    private int position;

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns this so setSelected and setPosition can be chained.
     */
    public RecommendTabItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public RecommendTabItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public BaseIconInfo getIconInfo() {
        return iconInfo;
    }

    public void setIconInfo(BaseIconInfo iconInfo) {
        this.iconInfo = iconInfo;
    }

    @Override
    public Fragment createFragment() {
        Fragment fragment = null;
        Bundle bundle = null;
        // Types with no case here (13 to 17 and 21 to 23) leave fragment null and reach the
        // fallback at the end.
        switch (iconInfo.typeId) {
            case TYPE_NONE:
                // typeId -1 gives a list fragment with from_where 11, while the fallback sets no
                // arguments.
                fragment = new RecommendListFragment();
                bundle = new Bundle();
                bundle.putInt("from_where", 11);
                break;
            case TYPE_GAME_LIST:
                bundle = new Bundle();
                // az_djyx gives VariableGameListFragment, az_xpyx gives LatestGameListFragment,
                // and any other value gives WonderListFragment.
                if ("az_djyx".equals(iconInfo.typeVal)) {
                    fragment = new VariableGameListFragment();
                } else if ("az_xpyx".equals(iconInfo.typeVal)) {
                    fragment = new LatestGameListFragment();
                } else {
                    fragment = new WonderListFragment();
                }
                bundle.putString("type_buffer", iconInfo.typeVal);
                // from_where is 171 for az_zjbb, 195 for az_djyx and 12 for everything else,
                // including az_xpyx.
                if (BEST_LIST_TYPE_VAL.equals(iconInfo.typeVal)) {
                    bundle.putInt("from_where", 171);
                } else if ("az_djyx".equals(iconInfo.typeVal)) {
                    bundle.putInt("from_where", 195);
                } else {
                    bundle.putInt("from_where", 12);
                }
                break;
            case TYPE_CLASSIFY:
                fragment = new RecommendClassifyFragment();
                break;
            case TYPE_TAG_APPS:
                // typeVal must be non-null here; an empty value falls back.
                if (iconInfo.typeVal.isEmpty()) {
                    break;
                }
                String typeValue = iconInfo.typeVal;
                // The value must split on | into exactly five parts, and the third is used as the
                // category id. For example, a|b|37|c|d passes 37.
                String values[] = typeValue.split("\\|");
                if (values.length != 5) {
                    break;
                }
                String tagId = values[2];
                bundle = new Bundle();
                bundle.putString("categoryId", tagId);
                bundle.putInt("from_where", 12);
                fragment = new ClassifyAppListFragment();
                break;
            case TYPE_TAG_LIST:
                if (iconInfo.typeVal.isEmpty()) {
                    break;
                }
                // The arguments that newInstance sets are kept, and from_where is added to them,
                // or to a new Bundle if there are none.
                fragment = TagAppListFragment.newInstance(iconInfo.typeVal, null, 0, false, 0, 0);
                bundle = fragment.getArguments();
                bundle = bundle == null ? new Bundle() : bundle;
                bundle.putInt("from_where", 12);
                break;
            case TYPE_TOPIC_DETAIL:
                if (iconInfo.typeVal.isEmpty()) {
                    break;
                }
                String topicTypeVal = iconInfo.typeVal;
                // The value needs exactly four parts, of which parts 0, 1 and 3 are read. For
                // example, tpl|12|x|3 gives TopicFragment with topicId 12 and template 3, while
                // web|12|x|3 gives WebViewTopicFragment with topicId 12.
                String topicValParam[] = topicTypeVal.split("\\|");
                if (topicValParam.length != 4) {
                    break;
                }
                //组成四部分专题ID配置项有3个item
                String type = topicValParam[0];
                String topicId = topicValParam[1];
                String topicTemplate = topicValParam[3];
                try {
                    // A type other than web or tpl leaves fragment null, so the fallback is used.
                    if ("web".equals(type)) {
                        bundle = new Bundle();
                        bundle.putInt("topicId", Integer.parseInt(topicId));
                        fragment = new WebViewTopicFragment();
                    } else if ("tpl".equals(type)) {
                        bundle = new Bundle();
                        bundle.putInt("topicId", Integer.parseInt(topicId));
                        bundle.putInt("topicTemplate", Integer.parseInt(topicTemplate));
                        fragment = new TopicFragment();
                    }
                } catch (NumberFormatException e) {
                    break;
                }
                break;
        }

        // The fallback never returns null; it gives a RecommendListFragment with no arguments.
        if (fragment == null) {
            return new RecommendListFragment();
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

}
