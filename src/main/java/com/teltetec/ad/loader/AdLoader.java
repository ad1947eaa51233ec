/*
 * Requests ads for a comma-joined list of positions and reports the result through AdLoadCallback.
 * Empty input gives onNoFill. A reply before the timer gives onLoaded or onError, and no reply in
 * time gives onTimeout. The timedOut and responded flags, together with the Handler timer, decide
 * which callback wins. Comparing listener identity drops replies that belong to an earlier loadAd
 * call.
 */
package com.teltetec.ad.loader;

import android.os.Handler;
import android.text.TextUtils;

import com.teltetec.ad.bean.NewsListADModel;
import com.teltetec.api.StarNewsSdk;
import com.we.bean.DataEntity;
import com.we.interfaces.DataLoadListener;
import com.we.model.AdTaskModel;
import com.we.setting.AdSetting;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 资讯列表广告载入器
 * 
 * 
 */
public class AdLoader {

    public interface AdLoadCallback {

		/**
		 * 当广告模块超时时触发
		 */
		void onTimeout();

		/**
		 * 当广告模块错误时触发
		 * 
		 * @param e 错误异常，可通过打印此异常进行排查
		 */
		void onError(Throwable e);

		/**
		 * 当广告数据返回时触发
		 * 
		 * @param list 返回的广告数据，NewsListADModel 类是实现了 NewsItem 的实体类
		 */
		void onLoaded(List<NewsListADModel> list);

		/**
		 * 当没有广告填充时触发
		 */
		void onNoFill();
	}

	public static class AdDataListener implements DataLoadListener {


		/**
		 * A weak reference lets a pending request outlive the loader; if the loader has been
		 * collected, the reply is dropped.
		 */
		WeakReference<AdLoader> loaderRef;

		public AdDataListener(AdLoader loader) {
			loaderRef = new WeakReference<AdLoader>(loader);
		}

		public void handleData(List<DataEntity> dataEntityList) {
			AdLoader loader = loaderRef.get();
			// Only the listener from the latest loadAd may deliver; replies to superseded requests
			// are ignored.
			if (loader != null && loader.currentListener == this) {
				loader.notifySuccess(dataEntityList);
			}
		}

		@Override
		public void onSuccess(Object result) {
			// The result must be a List of DataEntity; anything else fails this cast.
			handleData((List<DataEntity>) result);
		}

		@Override
		public void onFail(Throwable e) {
			AdLoader loader = loaderRef.get();
			if (loader != null && loader.currentListener == this) {
				loader.notifyFailure(e);
			}
		}
	}


    private AdLoadCallback callback;

    private boolean timedOut;

    private boolean responded;

	private Handler handler;

	private AdDataListener currentListener;

    private void notifySuccess(List<DataEntity> list) {
        responded = true;
        if (!timedOut) {
            // An empty list converts to null, so onLoaded can receive null.
            List<NewsListADModel> adModels = AdListUtils.convertToModels(list);
            if (handler!=null) {
				// Cancels the pending timer so onTimeout cannot follow a delivered result.
				handler.removeCallbacksAndMessages(null);
			}
            if (callback != null) {
                callback.onLoaded(adModels);
            }
        }
    }

    private void notifyFailure(Throwable e) {
        responded = true;
        if (!timedOut) {
			if (handler!=null) {
				handler.removeCallbacksAndMessages(null);
			}
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * @param mainAdId    主广告位Id
	 * @param adPositions 广告位ID列表，以逗号拼接后请求
	 * @param timeoutMS 超时毫秒数，最少为2000
	 * @param adSystem 广告系统，为null时使用默认值
	 * @param vesion 模块版本
	 * @param callback 回调接口
     */
	public void loadAd(String mainAdId,
			List<String> adPositions,
			long timeoutMS,
			String adSystem,
			int vesion,
			AdLoadCallback callback) {
		this.callback = callback;
        // No request and no timer are started here; the caller gets onNoFill at once.
        if (TextUtils.isEmpty(mainAdId) || adPositions == null || adPositions.size() <= 0) {
            if (this.callback != null) {
                this.callback.onNoFill();
            }
            return;
        }
        AdSetting.getInstance(StarNewsSdk.getContext()).getSettingBuilder().setSdkMainAdId(mainAdId).build();

        StringBuilder adStrBuilder = null;

		// Blank ids are skipped: ["a", "", "b"] becomes "a,b". If every id is blank, the caller
		// gets onNoFill.
		for (String adP : adPositions) {
			if (TextUtils.isEmpty(adP)) continue;
            if (adStrBuilder == null) {
                adStrBuilder = new StringBuilder();
            } else {
                adStrBuilder.append(",");
            }

            adStrBuilder.append(adP);
        }

		// The timeout has a floor of 2000 ms: 500 becomes 2000, and 3000 stays 3000.
		long timeout = timeoutMS > 2000 ? timeoutMS : 2000;
        if (adStrBuilder == null || TextUtils.isEmpty(adStrBuilder.toString())) {
            if (this.callback != null) {
                this.callback.onNoFill();
            }
            return;
        }

		// Flags are reset per call; a second loadAd drops the earlier timer and ignores any
		// earlier request still pending.
		timedOut = false;
		responded = false;
		// The no-argument Handler binds to the calling thread's Looper, so the first loadAd must
		// run on a Looper thread, and onTimeout is posted there.
		if (handler == null) {
			handler = new Handler();
		}
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
                timedOut = true;
                // After this, any late reply sees timedOut and calls nothing, so the caller gets
                // exactly one outcome.
                if (!responded && AdLoader.this.callback != null) {
                    AdLoader.this.callback.onTimeout();
                }
            }
        }, timeout);

        String adSystem1 = adSystem == null ? "news2345_default" : adSystem;
        AdDataListener listener = new AdDataListener(this);
        // This is set before the request starts, so a reply that arrives synchronously still
        // passes the identity check.
        currentListener = listener;
        String adPos = adStrBuilder.toString();
        AdTaskModel.getAd(adSystem1, vesion, listener, adPos);
    }
}
