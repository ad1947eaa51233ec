/*
 * Shows a titled category screen whose body is a ClassifyViewPagerFragment that receives every
 * intent extra as its arguments. Only the category name is read here, for the title bar; the other
 * EXTRA_ keys reach the fragment unchanged through getExtras.
 */
package com.melrevik.ui.applist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.home.common.ClassifyViewPagerFragment;
import com.melrevik.ui.widget.TitleBar;

public class ClassifyListActivity extends ImmersiveActivity {
    public static final String EXTRA_CLASS_TYPE = "classtype";
    public static final String EXTRA_CATEGORY_ID = "categoryid";
    public static final String EXTRA_CATEGORY_TAG = "categorytag";
    public static final String EXTRA_CATEGORY_NAME = "categoryname";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_CURRENT_INDEX = "currentindex";
    public static final String EXTRA_IS_DETAIL_TAG = "isDetailTag";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent the activity returns before setting any layout, so the screen stays
        // empty.
        if(intent == null) {
            return;
        }
        setContentView(R.layout.activity_classifytag_app_list_new);
        String title = intent.getStringExtra(ClassifyListActivity.EXTRA_CATEGORY_NAME);
        TitleBar titlebar = (TitleBar) this.findViewById(R.id.titlebar);
        // A null or empty name gives an empty title rather than passing null.
        titlebar.setTitle(TextUtils.isEmpty(title)?"":title);

        ClassifyViewPagerFragment fragment = new ClassifyViewPagerFragment();
        fragment.setArguments(intent.getExtras());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        // Allows the commit to go through even if state has already been saved.
        ft.commitAllowingStateLoss();

    }
}
