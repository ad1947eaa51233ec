/*
 * Shows a list of apps for one tag, with loading handled by the base list fragment. newInstance
 * packs the tag, class type, ids, detail flag and source into the argument Bundle. When the base
 * class asks createPresenter for a presenter, buildRequest reads those arguments back into fields
 * and builds a TagAppListPresenter from them. The list loads automatically, shows a white spacer
 * header and interval, and has pull-to-refresh turned off.
 */
package com.melrevik.ui.home.common;

import android.os.Bundle;
import android.view.View;

import com.app.cache.AppListPresenter4;
import com.app.cache.TagAppListPresenter;
import com.melrevik.R;
import com.melrevik.ui.common.applist.AppListFragment2;

public class TagAppListFragment extends AppListFragment2
{
    public static final String SOURCE_FROM_KEY = "sourceFrom";
    public static final String SOFT_ID_KEY = "softId";
    public static final String TAG_KEY = "key_tag";
    public static final String TAG_ID_KEY = "tagId";
    public static final String CLASS_TYPE_KEY = "classType";
    public static final String IS_DETAIL_KEY = "isDetail";
    private String tag;
    private String classType;
    private int tagId;
    /** 来源 */
    private int sourceFrom;
    private int softId;
    private boolean isDetail;

    @Override
    protected AppListPresenter4 createPresenter()
    {
        return buildRequest();
    }

    /**
     * @param tag     当前标签
     * @param tagId   标签ID
     * @param isDetail  是否为详细页面
     * @param classType 区分软件，游戏
     * @param sourceFrom 来源
     * @param softId 应用Id
     */
    public static TagAppListFragment newInstance(String tag, String classType, int tagId, boolean isDetail, int sourceFrom, int softId)
    {
        // Arguments travel through the Bundle rather than a constructor, so buildRequest can read
        // them back each time a presenter is built.
        TagAppListFragment instance = new TagAppListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_KEY, tag);
        bundle.putString(CLASS_TYPE_KEY, classType);
        bundle.putInt(TAG_ID_KEY, tagId);
        bundle.putBoolean(IS_DETAIL_KEY, isDetail);
        bundle.putInt(SOURCE_FROM_KEY, sourceFrom);
        bundle.putInt(SOFT_ID_KEY, softId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void applyEventArgs(AdapterHost args)
    {
        super.applyEventArgs(args);
        // Sets autoLoad only after the base class has applied its own arguments, so this value
        // overrides any autoLoad set there.
        if (args != null)
        {
            args.autoLoad = true;
        }
    }

    protected TagAppListPresenter buildRequest()
    {
        // Without arguments the fields keep their current values: null strings, 0 and false on a
        // fresh instance.
        if (getArguments() != null)
        {
            tag = getArguments().getString(TAG_KEY);
            classType = getArguments().getString(CLASS_TYPE_KEY);
            tagId = getArguments().getInt(TAG_ID_KEY);
            isDetail = getArguments().getBoolean(IS_DETAIL_KEY);
            sourceFrom = getArguments().getInt(SOURCE_FROM_KEY);
            softId = getArguments().getInt(SOFT_ID_KEY);
        }
        return new TagAppListPresenter(tag, classType, tagId, isDetail, sourceFrom, softId, trackInfo, this);
    }

    @Override
    public View createTopView()
    {
        // The spacer is inflated with no parent; getActivity() must be non-null, so this only
        // works while the fragment is attached.
        return getActivity().getLayoutInflater().inflate(R.layout.new_interval_white, null);
    }

    @Override
    protected boolean shouldShowInterval()
    {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled()
    {
        return false;
    }
}
