/*
 * Runs the video cache cleaning screen as the view half of a presenter pair. VideoCleanPresenter
 * drives scanning and cleaning and calls back into the IVideoCleanView methods here, while the
 * clean button and the list adapter's click callbacks are sent back to it. A scan plays a looping
 * header animation and streams total-size updates, then either fills the expandable list with
 * groups or goes straight to the finish sequence when nothing was found. After a clean or an empty
 * scan, the header shrinks, a result header flips in, and a child info-stream fragment slides up
 * from the bottom. Each presenter and adapter callback first checks isAdded(), so calls that
 * arrive after the fragment is detached do nothing.
 */
package com.melrevik.ui.videoclean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.animation.AnimationHelper;
import com.melrevik.ui.dumpclean.animation.PropertyAnimationUtils;
import com.melrevik.ui.dumpclean.widget.WrapperExpandableListAdapter;
import com.melrevik.ui.dumpclean.widget.FloatingGroupExpandableListView;
import com.melrevik.ui.dumpclean.widget.SGTextView;
import com.melrevik.ui.home.StatusBarUtil;
import com.melrevik.ui.infostream.presenter.InfoStreamPresenter;
import com.melrevik.ui.videoclean.model.VideoCacheGroup;
import com.melrevik.ui.videoclean.presenter.IVideoCleanPresenter;
import com.melrevik.ui.videoclean.presenter.VideoCleanPresenter;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DisplayUtils;

import java.util.List;

/**
 * <p>
 * 视频缓存清理页面的碎片
 */

public class VideoCleanFragment extends BaseFragment implements View.OnClickListener, IVideoCleanView, VideoCleanAdapter.VideoSelectedCallback {
    private static final String TAG = "VideoCleanInfoStreamListFragment";

    /**
     * Size the header shrinks to in playCleanDoneAnimation, converted from dp once when the class
     * loads.
     */
    private static final int ANIM_WIDTH = DensityUtil2.dp2px(135f);
    private static final int ANIM_HEIGHT = DensityUtil2.dp2px(70f);

    private VideoCleanAdapter videoCleanAdapter;
    private FloatingGroupExpandableListView expandableListView;
    private View headerView;
    private View bottomContainer;
    private IVideoCleanPresenter presenter;
    private SGTextView sizeText;
    private SGTextView sizeUnitText;
    private TextView proposalCleanText;
    private View scanningItem;
    private View scanningItemDivider;
    private CapsuleButton cleanButton;
    private View infoStreamContainer;
    private View animView;
    private TextView titleText;
    private TextView cleanIntroductionText;

    /**
     * Feed presenter created with the fragment itself, so the feed request starts long before the
     * result page needs it; showInfoStream later hands this same instance to the child list
     * fragment.
     */
    private InfoStreamPresenter infoStreamPresenter = new InfoStreamPresenter("__all__", 5);

    public static VideoCleanFragment newInstance() {
        return new VideoCleanFragment();
    }

    /**
     * Sets the clean type, then requests the feed at construction time, so it can load while
     * scanning and cleaning are still running.
     */
    public VideoCleanFragment() {
        infoStreamPresenter.setCleanType(1);
        infoStreamPresenter.loadFeed(true);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView calls presenter.onCreateView(); onDestroy below
        // releases it.
        presenter = new VideoCleanPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_clean, container, false);
        initTitleBar(rootView);
        expandableListView = (FloatingGroupExpandableListView) rootView.findViewById(R.id.lv_view_cache);
        headerView = inflater.inflate(R.layout.layout_video_clean_header, expandableListView, false);
        initHeader(headerView);
        expandableListView.addHeaderView(headerView);
        videoCleanAdapter = new VideoCleanAdapter(this, getActivity());
        // The list gets a wrapper, but the fragment keeps the inner VideoCleanAdapter to set
        // groups and look them up by position.
        expandableListView.setAdapter(new WrapperExpandableListAdapter(videoCleanAdapter));
        videoCleanAdapter.notifyDataSetChanged();
        bottomContainer = rootView.findViewById(R.id.ll_bottom_container);
        cleanButton = (CapsuleButton) rootView.findViewById(R.id.btn_clean);
        cleanButton.setOnClickListener(this);
        infoStreamContainer = rootView.findViewById(R.id.ll_infostream);
        // Called only after every view field above is assigned, so any view callback the presenter
        // triggers finds them set.
        presenter.onCreateView();
        AppUtil.recordVideoCleanEntry();

