package com.melrevik.library.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrevik.library.util.di.HasComponent;
import com.melrevik.os.download.interfaces.DownloadBtnClickCallBack;

/**
 * Base of the app's fragments.
 * <ul>
 * <li>once the view exists, {@link #onViewCreated(LayoutInflater, View, Bundle)} runs with the
 * content view (subclasses override it or one of the hooks it calls);</li>
 * <li>once the host activity is created, {@link #initialize(Bundle)} runs (inject and attach
 * presenters there, the host's component comes from {@link #getComponent(Class)});</li>
 * <li>whenever the fragment is shown to or hidden from the user (resumed, user visible hint, not
 * hidden), the visibility hooks run.</li>
 * </ul>
 */
public class BaseFragment extends Fragment {
    public static final String KEY_FROM_WHERE = "from_where";
    private View createdView;
    private Bundle savedState;
    private boolean pageVisible;
    private boolean shownBefore;
    private int searchSource;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createdView = view;
        savedState = savedInstanceState;
        shownBefore = false;
        onViewCreated(LayoutInflater.from(view.getContext()), contentViewOf(view), savedInstanceState);
    }

    /**
     * A plain container; subclasses inflate their layouts into it in the view hooks, or return
     * their own view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Inflates layoutId into parent and returns the inflated view.
     */
    protected View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        View view = inflater.inflate(layoutId, parent, false);
        parent.addView(view);
        return view;
    }

    /**
     * The view the view hooks get; the whole fragment view unless a subclass holds its content
     * in a container.
     */
    protected View contentViewOf(View view) {
        return view;
    }

    /**
     * The fragment's view was created; view is its content view.
     */
    protected void onViewCreated(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        onFragmentViewCreated(inflater, view, savedInstanceState);
        onViewCreatedWithInflater(inflater, view, savedInstanceState);
        onViewInflated(inflater, view, savedInstanceState);
        onInitView(inflater, view, savedInstanceState);
        initView(inflater, view, savedInstanceState);
        initViews(inflater, view, savedInstanceState);
    }

    protected void onFragmentViewCreated(LayoutInflater inflater, View view, Bundle savedInstanceState) {
    }

    protected void onViewCreatedWithInflater(LayoutInflater inflater, View view, Bundle savedInstanceState) {
    }

    protected void onViewInflated(LayoutInflater inflater, View view, Bundle savedInstanceState) {
    }

    protected void onInitView(LayoutInflater inflater, View view, Bundle savedInstanceState) {
    }

    protected void initView(LayoutInflater inflater, View view, Bundle savedInstanceState) {
    }

    protected void initViews(LayoutInflater inflater, View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize(savedInstanceState);
    }

    /**
     * The host activity is created and the view exists.
     */
    public void initialize(@Nullable Bundle savedInstanceState) {
        onInit(savedInstanceState);
        onInitialize(savedInstanceState);
        initData(savedInstanceState);
        onFragmentCreated(savedInstanceState);
        onViewReady(savedInstanceState);
        onContentCreated(savedInstanceState);
        initView(savedInstanceState);
    }

    public void initView(@Nullable Bundle savedInstanceState) {
    }

    public void onInit(@Nullable Bundle savedInstanceState) {
    }

    public void onInitialize(@Nullable Bundle savedInstanceState) {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void onFragmentCreated(@Nullable Bundle savedInstanceState) {
    }

    public void onViewReady(@Nullable Bundle savedInstanceState) {
    }

    public void onContentCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageVisible = false;
        createdView = null;
    }

    private void updateVisibility() {
        boolean visible = createdView != null && isResumed() && getUserVisibleHint() && !isHidden();
        if (visible == pageVisible) {
            return;
        }
        pageVisible = visible;
        LayoutInflater inflater = LayoutInflater.from(createdView.getContext());
        View content = contentViewOf(createdView);
        if (visible) {
            onFragmentVisible(inflater, content, savedState, shownBefore);
            shownBefore = true;
        }
        onVisibilityChanged(inflater, content, savedState, visible);
        onVisibleChanged(inflater, content, savedState, visible);
    }

    /**
     * The fragment became visible to the user.
     *
     * @param isKeepLast true when it was shown before with the same view
     */
    protected void onFragmentVisible(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean isKeepLast) {
    }

    /**
     * The fragment was shown to or hidden from the user.
     */
    protected void onVisibilityChanged(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean isVisible) {
    }

    protected void onVisibleChanged(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean isVisible) {
    }

    /**
     * Whether the fragment is currently shown to the user.
     */
    public boolean isPageVisible() {
        return pageVisible;
    }

    public boolean isUserVisible() {
        return pageVisible;
    }

    public boolean isVisibleToUser() {
        return pageVisible;
    }

    /**
     * The host activity's component, or null when the host has none of that type.
     */
    protected <C> C getComponent(Class<C> componentType) {
        Activity activity = getActivity();
        if (activity instanceof HasComponent) {
            Object component = ((HasComponent<?>) activity).getComponent();
            if (componentType.isInstance(component)) {
                return componentType.cast(component);
            }
        }
        return null;
    }

    /**
     * The host activity when it listens to download button clicks, else null.
     */
    protected DownloadBtnClickCallBack getDownloadClickCallback() {
        Activity activity = getActivity();
        return activity instanceof DownloadBtnClickCallBack ? (DownloadBtnClickCallBack) activity : null;
    }

    /**
     * Whether a popup may be shown over the fragment now.
     */
    protected boolean checkReadyToShow() {
        Activity activity = getActivity();
        return isAdded() && isResumed() && pageVisible && activity != null && !activity.isFinishing();
    }

    /**
     * The "from_where" argument: where the page was opened from, -1 when not given.
     */
    protected int getFromWhere() {
        Bundle args = getArguments();
        return args != null ? args.getInt(KEY_FROM_WHERE, -1) : -1;
    }

    /**
     * The source reported with downloads started on this page, -1 when not given.
     */
    protected int getPageSource() {
        return getFromWhere();
    }

    protected int getSourceId() {
        return getPageSource();
    }

    /**
     * Whether the fragment's view exists and its activity is not finishing.
     */
    protected boolean isFragmentReady() {
        Activity activity = getActivity();
        return isAdded() && createdView != null && activity != null && !activity.isFinishing();
    }

    protected int getSearchSource() {
        return searchSource;
    }

    protected void setSearchSource(int searchSource) {
        this.searchSource = searchSource;
    }
}
