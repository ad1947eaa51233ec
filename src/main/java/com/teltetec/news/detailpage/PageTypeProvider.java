/*
 * Lets a page report an integer type that tells pages apart.
 */
package com.teltetec.news.detailpage;

public interface PageTypeProvider {
    /**
     * 返回不同的页面类型，用于区分当前页面是什么页面
     */
    int getPageType();
}
