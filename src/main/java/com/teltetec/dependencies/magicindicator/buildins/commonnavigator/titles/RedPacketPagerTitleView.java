/*
 * Horizontal title container that places a ColorTransitionPagerTitleView next to an inflated
 * red-packet bubble holding a count label. Styling setters and pager callbacks are forwarded to
 * the text child. addRedPacket and removeRedPacket show or hide the bubble and re-balance padding.
 * The content-bound getters report the text edges, widened on the right while the bubble is
 * visible, so an indicator can cover both.
 */
package com.teltetec.dependencies.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.AppConfig;
import com.teltetec.dependencies.magicindicator.buildins.UIUtil;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.utils.ResourceUtils;

public class RedPacketPagerTitleView extends LinearLayout implements IMeasurablePagerTitleView {
    /**
     * Text child that receives every styling setter and pager callback.
     */
    private ColorTransitionPagerTitleView mChildTv;
    /**
     * Bubble container; it stays GONE until addRedPacket is called.
     */
    private RelativeLayout mChildRl;
    private TextView mCurRedPacketCountTv;
    /**
     * Count as given, not capped; only the displayed text is limited to 9.
     */
    private int mCurRedPacketCount;

    public RedPacketPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    public RedPacketPagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedPacketPagerTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor. Because the text is added before the bubble, the bubble sits to
     * the right of the text in this default-horizontal LinearLayout.
     */
    private void initView(Context context) {
        setVerticalGravity(Gravity.CENTER);//  将放在容器中央
        // Lets children draw past their own bounds and into the padding area.
        setClipChildren(false);
        setClipToPadding(false);
        if (mChildTv == null) {
            mChildTv = new ColorTransitionPagerTitleView(context);
            mChildTv.setIncludeFontPadding(false); // 让字体垂直居中
            if (mChildTv.getParent() == null) {
                addView(mChildTv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        if (mChildRl == null) {
            // attachToRoot is false, so this parent supplies the layout params but the view is not
            // added here; it is added explicitly just below.
            mChildRl = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.news2345_red_packet_task_channel, this,
                            false);
            mCurRedPacketCountTv = mChildRl.findViewById(R.id.red_packet_count);
            if (mChildRl.getParent() == null) {
                addView(mChildRl);
            }
            mChildRl.setVisibility(View.GONE);
        }
    }

    /**
     * The text's padding becomes left-only, replacing the symmetric 10dp padding from
     * SimplePagerTitleView, and the container gains a 7dp right padding. As a result the bubble
     * sits right after the text. The bubble view is handed to ListRedPacketManager before it is
     * shown.
     */
    public void addRedPacket() {
        if (mChildTv != null) {
            int h = UIUtil.dip2px(getContext(), 10);
            mChildTv.setPadding(h, 0, 0, 0);
            setPadding(0, 0, UIUtil.dip2px(getContext(), 7), 0);
        }
        if (mChildRl != null) {
            ListRedPacketManager.getInstance().setBubbleLayout(mChildRl);
            mChildRl.setVisibility(VISIBLE);
        }
    }

    /**
     * Returned relative to the text child, without adding this view's top, unlike the horizontal
     * getters.
     */
    @Override
    public int getContentBottom() {
        return (mChildTv != null) ? mChildTv.getContentBottom() : 0;
    }

    @Override
    public int getContentLeft() {
        // The child's value already includes its own left inside this layout. Adding getLeft()
        // makes it relative to this view's parent; for example, this view at 100 and child content
        // left 15 gives 115.
        int i = (mChildTv != null) ? mChildTv.getContentLeft() : 0;
        return getLeft() + i;
    }

    @Override
    public int getContentRight() {
        int i = (mChildTv != null) ? mChildTv.getContentRight() : 0;
        // While the bubble is visible, the right edge is pushed out by the 22dp dimension. For
        // example, a content right of 60 with 22dp at 66px gives getLeft() + 126.
        int i2 = (mChildRl != null && mChildRl.getVisibility() == View.VISIBLE)
                ? ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_22dp)
                : 0;
        return getLeft() + i + i2;
    }

    @Override
    public int getContentTop() {
        return (mChildTv != null) ? mChildTv.getContentTop() : 0;
    }

    public int getRedPacketCount() {
        return mCurRedPacketCount;
    }

    /**
     * True after addRedPacket until removeRedPacket; false right after construction.
     */
    public boolean isExistRedPacket() {
        return mChildRl != null && mChildRl.getVisibility() == VISIBLE;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Fake bold is always cleared here, while onSelected sets it only when
        // AppConfig.boldSelectedTitle is on.
        if (mChildTv != null) {
            mChildTv.onDeselected(index, totalCount);
            if (mChildTv.getPaint() != null) {
                mChildTv.getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mChildTv != null) {
            mChildTv.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mChildTv != null) {
            mChildTv.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mChildTv != null) {
            mChildTv.onSelected(index, totalCount);
            if (AppConfig.boldSelectedTitle && mChildTv.getPaint() != null) {
                mChildTv.getPaint().setFakeBoldText(true);
            }
        }
    }

    /**
     * Restores the symmetric 10dp text padding from SimplePagerTitleView's init and drops the
     * container's right padding, so the title matches plain titles again.
     */
    public void removeRedPacket() {
        if (mChildTv != null) {
            final int padding = UIUtil.dip2px(getContext(), 10);
            mChildTv.setPadding(padding, 0, padding, 0);
            setPadding(0, 0, 0, 0);
        }
        if (mChildRl != null) {
            mChildRl.setVisibility(View.GONE);
        }
    }

    /**
     * The filters go only to the text child, for example to limit title length.
     */
    public void setFilters(InputFilter[] filters) {
        if (mChildTv != null) {
            mChildTv.setFilters(filters);
        }
    }

    public void setNormalColor(int color) {
        if (mChildTv != null) {
            mChildTv.setNormalColor(color);
        }
    }

    public void setNormalSize(int normalSize) {
        if (mChildTv != null) {
            mChildTv.setNormalSize(normalSize);
        }
    }

    /**
     * Only the count label is affected; bubble visibility is controlled by addRedPacket and
     * removeRedPacket. For example, 15 stores 15 and shows "9", while 0 or any negative value
     * stores 0 and hides the label. Nothing happens if the label was not found in the inflated
     * layout.
     */
    public void setRedPacketCount(int count) {
        if (mCurRedPacketCountTv != null) {
            if (count > 0){
                mCurRedPacketCount = count;
                mCurRedPacketCountTv.setVisibility(VISIBLE);
                if (count > 9){
                    count = 9;
                }
                mCurRedPacketCountTv.setText(String.valueOf(count));
            } else {
                mCurRedPacketCount = 0;
                mCurRedPacketCountTv.setVisibility(GONE);
            }

        }
    }

    public void setSelectedColor(int color) {
        if (mChildTv != null) {
            mChildTv.setSelectedColor(color);
        }
    }

    public void setSelectedSize(int selectedSize) {
        if (mChildTv != null) {
            mChildTv.setSelectedSize(selectedSize);
        }
    }

    public void setText(CharSequence text) {
        if (mChildTv != null) {
            mChildTv.setText(text);
        }
    }
}
