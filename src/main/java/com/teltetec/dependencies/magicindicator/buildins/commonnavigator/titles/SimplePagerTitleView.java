/*
 * Single-line, centered TextView title that switches between a normal and a selected color on
 * selection. It also reports where its text is drawn so an indicator can fit the text. Horizontal
 * edges come from the measured text width around the padding-adjusted center, offset by getLeft().
 * Vertical edges come from font metrics around half the view height. The size fields are only
 * stored here; subclasses apply them.
 */
package com.teltetec.dependencies.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.teltetec.dependencies.magicindicator.buildins.UIUtil;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    /**
     * Not applied by this class; ColorTransitionPagerTitleView uses them on selection.
     */
    protected int mSelectedSize;
    protected int mNormalSize;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        init(context);
    }

    // 初始化
    private void init(Context context) {
        setGravity(Gravity.CENTER);// 中间显示
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();// 使文本只在一行显示
        // With single-line mode, text that is too long ends in an ellipsis instead of wrapping.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Uses the full font box from top to bottom, so the bounds do not change with the actual
        // glyphs. For example, a height of 100 and a text height of 40 give a bottom of 70 and a
        // top of 30.
        float textHeight = fm.bottom - fm.top;
        return (int) (getHeight() / 2 + textHeight / 2);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        // getTextBounds gives the tight ink bounds of the glyphs, which can be slightly narrower
        // than the advance width.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int textWidth = bound.width();
        // The center shifts by half the difference in padding. For example, left 200, width 120,
        // padding 10/10 and text width 60 give 200 + 60 − 30 = 230, and getContentRight gives 290.
        return getLeft() + (getWidth() + getPaddingLeft() - getPaddingRight()) / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int textWidth = bound.width();
        return getLeft() + (getWidth() + getPaddingLeft() - getPaddingRight()) / 2 + textWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        return (int) (getHeight() / 2 - textHeight / 2);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Only the color changes here; the size fields are left to subclasses.
        setTextColor(mSelectedColor);
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalSize(int normalSize) {
        mNormalSize = normalSize;
    }

    public void setSelectedSize(int selectedSize) {
        mSelectedSize = selectedSize;
    }
}
