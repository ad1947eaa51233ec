/*
 * Hosts the content of a bottom-tab topic item: the item is read from arguments, its
 * createFragment result goes into a child container, and a title is shown when the item asks for
 * one. A placeholder status bar sized to the system bar starts transparent. When the content is a
 * DetailH5Fragment, onScroll tints that bar once the scroll passes a threshold. Back presses are
 * forwarded to the content fragment, and immersive-mode requests are decided by it.
 */
package com.melrevik.ui.home.bottom;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.ActItem;
import com.melrevik.library.ui.fragment.LoadingFragment;
import com.melrevik.library.ui.widget.OnScrollChangeCallback;
import com.melrevik.ui.base.activity.BackEventListener;
import com.melrevik.ui.base.activity.StatusBarImmersiveListener;
import com.melrevik.ui.detail.DetailH5Fragment;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.home.StatusBarUtil;

import java.io.Serializable;

/**
 * Fragment used by home page bottom tab if the activity item it represents (which means
 * the view thing behind clicking on a bottom tab) is "topic".
 */
public class BottomTopicFragment extends LoadingFragment implements
        OnScrollChangeCallback, BackEventListener, StatusBarImmersiveListener {

    private static final int REQUEST_CODE = 1;
    private static final String ARG_TOPIC_ITEM = "key_topic_item";

    private ActItem topicItem;
    private Fragment contentFragment;
    private TextView titleView;
    private View statusBarView;

    /**
     * The item is stored as a Serializable in the arguments so it is restored when the fragment is
     * recreated.
     */
    public static BottomTopicFragment newInstance(ActItem topicItem) {
        final BottomTopicFragment fragment = new BottomTopicFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_TOPIC_ITEM, topicItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            final Serializable serial = args.getSerializable(ARG_TOPIC_ITEM);
            // A missing argument, or one that is not an ActItem, leaves topicItem null, and
            // onCreateContent then shows the empty view.
            if (serial instanceof ActItem) {
                this.topicItem = (ActItem) serial;
            }
        }
    }


    @Override
    protected void onCreateContent(LayoutInflater inflater, View body, Bundle savedInstanceState) {
        final View content = inflateContent(inflater, R.layout.fragment_home_topic, (ViewGroup) body);
        titleView = (TextView) content.findViewById(R.id.tv_titlebar);
        statusBarView = content.findViewById(R.id.fake_status_bar);
        // The placeholder is sized to the real status bar height so it takes up the status bar's
        // space in the layout.
        final ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight();
        statusBarView.setLayoutParams(lp);
        // "#00000000" parses to a fully transparent color, so the bar shows nothing until onScroll
        // tints it.
        statusBarView.setBackgroundColor(Color.parseColor("#00000000"));


        if (topicItem != null) {
            // do not show title bar if topic item doesn't want it.
            if (topicItem.isTabTopShow == 1) {
                titleView.setText(topicItem.title);
                titleView.setVisibility(View.VISIBLE);
            }
            contentFragment = topicItem.createFragment();
            // A null content fragment swaps the loading state for the empty view;
            // commitAllowingStateLoss lets the replace go through even after state was saved.
            if (contentFragment != null) {
                final FragmentManager fm = getChildFragmentManager();
                final FragmentTransaction trx = fm.beginTransaction();
                trx.replace(R.id.content, contentFragment).commitAllowingStateLoss();
                hideLoading();
            } else {
                showEmpty();
            }
        } else {
            showEmpty();
        }
    }

    @Override
    public boolean interceptBackEvent() {
        // Back is consumed only if the content fragment is itself a BackEventListener and reports
        // that it handled the event.
        if (contentFragment instanceof BackEventListener) {
            return ((BackEventListener) contentFragment).interceptBackEvent();
        }
        return false;
    }

    @Override
    public void setImmersiveMode(View statusHolder) {
        if (!isAdded() || statusHolder == null) {
            return;
        }
        if (contentFragment instanceof DetailH5Fragment) {
            final FragmentActivity activity = getActivity();
            if (activity instanceof HomeTabActivity) {
                final DetailH5Fragment fragment = ((DetailH5Fragment) contentFragment);
                // The status bar is made translucent when the H5 fragment reports no app success,
                // and the shared holder is hidden in both cases; other content leaves both
                // untouched.
                final boolean translucent = !fragment.getAppSuccess();
                StatusBarUtil.setTranslucentStatusBar(activity, translucent);
                statusHolder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // dy is -t clamped at -300, so any t of at least -300 passes the check, and alpha is |dy|
        // * 255 / 310 truncated. For example, t = 100 gives 82 and a transparent bar, t = 250
        // gives 205, which is above 179.2 and applies the tint, and t = 1000 clamps to 246. Only t
        // below -300 skips the update.
        float dy = Math.max(-t, -300);
        if ( Math.abs(dy) <= 300) {
            int alpha = (int) (Math.abs(dy) * 255.0f / 310.0f);
            if (alpha > 179.2) {
                if (contentFragment instanceof DetailH5Fragment) {
                    int appIndex = ((DetailH5Fragment) contentFragment).getAppIndex();
                    if (appIndex != 0) {
                        // appIndex is passed straight to setBackgroundColor as a color int; a
                        // value of zero leaves the current color unchanged.
                        statusBarView.setBackgroundColor(appIndex);
                    }
                }
            } else {
                statusBarView.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

}
