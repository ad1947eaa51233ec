/*
 * A draggable floating red-packet widget: it shows reading progress in a ring, can open a tip
 * bubble beside the packet, and floats a "+N" reward label upward. Touch events move the view by
 * the drag delta. On release, snapToSide moves it to the nearer screen edge, keeps it clear of the
 * top and bottom, saves the final position to default SharedPreferences and notifies a weakly held
 * callback. showTip widens the content toward whichever side onRight names and expands the bubble,
 * and scheduleHide collapses it 5 seconds later. While a tip is open, dragging is disabled.
 * showRewardText borrows the parent to host one shared label, which TextRewardRemover detaches
 * after its animation.
 */
package com.teltetec.task.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.dependencies.smartrefresh.layout.util.DensityUtil;
import com.teltetec.log.NewsLog;
import com.teltetec.task.manager.RedPacketFloatView;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class FloatingRewardView extends RelativeLayout {

    private float screenHeight;
    /**
     * X position saved by showTip before it shifts a right-side view left; collapseTips restores
     * it when the view is still on the right.
     */
    private float savedX;
    /**
     * Width of the expanded content and full width of the tip bubble; expandTips and collapseTips
     * scale it by the animation fraction.
     */
    private int maxWidth = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_220dp);
    /**
     * Content width restored when the tip collapses.
     */
    private int collapsedWidth = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_59dp);
    /**
     * Floor for the tip width during both width animations, so the bubble never drops below this
     * size while growing or shrinking.
     */
    private int minWidth = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_49dp);
    private ImageView packetView;
    private float statusBarHeight;
    private FrameLayout rewardView;
    private ImageView rewardBackground;
    /**
     * True from expandTips until the collapse animation ends; while set, touches go to the
     * superclass and showTip only swaps the text.
     */
    private boolean tipsShowing;
    private RelativeLayout.LayoutParams tipsLayoutParams;
    private RelativeLayout.LayoutParams bgLayoutParams;
    private RelativeLayout contentLayout;
    private LayoutParams contentLayoutParams;
    /**
     * Main-looper handler, so the delayed collapse runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextRewardRemover removeListener;
    public TextView tipsText;
    public TextView rewardText;
    private RingProgressView progressView;
    /**
     * Touch-down point in this view's own coordinates; onDrag measures every move against it.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Becomes true once a gesture passes the 10px threshold; decides between snap and click on
     * release.
     */
    private boolean moved;
    private float screenWidth;
    /**
     * Which half of the screen the view's centre is on; starts true and is refreshed by updateSide
     * during drags.
     */
    private boolean onRight = true;
    /**
     * Measured size cached by onMeasure and used by snapToSide for edge and clamp math.
     */
    private int width;
    private int height;
    private View rootView;
    /**
     * Held weakly so this view does not keep the callback's owner alive.
     */
    private WeakReference<RedPacketFloatView.FloatViewCallback> moveListener;
    private int state;

    public FloatingRewardView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 上升动画
     *
     * @param originY
     */
    private void animateRewardRise(final float originY) {
        if (rewardText == null) {
            return;
        }
        rewardText.setVisibility(VISIBLE);
        // Keyframe fractions are of the 1480ms run: the label holds at originY for about 120ms, is
        // 5dp up by 240ms and 15dp up by 1280ms, and ends 25dp above originY.
        PropertyValuesHolder yHolder3 = PropertyValuesHolder.ofKeyframe("translationY",
                Keyframe.ofFloat(0, originY),
                Keyframe.ofFloat(0.081F /*120/1480*/, originY),
                Keyframe.ofFloat(0.162f /*240/1480*/, originY - ScreenUtils.dpToPx(getContext(), 5)),
                Keyframe.ofFloat(0.86f /*1280/1480*/, originY - ScreenUtils.dpToPx(getContext(), 15)),
                Keyframe.ofFloat(1f, originY - ScreenUtils.dpToPx(getContext(), 25))
        );
        // Fades in over the first ~120ms, stays opaque until ~1280ms, then fades out over the last
        // ~200ms.
        PropertyValuesHolder alphaHolder5 = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.081f, 1),
                Keyframe.ofFloat(0.86F /*1280/1480*/, 1f),
                Keyframe.ofFloat(1f, 0f)
        );
        // Scale pops from 0 to full size over the same first ~120ms as the fade-in, then holds.
        PropertyValuesHolder scaleHolderX5 = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.081f, 1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder scaleHolderY6 = PropertyValuesHolder.ofKeyframe("scaleY",
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.081f, 1f),
                Keyframe.ofFloat(1f, 1f)
        );
        ObjectAnimator rewardAnim = ObjectAnimator.ofPropertyValuesHolder(rewardText, scaleHolderX5, scaleHolderY6, yHolder3, alphaHolder5);
        // The remover detaches rewardText when the animation ends or is cancelled, so each
        // showRewardText call can add it to the parent again.
        rewardAnim.addListener(removeListener);
        rewardAnim.setDuration(1480);
        rewardAnim.start();
    }

    /**
     * Stores the snapped coordinates under two float keys in the application's default
     * preferences; nothing is written without a context.
     */
    private void savePosition(float x, float y) {
        Context context = getContext();
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            preferences.edit().putFloat("key_read_reward_view_position_x", x).apply();
            preferences.edit().putFloat("key_read_reward_view_position_y", y).apply();
        }
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.news2345_custom_progress_view, this);
        contentLayout = rootView.findViewById(R.id.rl_content);
        rewardView = rootView.findViewById(R.id.read_reward_view);
        packetView = rootView.findViewById(R.id.img_red_pack);
        progressView = rootView.findViewById(R.id.progress_view);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        tipsText = rootView.findViewById(R.id.tv_tips);
        rewardBackground = rootView.findViewById(R.id.read_reward_view_bg);
        // These layout-param objects are kept and mutated in place by showTip, expandTips and
        // collapseTips.
        contentLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
        tipsLayoutParams = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
        bgLayoutParams = (RelativeLayout.LayoutParams) rewardBackground.getLayoutParams();
        //奖励文字，展示时加入父布局
        rewardText = new TextView(context);
        rewardText.setMaxLines(1);
        rewardText.setVisibility(GONE);
        rewardText.setTypeface(Typeface.DEFAULT_BOLD);
        rewardText.setGravity(14);
        // Size is given in raw pixels because getDimension already converts the resource to px.
        rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.news2345_dimen_27dp));
        rewardText.setTextColor(context.getResources().getColor(R.color.news2345_ff3333));
        removeListener = new TextRewardRemover();
    }

    private void onDrag(MotionEvent event) {
        // Until moved is set, moves under 10px on both axes are ignored so a tap still counts as a
        // click; after that, every small move is applied.
        if (Math.abs(event.getX() - touchDownX) < 10 && Math.abs(event.getY() - touchDownY) < 10 && !moved) {
            moved = false;
            return;
        }
        moved = true;
        // Event coordinates are local to this view and touchDownX/Y keep the ACTION_DOWN point, so
        // moving the view by the delta puts the finger back at that local point. For example, down
        // at local x=30 and a move to x=42 shifts the view 12px right, and the next event is
        // measured from 30 again. Casting to int drops fractional pixels.
        int moveX = (int) (event.getX() - touchDownX);
        int moveY = (int) (event.getY() - touchDownY);
        setX(getX() + moveX);
        setY(getY() + moveY);

        // Keeps onRight current so a later showTip expands toward the correct side.
        updateSide();
        invalidate();
    }

    private void scheduleHide() {
        if (handler != null) {
            // Each call posts its own collapse 5000ms later on the main handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    collapseTips();
                }
            }, 5000);
        }
    }

    private void recordTouchStart(float x, float y) {
        touchDownX = x;
        touchDownY = y;
        moved = false;
    }

    private void expandTips(CharSequence tip) {
        tipsShowing = true;
        tipsText.setText(tip);
        // Animates a 0→1 fraction over 300ms into the bubble width. For example, with maxWidth
        // 220px and minWidth 49px, fraction 0.2 gives 44px, which is clamped to 49, and 0.5 gives
        // 110px.
        ValueAnimator animator = ObjectAnimator.ofFloat(0F, 1F);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (maxWidth * (Float) animation.getAnimatedValue() <= minWidth) {
                    tipsLayoutParams.width = minWidth;
                } else {
                    tipsLayoutParams.width = (int) (maxWidth * (Float) animation.getAnimatedValue());
                }
                tipsText.setLayoutParams(tipsLayoutParams);
            }
        });
        animator.start();
        // The hide timer starts together with the expansion, so the bubble closes about 5 seconds
        // after it opens.
        scheduleHide();
    }

    private void snapToSide() {
        float y;
        float x;
        float tipX;
        // The view's centre x decides the side: right of half the screen width snaps right,
        // otherwise left.
        int currentX = (int) (getX() + width / 2);
        ViewGroup parent = (ViewGroup) getParent();
        AnimatorSet set = new AnimatorSet();
        if (currentX > screenWidth / 2) {
            // On the right, the view's right edge meets the screen edge, and the tip sits just to
            // its left.
            x = screenWidth - width;
            tipX = x - tipsText.getWidth();
            // If the bottom edge comes within 48dp of the parent's bottom, the view is lifted so
            // its bottom sits 48dp plus 20px above it.
            if (getY() + height > parent.getMeasuredHeight() - ScreenUtils.dpToPx(getContext(), 48)) {
                y = parent.getMeasuredHeight() - ScreenUtils.dpToPx(getContext(), 48) - height - 20;
            } else {
                // If the top is less than one view height from y=0, y becomes height - 20 -
                // statusBarHeight; for example, height 150 and status bar 60 give y=70.
                if (getY() < height) {
                    y = height - 20 - statusBarHeight;
                } else {
                    y = getY();
                }

            }
        } else {
            // On the left, the view sits at x=0 and the tip sits just to its right; vertical
            // clamping is the same as on the right.
            x = 0f;
            tipX = x + width;
            if (getY() + height > parent.getMeasuredHeight() - ScreenUtils.dpToPx(getContext(), 48)) {
                y = parent.getMeasuredHeight() - ScreenUtils.dpToPx(getContext(), 48) - height - 20;
            } else {
                if (getY() < height) {
                    y = height - 20 - statusBarHeight;
                } else {
                    y = getY();
                }

            }
        }

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, "x", getX(), x);
        // Given only an end value, this ObjectAnimator starts from the view's current y.
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(this, "y", y);
        // An open tip travels with the view, centred vertically on its new y and placed at tipX.
        if (tipsText.getVisibility() == View.VISIBLE && tipsShowing) {
            ObjectAnimator tipsY = ObjectAnimator.ofFloat(tipsText, "y", (height - tipsText.getHeight()) / 2 + y);
            ObjectAnimator tipsX = ObjectAnimator.ofFloat(tipsText, "x", tipsText.getX(), tipX);
            set.play(tipsY).with(tipsX);
        }
        set.play(animator4).with(animator3);
        set.setDuration(300);

        float finalX = x;
        float finalY = y;
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The position is saved only when the animation ends, and it is the target rather
                // than an interpolated value.
                savePosition(finalX, finalY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
        // Clears the touch-down point once the gesture has been handled.
        touchDownX = 0f;
        touchDownY = 0f;
    }

    private void collapseTips() {
        // Mirrors expandTips: the fraction runs 1→0 over 300ms, with the same minWidth floor.
        ValueAnimator animator = ObjectAnimator.ofFloat(1F, 0F);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After shrinking, hides the bubble, sets the collapsed content width and undoes
                // the left shift showTip made on the right side. Clearing tipsShowing lets drags
                // and a fresh showTip expansion happen again.
                tipsText.setVisibility(GONE);
                contentLayoutParams.width = collapsedWidth;
                if (onRight) {
                    setX(savedX);
                }
                tipsShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (maxWidth * (Float) animation.getAnimatedValue() <= minWidth) {
                    tipsLayoutParams.width = minWidth;
                } else {
                    tipsLayoutParams.width = (int) (maxWidth * (Float) animation.getAnimatedValue());
                }
                tipsText.setLayoutParams(tipsLayoutParams);
            }
        });
        animator.start();
    }

    /**
     * 红包动画
     */
    public void pulsePacket() {
        // No animation is started without a packet image or while the whole view is GONE.
        if (packetView == null) {
            return;
        }

        if (getVisibility() == View.GONE) {
            return;
        }
        // Over 1840ms the packet jumps to 1.76× by ~120ms, settles at 1.47× by ~202ms and holds
        // until ~1638ms. It then dips to 0.83× at ~1766ms and returns to normal size at the end.
        Keyframe start = Keyframe.ofFloat(0, 1);
        Keyframe grow = Keyframe.ofFloat(0.065f, 1.76f);
        Keyframe settle = Keyframe.ofFloat(0.11f, 1.47f);
        Keyframe hold = Keyframe.ofFloat(0.89f, 1.47f);
        Keyframe shrink = Keyframe.ofFloat(0.96f, 0.83f);
        Keyframe end = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleHolderX4 = PropertyValuesHolder.ofKeyframe("scaleX",
                start, grow, settle, hold, shrink, end);
        PropertyValuesHolder scaleHolderY5 = PropertyValuesHolder.ofKeyframe("scaleY",
                start, grow, settle, hold, shrink, end);
        ObjectAnimator packetAnimator = ObjectAnimator.ofPropertyValuesHolder(packetView, scaleHolderX4, scaleHolderY5);
        packetAnimator.setDuration(1840);
        packetAnimator.start();
    }

    /**
     * 设置红包图片
     *
     * @param imageRes
     */
    public void setPacketImage(int imageRes) {
        if (packetView != null) {
            // Setting an image also makes the packet visible.
            packetView.setImageResource(imageRes);
            packetView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置进度
     *
     * @param mill
     */
    public void setCurrentProgress(long mill) {
        if (progressView != null) {
            // Forwarded unchanged to the ring progress view; setMaxProgress forwards the maximum
            // the same way.
            progressView.setCurrentProgress(mill);
        }
    }


    /**
     * 弹出气泡动画
     *
     * @param tip
     */
    public void showTip(CharSequence tip) {

        // Null or empty tips are ignored and leave the current bubble state as it is.
        if (TextUtils.isEmpty(tip)) {
            return;
        }

        // With a bubble already open, only the text changes; width, side and the pending collapse
        // keep running from the first call.
        if (tipsShowing) {
            tipsText.setText(tip);
        } else {
            LayoutParams rewardParams = (LayoutParams) rewardView.getLayoutParams();
            tipsText.setVisibility(View.VISIBLE);
            // Saved before any shift so collapseTips can return the view to this x.
            savedX = getX();
            if (onRight) {
                // On the right, the view moves left by the expanded width minus the collapsed
                // width, so the packet's screen position stays put while the content widens
                // leftward. The children are then re-anchored to the right edge.
                setX(getX() - ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_220dp) +
                        ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_59dp));
                contentLayoutParams.width = maxWidth;
                rewardParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rewardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tipsLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                bgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tipsLayoutParams.setMarginEnd(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_5dp));
                tipsText.setLayoutParams(tipsLayoutParams);
                // The larger end padding uses the same dimension as the left case's start padding,
                // keeping tip text clear of the packet on the right.
                tipsText.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_15dp), 0, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_57dp), 0);
            } else {
                // On the left, x stays put and the content grows rightward, with children anchored
                // left and the larger padding on the start side.
                rewardParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rewardParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tipsLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tipsText.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_57dp), 0, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_15dp), 0);
                tipsLayoutParams.setMarginStart(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_5dp));
                tipsText.setLayoutParams(tipsLayoutParams);
                contentLayoutParams.width = maxWidth;
            }
            expandTips(tip);
        }
    }

    public ImageView getPacketView() {
        return packetView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because snapToSide needs the size; showRewardText's measure(0, 0) call also
        // refreshes these values.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An open tip turns off drag and snap; the superclass handles the event instead.
        if (tipsShowing) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                recordTouchStart(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                onDrag(event);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // ACTION_CANCEL is handled like ACTION_UP. A gesture that passed the drag
                // threshold snaps and notifies the callback if its owner is still alive; otherwise
                // it counts as a click.
                if (moved) {
                    snapToSide();
                    if (moveListener != null && moveListener.get() != null) {
                        moveListener.get().onMove();
                    }
                } else {
                    performClick();
                }
                break;
            }
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public void setOnMoveLisenter(RedPacketFloatView.FloatViewCallback callback) {
        moveListener = new WeakReference<>(callback);
    }

    public void updateSide() {
        // Uses the live getWidth rather than the cached width; the half-screen test matches
        // snapToSide.
        onRight = (getX() + getWidth() / 2 > screenWidth / 2);
    }

    /**
     * 气泡显示奖励动画
     *
     * @param reward
     */
    public void showRewardText(final int reward) {
        if (rewardText == null) {
            return;
        }
        // Posted so the placement runs on the UI thread after pending layout work; the checks are
        // repeated because state may change before it runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardText == null) {
                    return;
                }
                ViewGroup currentView = (ViewGroup) getParent();
                if (currentView == null) {
                    return;
                }

                if (getVisibility() == View.GONE) {
                    return;
                }
                // A view can have only one parent, so a label still attached from an earlier run
                // is detached before being added again.
                if (rewardText.getParent() != null) {
                    ((ViewGroup) rewardText.getParent()).removeView(rewardText);
                }

                currentView.addView(rewardText);
                rewardText.setText("+" + reward);
                // Measuring with 0 (UNSPECIFIED) gives the label's and this view's natural sizes
                // for centring.
                rewardText.measure(0, 0);
                measure(0, 0);
                float tempX;
                // With a bubble open, the label is centred over rewardView rather than the wide
                // content. On the right, rewardView sits at the far end of the expanded width; on
                // the left, it sits at the start. Half the horizontal margins are added in both
                // cases.
                if (tipsText != null && rewardView != null && contentLayout != null &&
                        tipsText.getVisibility() == View.VISIBLE && tipsShowing) {
                    //如果气泡展示了
                    LayoutParams contentLayoutLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
                    int leftRightMargin = contentLayoutLayoutParams.leftMargin + contentLayoutLayoutParams.rightMargin;
                    if (onRight) {
                        tempX = getX() + ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_220dp) - rewardView.getMeasuredWidth() / 2f - rewardText.getMeasuredWidth() / 2f + leftRightMargin / 2f;
                    } else {
                        tempX = getX() + rewardView.getMeasuredWidth() / 2f - rewardText.getMeasuredWidth() / 2f + leftRightMargin / 2f;
                    }
                } else {
                    // Without a bubble, the label is centred on the whole view.
                    tempX = getX() + getMeasuredWidth() / 2f - rewardText.getMeasuredWidth() / 2f;
                }
                // Centred vertically on the view, then lifted 40dp; this y is also the starting
                // point of the rise animation.
                float tempY = getY() + getMeasuredHeight() / 2f - rewardText.getMeasuredHeight() / 2f - DensityUtil.dp2px(40f);
                rewardText.setX(tempX);
                rewardText.setY(tempY);
                animateRewardRise(tempY);
            }
        });
    }

    /**
     * 设置进度最大值
     *
     * @param max
     */
    public void setMaxProgress(long max) {
        if (progressView != null) {
            progressView.setMaxProgress(max);
        }
    }

    /**
     * One listener shared by every reward animation; detaching on both end and cancel means an
     * interrupted rise leaves no label in the parent.
     */
    private class TextRewardRemover implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (rewardText != null && rewardText.getParent() != null) {
                ((ViewGroup) rewardText.getParent()).removeView(rewardText);
                NewsLog.debug("remove text reward view");
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (rewardText != null && rewardText.getParent() != null) {
                ((ViewGroup) rewardText.getParent()).removeView(rewardText);
                NewsLog.debug("remove text reward view");
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * The packet's task state as the float view's owner reports it (0 none).
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * A packet with a state set is pulsed once to draw the reader's eye.
     */
    public void refreshState() {
        // pulsePacket still returns early when the view is GONE or has no packet, so a nonzero
        // state does not guarantee a pulse.
        if (state != 0) {
            pulsePacket();
        }
    }
}
