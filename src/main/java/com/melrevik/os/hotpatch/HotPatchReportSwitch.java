/*
 * Keeps a persisted on/off flag for hot-patch reporting in private SharedPreferences.
 * initReportSwitch draws the flag once while it is unset, and getReportSwitch returns the stored
 * value afterwards.
 */
package com.melrevik.os.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class HotPatchReportSwitch {

    private static final String REPORT_SWITCH_KEY = "key_hot_patch_report_switch";

    public static final int SWITCH_OFF = 0;
    private static final int SWITCH_ON = 1;
    private static final int SWITCH_UNSET = -1;

    private static final int SAMPLE_VALUE = 66;

    /**
     * 初始化补丁上报开关
     */
    static void initReportSwitch(Context context) {
        int currentSwitch = getReportSwitch(context);
        // Runs only while the flag is unset, so the random draw happens once and later calls keep
        // the saved value.
        if (currentSwitch == SWITCH_UNSET) {
            // nextInt(100) yields 0..99, so only a draw of exactly 66 turns reporting off: about 1
            // install in 100 gets SWITCH_OFF, and the rest get SWITCH_ON.
            int sampleValue = new Random().nextInt(100);
            saveReportSwitch(context, sampleValue == SAMPLE_VALUE ? SWITCH_OFF : SWITCH_ON);
        }
    }

    /**
     * Returns SWITCH_UNSET (-1) until initReportSwitch has stored a value.
     */
    public static int getReportSwitch(Context context) {
        SharedPreferences sharedPreference = context.getSharedPreferences("hc6ab5oac729bt", Context.MODE_PRIVATE);
        int switchValue = sharedPreference.getInt(REPORT_SWITCH_KEY, SWITCH_UNSET);
        return switchValue;
    }

    private static void saveReportSwitch(Context context, int value) {
        SharedPreferences sharedPreference = context.getSharedPreferences("hc6ab5oac729bt", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences immediately and writes to disk in the
        // background.
        sharedPreference.edit().putInt(REPORT_SWITCH_KEY, value).apply();
    }

}
