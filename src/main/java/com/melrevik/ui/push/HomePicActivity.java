package com.melrevik.ui.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrevik.ui.home.HomeNavigator;

/**
 * Target of a picture push on the desktop. Push is off in this build, so it only opens the home
 * screen (through the launch page when the app is in the background) with the push's extras.
 */
public class HomePicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        HomeNavigator.startHomeOrNavigation(this, intent, 3);
        finish();
    }
}
