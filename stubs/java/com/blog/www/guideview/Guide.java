// Stand-in for com.blog.www.guideview.Guide (GuideView by binioter): a mask over the activity's
// window with a hole over the target view and the components placed around it.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class Guide {

    private final GuideBuilder config;
    private boolean checkLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** True takes the target's place from its window location, false from its screen location. */
    public void setShouldCheckLocInWindow(boolean checkLocInWindow) {
        this.checkLocInWindow = checkLocInWindow;
    }

    /** Shows the guide over the activity. */
    public void show(Activity activity) {
        if (activity == null || maskView != null || config.targetView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            View view = component.getView(inflater);
            if (view != null) {
                maskView.addComponent(view, component);
            }
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.visibilityListener != null) {
            config.visibilityListener.onShown();
        }
    }

    /** Takes the guide off the screen. */
    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (config.visibilityListener != null) {
            config.visibilityListener.onDismiss();
        }
    }

    // Taken at each layout of the mask, so a target laid out after show() is found too.
    private void targetRect(View decor, RectF out) {
        View target = config.targetView;
        int[] loc = new int[2];
        if (checkLocInWindow) {
            target.getLocationInWindow(loc);
        } else {
            int[] decorLoc = new int[2];
            target.getLocationOnScreen(loc);
            decor.getLocationOnScreen(decorLoc);
            loc[0] -= decorLoc[0];
            loc[1] -= decorLoc[1];
        }
        int p = config.padding;
        out.set(loc[0] - p, loc[1] - p, loc[0] + target.getWidth() + p, loc[1] + target.getHeight() + p);
    }

    private class MaskView extends ViewGroup {
        private final RectF target = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private boolean downOnTarget;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        void addComponent(View view, Component component) {
            view.setTag(component);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            targetRect((View) getParent(), target);
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component c = (Component) child.getTag();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float left;
                float top;
                switch (c.getAnchor()) {
                    case 1:
                        left = target.left - w;
                        top = along(target.top, target.bottom, h, c.getFitPosition());
                        break;
                    case 2:
                        left = along(target.left, target.right, w, c.getFitPosition());
                        top = target.top - h;
                        break;
                    case 3:
                        left = target.right;
                        top = along(target.top, target.bottom, h, c.getFitPosition());
                        break;
                    case 5:
                        left = along(target.left, target.right, w, c.getFitPosition());
                        top = along(target.top, target.bottom, h, c.getFitPosition());
                        break;
                    default:
                        left = along(target.left, target.right, w, c.getFitPosition());
                        top = target.bottom;
                        break;
                }
                int x = (int) (left + c.getXOffset() * density);
                int y = (int) (top + c.getYOffset() * density);
                child.layout(x, y, x + w, y + h);
            }
        }

        // Places a length along [start, end]: 16 at the start, 32 centred, 48 at the end.
        private float along(float start, float end, int length, int fit) {
            if (fit == 32) {
                return (start + end - length) / 2;
            }
            if (fit == 48) {
                return end - length;
            }
            return start;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!config.overlayTarget) {
                if (config.graphStyle == 1) {
                    path.addCircle(target.centerX(), target.centerY(),
                            Math.max(target.width(), target.height()) / 2, Path.Direction.CW);
                } else {
                    path.addRoundRect(target, config.corner, config.corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean onTarget = target.contains(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downOnTarget = onTarget;
                    if (onTarget && config.targetTouchable) {
                        return false;
                    }
                    if (!onTarget && config.outsideTouchable && !config.autoDismiss) {
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (downOnTarget && onTarget && config.onClickListener != null) {
                        config.onClickListener.onClick(config.targetView);
                    }
                    if (config.autoDismiss) {
                        dismiss();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
