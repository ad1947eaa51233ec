/*
 * Base OkGo callback that turns a raw OkHttp response into a T with Gson and reports failures to
 * EventTracker. onStart records the start time, convertResponse reads the body and parses it into
 * the class taken from the subclass's type argument, and onError reports the URL without its query
 * plus a bucketed elapsed time. onSuccess does nothing here, so subclasses override it to receive
 * results.
 */
package com.teltetec.vexn.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.teltetec.utils.EventTracker;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonResponseCallback<T> extends AbsCallback<T> {

  private long startTime;

  public JsonResponseCallback() {
  }

  // Resolves T from the subclass, falling back to the superclass of an anonymous subclass
  private Class<T> getTClass() {
    Type genType = getClass().getGenericSuperclass();

    Type type;
    if (genType instanceof ParameterizedType) {
      // For example, new JsonResponseCallback<Foo>(){} resolves to Foo here; a subclass of such a
      // subclass takes the other branch.
      type = ((ParameterizedType) genType).getActualTypeArguments()[0];
    } else {
      type = ((ParameterizedType) getClass().getSuperclass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
    return (Class<T>) type;
  }

  @Override
  public T convertResponse(Response response) {
    T t = null;
    String responseStr = null;
    try {
      responseStr = (response != null && response.body() != null) ? response.body().string() : null;
    } catch (IOException e) {
      e.printStackTrace();
    }
    // A body that is empty or could not be read is tracked and yields null without any parsing.
    if (TextUtils.isEmpty(responseStr)) {
      EventTracker.track(responseStr);
      return null;
    }
    try {
      Gson gson = new Gson();
      t = gson.fromJson(responseStr, getTClass());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A null here means Gson failed or the body parsed to JSON null; either way the request path
    // and the raw body are reported.
    if (t == null) {
      try {
        String requestUrl = "";
        if (response != null && response.request() != null && response.request().url() != null) {
          requestUrl = response.request().url().toString();
        }
        // Only the part before the first '?' is reported; a missing URL stays empty, and splitting
        // it still yields one empty element, so the report still fires.
        String[] urls = requestUrl.split("\\?");
        if (urls != null && urls.length > 0) {
          EventTracker.track(new String[]{"json_parse_error", urls[0]});
          EventTracker.track(responseStr);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return t;
  }

  @Override
  public void onSuccess(com.lzy.okgo.model.Response<T> response) {
  }

  @Override
  public void onError(com.lzy.okgo.model.Response<T> response) {
    super.onError(response);
    try {
      String requestUrl = "";
      okhttp3.Response response1 = response.getRawResponse();
      if (response1 != null && response1.request() != null && response1.request().url() != null) {
        requestUrl = response1.request().url().toString();
      }
      String[] urls = requestUrl.split("\\?");
      if (urls != null && urls.length > 0) {
        String url = urls[0];
        // Whole seconds since onStart; integer division truncates 2.9 s to 2.
        long intervalTime = (System.currentTimeMillis() - startTime) / 1000;
        // bucket the elapsed seconds before reporting
        if (intervalTime <= 2) {
          intervalTime = 2;
        } else if (intervalTime <= 5) {
          intervalTime = 5;
        } else if (intervalTime <= 10) {
          intervalTime = 10;
        } else if (intervalTime > 10) {
          // Above 10 seconds the value is floored to a multiple of 30: 47 becomes 30, 75 becomes
          // 60 and 15 becomes 0.
          intervalTime = intervalTime - intervalTime % 30;
        }
        url = url + "_" + intervalTime;
        EventTracker.track(new String[]{"news2345_task_request_fail_time", url});
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStart(Request<T, ? extends Request> request) {
    super.onStart(request);
    // This start time is what onError measures the elapsed seconds from.
    startTime = System.currentTimeMillis();
  }
}
