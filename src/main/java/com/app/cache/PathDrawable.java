/*
 * Draws vector paths parsed from strings, each filled with a matching color, and resizes them to
 * the bounds it is given. setPaths parses the strings and records the unscaled content size;
 * setBounds rescales the unscaled paths from that size, and computeBounds then shrinks the bounds
 * to the scaled content. At full paint alpha the paths go straight to the canvas; otherwise they
 * are rendered once into a cached bitmap that is drawn with the paint's alpha. The two static
 * regions are scratch state shared by every instance.
 */
package com.app.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PathDrawable extends Drawable {
    protected static final Region tmpRegion = new Region();
    /**
     * Covers the whole int range so Region.setPath clips nothing.
     */
    protected static final Region clipRegion = new Region(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    private Bitmap cacheBitmap;
    /**
     * Set by setPaths, setColors and a new bitmap; cleared only by markCacheValid after
     * redrawCache.
     */
    private boolean cacheDirty;
    protected List<Integer> colors;
    protected int contentHeight = 1;
    protected int contentWidth = 1;
    /**
     * Smallest left and top over all paths; drawing shifts by minus these so the content starts at
     * the bounds origin.
     */
    protected int offsetX = 0;
    protected int offsetY = 0;
    /**
     * Unscaled content size, captured by the first computeBounds after setPaths zeroes it and used
     * as the divisor for rescale factors.
     */
    protected int originalHeight;
    protected int originalWidth;
    /**
     * setPaths makes this the same list as paths; a rescale points paths at a new list and leaves
     * this one unscaled.
     */
    protected List<Path> originalPaths;
    protected Paint paint = new Paint();
    protected List<Path> paths;
    protected List<String> pathStrings;

    public PathDrawable() {
        this.paint.setColor(-15614977);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    protected void computeBounds() {
        Integer minX = null;
        Integer minY = null;
        Integer maxX = null;
        Integer maxY = null;
        if (this.paths != null) {
            for (Path path : this.paths) {
                tmpRegion.setPath(path, clipRegion);
                Rect rect = tmpRegion.getBounds();
                // Here minX keeps the smallest top, maxX the smallest left, minY the largest right
                // and maxY the largest bottom.
                minX = Integer.valueOf(Math.min(minX == null ? rect.top : minX.intValue(), rect.top));
                maxX = Integer.valueOf(Math.min(maxX == null ? rect.left : maxX.intValue(), rect.left));
                minY = Integer.valueOf(Math.max(minY == null ? rect.right : minY.intValue(), rect.right));
                maxY = Integer.valueOf(Math.max(maxY == null ? rect.bottom : maxY.intValue(), rect.bottom));
            }
        }
        // Example: path bounds (10,20,50,60) and (5,30,40,80) give offsetX 5, offsetY 20, width 45
        // and height 60; with no paths all four are 0.
        this.offsetX = maxX == null ? 0 : maxX.intValue();
        this.offsetY = minX == null ? 0 : minX.intValue();
        this.contentWidth = minY == null ? 0 : minY.intValue() - this.offsetX;
        this.contentHeight = maxY == null ? 0 : maxY.intValue() - this.offsetY;
        if (this.originalWidth == 0) {
            this.originalWidth = this.contentWidth;
        }
        if (this.originalHeight == 0) {
            this.originalHeight = this.contentHeight;
        }
        Rect oldBounds = getBounds();
        // Calls super so the override does not rescale again; left and top stay, and the size
        // becomes the content size.
        super.setBounds(oldBounds.left, oldBounds.top, oldBounds.left + this.contentWidth, oldBounds.top + this.contentHeight);

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Nothing to rescale before setPaths, or when the size already matches the content.
        if (this.originalPaths == null || this.originalPaths.size() <= 0 || (width == this.contentWidth && height == this.contentHeight)) {
            super.setBounds(left, top, right, bottom);
            return;
        }
        // Rescale the original paths to the requested size
        this.paths = PathUtil.scalePaths(((float) width) * 1.0f / ((float) this.originalWidth), ((float) height) * 1.0f / ((float) this.originalHeight), this.originalPaths, this.pathStrings);
        super.setBounds(left, top, right, bottom);
        // Recomputes the offsets and resets the bounds to the scaled content size, which can
        // differ from the request by rounding.
        computeBounds();
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public void setPaths(String... paths) {
        this.originalWidth = 0;
        this.originalHeight = 0;
        this.pathStrings = new ArrayList();
        this.paths = new ArrayList();
        this.originalPaths = this.paths;
        for (String str : paths) {
            this.pathStrings.add(str);
            this.originalPaths.add(PathUtil.parsePath(str));
        }
        this.cacheDirty = true;
        computeBounds();
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList();
        for (int color : colors) {
            this.colors.add(Integer.valueOf(color));
        }
        this.cacheDirty = true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int i;
        Rect bound = getBounds();
        int width = bound.width();
        int height = bound.height();
        if (this.paint.getAlpha() == 255) {
            canvas.save();
            canvas.translate((float) (bound.left - this.offsetX), (float) (bound.top - this.offsetY));
            if (this.paths != null) {
                for (i = 0; i < this.paths.size(); i++) {
                    // Colors pair with paths by index; paths past the end of the list keep
                    // whatever color the paint had.
                    if (!(this.colors == null || i >= this.colors.size())) {
                        this.paint.setColor(this.colors.get(i).intValue());
                    }
                    canvas.drawPath(this.paths.get(i), this.paint);
                }
                this.paint.setAlpha(255);
            }
            canvas.restore();
            return;
        }
        // Translucent: draw through an offscreen bitmap so overlapping paths blend once
        ensureCache(width, height);
        if (!isCacheValid()) {
            redrawCache(width, height);
            markCacheValid();
        }
        // The paint's alpha is applied to the whole bitmap, so overlapping paths fade as one
        // image.
        canvas.drawBitmap(this.cacheBitmap, (float) bound.left, (float) bound.top, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    public int getContentWidth() {
        return getBounds().width();
    }

    public int getContentHeight() {
        return getBounds().height();
    }

    public void scaleToWidth(int width) {
        Rect rect = getBounds();
        // All four edges scale by the same ratio, so the aspect is kept: bounds (0,0,100,50)
        // scaled to width 200 give ratio 2 and (0,0,200,100).
        float ratio = (((float) width) * 1.0f) / ((float) rect.width());
        setBounds((int) (((float) rect.left) * ratio), (int) (((float) rect.top) * ratio), (int) (((float) rect.right) * ratio), (int) (((float) rect.bottom) * ratio));
    }

    public void scaleToHeight(int height) {
        Rect rect = getBounds();
        float ratio = (((float) height) * 1.0f) / ((float) rect.height());
        setBounds((int) (((float) rect.left) * ratio), (int) (((float) rect.top) * ratio), (int) (((float) rect.right) * ratio), (int) (((float) rect.bottom) * ratio));
    }

    public Paint getPaint() {
        return this.paint;
    }

    public void redrawCache(int width, int height) {
        // Renders at full alpha into a transparent bitmap and restores the alpha afterwards, so
        // transparency is applied once, when the bitmap is drawn.
        this.cacheBitmap.eraseColor(0);
        int alpha = this.paint.getAlpha();
        this.paint.setAlpha(255);
        drawPaths(new Canvas(this.cacheBitmap));
        this.paint.setAlpha(alpha);
    }

    private void drawPaths(Canvas canvas) {
        // Moves the content's top-left corner to the bitmap origin.
        canvas.translate((float) (-this.offsetX), (float) (-this.offsetY));
        if (this.paths != null) {
            for (int i = 0; i < this.paths.size(); i++) {
                if (!(this.colors == null || i >= this.colors.size())) {
                    this.paint.setColor(this.colors.get(i).intValue());
                }
                canvas.drawPath(this.paths.get(i), this.paint);
            }
        }
    }

    public void ensureCache(int width, int height) {
        // A new bitmap starts blank, so it is marked dirty to force redrawCache.
        if (this.cacheBitmap == null || !isCacheSize(width, height)) {
            this.cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.cacheDirty = true;
        }
    }

    public boolean isCacheSize(int width, int height) {
        return width == this.cacheBitmap.getWidth() && height == this.cacheBitmap.getHeight();
    }

    public boolean isCacheValid() {
        return !this.cacheDirty;
    }

    public void markCacheValid() {
        this.cacheDirty = false;
    }
}
