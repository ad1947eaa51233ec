package com.melrevik.ui.home.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.melrevik.data.model.ClassifyTag;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.fragment.ViewPagerFragment;
import com.melrevik.ui.common.applist.ClassifyAppListFragment;
import com.melrevik.ui.slidemenu.LocalPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a category as tabs, each tab the app list of its tag. Arguments are the extras of
 * ClassifyListActivity: "classtype", "tags" (ClassifyTag list), "currentindex", "isDetailTag",
 * "from_where".
 */
public class ClassifyViewPagerFragment extends ViewPagerFragment {

    @Override
    protected void initPages(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        super.initPages(inflater, view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String classType = args.getString("classtype");
        boolean isDetailTag = args.getBoolean("isDetailTag", false);
        int fromWhere = args.getInt("from_where", -1);
        List<ClassifyTag> tags = new ArrayList<>();
        Serializable serializable = args.getSerializable("tags");
        if (serializable instanceof List) {
            for (Object tag : (List<?>) serializable) {
                if (tag instanceof ClassifyTag) {
                    tags.add((ClassifyTag) tag);
                }
            }
        }
        if (tags.isEmpty()) {
            // no tags: the category itself is the one tab
            ClassifyTag tag = new ClassifyTag();
            tag.tag = args.getString("categorytag");
            tags.add(tag);
        }

        String[] titles = new String[tags.size()];
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            ClassifyTag tag = tags.get(i);
            titles[i] = tag.tag;
            // a category without any tag (CategoryIntentNavigator) lists the category's apps
            BaseFragment fragment = TextUtils.isEmpty(tag.tag)
                    ? ClassifyAppListFragment.newInstance(args.getString("categoryid"), 0, 0)
                    : TagAppListFragment.newInstance(tag.tag, classType, tag.tagId, isDetailTag, 0, 0);
            Bundle fragmentArgs = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
            fragmentArgs.putInt("from_where", fromWhere);
            fragment.setArguments(fragmentArgs);
            fragments.add(fragment);
        }
        LocalPagerAdapter adapter = new LocalPagerAdapter(getChildFragmentManager(), titles);
        adapter.setFragments(fragments);
        setPagerAdapter(adapter);
        setPageCount(fragments.size());
        int current = args.getInt("currentindex", 0);
        if (current > 0 && current < fragments.size()) {
            viewPager.setCurrentItem(current);
        }
    }
}
