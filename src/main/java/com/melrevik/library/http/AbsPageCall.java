package com.melrevik.library.http;

import android.support.annotation.NonNull;

import com.melrevik.library.http.bean.AbsPageListResponse;
import com.melrevik.library.http.bean.PageBean;
import com.melrevik.library.http.bean.PageListBean;
import com.melrevik.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

/**
 * Desc: 分页请求对象, 返回数据本身即为分页列表(data中含page信息)
 */
public class AbsPageCall<T> extends ProxyCall<AbsPageListResponse<T>> implements IPageCall<AbsPageListResponse<T>> {
    private int currentPage;// 当前页数
    private int requestPage;// 请求的页数(默认情况下是当前页数加1)
    private PageBean lastPage;
    private Callback<AbsPageListResponse<T>> lastCallback;
    private String contextData;// 上下文, 用于处理分页跳页请求

    @Override
    protected Object convert(ResponseBody responseBody) throws ConvertException {
        AbsPageListResponse<T> response = (AbsPageListResponse<T>) super.convert(responseBody);
        Object data = response.getData();
        if (data instanceof PageListBean) {
            PageBean pageBean = ((PageListBean<?>) data).getPage();
            if (pageBean != null) {
                lastPage = pageBean;
                currentPage = pageBean.getNowPage();
                contextData = pageBean.getContextData();
            }
        }
        return response;
    }

    @Override
    protected void addParams(Map<String, String> params) {
        super.addParams(params);
        if (requestPage > 0) {
            params.put("page", "" + requestPage);
            params.put("contextData", contextData);
        }
    }

    @Override
    public AbsPageListResponse<T> next() throws IOException, ConvertException {
        advancePage();
        return execute();
    }

    @Override
    public AbsPageListResponse<T> seek(int page, String contextData) throws IOException, ConvertException {
        this.requestPage = page;
        this.contextData = contextData;
        return execute();
    }

    /**
     * Requests the given page synchronously (same as {@link #seek(int, String)}).
     */
    public AbsPageListResponse<T> execute(int page, String contextData) throws IOException, ConvertException {
        return seek(page, contextData);
    }

    @Override
    public void next(Callback<AbsPageListResponse<T>> callback) {
        advancePage();
        enqueue(callback);
    }

    @Override
    public void nextEnqueue() {
        if (lastCallback != null) {
            next(lastCallback);
        }
    }

    @Override
    public void enqueue(@NonNull Callback<AbsPageListResponse<T>> callback) {
        lastCallback = callback;
        super.enqueue(callback);
    }

    @Override
    public void seek(int page, String contextData, Callback<AbsPageListResponse<T>> callback) {
        this.requestPage = page;
        this.contextData = contextData;
        enqueue(callback);
    }

    /**
     * 最近一次返回的分页信息是否还有下一页
     */
    public boolean hasMore() {
        return lastPage != null && lastPage.hasMore();
    }

    private void advancePage() {
        requestPage = currentPage + 1;
    }

    @Override
    public int currentPage() {
        return currentPage >= 1 ? currentPage : 1;
    }

    @Override
    public int pendingPage() {
        return requestPage >= 1 ? requestPage : 1;
    }
}
