package com.we.interfaces;

import android.app.Activity;

/**
 * A click on the news turntable entry.
 */
public interface NewsTurntableClickListener {

    void onClick(Activity activity);
}
