// Stand-in for com.blog.www.guideview.GuideBuilder (GuideView by binioter), under the obfuscated
// member names its callers use: collects the target view, the mask and the components, and builds
// the guide (O00000o).
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    /** Told when the guide appears and when it goes away. */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 255;
    int corner;
    int graphStyle;
    int padding;
    boolean overlayTarget;
    boolean outsideTouchable;
    boolean autoDismiss = true;
    boolean targetTouchable;
    View.OnClickListener onClickListener;
    OnVisibilityChangedListener visibilityListener;
    final List<Component> components = new ArrayList<>();

    /** The view to highlight. */
    public GuideBuilder O000000o(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** The mask's alpha, 0 to 255. */
    public GuideBuilder O000000o(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The corner radius of a rectangular highlight, in px. */
    public GuideBuilder O00000o(int corner) {
        this.corner = corner;
        return this;
    }

    /** The highlight's shape: 0 rounded rectangle, 1 circle. */
    public GuideBuilder O00000oO(int graphStyle) {
        this.graphStyle = graphStyle;
        return this;
    }

    /** Space around the target inside the highlight, in px. */
    public GuideBuilder O0000Oo0(int padding) {
        this.padding = padding;
        return this;
    }

    /** True draws the mask over the target too, false leaves a hole over it. */
    public GuideBuilder O00000Oo(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /** True lets touches outside the target through to the screen below. */
    public GuideBuilder O00000o0(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /** True dismisses the guide on any touch. */
    public GuideBuilder O00000o(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** True lets a touch on the target reach the target view as well as the click listener. */
    public GuideBuilder O000000o(boolean targetTouchable) {
        this.targetTouchable = targetTouchable;
        return this;
    }

    /** Called with the target when the highlight is tapped. */
    public GuideBuilder O000000o(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public GuideBuilder O000000o(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
        return this;
    }

    public GuideBuilder O000000o(Component component) {
        components.add(component);
        return this;
    }

    /** Builds the guide; it shows when its O000000o(Activity) is called. */
    public O00000o O000000o() {
        return new O00000o(this);
    }
}
