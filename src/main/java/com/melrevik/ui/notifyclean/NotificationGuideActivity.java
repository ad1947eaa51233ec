/*
 * Runs the notification-cleaner guide screen: it sends the user on to the detail screen when the
 * listener permission is already granted, or plays an intro animation and asks for the permission.
 * The animations run as one chain, each step started from the previous one's end listener or a
 * delayed post. The order is description slide-in, then title fade and head growth, then list
 * items collapsing one by one while header icons appear, then the head bounce, then a looping star
 * sequence. The first star to finish also pulses the clear button and sweeps a white line across
 * it once. The clear button and onResume share a flag, so returning from system settings with the
 * permission granted opens the detail screen.
 */
package com.melrevik.ui.notifyclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.xingqiu.view.AuthorityTipDialog;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.AppUtil;

public class NotificationGuideActivity extends ImmersiveActivity implements View.OnClickListener {
    /**
     * Posts the delayed steps of the animation chain: the 200 ms gaps and the header icons' 500 ms
     * offset.
     */
    private Handler handler = new Handler();
    private View star1View;
    private View star2View;
    private View star3View;
    private View star4View;
    private View clearButton;
    private View descView;
    private View whiteLineView;
    private View titleView;
    private ViewGroup itemsContainer;
    private View itemHeadView;
    private View headContentView;
    private LinearLayout headIconLayout;
    private TextView iconCountText;
    private View item1View;
    private View item2View;
    private View item3View;
    private View item4View;
    private View star5View;
    /**
     * Set by the first star animation to end, so the clear-button pulse and sweep play once even
     * though the stars keep looping.
     */
    private boolean clearAnimationDone;
    /**
     * True only between a clear tap that sent the user to settings and the next onResume, which
     * clears it whether or not permission was granted.
     */
    private boolean waitingForPermission;

