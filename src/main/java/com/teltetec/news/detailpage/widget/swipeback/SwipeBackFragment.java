package com.teltetec.news.detailpage.widget.swipeback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.teltetec.R;

/**
 * Fragment whose content sits in a SwipeBackLayout, so that a swipe to the right closes it.
 */
public abstract class SwipeBackFragment extends Fragment {

    protected SwipeBackLayout mSwipeBackLayout;

    /**
     * Set while the page is removed or covered; no transition animation is played then.
     */
    public boolean mLocking;

    protected Animation mNoAnimation;

    protected Animation mPushAnimation;

    private SwipeBackListener swipeBackListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(getActivity());
        mSwipeBackLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mNoAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.news2345_hot_anim_no);
        mPushAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.news2345_slide_in_right);
    }

    public void setSwipeEnable(boolean enable) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(enable);
        }
    }

    public void setSwipeBackListener(SwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    public SwipeBackListener getSwipeBackListener() {
        return swipeBackListener;
    }

    /**
     * Told by the SwipeBackLayout about a swipe of this page.
     */
    public interface SwipeBackListener {
        /**
         * The page was swiped out completely.
         */
        void onFragmentAttached(Fragment fragment);

        /**
         * The swipe ended without closing the page: the page below is hidden again.
         */
        void hidePreviousView();

        /**
         * A swipe started: the page below is shown under this one.
         */
        void restoreFirstView();

        /**
         * 0 when no page is on the stack, 1 otherwise.
         */
        int getStackState();
    }
}
