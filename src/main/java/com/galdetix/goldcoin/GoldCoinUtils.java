package com.galdetix.goldcoin;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Tells the user the gold coins a task just earned.
 */
public class GoldCoinUtils {

    public static void showGoldReward(Activity activity, int gold) {
        if (activity == null || activity.isFinishing() || gold <= 0) {
            return;
        }
        Toast toast = Toast.makeText(activity, "+" + gold + " 金币", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
