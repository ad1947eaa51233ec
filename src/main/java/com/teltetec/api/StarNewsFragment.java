package com.teltetec.api;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltetec.R;
import com.teltetec.news.list.ui.NewsChannelFragment;

/**
 * The fragment the host embeds. It holds the news list of the SDK chosen for the media id; only
 * the module's own news (SDK_TYPE_XQTT) is linked into this app, so every choice shows it.
 */
public class StarNewsFragment extends Fragment {
    private static final String KEY_TYPE = "key_sdk_type";
    private static final String KEY_MEDIA_ID = "key_media_id";
    private static final String KEY_TAB_ID = "key_tab_id";
    private static final String KEY_ACTIVITY_ID = "key_activity_id";
    private static final String KEY_NO_TAB_FLAG = "key_no_tab_flag";
    private static final String KEY_CONTAINER_ID = "key_container_id";

    private int type;
    private String mediaId;
    private ViewGroup hostViewGroup;
    private NewsChannelFragment newsFragment;
    private int containerId;

    public static StarNewsFragment newInstance(int type, String mediaId, String tabId, String activityId, int noTabFlag) {
        StarNewsFragment fragment = new StarNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_MEDIA_ID, mediaId);
        bundle.putString(KEY_TAB_ID, tabId);
        bundle.putString(KEY_ACTIVITY_ID, activityId);
        bundle.putInt(KEY_NO_TAB_FLAG, noTabFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host's layout that takes the channel tabs (browser embedding); set before the fragment
     * is shown.
     */
    public void setHostViewGroup(ViewGroup viewGroup) {
        hostViewGroup = viewGroup;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(KEY_TYPE, StarNewsSdk.SDK_TYPE_XQTT);
            mediaId = bundle.getString(KEY_MEDIA_ID);
        }
        // The id is kept across re-creation: the restored news list is found in the new view and
        // replaced there.
        containerId = savedInstanceState != null ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news2345_fragment_star_news, container, false);
        // The child fragment's container needs an id; the layout's root gets the fragment's own.
        view.setId(containerId);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showNews();
    }

    /**
     * The server's SDK choice for the media id; a new choice re-creates the news list.
     */
    public void updateFragment(int sdk, String mediaId, String mainAdId, String subAdId, int supportTask) {
        if (sdk == type && newsFragment != null) {
            return;
        }
        type = sdk;
        this.mediaId = mediaId;
        if (isAdded() && getView() != null) {
            showNews();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return newsFragment != null && newsFragment.onKeyDown(keyCode, event);
    }

    private void showNews() {
        NewsChannelFragment fragment = NewsChannelFragment.newInstance(mediaId);
        if (fragment == null) {
            return;
        }
        if (hostViewGroup != null) {
            if (newsFragment != null) {
                // the old list's tab strip leaves with it
                hostViewGroup.removeAllViews();
            }
            fragment.setHostViewGroup(hostViewGroup);
        }
        newsFragment = fragment;
        getChildFragmentManager().beginTransaction()
                .replace(getView().getId(), fragment)
                .commitAllowingStateLoss();
    }
}
