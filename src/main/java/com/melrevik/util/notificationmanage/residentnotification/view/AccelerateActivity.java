package com.melrevik.util.notificationmanage.residentnotification.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.util.notificationmanage.residentnotification.presenter.AcceleratePresenter;
import com.melrevik.util.notificationmanage.residentnotification.presenter.PresenterFactory;

/**
 * The one-tap accelerate page opened from the resident notification: a spinning ring while
 * memory is freed, the memory percentage, then the result. The extra "mode" (1) shows the result
 * of the notification cleaning instead of the freed memory. A tap anywhere closes it.
 */
public class AccelerateActivity extends Activity implements AccelerateView {
    public static final String EXTRA_MODE = "mode";

    private View ringView;
    private TextView percentView;
    private TextView resultView;
    private TextView moreView;
    /** Kept here: its handler holds it only weakly, and drops the results once it is collected. */
    private AcceleratePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accelerate_activity);
        ringView = findViewById(R.id.accelerate_ring);
        percentView = (TextView) findViewById(R.id.accelerate_percent);
        resultView = (TextView) findViewById(R.id.accelerate_result);
        moreView = (TextView) findViewById(R.id.accelerate_more);
        findViewById(R.id.accelerate_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int mode = getIntent() != null ? getIntent().getIntExtra(EXTRA_MODE, 0) : 0;
        presenter = PresenterFactory.createAcceleratePresenter(this, mode);
        presenter.startAccelerateAnim();
    }

    @Override
    public void showAccelerateAnim() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        ringView.setVisibility(View.VISIBLE);
        ringView.startAnimation(rotate);
        resultView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
    }

    @Override
    public void updateMemoryPercent(int percent) {
        percentView.setText(percent + "%");
    }

    @Override
    public void showAccelerateResultAnim(CharSequence resultTips, CharSequence moreTips) {
        ringView.clearAnimation();
        ringView.setVisibility(View.INVISIBLE);
        resultView.setText(resultTips);
        resultView.setVisibility(View.VISIBLE);
        moreView.setText(moreTips);
        moreView.setVisibility(View.VISIBLE);
    }
}
