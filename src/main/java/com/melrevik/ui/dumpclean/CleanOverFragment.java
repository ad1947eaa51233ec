/*
 * Shows the result screen after a clean, with a recommendation stream below it. newInstance stores
 * the cleaned size in the arguments, and onCreate reads it back and creates the presenter.
 * initView finds the views, binds the texts and the list, starts the intro animation and reports a
 * clean task event. The animation runs in chained stages: first the sun images, then the size
 * texts with a highlight, then the cover view fades out and the content slides up. When it
 * finishes, an activity that implements UpdateTitleCallback is asked to update its title.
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
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.CleanOverPresenter;
import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.ui.dumpclean.main.CacheDirHolder;
import com.melrevik.ui.usercenter.manager.TaskType;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.melrevik.util.DisplayUtils;
import com.melrevik.util.VersionUtils;
import com.melrevik.util.di.components.ApplicationComponent;

public class CleanOverFragment extends InfoStreamFragment {
    private static final String ARG_CLEAN_SIZE = "param1";
    /**
     * Sentinel cleaned size; bindCleanResult shows the no-junk-found message for it instead of a
     * formatted size.
     */
    public static final int NOTHING_CLEANED = -1;

    private Long cleanedSize;
    private TextView cleanSuccessSizeView;
    private TextView historyCleanSizeView;
    private View contentView;
    private ImageView sunView;
    private ImageView sunCenterView;
    private ImageView highLightView;
    private View showView;

    private View resultHeader;

    public CleanOverFragment() {
        // Required empty public constructor
    }

    public static CleanOverFragment newInstance(Long cleanSize) {
        CleanOverFragment fragment = new CleanOverFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CLEAN_SIZE, cleanSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cleanedSize = getArguments().getLong(ARG_CLEAN_SIZE);
        }
        // bindCleanResult calls loadInfoStream on the presenter, so it has to exist before the
        // views are bound.
        presenter = new CleanOverPresenter(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void playCleanAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();

        Animator sunAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.anim_clean_complete);
        Animator sunCenterAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.anim_clean_complete);
        Animator cleanSuccessSizeAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.anim_clean_complete_alpha);
        Animator historyCleanSizeAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.anim_clean_complete_alpha);
        Animator highLightAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.high_light_translate);

        // Only the sun-center animator and the two text animators get a 500 ms duration here; the
        // sun and highlight animators keep the durations from their XML resources.
        sunCenterAnimator.setDuration(500);
        cleanSuccessSizeAnimator.setDuration(500);
        historyCleanSizeAnimator.setDuration(500);

        sunAnimator.setTarget(sunView);
        sunCenterAnimator.setTarget(sunCenterView);
        cleanSuccessSizeAnimator.setTarget(cleanSuccessSizeView);
        historyCleanSizeAnimator.setTarget(historyCleanSizeView);
        highLightAnimator.setTarget(highLightView);

        // Order: the sun and sun-center animators start together, and when the sun animator
        // finishes, both size texts and the highlight start together.
        animatorSet.play(sunAnimator).with(sunCenterAnimator);
        animatorSet.play(sunAnimator).before(cleanSuccessSizeAnimator);
        animatorSet.play(cleanSuccessSizeAnimator).with(historyCleanSizeAnimator);
        animatorSet.play(cleanSuccessSizeAnimator).with(highLightAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The highlight becomes visible only when the set actually starts, after the 100
                // ms start delay.
                highLightView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The second stage starts only after every animator in this set has ended.
                playContentAnimation();
            }
        });

        animatorSet.setStartDelay(100);
        animatorSet.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void playContentAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();

        // Fades the cover view to alpha 0 over 400 ms. When that ends, the cover is removed from
        // the layout and the content is shown, and only then does the 200 ms slide-up start.
        Animator hideAnimator = ObjectAnimator.ofFloat(showView, "alpha", 0);
        Animator contentAnimator = AnimatorInflater.loadAnimator(ActivityLifecycleManager.getContext(), R.animator.from_buttom_to_top);

        hideAnimator.setDuration(400);
        contentAnimator.setDuration(200);

        contentAnimator.setTarget(contentView);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);

            }
        });
        animatorSet.play(contentAnimator).after(hideAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The title update is optional and runs only if the host activity implements
                // UpdateTitleCallback.
                if (getActivity() instanceof UpdateTitleCallback) {
                    ((UpdateTitleCallback) getActivity()).updateTitle();
                }
            }
        });
        animatorSet.setStartDelay(50);
        animatorSet.start();
    }

    public interface UpdateTitleCallback {
        void updateTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_clean_finish, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        final View view = getView();
        if (view == null) return;
        sunView = (ImageView) view.findViewById(R.id.iv_sun);
        sunCenterView = (ImageView) view.findViewById(R.id.iv_sun_center);
        highLightView = (ImageView) view.findViewById(R.id.iv_high_light);
        cleanSuccessSizeView = (TextView) view.findViewById(R.id.tv_clean_success_size);
        historyCleanSizeView = (TextView) view.findViewById(R.id.tv_history_clean_size);
        contentView = view.findViewById(R.id.ll_content);
        // recyclerView is inherited from the superclass and has to be set here, because
        // bindCleanResult configures it.
        recyclerView = (RecyclerViewPlus) view.findViewById(R.id.rv_recommend);
        showView = view.findViewById(R.id.rl_show);

        // Binding must come after every findViewById above, and prepareAnimation after binding,
        // since both use these views.
        bindCleanResult();
        prepareAnimation();

        ApplicationComponent appComponent = MarketApplicationLike.getInstance().getAppComponent();
        if (appComponent != null) {
            // Reports a clean task event with no extra data; this step is skipped when the
            // application component is not available.
            appComponent.taskManager().putTaskEvent(TaskType.TYPE_CLEAN, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void prepareAnimation() {
        // Before the animation starts, all animated views are made transparent and the content is
        // pushed down by one screen height, for example 1920 px on a 1920 px tall screen, so the
        // animators reveal them.
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.HONEYCOMB)) {// API 11 及以上播放动画
            int screenHeight = DisplayUtils.getScreenHeight(getActivity());
            sunCenterView.setAlpha(0.0f);
            sunView.setAlpha(0.0f);
            cleanSuccessSizeView.setAlpha(0.0f);
            historyCleanSizeView.setAlpha(0.0f);
            contentView.setTranslationY(screenHeight);
            try {
                playCleanAnimation();
            } catch (Exception e) {// 动画出错时直接显示最终状态
                // If starting the animation throws, the alphas and the translation are restored so
                // that the texts and the content are still visible.
                sunCenterView.setAlpha(1.0f);
                sunView.setAlpha(1.0f);
                cleanSuccessSizeView.setAlpha(1.0f);
                historyCleanSizeView.setAlpha(1.0f);
                contentView.setTranslationY(0.0f);
            }
        } else {
            // Below API 11 there is no animation: the cover is hidden, the content is shown and
            // the title update is requested at once.
            showView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            if (getActivity() instanceof UpdateTitleCallback) {
                ((UpdateTitleCallback) getActivity()).updateTitle();
            }
        }
    }

    private void bindCleanResult() {
        //文字内容
        if (cleanedSize == NOTHING_CLEANED) {
            // cleanedSize is a Long, so these comparisons unbox it; -1 shows the no-junk text and
            // 0 shows another message, both at 22 sp.
            cleanSuccessSizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cleanSuccessSizeView.setText(getString(R.string.no_found_junk));
        } else if (cleanedSize == 0L) {
            String noCleanStr = getString(R.string.so_beautiful);
            cleanSuccessSizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cleanSuccessSizeView.setText(noCleanStr);
        } else {
            // 你清理了19.52M垃圾!
            String cleanSizeStr = FileSizeFormatter.format(
                    DumpCleanHelper.getCurrentCleanSize(getActivity(), cleanedSize));
            // The size is taken from DumpCleanHelper.getCurrentCleanSize and formatted, then
            // inserted into the success string and highlighted.
            String fullSuccess = getString(R.string.clean_success_size, cleanSizeStr);
            CharSequence content = CacheDirHolder.highlight(fullSuccess);
            cleanSuccessSizeView.setText(content);
        }


        // Today's total and the all-time total are both computed by DumpCleanHelper from this
        // clean's size and shown together in one string.
        String todayCleanSize = FileSizeFormatter.format(DumpCleanHelper.getTodayCleanSize(getActivity(), cleanedSize));
        String todayTotalSize = FileSizeFormatter.format(DumpCleanHelper.getTotalCleanSize(getActivity(), cleanedSize));
        historyCleanSizeView.setText(getString(R.string.today_clean_total_clean, todayCleanSize, todayTotalSize));



        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);


        resultHeader = LayoutInflater.from(getActivity()).inflate(R.layout.clean_over_result, recyclerView, false);
        // splitSize is expected to return a number and a unit; the header keeps its layout text
        // unless exactly two parts come back.
        String[] size = FileSizeFormatter.splitSize(cleanedSize);
        if (size != null && size.length == 2) {
            ((TextView) resultHeader.findViewById(R.id.tv_size)).setText(size[0]);
            ((TextView) resultHeader.findViewById(R.id.tv_unit)).setText(size[1]);
        }

        adapter = new RecommendAdapter(getActivity());
        adapter.setFragment(this);
        // The info stream starts loading before the header factory and the adapter are attached to
        // the list.
        presenter.loadInfoStream();
        adapter.addHeaderFactory(new RecyclerViewPlus.HeaderFooterItemAdapter.HeaderViewFactory() {
            @Override
            protected View createView(ViewGroup parent) {
                // The factory returns the single header view inflated above every time it is
                // asked.
                return resultHeader;
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
