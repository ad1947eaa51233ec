/*
 * Builds a horizontal title bar entirely in code, in this order: a back button, any views a
 * subclass adds in onInitView, the title text, and a weighted spacer. Because of that spacer,
 * children added afterwards, from XML or code, end up at the right edge. Style attributes read in
 * init choose a light or dark look and an optional bottom line. The same mode field later decides
 * how the addView override styles extra image and text children. Until setOnTitleClickListener
 * replaces it, one shared listener on the back button and the title finishes the hosting Activity.
 */
package com.melrevik.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.ui.widget.drawable.PressedRippleDrawable;

public class TitleBar extends LinearLayout {
    private static final String TAG = "TitleBar";

    protected Context context;

    public static final int MODE_LIGHT = 0;
    public static final int MODE_DARK = 1;

    private int mode;
    private CharSequence title;

    protected TextView titleView;

    private ImageView backButton;

    private boolean showLine;
    private Paint linePaint;
    private int lineWidth;

    /**
     * Computed as pixels once, when the class loads, and reused by init, the addView override and
     * setLayoutParams.
     */
    public static final int BUTTON_WIDTH = DensityUtil2.dip2px(40);
    public static final int BUTTON_HEIGHT = DensityUtil2.dip2px(40);

    public static final int BAR_HEIGHT = DensityUtil2.dip2px(48);

