/*
 * Shows a list of topic items, drawing each one with one of five binders chosen by its show type,
 * and plays a single inline video among the visible rows. The type string given to newInstance is
 * read back in onCreate and handed to both the presenter and the event-args host. One field tracks
 * the current player. When scrolling settles, or 300 ms after a data-set change, playVisibleVideo
 * drops a player that is detached or not ready and starts the first attached video in a visible
 * row. Resume, pause and visibility callbacks pause or restart that same tracked player.
 */
package com.melrevik.ui.home.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.app.cache.AppListPresenter4;
import com.app.cache.VariableGamePresenter;
import com.melrevik.R;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.ui.common.applist.AppListFragment2;
import com.melrevik.ui.common.applist.viewbinder.BaseAppListViewBinder;
import com.melrevik.ui.common.applist.viewbinder.BannerTopicItemViewBinder;
import com.melrevik.ui.common.applist.viewbinder.HomeFourAppsItemViewBinder;
import com.melrevik.ui.common.applist.viewbinder.SingleAppWithinBannerTopicViewBinder;
import com.melrevik.ui.common.applist.viewbinder.TopicViewBinder;
import com.melrevik.ui.common.applist.viewbinder.VideoPlayerTopicViewBinder;
import com.melrevik.ui.videoplayer.ListRefreshListener;
import com.melrevik.ui.videoplayer.VideoPlayerManager;
import com.melrevik.ui.videoplayer.VideoPlayerView;
import com.melrevik.ui.widget.multitype.ClassLinker;

