/*
 * Supplies one overlay element to the guideview library through its Component interface. Callers
 * fill in the anchor, fit position, offsets and the view or image through the setters, and the
 * library reads them back through the getters.
 */
package com.melrevik.ui.xingqiu;

import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.blog.www.guideview.Component;

public class GuideComponent implements Component {
    private int anchor;
    private int fitPosition;
    private int xOffset;
    private int yOffset;
    private View customView;
    /**
     * The annotation lets lint check that only drawable ids reach this field through setImageRes.
     */
    @DrawableRes
    private int imageRes;

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // Without a custom view, a new ImageView is built on every call. Any Throwable raised
        // while setting imageRes is printed, and the ImageView is still returned.
        if (customView == null) {
            ImageView mImageView = new ImageView(layoutInflater.getContext());
            try {
                mImageView.setImageResource(imageRes);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return mImageView;
        }
        return customView;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        return fitPosition;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }

    public void setImageRes(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setFitPosition(int fitPosition) {
        this.fitPosition = fitPosition;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