    /**
     * 是否显示底部分割线
     */
    public void setLine(boolean isShow) {
        // Only the first call that turns the line on creates the paint and clears the
        // will-not-draw flag. Turning it off keeps the paint, and onDraw just skips the rect.
        // Nothing is invalidated here, so the change appears at the next redraw.
        showLine = isShow;
        if (isShow && linePaint == null) {
            setWillNotDraw(false);
            linePaint = new Paint();
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_default_screen_bg));
            lineWidth = DensityUtil2.dip2px(0.5f);
        }
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // 0 is light and 1 is dark; a missing attribute gives light. Any other value gets the dark
        // look in the branches below, because they only test for MODE_LIGHT.
        mode = a.getInt(R.styleable.TitleBar_mode, MODE_LIGHT);
        title = a.getText(R.styleable.TitleBar_title);
        showLine = a.getBoolean(R.styleable.TitleBar_line, false);
        // When present, this drawable replaces the mode's default background color further down.
        Drawable background = a.getDrawable(R.styleable.TitleBar_backgroundPic);
        a.recycle();
        // The line paint is created here when the XML turns the line on, or later by
        // setLine(true) on a bar built without it.
        if (showLine) {
            // ViewGroups skip onDraw by default; without clearing this flag the line would never
            // be painted.
            setWillNotDraw(false);
            linePaint = new Paint();
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_default_screen_bg));
            lineWidth = DensityUtil2.dip2px(0.5f);
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        backButton = new ImageView(this.context);
        LinearLayout.LayoutParams backLp = new LinearLayout.LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT);
        backLp.setMargins(DensityUtil2.dip2px(5), 0, 0, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        ViewCompat.setBackground(backButton, new PressedRippleDrawable());
        // This goes through the overridden addView, so the ImageView branch there sets its size,
        // scale type and ripple background a second time.
        addView(backButton, backLp);

        // Runs after the back button is added and before titleView exists, so views a subclass
        // adds here sit between the two. Since titleView is still null at this point, any TextView
        // added here gets the extra-text styling in addView. mode is already read, so that styling
        // follows the chosen theme.
        onInitView();

        titleView = new TextView(this.context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.create((Typeface) null, Typeface.BOLD));
        // The height equals BAR_HEIGHT so the centered text spans the bar vertically. Single-line
        // mode with END ellipsizing cuts a long title with an ellipsis.
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, BAR_HEIGHT);

        if (mode == MODE_LIGHT) {
            backButton.setImageResource(R.drawable.titlebar_back);
            titleView.setTextColor(getResources().getColor(R.color.color_text1));
        } else {
            backButton.setImageResource(R.drawable.titlebar_back_white);
            titleView.setTextColor(getResources().getColor(R.color.white));
        }
        if (background != null) {
            ViewCompat.setBackground(this, background);
        } else {
            if (mode == MODE_LIGHT) {
                setBackgroundResource(R.color.white);
            } else {
                setBackgroundResource(R.color.main_blue);
            }
        }
        titleView.setText(this.title);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        titleLp.setMargins(DensityUtil2.dip2px(5), 0, 0, 0);
        addView(titleView, titleLp);

        // Weight 1 with zero size makes this view absorb all leftover width, which pushes every
        // child added after init to the right end.
        Space space = new Space(this.context);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, 0);
        spaceParams.weight = 1;
        addView(space, spaceParams);


        OnClickListener backClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a non-Activity context the click does nothing.
                if (TitleBar.this.context instanceof Activity) {
                    ((Activity) TitleBar.this.context).finish();
                }
            }
        };

        titleView.setOnClickListener(backClickListener);
        backButton.setOnClickListener(backClickListener);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children with null params are added as they are, skipping all sizing and styling below.
        if (params == null) {
            super.addView(child, index, null);
            return;
        }
        // Each ImageView added with params, the back button included, is forced to BUTTON_WIDTH by
        // BUTTON_HEIGHT, centered, with a fresh ripple background.
        if (child instanceof ImageView) {
            params.width = BUTTON_WIDTH;
            params.height = BUTTON_HEIGHT;
            ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER);
            ViewCompat.setBackground(child, new PressedRippleDrawable());
        } else if (child instanceof TextView && child != titleView) {
            // Extra text children become clickable, BAR_HEIGHT tall, 15sp, with side padding and a
            // color from the mode at the time they are added. titleView is excluded by identity so
            // its bold 17sp style stays. setTitleMode later recolors only the title and back
            // button, not these.
            TextView textView = (TextView) child;
            textView.setBackgroundResource(R.drawable.applist_item_background);
            params.height = BAR_HEIGHT;
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setClickable(true);
            textView.setTextSize(15);
            textView.setPadding(DensityUtil2.dip2px(10), 0, DensityUtil2.dip2px(10), 0);
            if (mode == MODE_LIGHT) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text2));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // A negative height is MATCH_PARENT or WRAP_CONTENT; either one becomes BAR_HEIGHT, while
        // a fixed height is kept.
        if (params != null && params.height < 0) {
            params.height = BAR_HEIGHT;
        }
        super.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLine) {
            // Paints a lineWidth-thick strip flush with the bottom edge. onDraw runs before the
            // children draw, so a child reaching the bottom covers the strip.
            canvas.drawRect(0, getMeasuredHeight() - lineWidth, getMeasuredWidth(), getMeasuredHeight(), linePaint);
        }
    }

    /**
     * Empty by default; subclasses override it to add their own views during construction, at the
     * point shown in init.
     */
    protected void onInitView() {
    }

    public void setTitle(String title) {
        // Only the shown text changes; the title field read from XML keeps its old value.
        titleView.setText(title);
    }

    public void setTitle(int titleResId) {
        titleView.setText(titleResId);
    }

    public void setOnTitleClickListener(OnClickListener onClickListener) {
        // Replaces the finish-Activity listener on both views with the given one.
        titleView.setOnClickListener(onClickListener);
        backButton.setOnClickListener(onClickListener);
    }

    public void setTitleMode(int mode) {
        // Repeating the current mode returns early. Only 0 and 1 are applied; any other value
        // leaves the mode and colors unchanged. A switch always resets the background to the
        // mode's color, which replaces a background drawable set from XML.
        if (mode == this.mode) {
            return;
        }
        if (mode == 0) {
            this.mode = mode;
            backButton.setImageResource(R.drawable.titlebar_back);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text1));
            super.setBackgroundResource(R.color.white);
        } else if (mode == 1) {
            this.mode = mode;
            backButton.setImageResource(R.drawable.titlebar_back_white);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            super.setBackgroundResource(R.color.main_blue);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
}
