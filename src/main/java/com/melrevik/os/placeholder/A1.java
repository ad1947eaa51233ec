package com.melrevik.os.placeholder;

import android.app.Activity;

/**
 * Empty Activity subclass; adds nothing beyond Activity itself. It never counts toward the
 * foreground state.
 */
public class A1 extends Activity {
}
