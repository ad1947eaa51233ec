package com.melrevik.ui.slidemenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.gamebooking.GameBookingFragment;
import com.melrevik.ui.usercenter.view.fragment.PointWallFragment;
import com.melrevik.ui.widget.TitleBar;

/**
 * Hosts one page picked by the intent's action: the game booking page of a topic
 * ("show_game_booking_page", extra "topic_id") or the point wall ("show_point_mall").
 */
public class ClassifyActivity extends ImmersiveActivity {

    public static final String ACTION_GAME_BOOKING = "show_game_booking_page";
    public static final String ACTION_POINT_MALL = "show_point_mall";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        Intent intent = getIntent();
        String action = intent == null ? null : intent.getAction();
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        Fragment fragment;
        if (ACTION_POINT_MALL.equals(action)) {
            titleBar.setTitle(R.string.classify_title_point_wall);
            fragment = PointWallFragment.newInstance();
        } else if (ACTION_GAME_BOOKING.equals(action)) {
            titleBar.setTitle(R.string.classify_title_game_booking);
            fragment = GameBookingFragment.newInstance(intent.getIntExtra("topic_id", -1), false);
        } else {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }
}
