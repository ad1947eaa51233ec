/*
 * Connects a WebView page to native downloads, sharing, network and device queries, toasts and
 * exposure reporting. Page scripts call the methods of the object registered as "market". Each
 * method parses a JSON string argument, validates it and returns a JSON result string built by the
 * response helpers. Any UI work is posted through ThreadHelper.runOnUiThread, with most of it
 * skipped once isDestroyed is set. Native events go the other way through loadUrl of javascript:
 * calls: download progress, page visibility, share results and readiness. Download progress only
 * flows for URLs the page first queried through checkDownloadState, and share only works after
 * setShare has created the ShareHelper.
 */
package com.melrevik.ui.topic.manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.NetworkUtil;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.os.share.ShareHelper;
import com.melrevik.os.share.ShareTag;
import com.melrevik.os.xlog.AdExposureLog;
import com.melrevik.ui.topic.model.yyb.DownloadAction;
import com.melrevik.ui.topic.model.yyb.response.DeviceInfoResponse;
import com.melrevik.ui.topic.model.yyb.response.DownloadStateResponse;
import com.melrevik.ui.topic.model.yyb.response.NetWorkTypeResponse;
import com.melrevik.ui.topic.model.yyb.response.YYBBaseResponse;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.log.ExposureLog;
import com.app.cache.ThreadHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicYybWebBridge extends TopicManager {

	/**
	 * Network codes sent to the page: getNetworkType maps NetworkUtil values 1, 2, 3 and 4 onto 4,
	 * 1, 2 and 3.
	 */
	private static final int NET_TYPE_1 = 1;
	private static final int NET_TYPE_2 = 2;
	private static final int NET_TYPE_3 = 3;
	private static final int NET_TYPE_4 = 4;

	/**
	 * Sent to the page's pageVisibility function: onPause sends 0 and onResume sends 1.
	 */
	private static final int VISIBILITY_VISIBLE = 1;
	private static final int VISIBILITY_HIDDEN = 0;

	/**
	 * Values of the "action" field in reportUserAction: 100 uses the plain exposure report, 200
	 * uses AdExposureLog.REPORT_TYPE_ONE, and any other value returns error 1000.
	 */
	private static final int ACTION_EXPOSURE = 100;
	private static final int ACTION_EXPOSURE_XLOG = 200;

	private ShareHelper shareHelper;
	/**
	 * URLs the page asked about in checkDownloadState; they stay here so resumeDownloads can
	 * rebind listeners, and the set stores a repeated URL only once.
	 */
	private Set<String> pendingDownloadUrls = new HashSet();
	/**
	 * Holds one progress callback per download URL; binding the same URL again replaces the
	 * earlier entry.
	 */
	private Map<String, DownloadProgressCallback> downloadCallbacks = new HashMap();
	/**
	 * Shared by every bound callback; it turns the status text into a numeric state through
	 * downloadStateMap, using 0 when the text is unmapped, and drops events with an empty status
	 * or URL.
	 */
	private OnStatusChangeListener statusListener = new OnStatusChangeListener() {
		@Override
		public void onStatusChange(String status, String packageName, String downloadUrl, boolean isSlientDownload, float progress) {
			if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(downloadUrl)) {
				int state = downloadStateMap.get(status) == null ? 0 : downloadStateMap.get(status);
				pushDownloadProgress(state, progress, packageName);
			}
		}
	};

	public TopicYybWebBridge(FragmentActivity activity, WebView webView, int sourceType) {
		super(activity, webView, sourceType);
		// The interface is registered at construction; WebView exposes an added interface to pages
		// loaded after the call.
		registerJsBridge();
	}

	@SuppressLint("AddJavascriptInterface")
	@Override
	public void registerJsBridge() {
		if (webView != null) {
			// Page scripts reach the @JavascriptInterface methods of JsMarketApi as window.market.
			webView.addJavascriptInterface(new JsMarketApi(), "market");
		}
	}

	@Override
	public void onPause() {
		// The share panel is closed when the page goes to the background, and then the page is
		// told it is hidden.
		if (shareHelper != null && shareHelper.isShowing()) {
			shareHelper.dismiss();
		}
		pushPageVisibility(VISIBILITY_HIDDEN);
	}

	@Override
	public void onResume() {
		pushPageVisibility(VISIBILITY_VISIBLE);
	}

	@Override
	public void notifyPageReady() {
		if (webView != null && !isDestroyed) {
			// Calls a function the page defines; the call is skipped once the manager is
			// destroyed.
			webView.loadUrl("javascript:szuseReady()");
		}
	}

	@Override
	public void resumeDownloads() {
		if (pendingDownloadUrls == null || pendingDownloadUrls.isEmpty() || downloadCallbacks == null) {
			return;
		}
		// Cleared first so the map holds only callbacks bound in this pass; a URL whose task no
		// longer exists stays pending but gets no callback.
		downloadCallbacks.clear();
		Iterator<String> iterator = pendingDownloadUrls.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = downloadManager.getTask(iterator.next());
			if (task != null) {
				bindDownloadListener(task);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}

	}

	private void pushDownloadProgress(int state, float progress, String packageName) {
		if (webView == null || isDestroyed) {
			return;
		}
		// An empty string marks a serialization failure, and in that case nothing is sent.
		String jsonStr = "";
		try {
			JSONObject json = new JSONObject();
			json.put("state", state);
			json.put("progress", progress);
			json.put("packageName", packageName);
			jsonStr = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(jsonStr)) {
			// The JSON is embedded as a single-quoted JS string, e.g.
			// downloadChange('{"state":3,"progress":45.5,"packageName":"a.b"}').
			webView.loadUrl("javascript:downloadChange('" + jsonStr + "')");
		}
	}

	@Override
	public void onShareResult(ShareTag shareTag) {
		String shareResultJson = "";
		if (shareTag != null) {
			// Type 0 counts as success only for the statistic; the result goes to the page
			// whatever its type.
			if (shareTag.type == 0) {
				StatisticReporter.reportEvent("zhuanti_yybh5_sharesuccess");
			}
			try {
				JSONObject json = new JSONObject();
				json.put("ret", shareTag.type);
				json.put("msg", shareTag.message);
				shareResultJson = json.toString();
			} catch (Exception e) {

			}
		}
		// A null tag or a JSON failure yields the fallback code 5000.
		if (TextUtils.isEmpty(shareResultJson)) {
			shareResultJson = YYBBaseResponse.getBaseRetStr(5000, "分享失败");
		}
		pushShareResult(shareResultJson);
	}

	private void pushPageVisibility(int visibility) {
		if (webView == null || isDestroyed) {
			return;
		}
		String jsonStr = "";
		try {
			JSONObject json = new JSONObject();
			json.put("visibility", visibility);
			jsonStr = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(jsonStr)) {
			webView.loadUrl("javascript:pageVisibility('" + jsonStr + "')");
		}
	}

	private void pushShareResult(final String result) {
		if (webView != null) {
			// Posted to the WebView's thread because share() calls this from the JavaScript bridge
			// thread; the destroyed check is repeated inside run because the page may be torn down
			// before the runnable executes.
			webView.post(new Runnable() {
				@Override
				public void run() {
					if (webView == null || isDestroyed) {
						return;
					}
					webView.loadUrl("javascript:shareBack('" + result + "')");
				}
			});
		}
	}

	private void bindDownloadListener(DownloadTask task) {
		if (task == null) {
			return;
		}
		// Each bind creates a fresh callback; the tags carry the task, its URL and the activity
		// for the callback to use.
		DownloadProgressCallback callback = new DownloadProgressCallback();
		callback.setStatusChangeListener(this.statusListener);
		callback.setTag(R.id.download_item, task);
		callback.setTag(R.id.download_url, task.url);
		callback.setTag(R.id.hold_activty, activity);
		task.bindViews(new IProgressCallback[]{callback});
		task.bindActivity(activity);
		// Keyed by URL, so a second bind for the same URL replaces the first callback in the map.
		downloadCallbacks.put(task.url, callback);
	}

	@Override
	public void onUrlChanged(String url) {

	}

	@Override
	public void onReset() {

	}

	/**
	 * WebView invokes these methods on a background thread, not the UI thread, so UI work is
	 * posted; return values reach the script synchronously.
	 */
	class JsMarketApi {

		/**
		 * 下载/暂停/继续/安装
		 */
		@JavascriptInterface
		public String doDownloadAction(String downloadActionJsonStr) {
			DownloadAction downloadAction = null;
			try {
				// Malformed JSON throws and is caught, leaving downloadAction null so the method
				// returns 1101.
				downloadAction = new Gson().fromJson(downloadActionJsonStr, DownloadAction.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (downloadAction == null) {
				return YYBBaseResponse.getBaseRetStr(1101, "doDownloadAction: 参数无效");
			}
			String actionTxt = "";
			// Actions 1 to 4 map to the labels performAction receives (download, pause, resume,
			// install); any other value returns 1102 before any work is done.
			switch(downloadAction.action) {
				case 1 :
					actionTxt = "下载";
					break;
				case 2 :
					actionTxt = "暂停";
					break;
				case 3 :
					actionTxt = "继续";
					break;
				case 4 :
					actionTxt = "安装";
					break;
				default :
					return YYBBaseResponse.getBaseRetStr(1102, "doDownloadAction: action 无效");
			}
			final App app = DownloadAction.transformFromToApp(downloadAction);
			final String finalActionTxt = actionTxt;
			// Success is returned before the action runs, so it only means the request was
			// accepted.
			ThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isDestroyed) {
						// A source type of -1 is passed on as 0.
						downloadManager.performAction(activity, finalActionTxt, app,
								getSourceType() != -1 ? getSourceType() : 0);
					}
				}
			});

			return YYBBaseResponse.getSuccessBaseRetStr();
		}

		/**
		 * 查询当前下载状态
		 */
		@JavascriptInterface
		public String checkDownloadState(String checkJsonStr) {
			String packageName = null;
			String downloadUrl = null;
			try {
				if (!TextUtils.isEmpty(checkJsonStr)) {
					JSONObject json = new JSONObject(checkJsonStr);
					// getString throws when a key is missing; the catch leaves the value null,
					// which leads to 1201.
					packageName = json.getString("packageName");
					downloadUrl = json.getString("url");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downloadUrl)) {
				return YYBBaseResponse.getBaseRetStr(1201, "checkDownloadState: 参数无效");
			}
			// The URL is remembered even when no task exists yet, so a later resumeDownloads can
			// bind to it.
			pendingDownloadUrls.add(downloadUrl);
			DownloadTask task = downloadManager.getTask(downloadUrl);
			if (task != null) {
				bindDownloadListener(task);
			}
			// When no state info is returned, the state falls back to the install check: an
			// installed package reports 10, otherwise 0, both with progress 0.
			DownloadStateInfo stateInfo = DownloadStatusHelper.getDownloadStateInfo(task);
			if (stateInfo != null) {
				int downloadState = downloadStateMap.get(stateInfo.statusText) == null ? 0 : downloadStateMap.get(stateInfo.statusText);
				return DownloadStateResponse.getDownloadStateRetStr(0, "成功", downloadState, stateInfo.progress, packageName);
			}
			int downloadState = installChecker.isInstalled(packageName) ? 10 : 0;
			return DownloadStateResponse.getDownloadStateRetStr(0, "成功", downloadState, 0F, packageName);
		}

		/**
		 * 启动3方app
		 */
		@JavascriptInterface
		public String launch3rdApp(String packageNameJsonStr) {
			String packageName = null;
			try {
				if (!TextUtils.isEmpty(packageNameJsonStr)) {
					JSONObject json = new JSONObject(packageNameJsonStr);
					packageName = json.getString("packageName");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(packageName)) {
				return YYBBaseResponse.getBaseRetStr(1301, "launch3rdApp: packageName 无效");
			}
			final String finalPackageName = packageName;
			ThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isDestroyed) {
						NetworkUtils2.launchApp(activity, finalPackageName);
					}
				}
			});

			return YYBBaseResponse.getSuccessBaseRetStr();
		}

		/**
		 * 返回网络类型
		 */
		@JavascriptInterface
		public String getNetworkType() {
			int netWorkType = -1;
			int net = NetworkUtil.getNetworkType(ActivityLifecycleManager.getContext());
			// -1 from NetworkUtil means no connection (2101). For example, a value of 2 becomes
			// NET_TYPE_1, so the page receives 1.
			if (net == -1) {
				return YYBBaseResponse.getBaseRetStr(2101, "getNetworkType: 无网络");
			}
			switch (net) {
				case 1 : {
					netWorkType = NET_TYPE_4;
					break;
				}
				case 2 : {
					netWorkType = NET_TYPE_1;
					break;
				}
				case 3 : {
					netWorkType = NET_TYPE_2;
					break;
				}
				case 4 : {
					netWorkType = NET_TYPE_3;
					break;
				}
				default : {
					return YYBBaseResponse.getBaseRetStr(2102, "getNetworkType: 不能识别的网络类型");
				}
			}
			return NetWorkTypeResponse.getNetWorkTypeRetStr(0, "成功", netWorkType);
		}

		/**
		 * 获取设备信息，包括：imei、mac、andriodId
		 */
		@JavascriptInterface
		public String getDeviceInfo() {
			// These values are read again on every call and are not cached here.
			String deviceId = DeviceInfo2.getDeviceId();
			String iemi = DeviceInfo2.getImei();
			String androidId = DeviceInfo2.getAndroidId();
			String mac = DeviceInfo2.getMacAddress();
			String osType = "Android OS";
			String osVersion = Build.VERSION.RELEASE;
			String deviceModel = Build.MODEL;
			return DeviceInfoResponse.getDeviceInfoRetStr(0, "成功",
					deviceId, iemi, androidId, mac, osType, osVersion, deviceModel);
		}

		/**
		 * 设置分享信息
		 */
		@JavascriptInterface
		public String setShare(String shareJsonStr) {
			String imgUrl = null;
			String url = null;
			String title = null;
			String desc = null;
			try {
				// All four fields are required; a missing key stops parsing at the first absent
				// one, and the empty checks then return 3101.
				if (!TextUtils.isEmpty(shareJsonStr)) {
					JSONObject json = new JSONObject(shareJsonStr);
					imgUrl = json.getString("imgUrl");
					url = json.getString("url");
					title = json.getString("title");
					desc = json.getString("desc");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(url)
					|| TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
				return YYBBaseResponse.getBaseRetStr(3101, "setShare: 参数无效");
			}
			final String finalTitle = title;
			final String finalDesc = desc;
			final String finalUrl = url;
			final String finalImgUrl = imgUrl;
			ThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the first setShare creates the helper, so later calls with other
					// content leave it unchanged; share reports 3201 until this runnable has run.
					if (!isDestroyed && shareHelper == null ) {
						shareHelper = new ShareHelper(activity);
						shareHelper.setStatisticKey("zhuanti_yybh5_share");
						shareHelper.init();
						shareHelper.setShareContent(finalTitle, finalDesc, finalUrl,
								finalImgUrl);
					}
				}
			});
			return YYBBaseResponse.getSuccessBaseRetStr();
		}

		/**
		 * 执行分享动作
		 */
		@JavascriptInterface
		public void share() {
			if (shareHelper == null) {
				// share returns nothing, so its outcome reaches the page only through shareBack.
				pushShareResult(YYBBaseResponse.getBaseRetStr(3201, "未设置分享消息"));
				return;
			}
			ThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The isShowing check keeps repeated share calls from opening a second panel.
					if (!isDestroyed && !shareHelper.isShowing()) {
						shareHelper.show();
					}
				}
			});
		}

		/**
		 * toast提示
		 */
		@JavascriptInterface
		public String toast(String toastJsonStr) {
			String msg = null;
			try {
				if (!TextUtils.isEmpty(toastJsonStr)) {
					JSONObject json = new JSONObject(toastJsonStr);
					msg = json.getString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(msg)) {
				// A missing or empty msg returns 4101 and shows no toast.
				return YYBBaseResponse.getBaseRetStr(4101, "toast：无消息内容");
			}
			final String finalMsg = msg;
			ThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(finalMsg);
				}
			});
			return YYBBaseResponse.getSuccessBaseRetStr();
		}

		/**
		 * 曝光/点击上报
		 */
		@JavascriptInterface
		public String reportUserAction(String reportJsonStr) {
			String baseRet = YYBBaseResponse.getSuccessBaseRetStr();
			String packageName = "";
			String extradatas = "";
			String xlogData = "{}";
			int actionType = 0;
			try {
				if (!TextUtils.isEmpty(reportJsonStr)) {
					JSONObject json = new JSONObject(reportJsonStr);
					// action is read first, so when it is missing packageName stays empty and the
					// method returns 1000.
					actionType = json.getInt("action");
					packageName = json.getString("packageName");
					extradatas = json.getString("extraInfo");
				}
			} catch (Exception e) {

			}
			if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(extradatas)) {
				return YYBBaseResponse.getBaseRetStr(1000, "参数无效");
			}
			// When extraInfo is a JSON object, packageName and sourceFrom 102 are added to it;
			// e.g. '{"pos":3}' with packageName "a.b" becomes
			// {"pos":3,"packageName":"a.b","sourceFrom":102}.
			try {
				JSONObject json = new JSONObject(extradatas);
				json.put("packageName", packageName);
				json.put("sourceFrom", 102);
				xlogData = json.toString();
			} catch (Exception e) {
				// not valid JSON: report the raw extra info
				xlogData = extradatas;
			}
			if (actionType == ACTION_EXPOSURE) {
				ExposureLog.getInstance().report(xlogData, TopicYybWebBridge.this);
			} else if (actionType == ACTION_EXPOSURE_XLOG) {
				ExposureLog.getInstance().report(xlogData, AdExposureLog.REPORT_TYPE_ONE, TopicYybWebBridge.this);
			} else {
				baseRet = YYBBaseResponse.getBaseRetStr(1000, "参数无效");
			}

			return baseRet;
		}

		/**
		 * 唤起新页面webview
		 */
		@JavascriptInterface
		public String openNewWebview(String urlJsonStr) {
			String webUrl = "";
			try {
				if (!TextUtils.isEmpty(urlJsonStr)) {
					JSONObject json = new JSONObject(urlJsonStr);
					webUrl = json.getString("url");
				}
			} catch (Exception e) {

			}
			if (TextUtils.isEmpty(webUrl)) {
				return YYBBaseResponse.getBaseRetStr(1000, "参数无效");
			}
			final String finalWebUrl = webUrl;
			ThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Does nothing when no listener is set; the other two arguments are passed as
					// empty strings.
					if (webViewListener != null) {
						webViewListener.openNewWebview(finalWebUrl, "", "");
					}
				}
			});
			return YYBBaseResponse.getSuccessBaseRetStr();
		}

		/**
		 * 关闭webview
		 */
		@JavascriptInterface
		public String closeWebview() {
			ThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (webViewListener != null) {
						webViewListener.closeWebview();
					}
				}
			});
			return YYBBaseResponse.getSuccessBaseRetStr();
		}

		/**
		 * 获取已安装app版本
		 */
		@JavascriptInterface
		public String getAppInstalledVersion(String packagenamesStr) {
			try {
				if (!TextUtils.isEmpty(packagenamesStr)) {
					// Takes a JSON array of package names and maps each installed one to its
					// versionName; uninstalled names are left out. E.g. ["a","b"] with only "a"
					// installed gives {"a":"1.0"}. An exception at any point returns "{}" and
					// drops the partial results.
					JSONArray jsonArr = new JSONArray(packagenamesStr);
					JSONObject json = new JSONObject();
					for (int i = 0; i < jsonArr.length(); i++) {
						String packageName = jsonArr.getString(i);
						if (!TextUtils.isEmpty(packageName)) {
							InstalledApp app = DataCenter.getInstance().getInstalledApp(packageName, false);
							if (app != null) {
								json.put(packageName, app.versionName);
							}
						}
					}
					return json.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "{}";
		}

	}
}
