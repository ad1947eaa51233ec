/*
 * Loads the news channel list for one channel id and the app-wide request timeout configuration,
 * and drives a ChannelNewsView through its loading, error and success states. loadChannels shows
 * cached channels when they validate and records that in dataFromCache. The channel callback reads
 * that flag to decide whether network results replace the view and whether failures show the error
 * page, so loadChannels should run before fetchChannelList. fetchConfig publishes timeouts to
 * ConfigManager, repairing out-of-range values from the copy saved under "time_out_data" and then
 * saving the new copy. Both callbacks hold the presenter weakly, so results that arrive after it
 * is collected skip the presenter-dependent steps.
 */
package com.teltetec.news.list.fetch;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.list.bean.channel.ChannelBean;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.config.ConfigBean;
import com.teltetec.news.list.bean.config.ConfigDataBean;
import com.teltetec.news.list.bean.config.ConfigListBean;
import com.teltetec.news.detailpage.config.NewsSourceConfigManager;
import com.teltetec.news.list.data.ChannelListUtils;
import com.teltetec.news.list.cache.NewsCacheManager;
import com.teltetec.news.list.support.ConfigManager;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.news.list.view.ChannelNewsView;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.GsonUtils2;
import com.teltetec.utils.ThreadUtils;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.network.ApiRequest;
import com.teltetec.vexn.callback.JsonResponseCallback;
import com.teltetec.log.NewsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChannelListPresenter {

  private String channelId;
  private ChannelNewsView listener;
  /**
   * True only when loadChannels found valid cached channels; it stays false until loadChannels
   * runs.
   */
  private boolean dataFromCache;

  public ChannelListPresenter(String channelId, ChannelNewsView channelView) {
    this.channelId = channelId;
    this.listener = channelView;
  }

  /**
   * 复制超时时间
   */
  private void copyTimeout(int type, ConfigDataBean src, ConfigDataBean candidate) {
    // Missing beans or timeout objects on either side leave src unchanged.
    if (src == null
            || src.timeouts == null
            || candidate == null
            || candidate.timeouts == null){
      return;
    }
    // type selects one field: 1 is connect, 2 is read, 3 is write; any other value copies nothing.
    switch (type) {
      case 1:
        src.timeouts.connTimeout = candidate.timeouts.connTimeout;
        break;
      case 2:
        src.timeouts.readTimeout = candidate.timeouts.readTimeout;
        break;
      case 3:
        src.timeouts.writeTimeout = candidate.timeouts.writeTimeout;
        break;
    }
  }

  private void copyTimeoutFromList(ConfigDataBean src, ConfigListBean template, int type) {
    // Looks in the cached list for an entry with the same url and params and copies only the field
    // chosen by type; an empty url returns early because it cannot match.
    if (src == null || src.timeouts == null || TextUtils.isEmpty(src.url) || template == null){
      return;
    }
    List<ConfigDataBean> mTimeouts = template.mTimeouts;
    if (mTimeouts == null) {
      return;
    }
    for (ConfigDataBean timeout : mTimeouts) {
      if (timeout != null
              && timeout.timeouts != null
              && src.url.equals(timeout.url)) {
        // && binds tighter than ||, so this reads as (src params non-null and equal) or (both
        // null); an entry with the same url but different params is skipped and the scan goes on.
        if (src.params != null && src.params.equals(timeout.params)
                || src.params == null && timeout.params == null) {
          copyTimeout(type, src, timeout);
          break;
        }
      }
    }
  }

  /**
   * A timeout outside 5..60 inclusive is replaced by the cached value for the same url and params;
   * for example connTimeout 0 with a cached 15 becomes 15, while readTimeout 30 is kept. If no
   * cached entry matches, the value stays as received.
   */
  private void repairTimeouts(ConfigListBean target, ConfigListBean fromCache) {
    if (fromCache == null || fromCache.mTimeouts == null || fromCache.mTimeouts.isEmpty()){
      return;
    }
    if (target != null && target.mTimeouts != null) {
      for (ConfigDataBean t : target.mTimeouts) {
        if (t != null && t.timeouts != null && !TextUtils.isEmpty(t.url)) {
          if (t.timeouts.connTimeout < 5 || t.timeouts.connTimeout > 60) {
            copyTimeoutFromList(t, fromCache, 1);
          }
          if (t.timeouts.readTimeout < 5 || t.timeouts.readTimeout > 60) {
            copyTimeoutFromList(t, fromCache, 2);
          }
          if (t.timeouts.writeTimeout < 5 || t.timeouts.writeTimeout > 60) {
            copyTimeoutFromList(t, fromCache, 3);
          }
        }
      }
    }
  }

  private void deliverChannels(List<ChannelNewsDataModel> channels) {
    // Null or empty lists are dropped, so the view never receives an empty channel list.
    if (channels == null || channels.isEmpty()){
      return;
    }
    if (listener != null) {
      listener.onLoadDataSuccess(channels);
    }
  }

  private void showLoadingPage() {
    if (listener != null) {
      listener.onShowLoadingPage();
    }
  }

  private void showErrorPage() {
    if (listener != null) {
      listener.onShowErrorPage();
    }
  }

  private String getChannelId() {
    return channelId;
  }

  /**
   * 网络请求新闻栏目列表
   */
  public void fetchChannelList() {
    ApiRequest.fetchChannelList(channelId, new ChannelCallback(this));
  }

  public void loadChannels() {
    // If the cached default channels validate, they are shown at once; otherwise the view shows
    // the loading page when the network is up and the error page when it is not.
    List<ChannelNewsDataModel> channels = NewsCacheManager.getInstance().getChannelsByDefault(true, channelId);
    if (ChannelListUtils.validateChannels(channels)) {
      dataFromCache = true;
      deliverChannels(channels);
    } else {
      dataFromCache = false;
      if (NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
        showLoadingPage();
      } else {
        showErrorPage();
      }
    }
  }

  public void fetchConfig() {
    ApiRequest.fetchConfig(new ConfigCallback(this));
  }

  private static class ConfigCallback extends JsonResponseCallback<ConfigBean> {

    private WeakReference<ChannelListPresenter> presenterRef;

    ConfigCallback(ChannelListPresenter presenter) {
      presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(Response<ConfigBean> response) {
      super.onSuccess(response);
      // The previous saved config is read first so it can stand in whenever the response lacks
      // usable data.
      String timeouts = PrefsHelper.getString("time_out_data", "");
      ConfigListBean cache = null;
      if (!TextUtils.isEmpty(timeouts)) {
        cache = GsonUtils2.getInstance().fromJson(timeouts, ConfigListBean.class);
      }
      // Each missing layer (response, body, data) publishes the cached timeouts and returns
      // without saving anything.
      if (response == null) {
        if (cache != null) {
          ConfigManager.getInstance().configs = cache.mTimeouts;
        }
        return;
      }
      ConfigBean configBean = response.body();
      if (configBean == null){
        if (cache != null) {
          ConfigManager.getInstance().configs = cache.mTimeouts;
        }
        return;
      } 
      // Task retry settings are applied whenever data is present, before the null check below.
      if (configBean.data != null) {
        // 保存任务重试开关和间隔
        TaskListManager.getInstance().setForceFetchOpen(configBean.data.taskRetryStatus);
        TaskListManager.getInstance().setFetchInterval((long) configBean.data.taskRetryDuration);
      }
      ConfigListBean newConfig = configBean.data;
      if (newConfig == null){
        if (cache != null) {
          ConfigManager.getInstance().configs = cache.mTimeouts;
        }
        return;
      } 
      NewsSourceConfigManager.getInstance().setNewsSourceConfig(newConfig.newsSourceConfig);
      // Repair runs before publishing and saving, so the saved copy holds the repaired values; if
      // the presenter is already collected, the config is published unrepaired.
      ChannelListPresenter presenter = presenterRef.get();
      if (presenter != null) {
        presenter.repairTimeouts(newConfig, cache);
      }
      ConfigManager.getInstance().configs = newConfig.mTimeouts;
      // This saved copy is the fallback and repair source for the next fetchConfig.
      PrefsHelper.setString("time_out_data", GsonUtils2.getInstance().toJson2(newConfig));
    }

    @Override
    public void onError(Response<ConfigBean> response) {
      // On error ConfigManager is left untouched; the cache is used only on the success path.
      super.onError(response);
    }
  }


  private static class ChannelCallback extends JsonResponseCallback<ChannelBean> {
    private final WeakReference<ChannelListPresenter> presenterRef;

    ChannelCallback(ChannelListPresenter presenter) {
      presenterRef = new WeakReference<>(presenter);
    }

    private void showErrorIfEmpty() {
      ChannelListPresenter presenter = presenterRef.get();
      // Failures show the error page only when no cached channels are displayed, so a failed
      // refresh never hides cached content.
      if (presenter != null && !presenter.dataFromCache) {
        presenter.showErrorPage();
      }
    }

    /**
     * 保存默认频道
     */
    private boolean saveDefaultChannels(final List<ChannelNewsDataModel> channels, final String newVersion) {
      // Returns false when the list does not validate or no entry has defaultChannel 1; the view
      // gets only the default entries, but the full list is stored.
      if (!ChannelListUtils.validateChannels(channels)) {
        return false;
      }
      List<ChannelNewsDataModel> channelNewsDataModels = new ArrayList<>();
      for (ChannelNewsDataModel c : channels) {
        if (c.defaultChannel == 1) {
          channelNewsDataModels.add(c);
        }
      }
      if (channelNewsDataModels.isEmpty()){
        return false;
      }
      ChannelListPresenter presenter = presenterRef.get();
      // Network channels replace the view only when the cache was not shown, and only then are the
      // loading and error pages hidden.
      if (presenter != null && !presenter.dataFromCache) {
        presenter.deliverChannels(channelNewsDataModels);
        if (presenter.listener != null) {
          presenter.listener.onHideLoadingPage();
        }
        if (presenter.listener != null) {
          presenter.listener.onHideErrorPage();
        }
      }
      ThreadUtils.execute(new Runnable() {
        @Override
        public void run() {
          // The presenter is looked up again on the worker thread; if it is gone by then, nothing
          // is stored.
          ChannelListPresenter presenter = presenterRef.get();
          if (presenter != null) {
            try {
              ChannelListUtils.saveChannels(channels, presenter.getChannelId());
              // The version is written only after saveChannels returns, so a failed save keeps the
              // old version and the next fetch tries the save again.
              PrefsHelper.setString("news_channel_version_" + presenter.getChannelId(), newVersion);
            } catch (Exception e) {
              NewsLog.error("频道数据库存储错误" + e.getMessage());
              EventTracker.reportException(e);
            }
          }
        }
      });
      return true;
    }

    @Override
    public void onSuccess(Response<ChannelBean> response) {
      super.onSuccess(response);
      // Each missing layer logs its own event name and falls back to showErrorIfEmpty.
      if (response == null) {
        EventTracker.onEvent(
                "deve_channel_updatefail_respones_null"
        );
        showErrorIfEmpty();
        return;
      }
      ChannelBean channelBean = response.body();
      if (channelBean == null) {
        EventTracker.onEvent(
                "deve_channel_updatefail_null"
        );
        showErrorIfEmpty();
        return;
      }
      if (channelBean.data == null) {
        EventTracker.onEvent(
                "channel_updatefail_",
                String.valueOf(channelBean.subCode)
        );
        showErrorIfEmpty();
        return;
      }
      if(channelBean.data.newsChannel == null){
        EventTracker.onEvent(
                "deve_channel_updatefail_list_null"
        );
        showErrorIfEmpty();
        return;
      }
      String newVersion = channelBean.data.newsChannel.version;
      ChannelListPresenter channelListPresenter = presenterRef.get();
      // With the presenter gone the stored version cannot be read, so oldVersion stays empty and
      // the version check never skips the update.
      String oldVersion = "";
      if (channelListPresenter != null) {
        oldVersion = PrefsHelper.getString(
                "news_channel_version_" + channelListPresenter.getChannelId(), "");
      }
      // Skips when a version is stored and the new one is empty or equal: old "3" with new "3" or
      // new "" returns, while an empty old version always proceeds. Returning here leaves the view
      // unchanged.
      if (!TextUtils.isEmpty(oldVersion)
              && (TextUtils.isEmpty(newVersion) || TextUtils.equals(newVersion, oldVersion))) {
        // 版本相同，则不更新
        return;
      }
      if (saveDefaultChannels(channelBean.data.newsChannel.data, newVersion)) {
        return;
      }
      // Reached when the list is invalid or has no default channels.
      showErrorIfEmpty();
    }

    @Override
    public void onError(Response<ChannelBean> response) {
      super.onError(response);
      // Network failures are reported along with the exception from the response.
      showErrorIfEmpty();
      EventTracker.reportRequestError(
              "https://api.example/v1/apiNews/getChannelList",
              response.getException()
      );
    }
  }
}
