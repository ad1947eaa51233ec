/*
 * Shows the result screen after a junk clean, built from the junk size passed in the arguments.
 * When the view is ready it fills the result and history text, puts a fresh info-stream child
 * fragment into the content area and records a clean task event. It then plays two chained
 * animations: the sun images and texts fade in, then the cover layout fades out and the content
 * slides in. At the end it asks the host activity to update its title. Below Honeycomb it skips
 * the animations and shows the final state at once.
 */
package com.melrevik.ui.dumpclean;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.ui.dumpclean.main.CacheDirHolder;
import com.melrevik.ui.usercenter.manager.TaskType;
import com.melrevik.util.DisplayUtils;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.di.components.ApplicationComponent;

public class CleanOverFragment2 extends BaseFragment {

    /**
     * Argument key under which newInstance stores the junk size and onCreate reads it back.
     */
    private static final String KEY_JUNK_SIZE = "param1";
    /**
     * Sentinel junk size meaning no junk was found; updateSizeText shows the "not found" message
     * for it instead of a size.
     */
    public static final int NOT_FOUND_SIZE = -1;
    private static final String STREAM_FRAGMENT_TAG = "GCInfoStreamFragment";

    private Long junkSize;
    private View contentView;
    private ImageView sunImage;
    private ImageView sunCenterImage;
    private TextView historyCleanSizeText;
    private TextView cleanSuccessSizeText;
    private ImageView highLightImage;
    private View showLayout;


    /**
     * The size goes into the argument bundle rather than a field, so it is restored when the
     * system recreates the fragment; putLong unboxes the Long.
     */
    public static CleanOverFragment2 newInstance(Long junkSize) {
        CleanOverFragment2 fragment = new CleanOverFragment2();
        Bundle args = new Bundle();
        args.putLong(KEY_JUNK_SIZE, junkSize);
        fragment.setArguments(args);
        return fragment;
    }

    public CleanOverFragment2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments junkSize stays null.
        if (getArguments() != null) {
            junkSize = getArguments().getLong(KEY_JUNK_SIZE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_clean_finish2, container, false);
    }

