/*
 * Same paging flow as PageCall but over SpecialResponse, whose SpecialBean carries the page info:
 * parsePage records the current page and contextData, and addParams puts the requested page and
 * contextData into the parameters once a page has been chosen. executeNext and enqueueNext request
 * one past the recorded page, while seekExecute and seekEnqueue request an explicit page and
 * context. enqueue and seekEnqueue remember their callback for reenqueueLast; enqueueNext calls
 * super.enqueue and leaves it unchanged.
 */
package com.melrevik.library.http;

import android.support.annotation.NonNull;

import com.melrevik.library.http.bean.PageBean;
import com.melrevik.library.http.bean.SpecialBean;
import com.melrevik.library.http.bean.SpecialResponse;
import com.melrevik.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

/**
 * Desc: 特殊分页请求对象, 适用于分页请求接口
 */
public class SpecialCall<T, B, TO> extends ProxyCall {
    private int currentPage;// 当前页数
    private int requestPage;// 请求的页数(默认情况下是当前页数加1)
    private Callback<SpecialResponse<T, B, TO>> lastCallback;
    private String contextData;// 上下文, 用于处理分页跳页请求

    @Override
    protected Object convert(ResponseBody responseBody) throws ConvertException {
        return parsePage(responseBody);
    }

    /**
     * 分页接口请求返回解析, 同时解析出分页参数
     *
     * @param responseBody 请求返回体
     */
    protected SpecialResponse<T, B, TO> parsePage(ResponseBody responseBody) throws ConvertException {
        // The cast requires the base conversion to yield a SpecialResponse; anything else throws
        // ClassCastException.
        SpecialResponse<T, B, TO> response = (SpecialResponse<T, B, TO>) super.convert(responseBody);
        SpecialBean<T, B, TO> specialBean = response.getData();
        if (specialBean != null) {
            PageBean pageBean = specialBean.getPage();
            if (pageBean != null) {
                currentPage = pageBean.getNowPage();
                contextData = pageBean.getContextData();
            }
        }
        return response;
    }

    //传递参数
    @Override
    protected void addParams(Map params) {
        super.addParams(params);
        // With requestPage still 0, or after a seek to page 0 or below, neither page nor
        // contextData is added.
        if (requestPage > 0) {
            params.put("page", "" + requestPage);
            params.put("contextData", contextData);
        }
    }

    // 同步请求下一页
    public SpecialResponse<T, B, TO> executeNext() throws IOException, ConvertException {
        advancePage();
        return (SpecialResponse<T, B, TO>) super.execute();
    }

    // 异步请求下一页
    public void enqueueNext(Callback<SpecialResponse<T, B, TO>> callback) {
        advancePage();
        super.enqueue(callback);
    }

    /**
     * Does nothing until enqueue or seekEnqueue has stored a callback; otherwise advances one page
     * and reuses that callback.
     */
    public void reenqueueLast() {
        if (lastCallback != null) {
            enqueueNext(lastCallback);
        }
    }

    //加载的回调数据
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
    public SpecialResponse<T, B, TO> seekExecute(int page, String contextData) throws IOException, ConvertException {
        setPage(page);
        setContextData(contextData);
        return (SpecialResponse<T, B, TO>) execute();
    }

    /**
     * 异步请求跳页, 并携带<code>contextData</code>上下文参数
     *
     * @param contextData 上下文参数
     */
    public void seekEnqueue(int page, String contextData, Callback<SpecialResponse<T, B, TO>> callback) {
        setPage(page);
        setContextData(contextData);
        enqueue(callback);
    }

    /**
     * Public, unlike the page setter, so the context can be replaced before executeNext or
     * enqueueNext puts it into the parameters.
     */
    public void setContextData(String contextData) {
        this.contextData = contextData;
    }

    //设置正在加载的数据页
    private void setPage(int page) {
        this.requestPage = page;
    }

    //请求页数设为当前页数加1
    private void advancePage() {
        // Example: after a response with nowPage 2 this yields 3; before any response currentPage
        // is 0, so it yields 1.
        requestPage = currentPage + 1;
    }

    public int currentPage() {
        return currentPage >= 1 ? currentPage : 1;
    }

    public int pendingPage() {
        return requestPage >= 1 ? requestPage : 1;
    }

}
