package com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs;

import com.teltetec.dependencies.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the current title; it follows the pager's scrolling.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Where each title and its text lie, after layout.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
