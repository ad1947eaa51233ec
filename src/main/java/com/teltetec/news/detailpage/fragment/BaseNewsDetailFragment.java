/*
 * Shared base for the detail pages that DetailStackManager stacks. It reads its DetailData from
 * the fragment arguments, follows night-mode and no-picture changes through StarNewsSdk, and turns
 * back presses into an onPageExit call on its NewsDetailListener. When the back path animates, it
 * plays a slide-out first and then posts the exit to the main thread. The read-time, play-time,
 * red-pack and report hooks default to empty or zero. Subclasses may override them, and
 * DetailStackManager calls them before each read-complete report.
 */
package com.teltetec.news.detailpage.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.teltetec.R;
import com.teltetec.api.BrowseCustomObserver;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.detailpage.model.DetailData;
import com.teltetec.news.detailpage.widget.swipeback.SwipeBackFragment;
import com.teltetec.task.screen.TaskStates;
import com.teltetec.utils.ViewStyleUtils;

/**
 * @Description 详情页Fragment的父类,做共同逻辑处理
 */
public abstract class BaseNewsDetailFragment extends SwipeBackFragment implements BrowseCustomObserver {
    /**
     * Argument key for the Serializable DetailData read back in onCreate.
     */
    public static final String ARG_DETAIL_MODEL = "arg_detail_model";

    protected DetailData mDetailModel;

    /**
     * Page source tag: stateOne by default, replaced in onCreate by the model's getCommentCount()
     * value, and rewritten by DetailStackManager when the page is covered. Reports and the
     * animation choice read it.
     */
    public int mPageFrom = TaskStates.stateOne;

    protected String mFragmentTitle;

    /**
     * Set by DetailStackManager; when it is null, exitFragment's posted task does nothing.
     */
    protected NewsDetailListener newsDetailListener;

    protected boolean isNightMode = false;
    /**
     * The last no-picture type seen, so notifyNoPictureMode updates the page only when the type
     * changes.
     */
    private int mNoPictureType;

    /**
     * 夜间模式遮罩层
     */
    private View mMaskView;

    /**
     * Set when the slide-out starts and cleared by exitFragment's posted task; while set, repeated
     * back presses are ignored.
     */
    protected boolean isExitAnmationRunning;

    public DetailData getDetailModel() {
        return mDetailModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDetailModel = (DetailData) arguments.getSerializable(ARG_DETAIL_MODEL);
            if(mDetailModel != null){
                mPageFrom = mDetailModel.getCommentCount();
            }
        }
        getNightMode();
        mNoPictureType = StarNewsSdk.getNoPictureType();
        // Registration here is paired with removal in onDestroyView.
        StarNewsSdk.registerBrowseCustomObserver(this);
    }

    private void getNightMode() {
        isNightMode = StarNewsSdk.isNightMode();
    }

    public abstract View getRootView();

    /**
     * 资讯页返回键拦截
     */
    public boolean onBackPressed() {
        handleNewsPageBackKey("phys");
        return false;
    }

    /**
     * Same exit path as the hardware key, tagged "button" for the page_back event.
     */
    public void onBackBtn(){
        handleNewsPageBackKey("button");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
       StarNewsSdk.removeBrowseCustomObserver(this);
    }

    public void onFetchTaskListSuccess() {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // 锁定状态，或特定来源页在高版本系统上，不使用转场动画
        if(mLocking || (mPageFrom  == TaskStates.stateOne || mPageFrom == TaskStates.stateSix)
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)
            return mNoAnimation;
        return mPushAnimation;
    }

    /**
     * 处理资讯页返回键
     */
    protected void handleNewsPageBackKey(final String from) {
        if (!isAdded()) {
            return;
        }
        final FragmentActivity oldActivity = getActivity();
        if (oldActivity == null) {
            return;
        }
        // Only when the fragment manager holds exactly two fragments does the exit animate the
        // swipe-back layout first; any other count exits at once.
        if (oldActivity.getSupportFragmentManager().getFragments().size() == 2) {
            if (isExitAnmationRunning) {
                return;
            }
            // Set before the animation starts, so a second press while it runs returns just above.
            isExitAnmationRunning = true;
            Animation slideOutAnimation = AnimationUtils.loadAnimation(this.getActivity(),
                    R.anim.news2345_hot_slide_out_right);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The real exit waits until the slide-out has finished.
                    exitFragment(from);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            if (mSwipeBackLayout != null && isAdded()) {
                mSwipeBackLayout.startAnimation(slideOutAnimation);
            }
        } else {
            exitFragment(from);
        }
    }


    private void exitFragment(final String from) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Posting to the main looper runs the exit after the current callback, such as
        // onAnimationEnd, has returned. isAdded is checked again because the page may have been
        // removed in between.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!BaseNewsDetailFragment.this.isAdded()) {
                    return;
                }

                if (newsDetailListener != null) {
                    isExitAnmationRunning = false;
                    newsDetailListener.onPageExit(from);
                }
            }
        });
    }

    public void setNewsDetailListener(NewsDetailListener newsDetailListener) {
        this.newsDetailListener = newsDetailListener;
    }

    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }

    public abstract void updateNightMode(boolean isNightMode);

    public abstract void updateNoPicture();

    @Override
    public void notifyNightMode(boolean isNightMode) {
        if (this.isNightMode != isNightMode) {
            this.isNightMode = isNightMode;
            updateNightMode(this.isNightMode);
        }
    }

    @Override
    public void notifyNoPictureMode(int noPictureType) {
        if (mNoPictureType != noPictureType) {
            mNoPictureType = noPictureType;
            updateNoPicture();
        }
    }

    /**
     * In night mode the mask is created once and passed, with a ViewGroup root, to
     * ViewStyleUtils.addBottomOverlay. In day mode an attached mask is removed and dropped, so the
     * next switch to night mode creates a new one. A root that is not a ViewGroup is left as it
     * is.
     */
    protected void updateMaskView(View view) {
        if (isNightMode) {
            if (mMaskView == null){
                mMaskView = new View(StarNewsSdk.getContext());
            }
            if (view instanceof ViewGroup) {
                ViewStyleUtils.addBottomOverlay((ViewGroup) view, mMaskView);
            }
        } else if (mMaskView != null && mMaskView.getParent() != null) {
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeView(mMaskView);
                mMaskView = null;
            }
        }
    }

    /**
     * Implemented by DetailStackManager: onPageExit leaves the top page for a source string, and
     * onPageOpen asks for a page to be pushed for new data.
     */
    public interface NewsDetailListener {
        void onPageExit(String from);

        void onPageOpen(DetailData data);
    }

    public String getFragmentTitle() {
        return mFragmentTitle;
    }

    /**
     * Defaults for the values DetailStackManager reports: no red-pack and zero read and play time.
     * Subclasses may override them.
     */
    public boolean isRedPackNews() {
        return false;
    }

    public long getNewsReadTime() {
        return 0;
    }

    public long getVideoPlayTime() {
        return 0;
    }

    /**
     * Called before the getters when reporting, so an override can bring its stored times up to
     * date first.
     */
    public void updateNewsReadTime() {
    }

    public void updateVideoPlayTime() {
    }

    public void resetRecordTime() {
    }

    /**
     * 切换回该页面时重新显示
     */
    public void reshow() {
    }

    public void createNewsPageFragment(String url) {
    }

    /**
     * Called by DetailStackManager just before each reportReadComplete; it is empty here.
     */
    public void reportReadCompleteAntiCheatingData() {
    }

    public void isPayCoin(){}
}
