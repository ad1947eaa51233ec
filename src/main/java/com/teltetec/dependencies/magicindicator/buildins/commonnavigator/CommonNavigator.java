package com.teltetec.dependencies.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltetec.R;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel tab strip: a scrolling row of titles with an indicator, a shade at its right end
 * and the add-channel button.
 */
public class CommonNavigator extends FrameLayout {

    public interface NewsChannelClickListener {
        void onAddChannelBtn();
    }

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private View shelterView;
    private ImageView addView;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private NewsChannelClickListener channelClickListener;
    private final List<PositionData> positions = new ArrayList<>();
    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.news2345_pager_navigator_layout, this);
        scrollView = (HorizontalScrollView) root.findViewById(R.id.scroll_view);
        titleContainer = (LinearLayout) root.findViewById(R.id.title_container);
        indicatorContainer = (FrameLayout) root.findViewById(R.id.indicator_container);
        shelterView = root.findViewById(R.id.news2345_channel_shelter);
        addView = (ImageView) root.findViewById(R.id.channel_add_iv);
        root.findViewById(R.id.channel_add_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelClickListener != null) {
                    channelClickListener.onAddChannelBtn();
                }
            }
        });
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        init();
    }

    public void setNewsChannelClickListener(NewsChannelClickListener listener) {
        channelClickListener = listener;
    }

    /**
     * The shade over the strip's right end fades from transparent into this colour.
     */
    public void setChannelShelter(int color) {
        GradientDrawable shade = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color & 0x00FFFFFF, color});
        shelterView.setBackground(shade);
    }

    public void setAddColorFilter(int color) {
        addView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private void init() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        indicator = null;
        positions.clear();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        selectTitles(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) v;
                data.mContentLeft = measurable.getContentLeft();
                data.mContentTop = measurable.getContentTop();
                data.mContentRight = measurable.getContentRight();
                data.mContentBottom = measurable.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(currentIndex, 0, 0);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(currentIndex);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (position >= 0 && position < count) {
            IPagerTitleView leaving = titleAt(position);
            IPagerTitleView entering = titleAt(position + 1);
            if (leaving != null) {
                leaving.onLeave(position, count, positionOffset, true);
            }
            if (entering != null) {
                entering.onEnter(position + 1, count, positionOffset, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        selectTitles(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToTitle(position);
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private IPagerTitleView titleAt(int index) {
        if (index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        View v = titleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    private void selectTitles(int selected) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == selected) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    /**
     * Scrolls so the selected title sits in the middle of the strip where possible.
     */
    private void scrollToTitle(int index) {
        if (index < 0 || index >= positions.size()) {
            return;
        }
        PositionData data = positions.get(index);
        int target = data.horizontalCenter() - scrollView.getWidth() / 2;
        scrollView.smoothScrollTo(Math.max(0, target), 0);
    }
}
