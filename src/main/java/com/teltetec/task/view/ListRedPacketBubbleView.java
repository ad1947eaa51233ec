/*
 * Shows a countdown bubble below an anchor view, with its triangle pointer aimed at the anchor's
 * centre, then fades the bubble out. show() fills in the text, places the bubble with left padding
 * taken from computeBubbleOffset, and starts fadeOut(). It depends on onFinishInflate having found
 * the triangle and text child views, and it hides the bubble if either is missing.
 */
package com.teltetec.task.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.utils.ResourceUtils;

public class ListRedPacketBubbleView extends RelativeLayout {

    private TextView countDownTip;
    private View triangleView;

    public ListRedPacketBubbleView(Context context) {
        super(context);
    }

    public ListRedPacketBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListRedPacketBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns an x,y position in screen pixels. The bubble is centred under the parent, clamped to
     * the left edge at 0 and to the right edge at screenWidth - childWidth. For example, on a 1080
     * px screen with the parent at x=1000 and width 80, a bubble 300 wide would start at 890. Its
     * right edge would then reach 1190, so it is moved to start at 780.
     */
    private int[] computeBubbleOffset(int[] locationOnScreen, View parent, View child) {
        int[] bubbleOffset = new int[2];
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        int screenWidth = ScreenUtils.getScreenWidth(parent.getContext());

        // Measuring with 0,0 (UNSPECIFIED) gives the bubble's natural width, whatever space the
        // layout currently gives it.
        child.measure(0, 0);
        int childWidth = child.getMeasuredWidth();
        int xOffsetStart = locationOnScreen[0] + parentWidth / 2 - childWidth / 2;
        if (xOffsetStart > 0) {
            if (locationOnScreen[0] + parentWidth / 2 + childWidth / 2 > screenWidth) {
                bubbleOffset[0] = screenWidth - childWidth;
            } else {
                bubbleOffset[0] = xOffsetStart;
            }
        } else {
            bubbleOffset[0] = 0;
        }
        bubbleOffset[1] = locationOnScreen[1] + parentHeight;
        return bubbleOffset;
    }

    /**
     * Holds the bubble fully visible for 2900 ms, then fades alpha to 0 over 40 ms. Visibility
     * stays VISIBLE, which is why show() resets alpha first.
     */
    public void fadeOut() {

        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        fadeOutAnimator.setDuration(40);
        animatorSet.play(fadeOutAnimator).after(2900);
        animatorSet.start();

    }

    public void show(int remainingTime, View floatImageView) {

        if (floatImageView == null || triangleView == null || countDownTip == null || remainingTime <= 0) {
            setVisibility(GONE);
            return;
        }

        // reset alpha
        setAlpha(1.0f);

        // Records that the bubble has been shown by clearing this preference flag.
        PrefsHelper.setBoolean("first_show_bubble_view", false);
        String minuteTip = ListRedPacketManager.getInstance().formatCountDownText(remainingTime);
        String minuteTipBase = ResourceUtils.getString(R.string.news2345_red_packet_count_down_tips);
        countDownTip.setText(minuteTip + minuteTipBase);

        setVisibility(VISIBLE);
        int[] locationOnScreen = new int[2];
        floatImageView.getLocationOnScreen(locationOnScreen);
        // Padding is cleared before measuring so that the previous left offset does not inflate
        // the measured width.
        setPadding(0, 0, 0, 0);
        int[] bubbleOffset = computeBubbleOffset(locationOnScreen, floatImageView, this);
        setPadding(bubbleOffset[0], 0, 0, 0);

        // Anchor centre minus the bubble's left offset gives the centre in bubble coordinates.
        // Half of the 12dp dimension is subtracted so that the triangle is centred on that point.
        int triangleOffset = locationOnScreen[0] + floatImageView.getWidth() / 2 - bubbleOffset[0] - ResourceUtils.getDimensionPx(R.dimen.news2345_dimen_12dp) / 2;
        triangleView.setPadding(triangleOffset, 0, 0, 0);

        fadeOut();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        triangleView = findViewById(R.id.iv_triangle);
        countDownTip = (TextView) findViewById(R.id.tv_count_down_minute_tip);
    }
}
