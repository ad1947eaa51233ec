/*
 * Fetches info-stream pages and common function data from the web API on an io thread and handles
 * the results on the main thread. Each successful payload is serialized with Gson and saved to
 * cache through AppUtil. For load-more requests the outcome is posted as an InfoStreamEvent on the
 * default EventBus: the data on success, status "bottom" for the no-more response code, and
 * "retry" for any other failure. An optional Callback gets requestDone after a page request
 * succeeds or fails.
 */
package com.melrevik.ui.dumpclean;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.CommonFunctionData;
import com.melrevik.data.model.InfoStreamData;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.InfoStreamEvent;
import com.app.cache.SchedulerProvider;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public class LoadInfoStreamTask {

	// 源
	private static final String sourceName = "toutiao";

	/**
	 * A response with this code is turned into an error carrying noMoreMessage, which onError
	 * matches to choose "bottom" over "retry".
	 */
	private static int noMoreCode = 441;
	private static String noMoreMessage = "no_more";

	public interface Callback {
		void requestDone();
	}

	public void refresh() {
		refresh(null);
	}

	public void refresh(Callback callback) {
		loadCommonFunction();
		// Loads page 1 with an empty category and loadMore false, so the page is only cached and
		// no InfoStreamEvent is posted.
		loadPage("", 1, false, callback);
	}

	public void loadPage(@NonNull final String category, final int pageNum, final boolean loadMore) {
		loadPage(category, pageNum, loadMore, null);
	}

	public void loadPage(@NonNull final String category, final int pageNum, final boolean loadMore, final Callback callback) {
		Observable.create(new Observable.OnSubscribe<InfoStreamData>() {
			@Override
			public void call(rx.Subscriber<? super InfoStreamData> subscriber) {
				// Network type parameter is "2" on Wi-Fi and "1" otherwise.
				String netType = NetworkUtils2.isWifiConnected(ActivityLifecycleManager.getContext()) ? "2" : "1";
				try {
					// execute() blocks, which is acceptable here because subscribeOn moves this
					// work to the io scheduler.
					Response<InfoStreamData> dataResponse = TempApiProvider.getTempApi()
							.getInfoStream(sourceName, category, DownloadCountFormatter.getRequestParam(),
									pageNum, netType, "8.4")
							.execute();

					// Success needs a non-null response, a success code and non-null data;
					// anything else fails, e.g. code 441 fails with noMoreMessage and any other
					// failure code with an empty message, which later maps to "retry".
					if (dataResponse != null &&HttpResponseUtil.isSuccess(dataResponse.getCode())&& dataResponse.getData() != null) {
						subscriber.onNext(dataResponse.getData());
						subscriber.onCompleted();
					} else {
						String errorMessage = "";
						if(dataResponse != null){
							if(dataResponse.getCode() == noMoreCode ){   //441的时候设置 错误信息为切换到底部状态
								errorMessage = noMoreMessage;
							}
						}
						subscriber.onError(new WebServiceConnectionException(errorMessage));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Thrown exceptions, such as connection failures, also end in onError and so
					// are treated as "retry" for load-more requests.
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(new Observer<InfoStreamData>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(InfoStreamData infoStreamData) {
						handleInfoStream(infoStreamData);
					}

					@Override
					public void onError(Throwable e) {
						// Only load-more requests post a failure status; a failed refresh only
						// notifies the callback.
						if (loadMore) {
							InfoStreamEvent infoStreamEvent = new InfoStreamEvent();
							if(e instanceof WebServiceConnectionException && noMoreMessage.equals(e.getMessage())){
								infoStreamEvent.status = "bottom";
							}
							else
							{
								infoStreamEvent.status = "retry";
							}
							EventBus.getDefault().post(infoStreamEvent);
						}

						// Invoked on failure as well as in handleInfoStream, so a caller waiting
						// on requestDone hears back for either outcome.
						if (callback != null) {
							callback.requestDone();
						}
					}

					public void handleInfoStream(InfoStreamData infoStreamData) {
						Gson gson = new Gson();
						// The cache is overwritten by every successful page, load-more pages
						// included, so it holds the most recent page.
						AppUtil.saveInfoStreamCache(ActivityLifecycleManager.getContext(), gson.toJson(infoStreamData, InfoStreamData.class));
						if (loadMore) {
							InfoStreamEvent infoStreamEvent = new InfoStreamEvent();
							infoStreamEvent.data = infoStreamData;
							EventBus.getDefault().post(infoStreamEvent);
						}

						if (callback != null) {
							callback.requestDone();
						}
					}
				});
	}

	/**
	 * Fetches common function data and caches it on success; failures are dropped in onError,
	 * leaving any earlier cache in place.
	 */
	private void loadCommonFunction() {
		Observable.create(new Observable.OnSubscribe<CommonFunctionData>() {
			@Override
			public void call(rx.Subscriber<? super CommonFunctionData> subscriber) {
				try {
					Response<CommonFunctionData> dataResponse = TempApiProvider.getTempApi()
							.getCommonFunction()
							.execute();

					if (dataResponse != null &&HttpResponseUtil.isSuccess(dataResponse.getCode())&& dataResponse.getData() != null) {
						subscriber.onNext(dataResponse.getData());
						subscriber.onCompleted();
					} else {
						subscriber.onError(new WebServiceConnectionException());
					}
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(new rx.Subscriber<CommonFunctionData>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(CommonFunctionData commonFunctionData) {
						handleCommonFunction(commonFunctionData);
					}

					@Override
					public void onError(Throwable e) {
					}

					public void handleCommonFunction(CommonFunctionData commonFunctionData) {
						Gson gson = new Gson();
						AppUtil.saveCommonFunctionCache(ActivityLifecycleManager.getContext(), gson.toJson(commonFunctionData, CommonFunctionData.class));
					}
				});
	}
}
