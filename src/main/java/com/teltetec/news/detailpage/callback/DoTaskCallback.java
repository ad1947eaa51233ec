package com.teltetec.news.detailpage.callback;

import com.lzy.okgo.model.Response;
import com.teltetec.R;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.vexn.callback.JsonResponseCallback;

/**
 * Result of claiming the detail page's red packet for one news: completed (sub code 10000),
 * failed with the server's or a network message, and always done at the end.
 */
public abstract class DoTaskCallback extends JsonResponseCallback<DoTaskBean> {

    private static final int CODE_SUCCESS = 10000;

    private final String newsId;

    public DoTaskCallback(String newsId) {
        this.newsId = newsId;
    }

    public abstract void onRequestDone();

    public abstract void onTaskCompleted(DoTaskBean taskBean);

    public abstract void onTaskFailed(String errorMessage);

    @Override
    public void onSuccess(Response<DoTaskBean> response) {
        super.onSuccess(response);
        DoTaskBean bean = response == null ? null : response.body();
        if (bean == null) {
            onTaskFailed(ResourceUtils.getString(R.string.news2345_request_red_pack_fail));
            return;
        }
        if (bean.subCode == CODE_SUCCESS) {
            onTaskCompleted(bean);
        } else {
            EventTracker.track("task_gfhongbao_fail", String.valueOf(bean.subCode), newsId);
            onTaskFailed(bean.subMsg);
        }
    }

    @Override
    public void onError(Response<DoTaskBean> response) {
        super.onError(response);
        onTaskFailed(ResourceUtils.getString(R.string.news2345_network_fail_receive_fail));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        onRequestDone();
    }
}
