/*
 * A plain View that satisfies IPagerTitleView, so a navigator can fill a title slot with something
 * that never reacts to paging. It draws only what View draws by default and reports no content
 * bounds.
 */
package com.teltetec.dependencies.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;

import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

// 空实现的标题视图，所有回调均不做任何处理
public class DummyPagerTitleView extends View implements IPagerTitleView {
    /**
     * Nothing is configured here beyond the base View.
     */
    public DummyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }
}
