package com.we.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The ad SDK's transparent host page; with no ad to host it closes at once.
 */
public class StandardTranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
