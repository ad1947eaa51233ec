/*
 * Gives empty bodies for the more, refresh, home and share click callbacks, so subclasses override
 * only the ones they need.
 */
package com.teltetec.news.detailpage.widget;

/**
 * @description 提供 {@link NewsNavBar.OnNavClickListener} 的空实现，方便仅关注感兴趣的事件。
 */
public abstract class NavBarListenerAdapter implements NewsNavBar.OnNavClickListener {

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onRefreshClick() {

    }

    @Override
    public void onHomeClick() {

    }

    @Override
    public void onShareClick() {

    }
}
