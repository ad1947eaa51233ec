/*
 * Shows the splash ad image in a Fresco drawee with a skip and countdown control, acting as the
 * View of NavigationContract. The presenter arrives through setPresenter or attachPresenter.
 * initData asks it to load data, and it drives showNavigationView, the skip button toggles and
 * closePageDelay. Skip and image taps go back to it as skipClick and imageClick. A host activity
 * implementing NavigationListener receives the display, intent and close requests, and a
 * CloseEvent on EventBus stops the countdown.
 */
package com.melrevik.ui.navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.cache.CloseEvent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.init.StartTimeCollector;
import com.melrevik.ui.navigation.view.widget.CountDownView;
import com.melrevik.ui.navigation.view.widget.CountView;
import com.melrevik.ui.navigation.view.widget.OnCountTimeChangeListener;
import com.melrevik.util.AppUtil;

import de.greenrobot.event.EventBus;

/**
 * 开屏广告的Fragment
 */
public class NavigationFragment extends BaseFragment implements NavigationContract.View {

    private static final String TAG = "NavigationFragment";
    @Bind(R.id.iv_background)
    SimpleDraweeView mBackImageView;

    /**
     * Bound in onCreateView to the right-bottom or default skip button; until then the instanceof
     * checks below return early.
     */
    CountView         skipView;
    /**
     * Set only when the attaching activity implements NavigationListener, so every use null-checks
     * it.
     */
    private NavigationListener        listener;
    /**
     * onResume and onImageClick use the presenter without a null check, so it must be attached
     * before the fragment resumes.
     */
    private NavigationContract.Presenter presenter;

    public static NavigationFragment newInstance() {
        NavigationFragment fragment = new NavigationFragment();
        return fragment;
    }

    @Override
    public void setPresenter(Object iPresenter) {
        attachPresenter((NavigationContract.Presenter) iPresenter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof NavigationListener) {
            listener = (NavigationListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_ad, container, false);
        ButterKnife.bind(this, view);

        // Skip position setting 1 picks the bottom-right button; any other value uses btn_skip.
        if (AppUtil.getSkipButtonPosition() == 1) {
            skipView = (CountView) view.findViewById(R.id.btn_skip_right_bottom);
        } else {
            skipView = (CountView) view.findViewById(R.id.btn_skip);
        }

        skipView.addOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAd();
            }
        });
        skipView.canShow();
        // The control starts unable to display; showSkipButton enables it once the ad image is
        // set.
        skipView.setCanDisplay(false);

        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // With no presenter attached yet, no data is requested.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void showNavigationView(String url, final boolean showLogoAndCount, final int pushType) {
        // A null or empty URL returns before any request, so the host never gets
        // onSplashAdDisplayed.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final long startTime = System.currentTimeMillis();

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // Load time is measured from the start of the request, e.g. 350 when the
                        // image lands 350 ms later, and recorded as the ad init time.
                        long time = System.currentTimeMillis() - startTime;
                        StartTimeCollector.getInstance().setAdInit(time);
                        // With logo and countdown, the image and skip button are shown and
                        // push_show_<pushType> is sent, e.g. push_show_3; otherwise the skip
                        // button is hidden.
                        if (showLogoAndCount) {
                            mBackImageView.setVisibility(View.VISIBLE);
                            showSkipButton(pushType);

                            StatisticReporter.reportEventWithClient("push_show_" + pushType);

                        } else {
                            hideSkipButton();
                        }

                        // The host hears that the ad is displayed in both branches.
                        if (listener != null) {
                            listener.onSplashAdDisplayed();
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);

                        StatisticReporter.reportEventWithClient("startpage_push_failure_" + pushType);
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        super.onSubmit(id, callerContext);
                        // The button is hidden at submit, so it only appears after the final image
                        // arrives.
                        hideSkipButton();
                    }
                })
                .build();
        mBackImageView.setController(controller);
    }


    @Override
    public void showSkipButton(int key) {
        // Views are only touched while the fragment is attached.
        if (!isAdded()) {
            return;
        }

        // instanceof is also false for a null skipView, e.g. before onCreateView.
        if (!(skipView instanceof View)) {
            return;
        }
        // Only a GONE button is turned on, so a repeat call keeps the first key as the tag that
        // skipAd reports.
        if (((View) skipView).getVisibility() == View.GONE) {
            ((View) skipView).setVisibility(View.VISIBLE);
            skipView.setCanDisplay(true);
            ((View) skipView).setTag(key);
        }
    }

    @Override
    public void hideSkipButton() {
        if (!isAdded()) {
            return;
        }

        if (!(skipView instanceof View)) {
            return;
        }
        // Only a visible button is hidden; the tag from showSkipButton stays in place.
        if (((View) skipView).getVisibility() == View.VISIBLE) {
            ((View) skipView).setVisibility(View.GONE);
            skipView.setCanDisplay(false);
        }


    }

    public void attachPresenter(NavigationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openIntentActivity(Intent intent) {
        if (listener != null) {
            listener.openIntentActivity(intent);
        }
    }

    @Override
    public void closePageDelay(int delayInSeconds) {
        if (!isAdded()) {
            return;
        }

        // The end of the countdown asks the host to close; each tick is forwarded to skipView only
        // while attached.
        skipView.setCountDownFinishListener(new OnCountTimeChangeListener() {
            @Override
            public void countDownFinished() {
                if (listener != null) {
                    listener.onPageCloseRequest();
                }
            }

            @Override
            public void onCountTimeChange(int timeChange) {
                if (!isAdded()) {
                    return;
                }
                skipView.notifyCountTimeChange(timeChange);
            }
        });
        // Seconds are converted to milliseconds, e.g. 5 becomes 5000.
        skipView.startCountDown(delayInSeconds * 1000);
    }

    @Override
    public void closePage() {
        // Called by FragmentCloseTask; closes through the host without touching the countdown.
        if (listener != null) {
            listener.onPageCloseRequest();
        }
    }


    /**
     * 跳过广告
     */
    private void skipAd() {
        // The tag is the key stored by showSkipButton, e.g. push_tiaoguo_3; a button never shown
        // sends no event.
        if (skipView instanceof View && ((View) skipView).getTag() != null) {
            StatisticReporter.reportEventWithClient("push_tiaoguo_" + ((View) skipView).getTag());
        }
        if (presenter != null) {
            presenter.skipClick();
        }
    }

    @OnClick(R.id.iv_background)
    void onImageClick() {
        int key = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is read from the arguments under NAVIGATION_KEY; it is 0 when there are no
            // arguments or no entry.
            key = bundle.getInt(NavigationPageStats.NAVIGATION_KEY, 0);
        }
        presenter.imageClick(key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so CloseEvent arrives only during that
        // span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread by its method-name convention.
     */
    public void onEventMainThread(CloseEvent event) {
        if (!isAdded()) {
            return;
        }
        // A CountDownView only has its finish callback disabled rather than being cancelled; any
        // other CountView is cancelled outright.
        if (skipView instanceof CountDownView) {
            ((CountDownView) skipView).disableFinishCallback();
        } else {
            skipView.cancel();
        }
    }
}
