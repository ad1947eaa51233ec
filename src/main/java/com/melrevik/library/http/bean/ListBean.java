package com.melrevik.library.http.bean;

import java.util.List;

/**
 * Desc: 列表数据 {"list":[...]}
 */
public class ListBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
