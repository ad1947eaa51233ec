/*
 * Empty Activity subclass; it overrides nothing and keeps Activity's default behavior.
 */
package com.melrevik.os.placeholder;

import android.app.Activity;

public class A12 extends Activity {
}
