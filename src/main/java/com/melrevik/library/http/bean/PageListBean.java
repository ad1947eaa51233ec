package com.melrevik.library.http.bean;

/**
 * Desc: 分页列表数据 {"list":[...],"page":{...}}
 */
public class PageListBean<T> extends ListBean<T> {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }
}
