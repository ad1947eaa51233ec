package com.melrevik.ui.xingqiu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.ui.xingqiu.model.SignTaskInfo;
import com.melrevik.ui.xingqiu.model.SingleTaskData;

import java.util.List;

/**
 * Strip of the sign-in days: one cell per day with its coins; signed days are marked.
 */
public class SignInView extends LinearLayout {

    public SignInView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds the cells from the list and returns how many days are signed.
     */
    public int bindSignList(List<SignTaskInfo> signList, boolean finished) {
        removeAllViews();
        int signedDays = 0;
        if (signList == null) {
            return 0;
        }
        for (SignTaskInfo info : signList) {
            if (info == null) {
                continue;
            }
            boolean signed = info.status == SingleTaskData.TASK_STATUS_FINISHED;
            if (signed) {
                signedDays++;
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText((info.taskGold == null ? "" : "+" + info.taskGold) + "\n" + (info.day == null ? "" : info.day));
            cell.setTextColor(signed ? Color.parseColor("#ffa200") : Color.GRAY);
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return signedDays;
    }
}
