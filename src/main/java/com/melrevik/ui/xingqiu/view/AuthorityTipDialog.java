/*
 * Shows a full-screen permission explanation screen, styled as a dialog, that closes only through
 * its confirm button. Either static launcher waits one second and then starts it as a new task
 * from the context held by ActivityLifecycleManager; launchDialogWithAction also sets the intent
 * action. onCreate sizes the window and the animated guide image, then picks the layout: the
 * one-line title for the action, or when task 1 is missing, finished or has no gold, and otherwise
 * the two-line title with the gold amount.
 */
package com.melrevik.ui.xingqiu.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.util.AppUtil;

/**
 * 权限介绍弹窗，有两种显示模式：
 * 1、以 access_notification_tips 动作启动，或对应任务没有金币奖励时，标题在一行，只显示权限介绍；
 * 2、对应任务未完成且有金币奖励时，标题占两行，第二行显示金币引导；
 */
public class AuthorityTipDialog extends BaseActivity {

    /**
     * Intent action checked in onCreate; when it matches, the task lookup is skipped and only the
     * one-line permission text is shown.
     */
    private final static String ACTION_NOTIFICATION_TIPS = "access_notification_tips";

    public static void launchDialog() {
        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one, such as the main thread; the activity starts 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = ActivityLifecycleManager.getContext();
                Intent intent = new Intent(context, AuthorityTipDialog.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the returned context may not be an
                // Activity, and starting an activity from a non-Activity context without it
                // throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, 1000);
    }

    /**
     * 以 access_notification_tips 动作启动，只显示权限介绍
     */
    public static void launchDialogWithAction() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = ActivityLifecycleManager.getContext();
                Intent intent = new Intent(context, AuthorityTipDialog.class);
                intent.setAction(ACTION_NOTIFICATION_TIPS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_tip_dialog);

        // MATCH_PARENT in both directions plus zero decor padding makes the window cover the whole
        // screen instead of the default dialog size; the changes apply only once written back with
        // setAttributes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.windowAnimations = R.style.pop_anim;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(layoutParams);

        TextView mTvTitle = (TextView) findViewById(R.id.tv_title1);

        // Guide height is the screen width minus both side margins, divided by 3.5 and truncated:
        // a 1080 px screen with a 40 px margin gives (1080 - 80) / 3.5 = 285.7, so 285 px.
        int guiderHeight = (int) ((DeviceInfo2.getScreenWidth()
                - (super.getResources().getDimensionPixelSize(R.dimen.guider_margin) * 2)) / 3.5f);
        GifView guiderImage = (GifView) findViewById(R.id.gv_guider);
        guiderImage.setGifResource(R.drawable.jurisdiction_bg);

        ViewGroup.LayoutParams params = guiderImage.getLayoutParams();
        params.height = guiderHeight;
        guiderImage.setLayoutParams(params);

        Intent action = super.getIntent();
        if (action != null && ACTION_NOTIFICATION_TIPS.equals(action.getAction())) {
            mTvTitle.setText(getString(R.string.authority_tip, getString(R.string.app_name_new_logo)));
        } else {
            SingleTaskData data = XingQiuTaskManager.getInstance().getTask(1);
            // All three must hold: task present, not finished, taskGold above zero; a task with 0
            // gold falls through to the one-line title.
            if (data != null && !data.hasFinished() && data.taskGold > 0) {
                // Hiding tv_title1 and showing ll_tip2 switches to the two-line layout, with the
                // same permission text in tv_title2 and the gold amount formatted into tv_tip2.
                mTvTitle.setVisibility(View.GONE);
                findViewById(R.id.ll_tip2).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_title2)).setText(getString(R.string.authority_tip, getString(R.string.app_name_new_logo)));
                ((TextView) findViewById(R.id.tv_tip2)).setText(getString(R.string.authority_tip_gold, data.taskGold));

            } else {
                mTvTitle.setText(getString(R.string.authority_tip, getString(R.string.app_name_new_logo)));
            }
        }

        CapsuleButton button = (CapsuleButton) findViewById(R.id.btn_know);
        if (AppUtil.isLargeScreen()) {
            button.setStyle(106);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoFinishAnima(true);
                finish();
            }
        });
    }

    /**
     * Empty, so the back key does nothing and btn_know is the only way to finish this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
