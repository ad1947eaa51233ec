package com.zendevan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The user centre pages' title bar: a back button on the left, the title in the middle and a
 * right-hand text button.
 */
public class TitleBarView extends FrameLayout {
    private final ImageView btnLeft;
    private final TextView titleView;
    private final TextView btnRight;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int padding = size / 4;

        btnLeft = new ImageView(context);
        btnLeft.setId(R.id.title_btn_left);
        btnLeft.setImageResource(android.R.drawable.ic_media_previous);
        btnLeft.setPadding(padding, padding, padding, padding);
        btnLeft.setContentDescription("返回");
        addView(btnLeft, new LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        btnRight = new TextView(context);
        btnRight.setTextSize(15);
        btnRight.setTextColor(Color.parseColor("#666666"));
        btnRight.setPadding(padding, 0, padding, 0);
        btnRight.setGravity(Gravity.CENTER);
        addView(btnRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public View getBtnLeft() {
        return btnLeft;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBtnRightVisibility(int visibility) {
        btnRight.setVisibility(visibility);
    }
}