    /**
     * A null context is ignored, so callers need no check of their own.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, NotificationGuideActivity.class);
            // Needed when the context is not an Activity, since starting an activity from such a
            // context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without support the screen closes at once, before any layout is set, and without a
        // closing animation.
        if (!NotificationCleanManager.isSupported()) {
            setNoFinishAnima(true);
            finish();
            return;
        }
        // Both checks must pass to skip the guide: the permission is granted and the opened flag
        // was saved by openDetailAndFinish on an earlier visit.
        if (SystemUtils.isNotificationListenerEnabled() && AppUtil.hasOpenedNotifyClean()) {
            startActivity(new Intent(this, NotifyCleanDetailActivity.class));
            setNoFinishAnima(true);
            finish();
        } else {
            setContentView(R.layout.activity_notification_guide);
            initViews();
            // Animation steps run after the layout is set, so the views found in initViews are not
            // null.
            scheduleEntrance();
            StatisticReporter.reportEvent("notificationclean_guide_show");
        }
    }

    private void initViews() {
        descView = findViewById(R.id.tvCleanDesc);
        itemsContainer = (ViewGroup) findViewById(R.id.ll_items);
        itemHeadView = findViewById(R.id.ll_item_head);
        titleView = findViewById(R.id.tvCleanTitle);
        headContentView = findViewById(R.id.ll_head_content);
        iconCountText = (TextView) findViewById(R.id.tv_icon_count);
        headIconLayout = (LinearLayout) findViewById(R.id.layoutHeadIcon);
        item1View = findViewById(R.id.ll_item1);
        ((ImageView) item1View.findViewById(R.id.iv_icon)).setImageResource(R.drawable.guide_notificationcleaner_icon_virus);
        item2View = findViewById(R.id.ll_item2);
        ((ImageView) item2View.findViewById(R.id.iv_icon)).setImageResource(R.drawable.guide_notificationcleaner_icon_game);
        item3View = findViewById(R.id.ll_item3);
        ((ImageView) item3View.findViewById(R.id.iv_icon)).setImageResource(R.drawable.guide_notificationcleaner_icon_update);
        item4View = findViewById(R.id.ll_item4);
        ((ImageView) item4View.findViewById(R.id.iv_icon)).setImageResource(R.drawable.guide_notificationcleaner_icon_ad);
        star1View = findViewById(R.id.iv_star1);
        star2View = findViewById(R.id.iv_star2);
        star3View = findViewById(R.id.iv_star3);
        star4View = findViewById(R.id.iv_star4);
        star5View = findViewById(R.id.iv_star5);
        clearButton = findViewById(R.id.btnClear);
        whiteLineView = findViewById(R.id.whiteLine);
        clearButton.setOnClickListener(this);
        // Colour 0 is fully transparent ARGB, so the title bar shows the screen background behind
        // it.
        findViewById(R.id.title_container).setBackgroundColor(0);
        ((TextView) findViewById(R.id.junk_title_txt)).setText(R.string.notify_manager);
        findViewById(R.id.prl_back).setOnClickListener(this);
        // INVISIBLE hides the settings button but keeps its layout space.
        findViewById(R.id.prl_setting).setVisibility(View.INVISIBLE);
    }

    private void scheduleEntrance() {
        // Posting through a view runs the step on the UI thread after the 500 ms delay.
        descView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playEntranceAnimation();
            }
        }, 500);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        super.setLightStatusBarIcon();
    }

    @Override
    protected int getColor() {
        return R.color.clean_notification_guide_bar_color;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first means a user who comes back without granting must tap clear
        // again to retry.
        if (waitingForPermission) {
            waitingForPermission = false;
            if (SystemUtils.isNotificationListenerEnabled()) {
                openDetailAndFinish();
            }
        }
    }

    private void openDetailAndFinish() {
        // Saving this flag is what lets onCreate skip the guide on later launches once the
        // permission stays granted.
        AppUtil.setOpenedNotifyClean(true);
        NotifyCleanDetailActivity.start(this);
        setNoFinishAnima(true);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prl_back:
                finish();
                break;
            case R.id.btnClear:
                StatisticReporter.reportEvent("notificationclean_guide_click");
                if (SystemUtils.isNotificationListenerEnabled()) {
                    openDetailAndFinish();
                } else {
                    // The flag is set before leaving for settings, so onResume knows the return
                    // came from this request.
                    waitingForPermission = true;
                    SystemUtils.openNotificationSettings(this);
                    AuthorityTipDialog.launchDialogWithAction();
                }
                break;
            default:
                break;
        }
    }

    private float dpToPx(float dp) {
        // Rounds to the nearest whole pixel before the value is returned as a float; for example,
        // 15 dp at density 1.5 gives 22.5 + 0.5, which becomes 23.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Animate the description text into place: 300 ms slide-up + fade-in,
     * then after a 200 ms pause, start the head animation.
     */
    private void playEntranceAnimation() {
        descView.setVisibility(View.VISIBLE);
        // The text starts one distance below its place and slides up to translation 0.
        float distance = dpToPx(15f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(descView, "translationY", distance, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Alpha rises as the translation shrinks; with distance 30 px, a progress of 15
                // gives alpha 0.5, and the end value 0 gives full opacity.
                float alpha = (distance - progress) / distance;
                descView.setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The handler waits the 200 ms gap before the head step.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playHeadAnimation();
                    }
                }, 200);
            }
        });
        animator.start();
    }

    /**
     * Fade out the title over the first 500 of 700 ms, then scale the
     * head item up by 40 % over the remaining 200 ms.
     */
    private void playHeadAnimation() {
        // The animated value works as a millisecond clock over the 700 ms, so the branches below
        // split the time into phases.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 700f);
        animator.setDuration(700);
        // The pivot is set at the centre so the head grows evenly from its middle.
        itemHeadView.setPivotX(itemHeadView.getMeasuredWidth() * 0.5f);
        itemHeadView.setPivotY(itemHeadView.getMeasuredHeight() * 0.5f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value <= 500f) {
                    // At 250 ms the title alpha is 1 - 250/500 = 0.5.
                    titleView.setAlpha(1.0f - value / 500f);
                } else {
                    titleView.setAlpha(0f);
                    // At 600 ms the scale is 1 + 0.4 × 100/200 = 1.2, and it reaches 1.4 at 700
                    // ms.
                    float scale = 1.0f + (0.4f * (value - 500f) / 200f);
                    itemHeadView.setScaleX(scale);
                    itemHeadView.setScaleY(scale);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleView.setVisibility(View.GONE);
                // The title is gone and the head is left at 1.4×; the first list item then starts
                // the collapse chain.
                animateListItem(0, item1View);
            }
        });
        animator.start();
    }

    /**
     * 1100 ms: the head item stays at 1.4× and returns to 1.0× over the
     * last 300 ms. Once it finishes, the star sequence starts.
     */
    private void playHeadBounce() {
        // The value counts down from 1100, so the first 800 ms change nothing and the head stays
        // at the 1.4× left by playHeadAnimation.
        ValueAnimator animator = ValueAnimator.ofFloat(1100f, 0f);
        animator.setDuration(1100);
        itemHeadView.setPivotX(itemHeadView.getMeasuredWidth() * 0.5f);
        itemHeadView.setPivotY(itemHeadView.getMeasuredHeight() * 0.5f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At value 150 the scale is 1 + 0.4 × 150/300 = 1.2.
                if (value <= 300f) {
                    // The value counts down, so this scales from 1.4 back to 1.0
                    float scale = 1.0f + (0.4f * value / 300f);
                    itemHeadView.setScaleX(scale);
                    itemHeadView.setScaleY(scale);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Star 1 starts the star sequence; each later star is started from within the
                // previous one's update listener.
                animateStar(star1View, 1);
            }
        });
        animator.start();
    }

    /**
     * Play one star pulse: value goes 0→1→0 over 1 s.
     * Star 2 starts together with star 1; stars 3, 4 and 5 start once the
     * previous star's value reaches 0.2, 0.1 and 0.2. When star 5 ends,
     * star 1 restarts the sequence, until the screen is destroyed.
     */
    private void animateStar(View starView, final int index) {
        if (starView == null) return;
        starView.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 0f);
        animator.setDuration(1000);
        starView.setPivotX(starView.getMeasuredWidth() * 0.5f);
        starView.setPivotY(starView.getMeasuredHeight() * 0.5f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The flag belongs to this animator's listener, so each pulse starts its next star at
            // most once.
            private boolean nextStarStarted = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Stars 3 and 5 keep a fixed 0.6 scale and only fade
                if (index == 3 || index == 5) {
                    starView.setScaleX(0.6f);
                    starView.setScaleY(0.6f);
                } else {
                    starView.setScaleX(value);
                    starView.setScaleY(value);
                }
                starView.setAlpha(value);
                // Start the next star once this one's value passes its threshold
                if (index == 1 && !nextStarStarted) {
                    nextStarStarted = true;
                    animateStar(star2View, index + 1);
                } else if (index == 2 && !nextStarStarted && value >= 0.2f) {
                    nextStarStarted = true;
                    animateStar(star3View, index + 1);
                } else if (index == 3 && !nextStarStarted && value >= 0.1f) {
                    nextStarStarted = true;
                    animateStar(star4View, index + 1);
                } else if (index == 4 && !nextStarStarted && value >= 0.2f) {
                    nextStarStarted = true;
                    animateStar(star5View, index + 1);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After star 5 ends, restart the star loop while the screen is not destroyed
                if (index == 5 && !isDestroyed()) {
                    animateStar(star1View, 1);
                }
                // Each star checks this flag when it ends, but only the first to end finds it
                // false.
                if (!clearAnimationDone) {
                    clearAnimationDone = true;
                    pulseClearButton();
                }
            }
        });
        animator.start();
    }

    /**
     * Scale the clear button up to 1.1× then back to 1×,
     * then sweep the white mask line left-to-right.
     */
    private void pulseClearButton() {
        // The values go up to 1.1 and back to 1 over 200 ms, about 100 ms each way.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f, 1f);
        animator.setDuration(200);
        clearButton.setPivotX(clearButton.getMeasuredWidth() * 0.5f);
        clearButton.setPivotY(clearButton.getMeasuredHeight() * 0.5f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                clearButton.setScaleX(scale);
                clearButton.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                sweepWhiteLine();
            }
        });
        animator.start();
    }

    /**
     * Sweep the white line across the clear button once,
     * then hide it and reset its position.
     */
    private void sweepWhiteLine() {
        whiteLineView.setVisibility(View.VISIBLE);
        whiteLineView.setScaleX(1f);
        whiteLineView.setScaleY(1f);
        // The line starts 40 px to the left of its place and moves until it has shifted by the
        // button's full measured width.
        ObjectAnimator animator = ObjectAnimator.ofFloat(whiteLineView, "translationX",
                -40f, clearButton.getMeasuredWidth());
        animator.setDuration(700);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                whiteLineView.setVisibility(View.INVISIBLE);
                // Resetting the translation to 0 leaves the line ready for another sweep.
                whiteLineView.setTranslationX(0f);
            }
        });
        animator.start();
    }

    /**
     * Show one notification icon in the header, scaling and fading it in,
     * and update the count badge.
     */
    private void animateIconCount(int count, View iconView) {
        if (iconView == null) return;
        headContentView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        // The badge shows the count passed in, which animateListItem sets to the item's position
        // plus one.
        iconCountText.setText(count + "");
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        float maxHeight = dpToPx(10f);
        animator.setDuration(200);
        // The pivot uses a fixed 10 dp square rather than the measured size, so the icon scales
        // around the centre of that square.
        iconView.setPivotX(maxHeight * 0.5f);
        iconView.setPivotY(maxHeight * 0.5f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                iconView.setScaleX(scale);
                iconView.setScaleY(scale);
                iconView.setAlpha(scale);
            }
        });
        animator.start();
    }

    /**
     * Scale down one notification list item over 500 ms from 1.0 to 0.8
     * while the container scrolls up by up to 41 dp; 500 ms after it starts,
     * the matching header icon appears.
     *
     * When an item finishes it is hidden and the next item starts 200 ms
     * later. After the last item, the head bounce plays.
     */
    private void animateListItem(final int index, final View itemView) {
        if (itemView == null) return;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.8f);
        animator.setDuration(500);
        float maxHeight = dpToPx(41f);
        itemView.setPivotX(itemView.getMeasuredWidth() * 0.5f);
        // The pivot is the bottom centre, so the item shrinks toward its bottom edge.
        itemView.setPivotY(itemView.getMeasuredHeight());

        // A header icon is scheduled only while the item index has a matching child in the icon
        // row.
        if (index < headIconLayout.getChildCount()) {
            final int nextIndex = index + 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Item 0 shows the header's first icon with count 1, item 1 the second with
                    // count 2, and so on.
                    animateIconCount(nextIndex, headIconLayout.getChildAt(index));
                }
            }, 500);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                itemView.setScaleY(value);
                itemView.setScaleX(value);
                // As the value falls from 1 to 0.8, the offset grows from 0 to maxHeight; at 0.9
                // it is half of 41 dp.
                float offset = maxHeight * ((1 - value) / 0.2f);
                itemsContainer.scrollTo(0, (int) offset);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                itemView.setVisibility(View.GONE);
                // After the item is hidden, the scroll returns to 0 because the remaining items
                // move up into its space.
                itemsContainer.scrollTo(0, 0);
                final int nextIndex = index + 1;
                // The next item is taken by position among the container's children, so the child
                // order in the layout sets the sequence.
                if (nextIndex < itemsContainer.getChildCount()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateListItem(nextIndex, itemsContainer.getChildAt(nextIndex));
                        }
                    }, 200);
                } else {
                    // After the last child the head bounce plays, which leads on to the stars.
                    playHeadBounce();
                }
            }
        });
        animator.start();
    }
}
