/*
 * Shows a swipeable pager of per-channel news lists under a tab strip, for the media id stored in
 * the fragment arguments. onCreate builds a ChannelListPresenter that loads channels and reports
 * back through the ChannelNewsView callbacks (loading, error, success). On success a new
 * CommonNavigator tab adapter and a new NewsListAdapter are built from the same channel list and
 * linked with ViewPagerHelper, so tab index and page index line up. List fragments are cached by
 * channel type in mFragmentsCache, which red-packet updates and night-mode changes walk. Observers
 * are registered in onCreate and onCreateView and removed in onDestroyView; the channel editor
 * returns its edited list through onActivityResult.
 */
package com.teltetec.news.list.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teltetec.R;
import com.teltetec.api.BrowseCustomObserver;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppConfig;
import com.teltetec.common.NightModeResources;
import com.teltetec.common.AppCallbacks;
import com.teltetec.common.UserSession;
import com.teltetec.dependencies.magicindicator.MagicIndicator;
import com.teltetec.dependencies.magicindicator.ViewPagerHelper;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.titles.RedPacketPagerTitleView;
import com.teltetec.log.NewsLog;
import com.teltetec.news.detailpage.debug.DebugInfoManager;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.channel.ChannelActivity;
import com.teltetec.news.list.fetch.ChannelListPresenter;
import com.teltetec.news.list.guide.GuideDialogManager;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.news.list.data.EditedChannelTracker;
import com.teltetec.news.list.view.ChannelNewsView;
import com.teltetec.news.list.weight.ErrorPageView;
import com.teltetec.news.list.weight.LoadingView;
import com.teltetec.news.list.weight.RedPackageView;
import com.teltetec.task.bean.ReadGuideHelper;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.task.manager.ProgressNotifier;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.vexn.FetchTaskListRequest;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.PackageUtils2;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.StatusBarUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, the tab strip's add-channel listener, the red-packet observer and
 * the SDK display-mode observer, so most public methods are callbacks driven by those
 * collaborators rather than by the host.
 */
