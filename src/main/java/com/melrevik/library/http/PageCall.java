/*
 * Requests a paged endpoint page by page: parsePage records the server's current page and
 * contextData from each response, and addParams puts a requested page and that contextData into
 * the parameters of the next request. Stepping forward asks for one past the recorded page, while
 * seeking asks for an explicit page and context; synchronous variants go through execute and
 * asynchronous ones through enqueue. enqueue and seek remember their callback so nextEnqueue can
 * fetch the following page with it, but next leaves that remembered callback unchanged.
 */
package com.melrevik.library.http;

import android.support.annotation.NonNull;

import com.melrevik.library.http.bean.PageBean;
import com.melrevik.library.http.bean.PageListBean;
import com.melrevik.library.http.bean.PageListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

/**
 * Desc: 分页请求对象, 适用于分页请求接口
 */
public class PageCall<T> extends ProxyCall implements IPageCall {
    private int currentPage;// 当前页数
    private int requestPage;// 请求的页数(默认情况下是当前页数加1)
    private Callback<PageListResponse<T>> lastCallback;
    private String contextData;// 上下文, 用于处理分页跳页请求

    @Override
    protected Object convert(ResponseBody responseBody) throws ConvertException {
        return parsePage(responseBody);
    }

    @Override
    public Response next() throws IOException, ConvertException {
        return executeNext();
    }

    @Override
    public Response seek(int page, String contextData) throws IOException, ConvertException {
        return seekExecute(page, contextData);
    }

    /**
     * 分页接口请求返回解析, 同时解析出分页参数
     *
     * @param responseBody 请求返回体
     */
    protected PageListResponse<T> parsePage(ResponseBody responseBody) throws ConvertException {
        // The cast requires the base conversion to yield a PageListResponse; any other result
        // makes this throw ClassCastException.
        PageListResponse<T> response = (PageListResponse<T>) super.convert(responseBody);
        PageListBean<T> pageListBean = response.getData();
        // If data or its page info is missing, currentPage and contextData keep their previous
        // values, so the next advancePage steps from the last page that was parsed.
        if (pageListBean != null) {
            PageBean pageBean = pageListBean.getPage();
            if (pageBean != null) {
                currentPage = pageBean.getNowPage();
                contextData = pageBean.getContextData();
            }
        }
        return response;
    }

    @Override
    protected void addParams(Map params) {
        super.addParams(params);
        // requestPage stays 0 until a page is chosen, so a fresh call adds no paging parameters;
        // after a response reporting nowPage 3, next puts page "4".
        if (requestPage > 0) {
            params.put("page", "" + requestPage);
            params.put("contextData", contextData);
        }
    }

    /**
     * 同步请求下一页
     */
    public PageListResponse<T> executeNext() throws IOException, ConvertException {
        advancePage();
        return (PageListResponse<T>) super.execute();
    }

    /**
     * 异步请求下一页
     */
    @Override
    public void next(Callback callback) {
        advancePage();
        // Goes to super.enqueue rather than this.enqueue, so the callback given here does not
        // replace the one nextEnqueue reuses.
        super.enqueue(callback);
    }

    @Override
    public void nextEnqueue() {
        if (lastCallback != null) {
            next(lastCallback);
        }
    }

    /**
     * 保存当前请求的回调接口并发起请求, 该回调供{@link #nextEnqueue()}继续使用
     */
    @Override
    public void enqueue(@NonNull Callback callback) {
        lastCallback = callback;
        super.enqueue(callback);
    }

    /**
     * 同步请求跳页, 并携带<code>contextData</code>上下文参数
     *
     * @param contextData 上下文参数
     */
    public PageListResponse<T> seekExecute(int page, String contextData) throws IOException, ConvertException {
        setPage(page);
        setContextData(contextData);
        return (PageListResponse<T>) execute();
    }

    /**
     * 异步请求跳页, 并携带<code>contextData</code>上下文参数
     *
     * @param contextData 上下文参数
     */
    @Override
    public void seek(int page, String contextData, Callback callback) {
        setPage(page);
        setContextData(contextData);
        enqueue(callback);
    }

    private void setPage(int page) {
        this.requestPage = page;
    }

    private void setContextData(String contextData) {
        this.contextData = contextData;
    }

    private void advancePage() {
        requestPage = currentPage + 1;
    }

    @Override
    public int currentPage() {
        // Before any page has been parsed currentPage is 0, so this reports 1.
        return currentPage >= 1 ? currentPage : 1;
    }

    @Override
    public int pendingPage() {
        return requestPage >= 1 ? requestPage : 1;
    }
}
