/*
 * Full-screen activity that hosts the essential-app fragment in fl_sem_essential_app. launch opens
 * it with either the pop animations or none, and finish always plays the pop animations. Back is
 * ignored, so the page closes only through finish.
 */
package com.melrevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.melrevik.R;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.EssentialAppManager;
import com.galdetix.magician.api.RCompat;

public class SEMEssentialAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noFinishAnima = true;   //取消finish()的动画效果
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_sem_essential_app);
        EssentialAppManager.showEssentialAppFragment(getSupportFragmentManager(), R.id.fl_sem_essential_app);
    }

    public static void launch(Activity activity, boolean isAnimEnable) {
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            Intent intent = new Intent(activity, SEMEssentialAppActivity.class);
            activity.startActivity(intent);

            if (isAnimEnable) {
                // The animation ids go through RCompat.getHostIdentifier before use. Passing 0, 0
                // in the other branch disables the transition.
                activity.overridePendingTransition(RCompat.getHostIdentifier(activity, R.anim.anim_pop_in),
                        RCompat.getHostIdentifier(activity, R.anim.anim_pop_out));
            } else {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Left empty so the back key cannot dismiss the page.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition right after super.finish applies these animations to
        // the closing transition.
        overridePendingTransition(RCompat.getHostIdentifier(this, R.anim.anim_pop_in),
                RCompat.getHostIdentifier(this, R.anim.anim_pop_out));
    }

}
