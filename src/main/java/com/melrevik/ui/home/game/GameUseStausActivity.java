package com.melrevik.ui.home.game;

import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;

/**
 * The game time ranking on a page of its own; extra "key_type" says where it was opened from
 * (1 the management tab, 2 the user's profile).
 */
public class GameUseStausActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        if (savedInstanceState == null) {
            GameRankFragment fragment = new GameRankFragment();
            Bundle args = new Bundle();
            args.putInt("key_type", getIntent().getIntExtra("key_type", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }
}