public class NewsChannelFragment extends Fragment implements
        BrowseCustomObserver, CommonNavigator.NewsChannelClickListener,
        ChannelNewsView, ListRedPacketManager.RedPacketObserver {
    /**
     * Intent extra keys that onActivityResult reads the editor's result with: the edited channel
     * list and the channel type to reselect.
     */
    public static final String CHANNEL_EDITOR_RESULT_CHANNELS = "channel_editor_result_channels";
    public static final String CHANNEL_EDITOR_RESULT_CURRENT_CHANNEL = "channel_editor_result_current_channel";
    /**
     * Passed to startActivityForResult in onAddChannelBtn and matched in onActivityResult, so
     * results from other requests are ignored.
     */
    public static final int CHANNEL_REQUEST_CODE = 3001;
    /**
     * Default selected channel type, used until initChannelType replaces it with the first loaded
     * channel.
     */
    public static final String FIRST_CHANNEL = "toutiao";
    /**
     * Argument key: newInstance stores the media id under it and onCreate reads it back.
     */
    public static final String MEDIA_ID = "media_id";

    /**
     * Static, so shared by every instance: the toString of the list fragment last reported by
     * onPageSelected, compared so that reselecting the same fragment neither hides the read guide
     * again nor tracks another switch.
     */
    public static String sCurFragmentToString = "";

    /**
     * Static copy of the first loaded channel's type, written only by initChannelType.
     */
    public static String sFirstChannel = "";

    /**
     * Rebuilt on every channel list update; stays null until the first update, which is why
     * night-mode code checks it.
     */
    private CommonNavigator commonNavigator;

    private ChannelListPresenter mNewsChannelPresenter;

    /**
     * Type of the selected page; set from the first loaded channel, on page selection and from the
     * editor result, and used to restore the page and to open the editor on the current channel.
     */
    private String mSelectedCurrentChannelType = FIRST_CHANNEL;

    /**
     * Container the tab strip is added to; if setHostViewGroup supplied one before the view was
     * created it is used as is, otherwise initView looks one up in this fragment's layout and
     * onDestroyView clears it.
     */
    private ViewGroup hostViewGroup;

    /**
     * Current night mode; notifyNightMode compares against it so a repeated notification of the
     * same mode does no work.
     */
    private boolean isNight = false;

    private boolean isBrowserApp;
    /**
     * Loaded on the first refresh click and reused for every later click.
     */
    private Animation mAnimationRefresh;

    private MyChannelNavigatorAdapter mChannelNavigatorAdapter;
    private String mediaId;
    /**
     * List fragments keyed by channel type; NewsListAdapter.getItem fills it and returns existing
     * entries, so a type that survives a channel edit keeps the same fragment instance.
     */
    private Map<String, StarNewsListFragment> mFragmentsCache = new HashMap<>();
    private ErrorPageView mHomeErrorPage;
    /**
     * Status-bar color placeholder, created only when the fragment uses its own container and
     * light status bars are enabled; otherwise null.
     */
    private View mImmersionBar;

    private View mIndicatorLine;
    /**
     * Becomes true when any page other than index 0 is selected and is never reset, so
     * channel_switch events start only after the user first leaves the first tab.
     */
    private boolean mIsShouldStatisticChannelSwitch;
    private LoadingView mLoadingPageView;
    private MagicIndicator mMagicIndicator;

    /**
     * Null until the first non-empty channel list arrives; every user of it checks for null first.
     */
    private NewsListAdapter mNewsListAdapter;

    private RedPackageView mRedPackageView;
    private RelativeLayout mRelRefresh;

    private View mRootView;
    private ViewPager mViewPager;

    private ImageView mImgRefresh;

    /**
     * Marks the given channel as selected and publishes it as sFirstChannel; a null model leaves
     * both values unchanged.
     */
    private void initChannelType(ChannelNewsDataModel channelNewsDataModel) {
        if (channelNewsDataModel == null) {
            return;
        }
        mSelectedCurrentChannelType = channelNewsDataModel.type;

        sFirstChannel = mSelectedCurrentChannelType;
    }

    /**
     * Starts the presenter's loads in order: cached channels, task list, remote channel list,
     * config; their results arrive later through the ChannelNewsView callbacks. The user-type
     * event and the guide setup follow.
     */
    private void initData() {
        if (mNewsChannelPresenter != null) {
            mNewsChannelPresenter.loadChannels();
            NewsLog.debug("TaskListUpdate", "fetchTaskListNoClearData--initData");
            FetchTaskListRequest.fetchTaskListIfOnline();
            mNewsChannelPresenter.fetchChannelList();

            mNewsChannelPresenter.fetchConfig();

            // Logged-in users are tracked with their user type only when a user callback is
            // registered; anyone not logged in is tracked as "unlogin".
            if (UserSession.getInstance().isLoggedIn()) {
                if (AppCallbacks.userCallback != null) {
                    EventTracker.track("usertype_open", AppCallbacks.userCallback.getUserType());
                }
            } else {
                EventTracker.track("usertype_open", "unlogin");
            }
        }

        // Runs even when the presenter is null, so the guide manager always knows this media id.
        GuideDialogManager.getInstance().init(mediaId);


        // The install check runs only when a guide package name is configured.
        if (!TextUtils.isEmpty(GuideDialogManager.getInstance().getGuideAppPackageName())) {
            //uninstalled
            if (!PackageUtils2.isPackageInstalled(GuideDialogManager.getInstance().getGuideAppPackageName())) {
                EventTracker.track("uninstalled", GuideDialogManager.getInstance().getGuideAppPackageName());
            }
        }
    }

    /**
     * Looks up and configures every view this fragment uses and wires the error-page retry,
     * red-package and refresh-button clicks. A null root returns before any field is set, leaving
     * the view fields null.
     */
    private void initView(View rootView, LayoutInflater inflater) {
        if (rootView == null) {
            return;
        }
        // A container supplied through setHostViewGroup before the view exists marks the fragment
        // as embedded (isBrowserApp true); otherwise the fragment's own top container is used.
        if (hostViewGroup == null) {
            hostViewGroup = rootView.findViewById(R.id.top_container);
            isBrowserApp = false;
        } else {
            isBrowserApp = true;
        }

        // Only the fragment's own container gets the status-bar treatment: a transparent bar plus
        // a placeholder view colored with the configured navigation background.
        if (!isBrowserApp) {
            if (StatusBarUtils.isLightBarEnabled()) {
                StatusBarUtils.setTransparentStatusBar(getActivity());
                mImmersionBar = new View(getActivity());
                hostViewGroup.addView(mImmersionBar);
                StatusBarUtils.setStatusBarColor2(getActivity(), mImmersionBar,
                        ResourceUtils.getColorFromHex(AppConfig.navBackgroundColor));
            }
        }

        // Inflated with attachToRoot false so it receives layout params from hostViewGroup but is
        // added explicitly below.
        View protocolView = inflater.inflate(R.layout.news2345_channel_tab_layout, hostViewGroup, false);
        if (protocolView != null) {
            mMagicIndicator = protocolView.findViewById(R.id.magic_indicator);
            mIndicatorLine = protocolView.findViewById(R.id.magic_indicator_line);
            hostViewGroup.addView(protocolView);
        }
        if (mMagicIndicator != null) {
            ViewGroup.LayoutParams layoutParams = mMagicIndicator.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // A positive configured height is treated as dp, e.g. 44 becomes dpToPx(44) pixels;
            // zero or a negative value falls back to the dimension resource.
            int height = AppConfig.indicatorHeight > 0 ? ScreenUtils.dpToPx(getContext(), AppConfig.indicatorHeight) : ResourceUtils.getDimensionRes(R.dimen.news2345_dimen_40dp);
            layoutParams.height = height;

            mMagicIndicator.setLayoutParams(layoutParams);
        }

        mViewPager = rootView.findViewById(R.id.view_pager);

        mHomeErrorPage = rootView.findViewById(R.id.home_error_page);
        // Retry refetches the channel list only when the network is available, otherwise shows a
        // toast; with no presenter the tap does nothing.
        mHomeErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNewsChannelPresenter != null) {
                    if (NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
                        mNewsChannelPresenter.fetchChannelList();
                    } else {
                        Toast.makeText(StarNewsSdk.getContext(), ResourceUtils.getStringRes(R.string.news2345_no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mLoadingPageView = rootView.findViewById(R.id.home_loading_page);

        mRedPackageView = rootView.findViewById(R.id.news2345_red_package);
        mRedPackageView.setOnRedPackageClickListener(new RedPackageView.OnRedPackageClickListener() {
            @Override
            public void onCloseClick() {
                // Counts consecutive closes in preferences; a tap on the package itself resets
                // this counter to 0.
                PrefsHelper.setInt("floating_continuous_close_time", PrefsHelper.getInt("floating_continuous_close_time", 0) + 1);
                mRedPackageView.setVisibility(View.GONE);
                //关闭icon
                EventTracker.track("icon_shut_");
            }

            @Override
            public void onRedPackageClick() {
                mRedPackageView.setVisibility(View.GONE);

                //同时闭环
                PrefsHelper.setInt("floating_continuous_close_time", 0);
                //下载icon
                EventTracker.track("icon_download_");

                //启动下载
                GuideDialogManager.getInstance().startDownload();
            }
        });

        mImgRefresh = rootView.findViewById(R.id.img_refresh);
        mRelRefresh = rootView.findViewById(R.id.rel_refresh);
        // The cast assumes RelativeLayout params; any exception from the cast or the configured
        // dimensions is caught and printed, keeping the layout's own margins.
        try{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelRefresh.getLayoutParams();
            layoutParams.bottomMargin = ResourceUtils.getDimensionPx(AppConfig.refreshBottomMargin);
            layoutParams.rightMargin = ResourceUtils.getDimensionPx(AppConfig.refreshRightMargin);
            mRelRefresh.setLayoutParams(layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
        mRelRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running rotation is cancelled and reset so each tap restarts it from the
                // beginning instead of being ignored.
                if (mAnimationRefresh == null) {
                    mAnimationRefresh = AnimationUtils.loadAnimation(StarNewsSdk.getContext(), R.anim.news2345_refresh_rotation);
                }

                if (!mAnimationRefresh.hasEnded()) {
                    mAnimationRefresh.cancel();
                }
                mAnimationRefresh.reset();

                if (mImgRefresh != null) {
                    mImgRefresh.startAnimation(mAnimationRefresh);
                }

                //刷新当前Fragment内容
                refreshCurrentNewsList();

                EventTracker.track("refresh_buttonclick");
            }
        });

        //当前mediaId在配置列表中时显示刷新按钮
        boolean isExistRedPacketSource = false;
        // The refresh button is visible only when mediaId equals an entry of redPackageMediaIds; a
        // null or empty list hides it.
        if (AppConfig.redPackageMediaIds != null && AppConfig.redPackageMediaIds.size() > 0) {
            for (String item : AppConfig.redPackageMediaIds) {
                if (TextUtils.equals(mediaId, item)) {
                    isExistRedPacketSource = true;
                    break;
                }
            }
        }

        if (isExistRedPacketSource) {
            mRelRefresh.setVisibility(View.VISIBLE);
        } else {
            mRelRefresh.setVisibility(View.GONE);
        }

        // Any exception from parsing the configured tint is caught and printed, leaving the icon
        // untinted.
        try{
            mImgRefresh.setColorFilter(ResourceUtils.getColorFromHex(AppConfig.refreshTintColor));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the SDK context is not available, so callers must check the result.
     * Otherwise tracks the creation, stores mediaId in the arguments and registers it for debug
     * info.
     */
    public static NewsChannelFragment newInstance(String mediaId) {
        if (StarNewsSdk.getContext() == null) {
            return null;
        }
        EventTracker.track("create_list_page", mediaId);
        NewsChannelFragment fragment = new NewsChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MEDIA_ID, mediaId);
        fragment.setArguments(bundle);

        //添加debug信息
        DebugInfoManager.getInstance().addMediaId(mediaId);

        return fragment;
    }

    /**
     * Night mode: the navigator background and shelter change only when the night shelter color is
     * not -1, and the add-button filter only when its theme color is not -1, so a missing night
     * color keeps the previous one. Day mode: all three colors come from AppConfig.
     */
    private void updateCommonNavigatorNightMode() {
        if (isNight) {
            if (NightModeResources.nightChannelShelterColor() != -1) {
                if (commonNavigator != null) {
                    ViewStyleUtils.applyAccentBackgroundColor(commonNavigator);
                    commonNavigator.setChannelShelter(NightModeResources.nightChannelShelterColor());
                }
            }
            if (NightModeResources.themeColorC01180() != -1) {
                if (commonNavigator != null) {
                    commonNavigator.setAddColorFilter(NightModeResources.themeColorC01180());
                }
            }
        } else if (commonNavigator != null) {
            commonNavigator.setChannelShelter(Color.parseColor(AppConfig.navBackgroundColor));
            //设置底部颜色
            commonNavigator.setBackgroundColor(Color.parseColor(AppConfig.navBackgroundColor));

            commonNavigator.setAddColorFilter(Color.parseColor(AppConfig.navColorFilter));
        }
    }

    /**
     * Rebuilds the tab strip and pager for a new channel list. Returns when the fragment is not
     * added, because getActivity and the child fragment manager require a host. Red-packet state
     * is applied to the channels and cached fragments before the tab adapter is built.
     */
    private void updateMultipleChannelsNewsList(List<ChannelNewsDataModel> selectedChannels) {
        if (!isAdded()) {
            return;
        }
        if (mViewPager != null) {
            //在添加要显示的频道后，更新原有带Fragment的数据
            ListRedPacketManager.getInstance().setRedPacketToChannels(mFragmentsCache, selectedChannels, mediaId);

            commonNavigator = new CommonNavigator(getActivity()) {
                // Selecting page 0 first tracks nothing; selecting page 2 sets the flag and tracks
                // its type; returning to page 0 is then tracked too, because the flag stays set.
                // The guide is hidden only when the fragment differs from the last one recorded.
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (null != mNewsListAdapter) {
                        if (position > 0) {
                            mIsShouldStatisticChannelSwitch = true;
                        }
                        mSelectedCurrentChannelType = mNewsListAdapter.getItemType(position);

                        if (mFragmentsCache != null) {
                            StarNewsListFragment fragment = mFragmentsCache.get(mSelectedCurrentChannelType);
                            if (fragment != null) {
                                if (null != sCurFragmentToString && !sCurFragmentToString.equals(fragment.toString())) {

                                    sCurFragmentToString = fragment.toString();
                                    if (ReadGuideHelper.isReadGuideShowing(getActivity())) {
                                        ReadGuideHelper.hideReadGuide(getActivity());
                                    }
                                    if (mIsShouldStatisticChannelSwitch) {
                                        EventTracker.track("channel_switch", mSelectedCurrentChannelType);
                                    }
                                }
                            }
                        }
                    }
                }
            };

            // Day-mode colors are set first; updateCommonNavigatorNightMode below replaces them
            // when night mode is on.
            commonNavigator.setChannelShelter(Color.parseColor(AppConfig.navBackgroundColor));

            commonNavigator.setAddColorFilter(Color.parseColor(AppConfig.navColorFilter));

            mChannelNavigatorAdapter = new MyChannelNavigatorAdapter(selectedChannels);
            commonNavigator.setAdapter(mChannelNavigatorAdapter);
            if (mMagicIndicator != null) {
                mMagicIndicator.setNavigator(commonNavigator);
            }

            //设置底部颜色
            commonNavigator.setBackgroundColor(Color.parseColor(AppConfig.navBackgroundColor));

            commonNavigator.setNewsChannelClickListener(this);

            updateCommonNavigatorNightMode();

            // Binding after setNavigator means page scroll events reach the navigator just
            // attached to the indicator.
            ViewPagerHelper.bind(mMagicIndicator, mViewPager);

            // The pager adapter is built from the same list as the tab adapter, so tab index and
            // page index refer to the same channel.
            updateNewsList(selectedChannels);
        }
    }

    /**
     * A null or empty list keeps the previous pager adapter. A new adapter is created on the child
     * fragment manager, and its pages come from mFragmentsCache where a type is already cached.
     */
    private void updateNewsList(List<ChannelNewsDataModel> chanelList) {
        if (!isAdded()) {
            return;
        }
        if (chanelList != null && !chanelList.isEmpty()) {
            if (mViewPager != null) {
                mNewsListAdapter = new NewsListAdapter(getChildFragmentManager(), chanelList);
                mViewPager.setAdapter(mNewsListAdapter);
            }
        }
    }

    /**
     * Acts only on an actual change, so the full restyle in setNightMode runs once per switch.
     */
    @Override
    public void notifyNightMode(boolean nightMode) {
        if (isNight != nightMode) {
            this.isNight = nightMode;
            setNightMode(isNight);
        }
    }

    @Override
    public void notifyNoPictureMode(int modeNightValue) {
    }

    /**
     * Ignored unless the red-packet manager accepts this fragment's own mediaId; the mediaId
     * argument is not consulted. Types 1 and 3 reapply red packets to the current channels, 2 and
     * 4 call their manager updates, and every accepted type, listed or not, ends with a tab
     * redraw.
     */
    @Override
    public void notifyObserved(int type, String mediaId) {
        NewsLog.debug("ListRedPacketManager", "channel-notifyObserved");
        //验证是否当前mediaId
        if (!ListRedPacketManager.getInstance().isMediaIdValid(this.mediaId)) {
            return;
        }

        //进行纯粹的后台数据进行修改
        if (type == 1 || type == 3) {
            List<ChannelNewsDataModel> selectedChannels = null;
            if (mNewsListAdapter != null) {
                selectedChannels = mNewsListAdapter.getSelectedChannels();
            }

            // With no adapter yet, or no channels, there is nothing to mark and only the redraw
            // below runs.
            if (selectedChannels != null && selectedChannels.size() > 0) {
                ListRedPacketManager.getInstance().setRedPacketToChannels(mFragmentsCache, selectedChannels, this.mediaId);
            }
        } else if (type == 2) {
            //批次任务之间切换
            ListRedPacketManager.getInstance().updateChannelStateAfterFinishTask(this.mediaId);
        } else if (type == 4) {
            ListRedPacketManager.getInstance().updateChannelStateAfterCountDown(this.mediaId);
        }


        updateChannelList();
    }

    /**
     * The edited-channel tracker loads on a separate named thread so the main thread does not wait
     * for it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                EditedChannelTracker.getInstance().load();
            }
        }, "newsReadTagManage_init");
        thread.start();


        //当前媒体是否更改频道列表
        if (PrefsHelper.getBoolean("key_news_channel_is_edited_" + mediaId, false)) {
            EventTracker.track("channel_hasedit", mediaId);
        }
    }

    /**
     * Applies the editor's result only for CHANNEL_REQUEST_CODE with non-null data. The selected
     * type is read before the rebuild, then the pager moves to it; a type no longer in the list
     * resolves to page 0 through getPositionByType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CHANNEL_REQUEST_CODE == requestCode && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<ChannelNewsDataModel> selectedChannels = (ArrayList<ChannelNewsDataModel>) data.getSerializableExtra(CHANNEL_EDITOR_RESULT_CHANNELS);
            mSelectedCurrentChannelType = data.getStringExtra(CHANNEL_EDITOR_RESULT_CURRENT_CHANNEL);

            updateMultipleChannelsNewsList(selectedChannels);

            //在更新频道后切换到mSelectedCurrentChannelType对应频道的页面
            if (mViewPager != null && mNewsListAdapter != null) {
                mViewPager.setCurrentItem(mNewsListAdapter.getPositionByType(mSelectedCurrentChannelType));
            }

        }
    }

    /**
     * Opens the channel editor on the current channel and media id; the edited list comes back
     * through onActivityResult. The tracking and the preference write run even when there is no
     * activity.
     */
    @Override
    public void onAddChannelBtn() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ChannelActivity.class);
            intent.putExtra("current_channel_type", mSelectedCurrentChannelType);
            intent.putExtra("current_channel_media_id", mediaId);
            startActivityForResult(intent, CHANNEL_REQUEST_CODE);
        }

        //频道编辑
        EventTracker.track("channel_edit", mediaId);

        PrefsHelper.setBoolean("key_news_channel_add", false);
    }

    /**
     * mediaId stays null when no arguments were set, and the presenter is created with it anyway.
     * Night mode starts from the SDK's current value, and registering here lets notifyNightMode
     * report later changes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mediaId = bundle.getString(MEDIA_ID);
        }
        mNewsChannelPresenter = new ChannelListPresenter(mediaId, this);
        isNight = StarNewsSdk.isNightMode();
        StarNewsSdk.registerBrowseCustomObserver(this);
    }

    /**
     * Views are looked up before initData so any presenter callback, including one made during
     * initData, finds them assigned. The red-packet channel observer is removed again in
     * onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.news2345_fragment_star_news, container, false);
        initView(mRootView, inflater);

        //加载后初始化数据
        initData();

        //添加frag的监听
        ListRedPacketManager.getInstance().addChannelObserver(this, this.mediaId);

        return mRootView;
    }

    /**
     * Undoes the registrations from onCreate and onCreateView and releases the guide and download
     * helpers. Only a container found in this fragment's layout is cleared: kept, the next
     * initView would see it as non-null and treat the fragment as embedded in a stale view, while
     * a host-supplied container stays for the next view.
     */
    @Override
    public void onDestroyView() {
        ListRedPacketManager.getInstance().removeChannelObserver(this.mediaId);
        ListRedPacketManager.getInstance().removeFragmentObserver(this.mediaId);
        //暂停/结束计时
        ProgressNotifier.getInstance().clearListeners();

        ListRedPacketManager.getInstance().clearPendingNewsIds(this.mediaId);

        GuideDialogManager.getInstance().release();

        StarNewsSdk.removeBrowseCustomObserver(this);

        //下载的回收
        com.teltetec.download.AppDownloader.release();

        if (!isBrowserApp) {
            hostViewGroup = null;
        }

        super.onDestroyView();
    }

    /**
     * Hiding the fragment resets the guide-shown flag and closes any visible read guide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ReadGuideHelper.guideShown = false;

            if (ReadGuideHelper.isReadGuideShowing(getActivity())) {
                ReadGuideHelper.hideReadGuide(getActivity());
            }
        }
    }

    /**
     * Shows the tab strip and pager again; the loading view is left as it is.
     */
    @Override
    public void onHideErrorPage() {
        if (mHomeErrorPage != null) {
            mHomeErrorPage.setVisibility(View.GONE);
        }
        if (mMagicIndicator != null) {
            mMagicIndicator.setVisibility(View.VISIBLE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the content; the error page is left as it is.
     */
    @Override
    public void onHideLoadingPage() {
        if (mLoadingPageView != null) {
            mLoadingPageView.setVisibility(View.GONE);
        }
        if (mMagicIndicator != null) {
            mMagicIndicator.setVisibility(View.VISIBLE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fragment has no key callback, so this runs only when the host forwards key events. It
     * returns true, consuming the event, only for a first, non-repeated back press while the read
     * guide is showing, which it closes; otherwise the host handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 按下的如果是BACK，同时没有重复

            if (ReadGuideHelper.isReadGuideShowing(getActivity())) {
                ReadGuideHelper.hideReadGuide(getActivity());
                return true;

            }
        }

        return false;
    }

    /**
     * A null or empty list is ignored, keeping the current pages. The first channel becomes the
     * selected type before the rebuild.
     */
    @Override
    public void onLoadDataSuccess(List<ChannelNewsDataModel> selectedChannels) {
        if (selectedChannels == null || selectedChannels.isEmpty()) {
            return;
        }
        initChannelType(selectedChannels.get(0));
        updateMultipleChannelsNewsList(selectedChannels);
    }

    /**
     * tryHideChannelRedPacket reports whether any channel's red packet changed, and only then are
     * the tabs redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        ListRedPacketManager.getInstance().onCountDownModifySuccess(mediaId);
        ListRedPacketManager.getInstance().showBubbleViewForFinishBatch(mRootView, mediaId);

        boolean isUpdateUI = ListRedPacketManager.getInstance().tryHideChannelRedPacket(mFragmentsCache, mediaId);
        //刷新所有的红包数据
        if (isUpdateUI) {
            updateChannelList();
        }


        TaskListManager.getInstance().refreshIfNeeded();

        //需要实时读取 屏蔽信息
        if (GuideDialogManager.getInstance().isGuideBlocked()) {
            mRedPackageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 这里不做缓存
    }

    /**
     * Hides the tab strip, pager and loading view so only the error page is visible.
     */
    @Override
    public void onShowErrorPage() {
        if (mHomeErrorPage != null) {
            mHomeErrorPage.setVisibility(View.VISIBLE);
        }
        if (mMagicIndicator != null) {
            mMagicIndicator.setVisibility(View.GONE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.GONE);
        }
        if (mLoadingPageView != null) {
            mLoadingPageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the tab strip and pager while loading; the error page is left as it is.
     */
    @Override
    public void onShowLoadingPage() {
        if (mLoadingPageView != null) {
            mLoadingPageView.setVisibility(View.VISIBLE);
        }
        if (mMagicIndicator != null) {
            mMagicIndicator.setVisibility(View.GONE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Waits, through layout passes, until the fragment sits high enough on screen to show the
     * guide dialog, then applies the current night mode to the new views.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //监听布局，满足条件后展示引导弹窗
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Visible share = (screenHeight - top) / screenHeight. With a 2000 px screen,
                    // top 300 gives 0.85 and the guide shows; top 500 gives 0.75 and it keeps
                    // waiting. A zero height or a finishing activity returns and leaves the
                    // listener in place.
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        mRootView.getGlobalVisibleRect(r);


                        Activity activity = getActivity();
                        if (activity != null) {
                            if (activity.isFinishing()) {
                                return;
                            }

                            int screenHeight = ScreenUtils.getScreenHeight(activity);
                            if (screenHeight == 0) {
                                return;
                            }
                            if (((screenHeight - r.top) / (float) screenHeight) >= 0.8) {
                                // The listener is removed before the dialog opens, so the guide is
                                // requested at most once per created view.
                                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                GuideDialogManager.getInstance().showGuide(getActivity(), true, new GuideDialogManager.OnGuideDialogListener() {
                                    @Override
                                    public void onActiveDialogDismiss(boolean isSuccess) {

                                    }

                                    @Override
                                    public void onNoShowDialog() {

                                    }

                                    // The red package shows only after a download dialog that was
                                    // shown and whose button was tapped, and only when the manager
                                    // allows it.
                                    @Override
                                    public void onDownloadDialogDismiss(boolean isShowed, boolean hasClickBtn) {
                                        //只有用户主动操作dialog才显示icon,关闭的时候也不要显示icon
                                        if (isShowed && hasClickBtn) {
                                            if (GuideDialogManager.getInstance().canShowRedPackage()) {
                                                mRedPackageView.setViewData(GuideDialogManager.getInstance().getRedPackageImageUrl());
                                                mRedPackageView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                });
                            }
                        }
                    }
                }
        );

        setNightMode(isNight);
    }

    /**
     * Refreshes the page last reported by setPrimaryItem; before the pager has set a primary page
     * there is nothing to refresh.
     */
    public void refreshCurrentNewsList() {
        if (null == mNewsListAdapter) {
            return;
        }

        StarNewsListFragment listFragment = mNewsListAdapter.getCurListFragment();
        if (null != listFragment) {
            listFragment.scrollTopAndRefresh();
        }
    }

    /**
     * An empty or unknown type resolves to position 0, so the pager falls back to the first
     * channel.
     */
    public void scrollToChannel(String channel) {
        if (mViewPager != null && mNewsListAdapter != null) {
            mViewPager.setCurrentItem(mNewsListAdapter.getPositionByType(channel));
        }


    }

    public void scrollToFirstChannel() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Scrolls the primary page's list to its top without reloading.
     */
    public void scrollTop() {
        if (null == mNewsListAdapter) {
            return;
        }

        StarNewsListFragment listFragment = mNewsListAdapter.getCurListFragment();
        if (null != listFragment) {
            listFragment.scrollTop();
        }
    }

    /**
     * Must be called before onCreateView for the tab strip to go into this container; afterwards
     * initView treats the fragment as embedded.
     */
    public void setHostViewGroup(ViewGroup viewGroup) {

        this.hostViewGroup = viewGroup;
    }

    /**
     * Unlike notifyNightMode it applies the mode even when unchanged. isNight is set before the
     * tab redraw so title views created from then on pick the new colors.
     */
    public void setNightMode(boolean nightMode) {
        this.isNight = nightMode;
        updateChannelList();
        if (isNight) {
            ViewStyleUtils.applyAccentBackgroundColor(mRootView);
            ViewStyleUtils.applyTertiaryBackgroundColor(mIndicatorLine);
            ViewStyleUtils.applyTertiaryBackgroundColor(mHomeErrorPage);
            if (NightModeResources.nightChannelShelterColor() != -1) {
                if (null != commonNavigator) {
                    ViewStyleUtils.applyAccentBackgroundColor(commonNavigator);
                }
                if (mImmersionBar != null) {
                    StatusBarUtils.setStatusBarColor2(getActivity(), mImmersionBar, NightModeResources.nightChannelShelterColor());
                }
            }

        } else {
            // The day branch restores fixed resource colors and the configured navigation color on
            // the views the night branch restyled.
            mIndicatorLine.setBackgroundColor(ResourceUtils.getColorRes(R.color.news2345_e6e6e6));
            //设置底部颜色
            if (commonNavigator != null) {
                commonNavigator.setBackgroundColor(Color.parseColor(AppConfig.navBackgroundColor));
            }
            if (mImmersionBar != null) {
                StatusBarUtils.setStatusBarColor2(getActivity(), mImmersionBar, ResourceUtils.getColorFromHex(AppConfig.navBackgroundColor));
            }
            mHomeErrorPage.setBackgroundColor(ResourceUtils.getColorRes(R.color.news2345_B010));
            mRootView.setBackgroundColor(ResourceUtils.getColorRes(R.color.news2345_B010));
        }
        mLoadingPageView.setNightMode(isNight);
        mHomeErrorPage.setNightMode(isNight);
        updateCommonNavigatorNightMode();
        // Every cached list fragment is updated, including pages not currently on screen.
        if (mFragmentsCache != null && mFragmentsCache.size() > 0) {
            Iterator<StarNewsListFragment> iterator = mFragmentsCache.values().iterator();
            while (iterator.hasNext()) {
                StarNewsListFragment next = iterator.next();
                if (next != null) {
                    next.setNightMode(nightMode);
                }
            }
        }
    }

    /**
     * Returns unless the helper says the guide should show; otherwise marks it shown and passes
     * the request to the selected channel's fragment. The range check matters for an empty
     * adapter: position 0 against count 0 skips. getItem may create and cache that fragment.
     */
    public void showReadGuideView() {
        if (!ReadGuideHelper.shouldShowGuide()) {
            return;
        }

        ReadGuideHelper.guideShown = true;
        if (mNewsListAdapter != null) {
            if ((0 <= mNewsListAdapter.getPositionByType(mSelectedCurrentChannelType)) && (mNewsListAdapter.getPositionByType(mSelectedCurrentChannelType) < mNewsListAdapter.getCount())) {
                Fragment fragment = mNewsListAdapter.getItem(mNewsListAdapter.getPositionByType(mSelectedCurrentChannelType));
                if (fragment != null && fragment instanceof StarNewsListFragment) {
                    ((StarNewsListFragment) fragment).showReadGuideView();
                }
            }
        }
    }

    /**
     * Any exception from the tab adapter refresh is caught and printed, so observer callbacks that
     * redraw never throw from here.
     */
    public void updateChannelList() {
        try {
            if (mChannelNavigatorAdapter != null) {
                mChannelNavigatorAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab titles for one channel list; it reads isNight, mediaId and mViewPager from
     * the fragment whenever a title view is built or clicked.
     */
    private class MyChannelNavigatorAdapter extends CommonNavigatorAdapter {
        private InputFilter[] mChannelTitleInputFilters;

        private List<ChannelNewsDataModel> mSelectedChannels;

        /**
         * A null list becomes empty, so getCount returns 0 rather than throwing.
         */
        MyChannelNavigatorAdapter(List<ChannelNewsDataModel> selectedChannels) {
            mSelectedChannels = selectedChannels == null ? new ArrayList<ChannelNewsDataModel>() : selectedChannels;
        }

        /**
         * Builds a title view that can carry a red packet. The filter array is created once and
         * shared by every title from this adapter; LengthFilter(4) keeps at most four characters
         * of filtered text. Night colors apply only when the night color is not -1, day colors
         * come from AppConfig.
         */
        private RedPacketPagerTitleView getChannelMultipleStyleLinearLayout(Context context) {
            if (context == null) {
                return null;
            }

            if (mChannelTitleInputFilters == null) {
                mChannelTitleInputFilters = new InputFilter[]{new InputFilter.LengthFilter(4)};
            }
            RedPacketPagerTitleView colorTransitionPagerTitleView = new RedPacketPagerTitleView(context);
            colorTransitionPagerTitleView.setFilters(mChannelTitleInputFilters);
            if (isNight) {
                if (NightModeResources.themeColorC011() != -1) {
                    colorTransitionPagerTitleView.setSelectedColor(NightModeResources.themeColorC011());
                }
                if (NightModeResources.themeColorC01180() != -1) {
                    colorTransitionPagerTitleView.setNormalColor(NightModeResources.themeColorC01180());
                }
            } else {
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AppConfig.selectedTextColor));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor(AppConfig.normalTextColor));
            }
            colorTransitionPagerTitleView.setNormalSize(AppConfig.normalTextSize);
            colorTransitionPagerTitleView.setSelectedSize(AppConfig.selectedTextSize);
            return colorTransitionPagerTitleView;
        }

        /**
         * Same configuration as the red-packet title, but on a plain color-transition title view.
         */
        private ColorTransitionPagerTitleView getChannelMultipleStyleTitleView(Context context) {
            if (context == null) {
                return null;
            }

            if (mChannelTitleInputFilters == null) {
                mChannelTitleInputFilters = new InputFilter[]{new InputFilter.LengthFilter(4)};
            }
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setFilters(mChannelTitleInputFilters);
            if (isNight) {
                if (NightModeResources.themeColorC011() != -1) {
                    colorTransitionPagerTitleView.setSelectedColor(NightModeResources.themeColorC011());
                }
                if (NightModeResources.themeColorC01180() != -1) {
                    colorTransitionPagerTitleView.setNormalColor(NightModeResources.themeColorC01180());
                }
            } else {
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AppConfig.selectedTextColor));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor(AppConfig.normalTextColor));
            }
            colorTransitionPagerTitleView.setNormalSize(AppConfig.normalTextSize);
            colorTransitionPagerTitleView.setSelectedSize(AppConfig.selectedTextSize);
            return colorTransitionPagerTitleView;
        }

        /**
         * Tab count equals the channel count, matching NewsListAdapter.getCount for the same list.
         */
        @Override
        public int getCount() {
            return mSelectedChannels.size();
        }

        /**
         * A line indicator is returned only when enabled in AppConfig; otherwise null.
         */
        @Override
        public IPagerIndicator getIndicator(Context context) {
            if (AppConfig.showIndicatorLine) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);

                return indicator;
            }
            return null;
        }

        /**
         * Builds the tab at index; an index past the end falls back to the first channel. The
         * channel's red-packet state decides whether a counter is added and set from the current
         * red-packet task.
         */
        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            RedPacketPagerTitleView multipleStyleLinearLayout = getChannelMultipleStyleLinearLayout(context);
            if (multipleStyleLinearLayout == null) {
                return null;
            }

            ChannelNewsDataModel channel = mSelectedChannels.get(mSelectedChannels.size() > index ? index : 0);
            if (channel != null) {
                //检查是否需要添加红包
                if (ListRedPacketManager.getInstance().isRedPacketList(channel, mediaId)) {
                    TaskListDataModel taskModel = TaskListManager.getInstance().getRedPacketTask();

                    multipleStyleLinearLayout.addRedPacket();

                    int redPacketCount = ListRedPacketManager.getInstance().getRedPacketCount(taskModel);
                    multipleStyleLinearLayout.setRedPacketCount(redPacketCount);
                } else {
                    multipleStyleLinearLayout.removeRedPacket();
                }

                multipleStyleLinearLayout.setText(channel.title);
                multipleStyleLinearLayout.setOnClickListener(new View.OnClickListener() {
                    // Tapping another tab switches the page. Tapping the current tab refreshes its
                    // list, unless it carries a red packet: a count of 0 opens the finished dialog
                    // when the task has isFinished 1 and the countdown dialog otherwise, a
                    // positive count opens the guide dialog, and no refresh follows.
                    @Override
                    public void onClick(View v) {
                        if (mViewPager == null) {
                            return;
                        }
                        if (mViewPager.getCurrentItem() == index) {
                            if (v != null && v instanceof RedPacketPagerTitleView) {
                                RedPacketPagerTitleView colorTransitionPagerTitleView = (RedPacketPagerTitleView) v;
                                if (colorTransitionPagerTitleView.isExistRedPacket()) {
                                    if (colorTransitionPagerTitleView.getRedPacketCount() == 0) {
                                        TaskListDataModel taskModel = TaskListManager.getInstance().getRedPacketTask();
                                        if (taskModel != null && taskModel.isFinished == 1) {
                                            //all finish
                                            EventTracker.track("red_envelope_click", "finish");
                                            ListRedPacketManager.getInstance().showFinishedDialog(colorTransitionPagerTitleView.getContext(), mediaId);
                                        } else {
                                            //wait
                                            EventTracker.track("red_envelope_click", "wait");
                                            ListRedPacketManager.getInstance().showCountDownDialog(colorTransitionPagerTitleView.getContext(), mediaId);
                                        }
                                    } else {
                                        //avai
                                        EventTracker.track("red_envelope_click", "avai");
                                        ListRedPacketManager.getInstance().showGuideDialog(colorTransitionPagerTitleView.getContext(), mediaId);
                                    }
                                    return;
                                }
                            }
                            refreshCurrentNewsList();
                        } else {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
            }
            return multipleStyleLinearLayout;
        }
    }

    /**
     * Pages come from mFragmentsCache keyed by channel type instead of saved pager state; the
     * primary page is remembered for refresh and scroll-to-top.
     */
    private class NewsListAdapter extends FragmentStatePagerAdapter {
        private StarNewsListFragment mCurListFragment;
        private List<ChannelNewsDataModel> mSelectedChannels;

        /**
         * Stores the caller's list itself, not a copy; null becomes empty.
         */
        NewsListAdapter(FragmentManager fm, List<ChannelNewsDataModel> selectedChannels) {
            super(fm);
            mSelectedChannels = selectedChannels == null ? new ArrayList<ChannelNewsDataModel>() : selectedChannels;
        }

        @Override
        public int getCount() {
            return mSelectedChannels.size();
        }

        /**
         * Null until setPrimaryItem has run for this adapter.
         */
        public StarNewsListFragment getCurListFragment() {
            return mCurListFragment;
        }

        /**
         * A cached type returns the existing fragment, possibly one created by an earlier adapter;
         * otherwise one is created, flagged as first when position is 0, and cached. Two channels
         * with the same type share one fragment.
         */
        @Override
        public Fragment getItem(int position) {
            String type = getItemType(position);
            if (mFragmentsCache.containsKey(type)) {
                return mFragmentsCache.get(type);
            } else {
                StarNewsListFragment fragment = StarNewsListFragment.newInstance(mSelectedChannels.get(position), mediaId, position == 0);
                mFragmentsCache.put(type, fragment);
                return fragment;
            }
        }

        /**
         * Positions past the end give "", so a lookup with a stale position never indexes out of
         * range.
         */
        String getItemType(int position) {
            if (position >= mSelectedChannels.size()) {
                return "";
            }
            return mSelectedChannels.get(position).type;
        }

        /**
         * First match wins; null, empty or unknown types give 0. For types [a, b, c], "c" gives 2
         * and "x" gives 0.
         */
        int getPositionByType(String type) {
            if (!TextUtils.isEmpty(type)) {
                for (int i = 0; i < mSelectedChannels.size(); i++) {
                    if (TextUtils.equals(type, mSelectedChannels.get(i).type)) {
                        return i;
                    }
                }
            }

            return 0;
        }

        /**
         * The list the adapter holds, so the red-packet update in notifyObserved works on the live
         * channel models.
         */
        public List<ChannelNewsDataModel> getSelectedChannels() {
            return mSelectedChannels;
        }

        /**
         * Incoming pager state is ignored and saveState returns null, so pages are always rebuilt
         * from mFragmentsCache.
         */
        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }

        //	当前窗口：当前窗口需要使用的frag
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the fragment now shown so refreshCurrentNewsList and scrollTop act on the
            // visible page.
            if (null != object && object instanceof StarNewsListFragment) {
                mCurListFragment = (StarNewsListFragment) object;
            }
        }
    }
}