public class VariableGameListFragment extends AppListFragment2
        implements ListRefreshListener {
    protected VideoPlayerTopicViewBinder videoPlayerTopicBinder;
    protected TopicViewBinder generalTopicBinder;
    protected BannerTopicItemViewBinder bannerTopicBinder;
    protected SingleAppWithinBannerTopicViewBinder singleAppBannerBinder;
    protected HomeFourAppsItemViewBinder appTopicBinder;
    /**
     * List type key from the arguments bundle; stays null when the fragment has no arguments.
     */
    private String typeBuffer;
    /**
     * Player currently being tracked: null until playVisibleVideo finds one, and reset to null
     * once it is detached or not ready.
     */
    private VideoPlayerView videoPlayer;

    /**
     * The type is stored under "type_buffer", which onCreate reads back, so a fragment built with
     * the bare constructor keeps a null typeBuffer.
     */
    public static VariableGameListFragment newInstance(String typeBuffer) {
        VariableGameListFragment fragment = new VariableGameListFragment();

        Bundle args = new Bundle();
        args.putString("type_buffer", typeBuffer);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowInterval() {
        return true;
    }

    /**
     * Builds the presenter from trackInfo, this fragment and typeBuffer; createPresenter only
     * delegates here.
     */
    protected VariableGamePresenter createDataAdapter() {
        return new VariableGamePresenter(trackInfo, this, typeBuffer);
    }

    @Override
    protected AppListPresenter4 createPresenter() {
        return createDataAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field must be set before the view is created, because the presenter and event args
        // read typeBuffer during the base class setup (in onCreateView).
        if (getArguments() != null) {
            typeBuffer = getArguments().getString("type_buffer");
        }
    }

    @Override
    protected void onViewCreated(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        super.onViewCreated(inflater, view, savedInstanceState);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scanning only on SCROLL_STATE_IDLE means visible rows are checked once, when the
                // list stops, not at every intermediate scroll state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideo();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding is handled here; playback on becoming visible comes from
        // onCreateContentVisible or onResume.
        if (!isVisibleToUser) {
            VideoPlayerManager.getInstance().pauseVideo(videoPlayer, isResumed(), false);
        }
    }

    @Override
    protected void onCreateContentVisible(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean isVisible) {
        super.onCreateContentVisible(inflater, view, savedInstanceState, isVisible);
        // Playback restarts only when the fragment is visible and resumed and a player is already
        // tracked.
        if (isFragmentVisible() && isResumed() && videoPlayer != null) {
            VideoPlayerManager.getInstance().playVideo(videoPlayer, isResumed(), isFragmentVisible());
        }
    }

    @Override
    protected void initBinder() {
        super.initBinder();

        // The banner, four-apps and general topic binders go through addBinder; the single-app and
        // video binders are only configured with track info, a page id and the activity.
        bannerTopicBinder = new BannerTopicItemViewBinder();
        addBinder(bannerTopicBinder);

        appTopicBinder = new HomeFourAppsItemViewBinder();
        addBinder(appTopicBinder);

        singleAppBannerBinder = new SingleAppWithinBannerTopicViewBinder();
        singleAppBannerBinder.setTrackInfo(trackInfo)
                .setPageId(163)
                .setActivity(getActivity());

        generalTopicBinder = new TopicViewBinder();
        addBinder(generalTopicBinder);

        videoPlayerTopicBinder = new VideoPlayerTopicViewBinder();
        videoPlayerTopicBinder.setTrackInfo(trackInfo)
                .setPageId(192)
                .setActivity(getActivity());

        // All five binders are registered one-to-many for TopicItem, so the linker must return one
        // of these five classes.
        adapter.register(TopicItem.class).to(
                bannerTopicBinder,
                appTopicBinder,
                singleAppBannerBinder,
                generalTopicBinder,
                videoPlayerTopicBinder
        ).withClassLinker(new ClassLinker() {
            @NonNull
            @Override
            public Class index(@NonNull Object o) {
                // The cast holds because this linker is registered for TopicItem.class only.
                return binderClassFor((TopicItem) o);
            }

            // Picks the binder for a topic by its show type
            @NonNull
            public Class<? extends BaseAppListViewBinder<TopicItem, ?>> binderClassFor(@NonNull TopicItem item) {
                Class binderClass;

                // Example: showType 7 picks the video binder, and 5 picks the single-app banner
                // binder; 0, 2, 3, 4 or any other value falls to the banner binder.
                switch (item.showType) {
                    case 1:
                        binderClass = HomeFourAppsItemViewBinder.class;
                        break;
                    case 5:
                        binderClass = SingleAppWithinBannerTopicViewBinder.class;
                        break;
                    case 6:
                        binderClass = TopicViewBinder.class;
                        break;
                    case 7:
                        binderClass = VideoPlayerTopicViewBinder.class;
                        break;
                    default:
                        binderClass = BannerTopicItemViewBinder.class;
                        break;
                }
                return binderClass;
            }
        });
    }

    @Override
    public void applyEventArgs(AdapterHost host) {
        super.applyEventArgs(host);
        if (host == null) {
            return;
        }
        host.typeBuffer = this.typeBuffer;
        host.trackEnabled = true;
        host.downloadEventPrefix = "danji_list_download_";
        host.clickEventPrefix = "danji_list_click_";
        host.appDetailDownloadPrefix = "danji_appdetail_download_";
        host.topicClickPrefix = "danji_list_topic_";
        host.topicShowPrefix = "danji_list_topic_show_";
        host.topicEnabled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // Passes true for the resumed flag because super.onResume has already run.
            VideoPlayerManager.getInstance().playVideo(videoPlayer, true, isFragmentVisible());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Passes false for the resumed flag because the fragment is leaving the resumed state.
            VideoPlayerManager.getInstance().pauseVideo(videoPlayer, false, isFragmentVisible());
        }
    }

    @Override
    protected void setupAdapter() {
        super.setupAdapter();
        // Runs after the base setup so that the adapter already exists when this fragment, a
        // ListRefreshListener, is registered with it.
        adapter.register(this);
    }

    @Override
    public void onNotifyDataSetChanged() {
        if (recyclerView != null) {
            // The 300 ms delay gives the RecyclerView time to lay out the new rows before their
            // child views are scanned for a video.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVisibleVideo();
                }
            }, 300);
        }
    }

    @Override
    public View createTopView() {
        FragmentActivity activity = super.getActivity();
        if (activity == null) {
            // Returns no top view when the fragment has no activity.
            return null;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.layout_new_interval, null);
        // Clears the background of the inflated interval layout.
        ViewCompat.setBackground(view, null);
        return view;
    }

    // Releases the current player if it is gone, then plays the first suitable video among visible items
    private void playVisibleVideo() {
        // Guards the delayed and scroll callbacks, which can fire after the fragment has been
        // removed.
        if (!isAdded()) {
            return;
        }

        if (videoPlayer != null) {
            // A tracked player that has left the window or is not ready is paused, then forgotten,
            // so that a new one can be searched for.
            if (ViewUtils.isDetached(videoPlayer) || !videoPlayer.isReady()) {
                VideoPlayerManager.getInstance().pauseVideo(videoPlayer, isResumed(), isFragmentVisible());
                videoPlayer = null;
            }
        }

        // A player that is still playing is kept, and no other row is searched.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            return;
        }

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // An empty range stops the scan. Both positions being -1 passes this check, but then
        // getChildAt(0) returns null and the loop skips it.
        if (lastVisible < firstVisible) {
            return;
        }

        // Child indices run from 0 to the visible span. Example: positions 4 to 7 give i = 0 to 3,
        // read with getChildAt, not by adapter position.
        for (int i = 0; i <= lastVisible - firstVisible; i++) {
            View itemView = layoutManager.getChildAt(i);

            if (itemView == null) {
                continue;
            }

            // Rows without an R.id.video_view child give null here; the local variable shadows the
            // field.
            VideoPlayerView videoPlayer = itemView.findViewById(R.id.video_view);
            if (ViewUtils.isAttached(videoPlayer)) {
                VideoPlayerManager.getInstance().playVideo(videoPlayer, isResumed(), isFragmentVisible());
                // The chosen player is stored so that later callbacks can pause or resume it, and
                // the break keeps playback to the first attached video.
                this.videoPlayer = videoPlayer;
                break;
            }
        }
    }

}
