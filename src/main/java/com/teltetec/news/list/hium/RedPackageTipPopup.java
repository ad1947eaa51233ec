/*
 * Shows a bubble tip below an anchor view, centered horizontally on it. Only one PopupWindow is
 * tracked. showTip dismisses a bubble still showing, inflates a new one, measures it to compute
 * screen coordinates, and shows it. Tapping the bubble or calling dismissTip() closes it.
 */
package com.teltetec.news.list.hium;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.teltetec.R;

/**
 * 红包气泡提示，显示在锚点视图下方并水平居中
 */
public class RedPackageTipPopup {

    /**
     * Holds the most recent popup. It is replaced on every successful showTip call.
     */
    private PopupWindow popupWindow;

    private static float[] computeTipPosition(View anchorView, View tipView) {
        float[] positionXY = new float[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorViewHeight = anchorView.getHeight();
        int anchorViewWidth = anchorView.getWidth();

        // MeasureSpec 0 means UNSPECIFIED, so the tip view reports its natural width before it is
        // laid out.
        tipView.measure(0, 0);
        int tipViewWidth = tipView.getMeasuredWidth();

        //tipView水平居中于anchorView，纵向位于anchorView底部（扣除底部内边距），返回屏幕坐标
        float rawX = location[0] + (anchorViewWidth / 2f) - (tipViewWidth / 2f);
        float rawY = location[1] + anchorViewHeight - anchorView.getPaddingBottom();

        // For example, an anchor at x 100 that is 200 wide, with a tip 80 wide, gives x = 100 +
        // 100 - 40 = 160. An anchor at y 300 that is 50 tall with 10 bottom padding gives y = 340.
        positionXY[0] = rawX;
        positionXY[1] = rawY;
        return positionXY;
    }

    public void dismissTip() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showTip(Activity activity, View anchorView) {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        // Closes the previous bubble before its reference is overwritten, so two bubbles are not
        // left showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }


        // Inflated with no parent, so the root's layout params are ignored; the popup's
        // WRAP_CONTENT size is used instead.
        View tipView = LayoutInflater.from(activity).inflate(R.layout.news2345_news_detail_red_package_tip, null, false);
        //实例化一个PopupWindow
        popupWindow = new PopupWindow(tipView);
        //设置PopupWindow宽高
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);


        float[] positions = computeTipPosition(anchorView, tipView);
        //点击气泡本身时关闭气泡
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTip();
            }
        });

        //在指定位置展示
        popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, (int) positions[0], (int) positions[1]);
    }
}
