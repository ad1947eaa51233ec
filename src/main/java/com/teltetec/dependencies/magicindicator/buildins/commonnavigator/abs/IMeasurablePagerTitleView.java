package com.teltetec.dependencies.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that tells where its content (the text) lies, so an indicator can fit it.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
