/*
 * Checks for app updates in the background and publishes the result. checkUpdate builds an RxJava
 * pipeline that reads the installed-app list and then either reuses a cached server response from
 * a private file or fetches a fresh one. It drops cached entries already installed at an equal or
 * newer version, converts the rest into App objects keyed by package name, and passes that map
 * through the self-upgrade check before storing it in DataCenter. DataCenter's update state goes
 * to 0 at the start, then 1 on completion or -1 on failure, and the optional callback hears the
 * same outcome. When no network is available, a timer retries until one is, and helper methods
 * edit the cached response so single-app checks and removals stay consistent with it.
 */
package com.melrevik.os.init.action;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.UpdateAppEntity;
import com.melrevik.data.http.model.UpdateListBean;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.data.model.UpdateListBeanWrapper;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.FileStorage;
import com.melrevik.library.util.NetworkHelper;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.init.TaskService;
import com.melrevik.ui.dumpclean.DumpCleanHelper;
import com.melrevik.ui.update.UpdateUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.app.cache.AppConverter;
import com.app.cache.SchedulerProvider;
import com.app.cache.ThreadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppsUpdate {
	private static final String TAG = "AppsUpdate";
	private static final String CACHE_FILE_NAME = "apps_update";

	/**
	 * Runs a full check with no one to notify; the outcome is seen only through DataCenter's
	 * update state and update apps.
	 */
	public static void checkUpdate() {
		checkUpdate(null);
	}

	public static void checkUpdate(final UpdateCallback callback) {
		// Captured once before subscription, so the cache-age test and the stored request time
		// both use the moment the check began rather than when the response arrived.
		final long startTime = System.currentTimeMillis();
		Observable.create(new Observable.OnSubscribe<UpdateListBeanWrapper>() {
			@Override
			public void call(Subscriber<? super UpdateListBeanWrapper> s) {
				// Resets the state to 0 before anything else; notifyComplete later sets 1 and
				// notifyCheckFailed sets -1.
				DataCenter.getInstance(ActivityLifecycleManager.getContext()).setUpdateState(0);
				DataCenter.getInstance(ActivityLifecycleManager.getContext()).prepareUpdate();
				String ptStr;
				// Only a network that is neither connected nor available hands the work to the
				// retry timer; an available but unconnected network still goes on to build the
				// request.
				if(!NetworkHelper.isConnected()) {//网络不可用
					if(!NetworkHelper.isAvailable()) {
						//开始循环检查网络，若网络可用则执行一次更新请求
						scheduleUpdateCheck(callback);
						// Returning without onNext or onCompleted leaves this subscription silent;
						// the new checkUpdate call started by the timer carries the callback
						// instead.
						return;
					}else {
						ptStr = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledAppsJson();
					}
				}else {
					ptStr = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledAppsJson();
				}
				String udidStr = DeviceInfo2.getUdid();
				String andIdStr = DeviceInfo2.getAndroidId();
				String iccIdStr = NetworkUtils2.getIccId();
				// Sends back the timestamp saved from the previous successful response; the
				// doOnNext step below stores the new one.
				String timestampStr = "" + DumpCleanHelper.getUpdateTimestamp(ActivityLifecycleManager.getContext());
				UpdateListBeanWrapper wrapper = loadCache();
				Response<UpdateListBean> response = null;
				if(wrapper != null) {
					long requestTime = wrapper.getRequestTime();
					// The cache is reused only while it is younger than the update interval minus
					// one second; with an interval of 3,600,000 ms the limit is 3,599,000 ms, so a
					// check run exactly one interval after the last request goes to the server.
					if(startTime - requestTime < AppUtil.getUpdateInterval() - 1000) {
						//这里，我们缓存以前的请求数据，如果上次请求在刷新更新时间之间，则直接返回数据
						response = wrapper.getUpdateListBean();
						// The flag tells the later map steps to filter out installed apps and not
						// to save the unchanged data again.
						wrapper.setCache(true);
					}
				}else {
					wrapper = new UpdateListBeanWrapper();
				}
				if(response == null) {
					// Blocks on the io thread chosen by subscribeOn until the server answers or
					// the call throws.
					Call<Response<UpdateListBean>> responseCall = TempApiProvider.getTempApi().getSoftListByUpdate(ptStr, udidStr, andIdStr, iccIdStr, timestampStr);
					try {
						Response<UpdateListBean> responseUpdate = responseCall.execute();
						wrapper.setUpdateListBean(responseUpdate);
						// Only a fresh response updates the request time, so a reused cache keeps
						// its original age.
						wrapper.setRequestTime(startTime);
					} catch (Exception e) {
						s.onError(e);
					}
				}
				s.onNext(wrapper);
				s.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).filter(new Func1<UpdateListBeanWrapper, Boolean>() {
			@Override
			public Boolean call(UpdateListBeanWrapper updateListBeanResponse) {
				// Failed responses, cached or fresh, are turned into an error here, so nothing below
				// runs and the subscriber gets onError.
				boolean success = HttpResponseUtil.isSuccess(updateListBeanResponse.getUpdateListBean());
				if (!success) {
					throw new IllegalStateException("Update list request was not successful");
				}
				return success;
			}
		}).map(new Func1<UpdateListBeanWrapper, UpdateListBeanWrapper>() {
			@Override
			public UpdateListBeanWrapper call(UpdateListBeanWrapper wrapper) {
				// Only cached data is filtered, because apps may have been updated after the
				// response was saved; a fresh response was built from the installed list just
				// sent.
				if(wrapper.isCache()) {
					//wrapper为缓存数据。为避免数据出现更新列表中列出已安装程序
					//先将已经安装的过滤了
					UpdateListBean updateListBean = wrapper.getUpdateListBean().getData();
					if(updateListBean != null && updateListBean.getList() != null && !updateListBean.getList().isEmpty()) {
						boolean hasRemove = false;
						for (Iterator<UpdateAppEntity> iterator = updateListBean.getList().iterator(); iterator.hasNext(); ) {
							UpdateAppEntity updateAppEntity = iterator.next();
							// Null entries are removed without setting hasRemove, so on their own
							// they don't cause a cache write.
							if (updateAppEntity == null) {
								iterator.remove();
								continue;
							}
							InstalledApp app = DataCenter.getInstance().getInstalledApp(updateAppEntity.packageName);
							// An entry is dropped when the installed version code is equal to or
							// above the offered one; installed 120 against offered 120 is removed,
							// but against offered 121 it stays.
							if(app != null && app.versionCode >= updateAppEntity.versionCode) {
								iterator.remove();
								hasRemove = true;
							}
						}
						if(hasRemove) {
							saveCache(wrapper);
						}
					}
				}
				return wrapper;
			}
		}).map(new Func1<UpdateListBeanWrapper, UpdateListBean>() {
			@Override
			public UpdateListBean call(UpdateListBeanWrapper wrapper) {
				Response<UpdateListBean> response = wrapper.getUpdateListBean();
				// Fills in an empty bean and list so the later steps can iterate and clear without
				// null checks; a successful response with no data yields a map holding only the
				// own-package placeholder.
				if (response.getData() == null) {
					response.setData(new UpdateListBean());
				}
				if (response.getData().getList() == null) {
					response.getData().setList(new ArrayList<UpdateAppEntity>());
				}
				// Fresh responses are saved here, after the fill-in, so a later load finds
				// non-null data and list.
				if(!wrapper.isCache()) {
					wrapper.setUpdateListBean(response);
					saveCache(wrapper);
				}
				return response.getData();
			}
		}).doOnNext(new Action1<UpdateListBean>() {
			@Override
			public void call(UpdateListBean updateListBean) {
				DumpCleanHelper.saveUpdateTimestamp(ActivityLifecycleManager.getContext(), updateListBean.timestamp);
			}
		}).map(new Func1<UpdateListBean, LinkedHashMap<String, App>>() {
			@Override
			public LinkedHashMap<String, App> call(UpdateListBean updateListBean) {
				List<UpdateAppEntity> netApps = updateListBean.getList();
				AppConverter converter = new AppConverter();
				LinkedHashMap<String, App> appMap = new LinkedHashMap<String, App>();
				// Reserves the app's own package at the head of the ordered map with a null value
				// for runSelfUpgrade to fill or remove; if the server list also names this
				// package, the put below replaces the null but keeps the first position.
				appMap.put(ActivityLifecycleManager.getContext().getPackageName(), null);
				for (UpdateAppEntity netApp : netApps) {
					appMap.put(netApp.packageName, converter.convert(netApp));
				}
				// The cache file was written in an earlier step, so clearing here empties only the
				// in-memory list.
				netApps.clear();
				return appMap;
			}
		}).observeOn(SchedulerProvider.mainThread()).subscribe(new Subscriber<LinkedHashMap<String, App>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable throwable) {
				// Any error above ends here with state -1, whether it is the filter's exception
				// for an unsuccessful response or a failed request.
				notifyCheckFailed(callback);
			}

			@Override
			public void onNext(LinkedHashMap<String, App> appMap) {
				runSelfUpgrade(appMap, callback);
			}
		});
	}

	private static void notifyComplete(UpdateCallback callback) {
		// The state is set before the callback, so a callback that reads DataCenter sees the
		// finished state.
		DataCenter.getInstance().setUpdateState(1);
		if (callback != null) callback.onComplete();
	}

	/**
	 * Asks UpdateUtils about an upgrade of this app itself and merges the answer into the map
	 * before publishing it; onResponse and onError both publish and complete, while onSuccess does
	 * nothing.
	 */
	private static void runSelfUpgrade(final LinkedHashMap<String, App> map, final UpdateCallback callback) {
		UpdateUtils.getInstance().checkSelfUpgrade(true, new UpdateUtils.SelfUpgradeCallback() {
			@Override
			public void onResponse(App app) {
				if (map != null) {
					if (app != null) {
						// A self-upgrade App replaces the placeholder, or the server's entry,
						// under its package name.
						map.put(app.packageName, app);
					} else if (map.get(ActivityLifecycleManager.getContext().getPackageName()) == null) {
						map.remove(ActivityLifecycleManager.getContext().getPackageName());
					}
					DataCenter.getInstance().setUpdateApps(map);
				}
				notifyComplete(callback);
			}

			@Override
			public void onError(int i, String s) {
				if (map != null) {
					if (map.get(ActivityLifecycleManager.getContext().getPackageName()) == null) {
						map.remove(ActivityLifecycleManager.getContext().getPackageName());
					}
					DataCenter.getInstance().setUpdateApps(map);
				}
				// The map is still published after a self-upgrade error, so the other updates are
				// not lost.
				AppUtil.onSelfUpgradeError(ActivityLifecycleManager.getContext());
				notifyComplete(callback);
			}

			@Override
			public void onSuccess(int i) {

			}
		});
	}
    /**
     * Marks the update check as failed and tells the caller; runs on the main thread.
     */
    private static void notifyCheckFailed(UpdateCallback callback) {
        DataCenter.getInstance().setUpdateState(-1);
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Polls network availability on a Timer thread, first after 200 ms and then every 500 ms;
     * after ten misses the counter is 10, so the eleventh run, about 5,200 ms after scheduling,
     * gives up and reports failure.
     */
    private static void scheduleUpdateCheck(final UpdateCallback callback) {
        // A one-element array lets the anonymous TimerTask change the count.
        final int[] reTrytimes = {0};
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(reTrytimes[0]>9){
                    this.cancel();
                    timer.purge();
                    timer.cancel();
                    // Posted to the main looper so the failure is reported on the same thread as
                    // in the Rx path.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            notifyCheckFailed(callback);
                        }
                    });
                    return;
                }
                if(NetworkHelper.isAvailable()){
                    // Starts a complete new check, which resets the state to 0 and runs on its own
                    // io thread; the timer is stopped so this happens only once.
                    checkUpdate(callback);
                    this.cancel();
                    timer.purge();
                    timer.cancel();
                }else {
                    reTrytimes[0]++;
                }
            }
        },200,500);
    }
	/**
	 * Synchronized on the class together with loadCache and removeCachedPackages, so their reads
	 * and writes of the file don't interleave; if deleting an existing file fails, nothing is
	 * written and the old contents stay.
	 */
	private synchronized static void saveCache(UpdateListBeanWrapper wrapper) {//同步缓存文件
		if(wrapper != null) {
			File cacheDir = ActivityLifecycleManager.getContext().getDir("cache", Context.MODE_PRIVATE);
			File file = new File(cacheDir, CACHE_FILE_NAME);
			if (file.exists()) {
				if (file.delete()){
					FileStorage.writeText(new File(cacheDir, CACHE_FILE_NAME), new Gson().toJson(wrapper));
				}
			}else {
				FileStorage.writeText(new File(cacheDir, CACHE_FILE_NAME), new Gson().toJson(wrapper));
			}
		}
	}
	/**
	 * Returns null when the file is missing or its JSON can't be parsed, and callers treat that as
	 * no cache.
	 */
	private synchronized static UpdateListBeanWrapper loadCache() {//同步读取缓存文件
		File cacheDir = ActivityLifecycleManager.getContext().getDir("cache", Context.MODE_PRIVATE);
		File file = new File(cacheDir, CACHE_FILE_NAME);
		if(file.exists()) {
			String text = FileStorage.readText(file);
			try {
				return new Gson().fromJson(text, UpdateListBeanWrapper.class);
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * 检查已安装应用是否有更新
	 */
	public static void checkInstalledAppUpdate(final InstalledApp installedApp) {
		// A null app or an empty package name returns without starting any work.
		if(installedApp != null && !TextUtils.isEmpty(installedApp.packageName)) {
			ThreadHelper.execute(new Runnable() {
				@Override
				public void run() {
					try {
						String udidStr = DeviceInfo2.getUdid();
						String andIdStr = DeviceInfo2.getAndroidId();
						JsonObject jsonObject = new JsonObject();
						JsonArray jsonArray = new JsonArray();
						JsonObject object = new JsonObject();
						object.addProperty("pn", installedApp.packageName);
						object.addProperty("vc", installedApp.versionCode);
						jsonArray.add(object);
						// Flag 0 sends the single pn/vc pair under the sys key, and any other
						// value sends it under user.
						if (installedApp.flag == 0) {
							jsonObject.add("sys", jsonArray);
						} else {
							jsonObject.add("user", jsonArray);
						}
						String param = jsonObject.toString();
						// The ICC id and timestamp are passed as null for this single-app query.
						Response<UpdateListBean> responseUpdate = TempApiProvider.getTempApi().getSoftListByUpdate(param, udidStr, andIdStr, null, null).execute();
						if (HttpResponseUtil.isSuccess(responseUpdate)) {
							if (responseUpdate.getData() != null) {
								List<UpdateAppEntity> updateApps = responseUpdate.getData().getList();
								if (updateApps != null && !updateApps.isEmpty()) {
									boolean hasUpdate = false;
									UpdateAppEntity updateApp = updateApps.get(0);//只可能有一条数据
									if (!TextUtils.isEmpty(updateApp.packageName)) {
										DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager().addUpdateApp(new AppConverter().convert(updateApp));
										//用新版本替换缓存更新列表中的旧版本
										UpdateListBeanWrapper wrapper = loadCache();
										if (wrapper != null) {
											UpdateListBean updateListBean = wrapper.getUpdateListBean().getData();
											List<UpdateAppEntity> updateList = updateListBean.getList();//更新列表
											// Replaces a cached entry only when the package
											// matches and the new version code is higher; cached
											// 200 with new 201 is replaced, while new 200 leaves
											// the cache untouched and starts no full recheck.
											for (int i=0;i<updateList.size();i++) {
												UpdateAppEntity item = updateList.get(i);
												if(updateApp.packageName.equals(item.packageName)
														&& updateApp.versionCode > item.versionCode){
													updateList.set(i, updateApp);
													hasUpdate = true;
													break;
												}
											}
										}
										if(hasUpdate) {
											saveCache(wrapper);
											// If the cached request time is still within the
											// interval, the full check reuses this edited
											// response; otherwise it fetches a new one.
											AppsUpdate.checkUpdate();
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	public static void startUpdateService() {
		// new Handler() binds to the calling thread's looper, so this must be called on a thread
		// that has one.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs once, one update interval after the call, and asks TaskService to perform
				// the update action in auto mode.
				UpdateUtils.isAutoUpdate = true;
				Intent updateService = new Intent(ActivityLifecycleManager.getContext(), TaskService.class);
				updateService.setAction("market.action.update");
				updateService.putExtra("auto", true);
				try {
					// A failure to start the service is only logged.
					ActivityLifecycleManager.getContext().startService(updateService);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, AppUtil.getUpdateInterval());
	}
	/**
	 * Removes the package from the cached update list on a worker thread, so a reused cache
	 * doesn't offer it again.
	 */
	public static void removeUpdatesForPackage(final String packageName) {
		if(TextUtils.isEmpty(packageName)) return;
		ThreadHelper.execute(new Runnable() {
			@Override
			public void run() {
				removeCachedPackages(packageName);
			}
		});
	}
	private synchronized static void removeCachedPackages(String ... packages) {//同步缓存文件
		if(packages == null) return;
		// The set gives constant-time lookups and collapses duplicate names.
		Set<String> packageSet = new HashSet<>(Arrays.asList(packages));
		boolean hasUpdate = false;
		UpdateListBeanWrapper wrapper = loadCache();
		if(wrapper != null) {
			UpdateListBean updateListBean = wrapper.getUpdateListBean().getData();
			if(updateListBean != null) {
				List<UpdateAppEntity> updateApps = updateListBean.getList();
				if(updateApps != null) {
					for (Iterator<UpdateAppEntity> iterator = updateApps.iterator(); iterator.hasNext(); ) {
						UpdateAppEntity app = iterator.next();
						if(packageSet.contains(app.packageName)) {
							iterator.remove();
							hasUpdate = true;
						}
					}
				}
			}
		}
		// Writes back only when something was removed; a missing cache or no match leaves the file
		// as it is.
		if(hasUpdate) {
			saveCache(wrapper);
		}

	}
	/**
	 * onComplete follows a published update map; onError follows a failed check or an abandoned
	 * network wait.
	 */
	public interface UpdateCallback {
		void onComplete();
		void onError();
	}

	/**
	 * Lets callers pass a callback that ignores both outcomes.
	 */
	public static class NoOpUpdateCallback implements UpdateCallback {
		@Override
		public void onComplete() {

		}

		@Override
		public void onError() {

		}
	}

}