    @Override
    public void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);

        View view = getView();
        // Returns before any view lookup if there is no view, so no field below is bound in that
        // case.
        if(null == view) {
            return;
        }

        sunImage = (ImageView) view.findViewById(R.id.iv_sun);
        sunCenterImage = (ImageView) view.findViewById(R.id.iv_sun_center);
        highLightImage = (ImageView) view.findViewById(R.id.iv_high_light);
        cleanSuccessSizeText = (TextView) view.findViewById(R.id.tv_clean_success_size);
        historyCleanSizeText = (TextView) view.findViewById(R.id.tv_history_clean_size);
        contentView = view.findViewById(R.id.ll_content);
        showLayout = view.findViewById(R.id.rl_show);
        // The views must be bound first, because updateSizeText and initViewState both use these
        // fields.
        updateSizeText();
        initViewState();
        ApplicationComponent injectComponent = MarketApplicationLike.getInstance().getAppComponent();
        // The clean task event is recorded only when the application component is available.
        if (injectComponent != null){
            injectComponent.taskManager().putTaskEvent(TaskType.TYPE_CLEAN, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViewState() {
        // Property animations and setAlpha/setTranslationY need Honeycomb, so older devices go
        // straight to the end state: cover hidden, content shown, title updated.
        if (!NetworkUtils2.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            showLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            if (getActivity() instanceof UpdateTitleCallback) {
                ((UpdateTitleCallback) getActivity()).updateTitle();
            }
            return;
        }
        int screenHeight = DisplayUtils.getScreenHeight(getActivity());
        sunCenterImage.setAlpha(0f);
        sunImage.setAlpha(0f);
        cleanSuccessSizeText.setAlpha(0);
        historyCleanSizeText.setAlpha(0);
        // Moving the content down by the full screen height puts it just out of view until the
        // content animation runs.
        contentView.setTranslationY(screenHeight);
        try {
            playCompleteAnimation();
        } catch (Exception e) {
            sunCenterImage.setAlpha(1f);
            sunImage.setAlpha(1f);
            cleanSuccessSizeText.setAlpha(1);
            historyCleanSizeText.setAlpha(1);
            contentView.setTranslationY(0);
        }
    }


    /**
     * Chooses among three results: -1 gives the "not found" text, 0 gives the "so beautiful" text,
     * both at 22sp, and any other value gives the current cleaned size, formatted and highlighted.
     * For example, a size of 0 shows the message rather than a size. The today and total lines are
     * filled in every case.
     */
    private void updateSizeText() {
        if (junkSize == NOT_FOUND_SIZE) {
            cleanSuccessSizeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            cleanSuccessSizeText.setText(getString(R.string.no_found_junk));
        } else if (junkSize == 0L) {
            String resultString = getString(R.string.so_beautiful);
            cleanSuccessSizeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            cleanSuccessSizeText.setText(resultString);
        } else {
            String resultString = getString(R.string.clean_success_size, FileSizeFormatter
                    .formatSize(DumpCleanHelper.getCurrentCleanSize(getActivity(), junkSize)));
            cleanSuccessSizeText.setText(CacheDirHolder.highlight(resultString));
        }

        String sum = FileSizeFormatter.formatSize(DumpCleanHelper.getTodayCleanSize(getActivity(), junkSize));
        String total = FileSizeFormatter.formatSize(DumpCleanHelper.getTotalCleanSize(getActivity(), junkSize));
        historyCleanSizeText.setText(getString(R.string.today_clean_total_clean, sum, total));

        // Any stream fragment already added under the tag is removed in the same transaction, so a
        // repeated call leaves exactly one in the content layout.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(STREAM_FRAGMENT_TAG);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        GCInfoStreamListFragment streamFragment = GCInfoStreamListFragment.newInstance("tag_recom",
                this.junkSize);
        // commitAllowingStateLoss does not throw if the host's state has already been saved; the
        // change may then be lost on restore.
        transaction.add(R.id.ll_content, streamFragment, STREAM_FRAGMENT_TAG).commitAllowingStateLoss();
    }


    /**
     * Plays the first stage. Both suns start together, and the result text, the history text and
     * the highlight start together once the sun animation ends. The set waits 100 ms before
     * starting, and its end starts the content animation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void playCompleteAnimation() {
        final AnimatorSet moveSet = new AnimatorSet();
        // Each view needs its own animator instance, so the same animator resource is loaded
        // separately for each target.
        Animator sunFlyAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.anim_clean_complete);
        Animator sunCenterFlyAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.anim_clean_complete);
        Animator textFlyAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.anim_clean_complete_alpha);
        Animator descFlyAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.anim_clean_complete_alpha);
        Animator highLightAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.high_light_translate);
        // The outer sun keeps the duration from the resource; the center sun and the two texts are
        // set to 500 ms.
        sunCenterFlyAnimator.setDuration(500);
        textFlyAnimator.setDuration(500);
        descFlyAnimator.setDuration(500);

        sunFlyAnimator.setTarget(sunImage);
        sunCenterFlyAnimator.setTarget(sunCenterImage);
        textFlyAnimator.setTarget(cleanSuccessSizeText);
        descFlyAnimator.setTarget(historyCleanSizeText);
        highLightAnimator.setTarget(highLightImage);

        moveSet.play(sunFlyAnimator).with(sunCenterFlyAnimator);
        moveSet.play(sunFlyAnimator).before(textFlyAnimator);
        moveSet.play(textFlyAnimator).with(descFlyAnimator);
        moveSet.play(textFlyAnimator).with(highLightAnimator);

        moveSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The highlight is made visible only as the set starts, so it shows just during
                // its translate animation.
                highLightImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playContentAnimation();
            }
        });
        moveSet.setStartDelay(100);
        moveSet.start();
    }

    /**
     * Plays the second stage. The cover layout fades to transparent in 400 ms and is then hidden
     * as the content is shown. After that the content runs the bottom-to-top animation for 200 ms.
     * The whole set waits 50 ms before starting.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void playContentAnimation() {
        final AnimatorSet moveSet = new AnimatorSet();
        ObjectAnimator contentAlphaAnimator = ObjectAnimator.ofFloat(showLayout, "alpha", 0f);
        Animator fromButtomToTopAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.from_buttom_to_top);

        contentAlphaAnimator.setDuration(400);
        fromButtomToTopAnimator.setDuration(200);

        fromButtomToTopAnimator.setTarget(contentView);
        contentAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The cover must be swapped out when the fade ends, before the content animation
                // starts, so that the content is visible while it moves.
                showLayout.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });
        moveSet.play(fromButtomToTopAnimator).after(contentAlphaAnimator);
        moveSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The title is updated only if the host activity implements the callback and the
                // fragment is still attached.
                if (getActivity() instanceof UpdateTitleCallback) {
                    ((UpdateTitleCallback) getActivity()).updateTitle();
                }
            }
        });
        moveSet.setStartDelay(50);
        moveSet.start();
    }

    /**
     * Implemented by the host activity to learn when the result content is shown; it is called
     * after the content animation or at once on pre-Honeycomb devices.
     */
    public interface UpdateTitleCallback {
        void updateTitle();
    }

}
