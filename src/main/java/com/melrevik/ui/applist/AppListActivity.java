/*
 * Opens an app list screen titled by the "name" extra, picks one of three list fragments from the
 * intent and attaches it to R.id.content. Intent extras are first copied into fields, then a
 * fragment type is chosen. Two tracking values are merged into that fragment's own arguments
 * before the transaction, so the arguments are complete before the fragment is committed.
 */
package com.melrevik.ui.applist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.common.applist.ClassifyAppListFragment;
import com.melrevik.ui.detail.SubDetailRecommendAppListFragment;
import com.melrevik.ui.home.common.TagAppListFragment;
import com.melrevik.ui.widget.TitleBar;

public class AppListActivity extends ImmersiveActivity {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TAG_ID = "tagId";
    public static final String EXTRA_IS_FROM_DETAIL_APP_SUB_RECOMMEND = "isFromDetailAppSubRecommend";
    public static final int DEFAULT_FROM = 1;
    private String activityName;
    private String classType;
    private int tagId;
    private int sourceFrom;
    private int softId;
    private boolean isDetailTag;
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            activityName = i.getStringExtra(EXTRA_NAME);
            classType = i.getStringExtra("classtype");
            tagId = i.getIntExtra(EXTRA_TAG_ID, 0);
            sourceFrom = i.getIntExtra("sourceFrom", 0);
            softId = i.getIntExtra("softId", 0);
            isDetailTag = i.getBooleanExtra("isDetailTag", false);
            categoryId = i.getStringExtra("categoryId");
        }
        boolean isFromDetailAppSubRecommend = false;
        String midClickEvent = null;
        if (i != null) {
            isFromDetailAppSubRecommend = i.getBooleanExtra(EXTRA_IS_FROM_DETAIL_APP_SUB_RECOMMEND, false);
            midClickEvent = i.getStringExtra("mid_click_event");
        }
        // With no name extra, or no intent at all, no layout is set and no fragment is added,
        // leaving a blank screen. Inside this branch the intent is therefore non-null, which the
        // later i.getIntExtra call relies on.
        if (!TextUtils.isEmpty(activityName)) {
            setContentView(R.layout.activity_app_list);
            TitleBar tb = (TitleBar) findViewById(R.id.title_bar);
            tb.setTitle(activityName);
            Fragment fragment = null;
            // The sub-recommend flag wins over everything else. Otherwise a non-empty categoryId
            // selects the category list, e.g. categoryId "12" with the flag false gives
            // ClassifyAppListFragment; with neither, the tag list is used.
            if (isFromDetailAppSubRecommend) {
                //推荐tab页中的查看更多应用
                fragment = SubDetailRecommendAppListFragment.newInstance(categoryId, activityName, classType, tagId,
                        isDetailTag, sourceFrom, softId);
            } else if (!TextUtils.isEmpty(categoryId)) {
                //分类的应用列表
                fragment = ClassifyAppListFragment.newInstance(categoryId, sourceFrom, softId);
            } else {
                fragment = TagAppListFragment.newInstance(activityName, classType, tagId, isDetailTag, sourceFrom, softId);
            }
            // The factory may already have set arguments, so they are extended rather than
            // replaced; a new Bundle is made only when none exist.
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("mid_click_event", midClickEvent);
            // A missing from_where extra is stored as -1.
            bundle.putInt("from_where", i.getIntExtra("from_where", -1));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }
}
