/*
 * Abstract clean-finish screen that joins a web part from its bridge base, a native ad view and a
 * RecyclerView driven by a MultiTypeAdapter of tool and title items. Subclasses fill the protected
 * items list in setupContent, reload in refreshData on every resume after the first, and supply
 * the view shown as a footer through createHeaderContent. The adapter, the items and the footer
 * view are kept in fields, so a recreated view reuses them instead of building them again.
 */
package com.melrevik.ui.dumpclean;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.base.activity.bridge.BridgeWebAdFragment;
import com.melrevik.ui.dumpclean.mode.infostream.ClassifyTitleItem;
import com.melrevik.ui.dumpclean.viewbinder.ToolItemViewBinder;
import com.melrevik.ui.widget.NewsNativeAdView;
import com.melrevik.ui.widget.multitype.FootViewFactory;
import com.melrevik.ui.widget.multitype.MultiTypeAdapter;
import com.app.cache.CleanOverItem;
import com.we.bean.DataEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class ClearOverFragment extends BridgeWebAdFragment {
    public static final String KEY_SHOW_DIVIDER = "bundle_key_show_divider";
    protected RecyclerView recyclerView;
    private View rootView = null;
    /**
     * Lets onResume skip the refresh on the first resume, when setupContent has just filled the
     * list.
     */
    private boolean firstResume = true;
    protected View headerView;
    protected List<Object> items;
    protected MultiTypeAdapter adapter;
    private NewsNativeAdView nativeAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_clear_over, container, false);
        // initViews runs before the base content setup, so recyclerView and nativeAdView are set
        // before anything uses them.
        initViews(rootView);
        // LoadingFragment's onCreateView is not used, so the web part is bound here from rootView
        onCreateContent(inflater, rootView, savedInstanceState);
        return rootView;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, View container) {
        return rootView;
    }


    @Override
    protected void initView(LayoutInflater inflater, View container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // Checked before initAdapter, because after that call the adapter is never null; true
        // means this is the first view for this fragment instance.
        boolean newAdapter = adapter == null;
        initAdapter();
        if (getArguments()!= null && getArguments().getBoolean(KEY_SHOW_DIVIDER, false)
                && rootView!=null) {
            rootView.findViewById(R.id.clean_over_divider).setVisibility(View.VISIBLE);
        }
        if (webLayout != null) {
            // Keeps the children of the web layout from taking focus.
            webLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        if (headerView == null) {
            headerView = createHeaderLayout();
        }

        // The footer factory is registered only with a new adapter, so a recreated view does not
        // add a second footer.
        if (headerView != null && newAdapter) {
            adapter.addFootViewFactory(new FootViewFactory() {
                @Override
                protected View createView(LayoutInflater inflater, ViewGroup parent) {
                    // A view can have only one parent, so the header is first removed from any old
                    // parent before the adapter adds it again.
                    if (headerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) headerView.getParent()).removeView(headerView);
                    }
                    return headerView;
                }
            });
        }

        // A recreated view gets back the adapter and the items it already holds.
        if (newAdapter) {
            setupContent();
        }
        nativeAdView.setAdStateListener(new NewsNativeAdView.AdStateListener() {
            @Override
            public void onExposure(DataEntity dataEntity) {
                // The ad is bound and its exposure reported only while the fragment is added and
                // the ad view still exists.
                if (dataEntity != null && isAdded() && nativeAdView != null) {
                    nativeAdView.bindAd(dataEntity);

                    StatisticReporter.reportEvent("clean_business_nativead_show");
                }
            }

            @Override
            public void onClick() {
                StatisticReporter.reportEvent("clean_business_nativead_click");
            }
        });
        nativeAdView.styleAppIcon();
        nativeAdView.loadAd(getActivity());

        readArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume, when setupContent has just filled the list; later resumes, such
        // as a return from another screen, reload through the subclass.
        if (!firstResume) {
            refreshData();
        }
        firstResume = false;
    }

    /**
     * Wraps the subclass content in a vertical, full-width container; if createHeaderContent
     * returns null, the footer is an empty container.
     */
    private View createHeaderLayout() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);
        View contentView = createHeaderContent();
        if (contentView != null) {
            root.addView(contentView);
        }
        return root;
    }

    protected abstract void refreshData();

    protected abstract void setupContent();

    protected abstract View createHeaderContent();

    /**
     * Builds the adapter only once and attaches it to the current list; the items list given to the adapter is the list subclasses fill through the
     * protected field.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new MultiTypeAdapter();
            items = new ArrayList<>();
            adapter.setItems(items);
            registerItemBinders();
        }
        // The layout manager and adapter are set again every time, because a recreated view has a
        // new RecyclerView even when the adapter is kept.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps CleanOverItem to the tool binder, which needs the activity, and ClassifyTitleItem to
     * the title binder; other item types have no binder here.
     */
    private void registerItemBinders() {
        ToolItemViewBinder toolItemViewBinder = new ToolItemViewBinder();
        toolItemViewBinder.setActivity(getActivity());
        adapter.register(CleanOverItem.class, toolItemViewBinder);

        TitleItemViewBinder titleItemViewBinder = new TitleItemViewBinder();
        adapter.register(ClassifyTitleItem.class, titleItemViewBinder);
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        // Turns off the overscroll glow and stretch at the list edges.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        nativeAdView = (NewsNativeAdView) rootView.findViewById(R.id.nac_news_ad);
    }
}
