/*
 * Empty Activity subclass that adds no fields, methods or overrides at all.
 */
package com.melrevik.os.placeholder;

import android.app.Activity;

public class A extends Activity {

}