        return rootView;
    }

    private void initTitleBar(View rootView) {
        if (rootView == null) {
            return;
        }

        rootView.findViewById(R.id.right_container).setVisibility(View.GONE);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText(R.string.video_clean);
        titleText.setOnClickListener(this);

        View backImage = rootView.findViewById(R.id.ib_top_back);
        backImage.setOnClickListener(this);

        animView = rootView.findViewById(R.id.view_anim);

        // From KitKat on, the mask is sized to the status bar height and the animation view grows
        // by the same amount, so it still covers the area under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();

            View statusBarMaskView = rootView.findViewById(R.id.view_mask);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarMaskView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarMaskView.setVisibility(View.VISIBLE);
            statusBarMaskView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams animLayoutParams = animView.getLayoutParams();
            // Example: a 200px animation view with a 60px status bar becomes 260px tall.
            animLayoutParams.height = animLayoutParams.height + statusBarHeight;
            animView.setLayoutParams(animLayoutParams);
        }
    }

    private void initHeader(View headerView) {
        if (headerView == null) {
            return;
        }

        ImageView iconView = (ImageView) headerView.findViewById(R.id.iv_icon);
        iconView.setImageResource(R.drawable.shortvideo_ic);

        sizeText = (SGTextView) headerView.findViewById(R.id.tv_size);
        sizeUnitText = (SGTextView) headerView.findViewById(R.id.tv_unit);
        proposalCleanText = (TextView) headerView.findViewById(R.id.tv_proposal_clean);
        cleanIntroductionText = (TextView) headerView.findViewById(R.id.clean_introduction);
        cleanIntroductionText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        cleanIntroductionText.setText(getString(R.string.video_cleaning_tip));
        scanningItem = headerView.findViewById(R.id.rl_scanning_item);
        ImageView scanningItemIcon = (ImageView) headerView.findViewById(R.id.iv_scanning_icon);
        scanningItemIcon.setImageResource(R.drawable.icon_header_video);
        TextView scanningItemName = (TextView) headerView.findViewById(R.id.tv_scanning_name);
        scanningItemName.setText(getString(R.string.video_cache));
        scanningItemDivider = headerView.findViewById(R.id.scanning_item_divider);
    }

    @Override
    public void onClick(View view) {
        // The back arrow and the title both close the page through the activity's back handling.
        switch (view.getId()) {
            case R.id.ib_top_back:
            case R.id.tv_title:
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            // Relabels and disables the button before starting, so further taps cannot start
            // another clean; onSelectedSizeChange or the finish sequence changes it afterwards.
            case R.id.btn_clean:
                if (presenter != null) {
                    cleanButton.setText(getString(R.string.video_cleaning_btn_text));
                    cleanButton.setEnabled(false);
                    presenter.onCleanStart();
                    StatisticReporter.reportEvent("videoclean_cleanall");
                }
                break;
        }
    }

    @Override
    public void onScanStart() {
        if (!isAdded()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null || animView == null) {
            return;
        }
        // The loop keeps running until onScanOver clears the animation and hides this view.
        AnimationHelper.startLoopAnimation(activity, animView);
    }

    @Override
    public void onTotalSizeChange(long size) {
        if (!isAdded() || sizeText == null) {
            return;
        }
        // splitSize returns the number at index 0 and the unit at index 1, which fill the two
        // header text views.
        String[] sizeString = FileSizeFormatter.splitSize(size);
        sizeText.setText(sizeString[0]);
        sizeUnitText.setText(sizeString[1]);
    }

    @Override
    public void onScanOver(long size, List<VideoCacheGroup> groupList) {
        if (!isAdded() || animView == null) {
            return;
        }

        animView.clearAnimation();
        animView.setVisibility(View.GONE);
        cleanIntroductionText.setText(getString(R.string.video_clean_over_tip));
        proposalCleanText.setVisibility(View.VISIBLE);
        scanningItem.setVisibility(View.GONE);
        scanningItemDivider.setVisibility(View.GONE);
        // The list is shown only for a positive size with at least one group. Otherwise the finish
        // animation runs at once with that size; with size 0 bindHeaderData later shows the
        // no-cache text.
        if (size > 0 && groupList != null && groupList.size() > 0) {
            cleanButton.setText(getString(R.string.clean_all_apk_files, FileSizeFormatter.formatSize(size)));
            bottomContainer.setVisibility(View.VISIBLE);
            videoCleanAdapter.setGroupList(groupList);
            // Applies each group's isExpanded flag to the list view once the groups are set.
            for (int i = 0; i < groupList.size(); i++) {
                onGroupExpandedChange(i);
            }
        } else {
            StatisticReporter.reportEvent("videoclean_finish_empty");
            playCleanDoneAnimation(size);
        }
    }

    @Override
    public void onDataChange(List<VideoCacheGroup> groupList) {
        if (!isAdded() || videoCleanAdapter == null) {
            return;
        }

        videoCleanAdapter.setGroupList(groupList);
    }

    @Override
    public void onGroupExpandedChange(int groupPosition) {
        if (!isAdded() || videoCleanAdapter == null || expandableListView == null) {
            return;
        }
        VideoCacheGroup group = videoCleanAdapter.getVideoGroup(groupPosition);
        if (group == null) {
            return;
        }
        // A group expands only when flagged and it has children; an empty or null child list is
        // collapsed even when flagged.
        if (group.isExpanded && group.videoCacheChildList != null && group.videoCacheChildList.size() > 0) {
            expandableListView.expandGroup(groupPosition);
        } else {
            expandableListView.collapseGroup(groupPosition);
        }
    }

    @Override
    public void onSelectedSizeChange(long selectedSize) {
        if (!isAdded() || cleanButton == null) {
            return;
        }
        // A selection of 0 bytes disables the button and restores the default label; any positive
        // size shows that size on the button.
        if (selectedSize > 0) {
            cleanButton.setText(getString(R.string.clean_all_apk_files, FileSizeFormatter.formatSize(selectedSize)));
            cleanButton.setEnabled(true);
        } else {
            cleanButton.setText(getString(R.string.video_clean_btn_text));
            cleanButton.setEnabled(false);
        }
    }

    @Override
    public void onCleanOver(long deletedSize) {
        if (!isAdded() || cleanButton == null) {
            return;
        }
        playCleanDoneAnimation(deletedSize);
    }

    /**
     * The size readout fades out over 200ms while the header resizes to ANIM_WIDTH x ANIM_HEIGHT
     * over 400ms. Both play together, so the end listener fires after 400ms. It then hides the
     * size and intro, builds the result header and empties the list.
     */
    private void playCleanDoneAnimation(final long deletedSize) {
        if (!isAdded() || headerView == null) {
            return;
        }
        bottomContainer.setVisibility(View.GONE);
        final View sizeContainer = headerView.findViewById(R.id.size_container);
        ObjectAnimator sizeContainAnim = ObjectAnimator.ofFloat(sizeContainer, "alpha", 1, 0);
        sizeContainAnim.setDuration(200);

        Animator expandAnim = PropertyAnimationUtils.createResizeAnimator(headerView, ANIM_WIDTH, ANIM_HEIGHT);
        expandAnim.setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sizeContainAnim, expandAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener can fire after the fragment is detached, so it checks again before
                // touching any views.
                if (!isAdded() || expandableListView == null || videoCleanAdapter == null) {
                    return;
                }

                sizeContainer.setVisibility(View.GONE);
                cleanIntroductionText.setVisibility(View.GONE);
                showResultHeader(deletedSize);
                // Passing null clears the groups, so the list no longer shows any cache items
                // under the result header.
                videoCleanAdapter.setGroupList(null);
            }
        });
        animatorSet.start();
    }

    /**
     * Builds the result header from the same layout the info-stream fragment uses and fills it
     * through the shared static bindHeaderData, so both show the same size or no-cache text.
     */
    private void showResultHeader(final long deletedSize) {
        if (!isAdded() || headerView == null) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        titleText.setText(R.string.find_wonderland);
        // Inflated against the header for layout params, but not attached; it is then inserted at
        // index 0, above the header's existing children.
        View finishHead = LayoutInflater.from(activity).inflate(R.layout.apk_clean_over_head, (ViewGroup) headerView, false);
        VideoCleanInfoStreamListFragment.bindHeaderData(finishHead, deletedSize);

        headerView.setBackgroundResource(R.color.main_blue);
        ((ViewGroup) headerView).addView(finishHead, 0);
        final ImageView iconView = (ImageView) finishHead.findViewById(R.id.iv_done);
        // Together the two scale animations make a card flip. The first scales the reversed icon
        // in and back out. The second scales the normal icon in.
        ObjectAnimator scaleAnim0 = ObjectAnimator.ofFloat(iconView, "scaleX", 0.0f, 1.0f, 0.0f);
        scaleAnim0.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                iconView.setImageResource(R.drawable.clean_finish_icon_reverse);
            }
        });
        ObjectAnimator scaleAnim1 = ObjectAnimator.ofFloat(iconView, "scaleX", 0.0f, 1.0f);
        scaleAnim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                iconView.setImageResource(R.drawable.clean_finish_icon);
            }
        });
        AnimatorSet set0 = new AnimatorSet();
        set0.playSequentially(scaleAnim0, scaleAnim1);
        ObjectAnimator startAnim = ObjectAnimator.ofFloat(finishHead, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(set0, startAnim);
        // AnimatorSet applies this duration to its children. The fade lasts 600ms, and each flip
        // half also gets 600ms, so the end listener fires after the full flip.
        animatorSet.setDuration(600);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                // The info stream is shown only after the result header animation has finished.
                showInfoStream(deletedSize);
            }
        });
        animatorSet.start();
    }

    /**
     * Removes any child already added under TAG, so repeated calls leave one list. It then adds a
     * new list carrying the deleted size and the shared feed presenter. commitAllowingStateLoss is
     * used because this runs from animator callbacks, which may come after state has been saved,
     * where a plain commit would throw.
     */
    public void showInfoStream(long deletedSize) {
        if (!isAdded() || infoStreamContainer == null) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        final VideoCleanInfoStreamListFragment infoStreamListFragment = VideoCleanInfoStreamListFragment.newInstance("tag_recom", deletedSize);
        infoStreamListFragment.setInfoStreamPresenter(infoStreamPresenter);
        transaction.add(R.id.ll_infostream, infoStreamListFragment, TAG).commitAllowingStateLoss();

        // Slides the container from one screen height below its place up to 0 over 600ms.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(infoStreamContainer, "translationY", DisplayUtils.getScreenHeight(getActivity()), 0);
        translateAnim.setDuration(600);
        translateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isAdded() || infoStreamContainer == null) {
                    return;
                }
                // Clears the flag that createHeaderView reads, so a header built after this point
                // starts hidden while this fragment's own result header is on screen. At the end,
                // showHeaderView reveals it and the expandable list is hidden.
                infoStreamListFragment.disableHeader();
                infoStreamContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded() || infoStreamContainer == null) {
                    return;
                }
                infoStreamListFragment.showHeaderView();
                expandableListView.setVisibility(View.GONE);
            }
        });
        // If starting the animation throws, the container is simply placed at its final position.
        try {
            translateAnim.start();
        } catch (Throwable e) {
            infoStreamContainer.setTranslationY(0);
        }
    }

    /**
     * This and the two methods below pass the adapter's click callbacks to the presenter, which
     * owns the selection and expansion state.
     */
    @Override
    public void onGroupExpandedClick(int groupPosition) {
        if (!isAdded() || presenter == null) {
            return;
        }
        presenter.onGroupExpandedClick(groupPosition);
    }

    @Override
    public void onGroupSelectedClick(int groupPosition) {
        if (!isAdded() || presenter == null) {
            return;
        }
        presenter.onGroupSelectedClick(groupPosition);
    }

    @Override
    public void onChildSelectedClick(int groupPosition, int childPosition, int itemType) {
        if (!isAdded() || presenter == null) {
            return;
        }
        presenter.onChildSelectedClick(groupPosition, childPosition, itemType);
    }
}
