package com.melrevik.library.http.bean;

/**
 * Desc: 分页信息 {"nowPage":1,"totalPage":5,"contextData":""}
 */
public class PageBean {
    private int nowPage;
    private int totalPage;
    private String contextData;

    public int getNowPage() {
        return nowPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getContextData() {
        return contextData;
    }

    public boolean hasMore() {
        return nowPage < totalPage;
    }
}
