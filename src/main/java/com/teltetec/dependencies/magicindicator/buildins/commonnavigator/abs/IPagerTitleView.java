package com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of the navigator, told as pages are selected and scrolled.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param leavePercent 0 to 1 as the page scrolls away
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * @param enterPercent 0 to 1 as the page scrolls in
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
