/*
 * Shows a dialog-style page with a grid of up to 12 recommended apps that are not yet installed
 * and can be selected, a horizontal row of recommended apps that are already installed, and a
 * title area that switches to a live download card while DownloadServiceStarter.currentApp is set.
 * onCreate registers on EventBus, then onFragmentCreated adds the DataCenter observer, picks the
 * title mode, fills both lists and shows the wifi-dependent buttons, in that order. The static
 * checkedPackages carries the grid selection across instances, and selectedSizeMb and
 * selectedCount follow the grid's selected flags. An install button starts a download for each
 * selected app, posts a ListStateEvent, finishes the host activity and clears checkedPackages.
 */
package com.melrevik.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.NetworkUtil;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadChecker;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.services.DownloadServiceStarter;
import com.melrevik.ui.SEMEssentialAppActivity;
import com.melrevik.ui.mustappdialog.MustAppAdapter;
import com.melrevik.ui.widget.download.DownloadCountLayout;
import com.melrevik.ui.widget.download.DownloadProgressView;
import com.melrevik.ui.widget.download.DownloadSpeedLayout;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.ui.widget.download.LeftTimeView;
import com.melrevik.ui.widget.download.SizeView;
import com.melrevik.ui.widget.download.SpeedView;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.EssentialAppManager;
import com.melrevik.util.ViewTagger;
import com.app.cache.AndroidUtils;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.DownloadStateEvent;
import com.app.cache.ImageLoadHelper;
import com.app.cache.ListStateEvent;
import com.app.cache.SelectableApp;
import com.app.cache.SelectionEvent;
import com.app.cache.ServiceStartEvent;
import com.app.cache.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SEM 搜索引流弹弹窗
 */
public class SEMEssentialAppFragment extends BaseFragment
    implements View.OnClickListener, MarketObserver {


  public static final String TAG = "com.melrevik.ui.navigation.SEMEssentialAppFragment";
  /**
   * Static and not written in this fragment; it only picks which statistics id and which download
   * source value (181 or 182) are used.
   */
  public static boolean isFirstLaunch = true;
  /**
   * Package names of the selected grid apps, shared across instances. Null means no selection has
   * been made yet, so loadApps applies the default first-N selection; non-null means the stored
   * selection is restored. installSelectedApps sets it back to null.
   */
  public static List<String> checkedPackages;
  /**
   * Upper bound on entries in the horizontal installed-apps row; further installed apps are
   * skipped.
   */
  private static final int MAX_INSTALLED_APP_COUNT = 50;
  /**
   * True once a download is known to be running, either from currentApp at creation or from a
   * DownloadStateEvent; it selects the download title card in refreshTitleLayout.
   */
  private boolean isDownloading = false;
  private RelativeLayout defaultTitleLayout;           // 默认标题栏
  private RelativeLayout downloadTitleLayout;           // 下载中的标题栏
  private LinearLayout installedRecommendTip;         // 根据您已安装的应用小标题
  private View spaceView;                             // 下载中的标题栏, 应用名称下方的间隔

  private ImageView defaultTitleIcon;
  private TextView downloadAppName;               // 下载中的标题栏, 底层应用名称

  //  Wifi是否联网的图标和文字
  private ImageView wifiStatusIcon;
  private TextView wifiStatusText;

  // wifi已连接布局
  private LinearLayout wifiConnectedLayout;
  private TextView installAllButton;       // wifi连接状态下 一键安装所有应用

  // wifi未连接布局
  private LinearLayout wifiDisconnectedLayout;
  private TextView downloadAllButton;       // wifi未连接状态下 非wifi网络下载所有的应用
  private TextView wifiDownloadButton;      // wifi未连接状态下 wifi网络下载所有的应用

  private GridView appGrid;             // 记录所有应用列表
  private MustAppAdapter mustAppAdapter;

  private RecyclerView installedAppList;   // 已安装应用列表横向滑动

  private LinearLayout installedAppLayout;  // 已安装应用的容器(如果本机没安装应用，就设置隐藏）

  private SimpleBitmapAdapter installedAppAdapter;       // (已安装列表)适配器

  private List<SelectableApp> appItems;               // 所有应用列表
  private List<App> installedApps;
  // the total size of selected application in MB
  private float selectedSizeMb = 0F;
  /**
   * Number of selected grid apps; enables the install buttons when it is above zero.
   */
  private int selectedCount = 0;
  /**
   * Formats the selected size with two decimals for the disconnected-wifi text, e.g. 3.5 becomes
   * "3.50".
   */
  private DecimalFormat sizeFormat = new DecimalFormat("0.00");

  public static SEMEssentialAppFragment newInstance() {
    return new SEMEssentialAppFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy; the onEventMainThread methods below only receive
    // events while registered.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Removes the observer that onFragmentCreated adds, so update() is not called after
    // destruction.
    DataCenter.getInstance().removeObserver(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View inflatedLayout = inflater.inflate(R.layout.fragment_sem_must_have_app, container, false);
    initViews(inflatedLayout);
    return inflatedLayout;
  }

  @Override
  public void onFragmentCreated(@Nullable Bundle savedInstanceState) {
    super.onFragmentCreated(savedInstanceState);
    // Registers for DataCenter changes, which reach update() and refresh the download card.
    DataCenter.getInstance(getActivity()).addObserver(this);
    if (DownloadServiceStarter.currentApp != null) {
      // A download already in progress when the page opens shows the download card right away.
      isDownloading = true;
    }
    refreshTitleLayout();
    // Must run after initViews, since it fills the adapters and layouts created there.
    loadApps();
    checkWifiState();
  }

  /**
   * Looks up all widgets, styles the three buttons, wires clicks, and creates both adapters;
   * returns with nothing bound if the inflated view is null.
   */
  private void initViews(View view) {
    if (view == null) {
      return;
    }
    TextView skipView = (TextView) view.findViewById(R.id.skip);
    skipView.setOnClickListener(this);

    defaultTitleLayout = (RelativeLayout) view
        .findViewById(R.id.rl_sem_essential_default_title);
    defaultTitleIcon = (ImageView) view.findViewById(R.id.iv_em_essential_default_title);
    downloadTitleLayout = (RelativeLayout) view
        .findViewById(R.id.rl_sem_essential_download_title);
    installedRecommendTip = (LinearLayout) view.findViewById(R.id.ll_sem_installed_recommend_tip);
    downloadAppName = (TextView) view.findViewById(R.id.tv_sem_download_app_name);
    spaceView = view.findViewById(R.id.v_sem_space);

    wifiStatusIcon = (ImageView) view.findViewById(R.id.iv_wifi_status);
    wifiStatusText = (TextView) view.findViewById(R.id.tv_wifi_status);
    installAllButton = (TextView) view.findViewById(R.id.install_all);
    downloadAllButton = (TextView) view.findViewById(R.id.download_all);
    wifiDownloadButton = (TextView) view.findViewById(R.id.wifi_download);

    wifiConnectedLayout = (LinearLayout) view.findViewById(R.id.title01);
    wifiDisconnectedLayout = (LinearLayout) view.findViewById(R.id.title02);

    ViewUtils.applyShape(installAllButton, ViewUtils.createFilledShape());
    ViewUtils.applyShape(wifiDownloadButton, ViewUtils.createStrokeShape());
    ViewUtils.applyShape(downloadAllButton, ViewUtils.createFilledShape());

    appGrid = (GridView) view.findViewById(R.id.app_grid);
    appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click can arrive after the fragment is detached, when getString below would fail.
        if (!isAdded()) {
          return;
        }
        SelectableApp selectableApp = appItems.get(position);
        if (selectableApp == null || selectableApp.getApp() == null) {
          return;
        }
        double fileSizeByte = selectableApp.getApp().getFileSize();
        // Converts bytes to MB with 1024 * 1024, e.g. 10485760 bytes gives 10.0.
        float fileSize = (float) (fileSizeByte / (1024 * 1024.0));
        // The size and count change before the flag is flipped, so isSelected() here is still the
        // old state.
        if (selectableApp.isSelected()) {
          selectedSizeMb -= fileSize;
          selectedCount--;
          // checkedPackages is null until loadApps first runs with no stored selection, so the
          // guard covers that case.
          if (checkedPackages != null) {
            checkedPackages.remove(selectableApp.getApp().packageName);
          }
        } else {
          selectedSizeMb += fileSize;
          selectedCount++;
          if (checkedPackages != null) {
            checkedPackages.add(selectableApp.getApp().packageName);
          }
        }
        appItems.get(position).setSelected(!appItems.get(position).isSelected());
        // Redraws the grid checkmarks, then re-evaluates whichever button set is visible; each
        // update method returns early for a hidden layout.
        mustAppAdapter.notifyDataSetChanged();
        updateInstallAllButton();
        updateWifiButtons();
        // The disconnected text contains the selected size, so it is rebuilt only while that
        // layout is showing.
        if (wifiDisconnectedLayout.getVisibility() == View.VISIBLE) {
          wifiStatusText.setText(Html
              .fromHtml(getString(R.string.must_dialog_wifi_disconn, getSelectedSizeText())));
        }
      }
    });

    installAllButton.setOnClickListener(this);
    downloadAllButton.setOnClickListener(this);
    wifiDownloadButton.setOnClickListener(this);

    mustAppAdapter = new MustAppAdapter(getActivity());
    mustAppAdapter.setLayoutId(R.layout.item_sem_must_have_app);

    installedAppList = (RecyclerView) view.findViewById(R.id.rv_sem_essential_install);
    installedAppLayout = (LinearLayout) view.findViewById(R.id.ll_sem_installed_app);
    // Horizontal layout so the installed apps scroll sideways in one row.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    installedAppList.setLayoutManager(layoutManager);
    installedAppAdapter = new SimpleBitmapAdapter();
    installedAppList.setAdapter(installedAppAdapter);
  }

  /**
   * Splits DataCenter's must-install list into installed apps (row, max 50) and installable apps
   * (grid, max 12, minSDK not above the device level). On first use the first checkedNum grid apps
   * are selected and recorded; otherwise selection comes from checkedPackages.
   */
  private void loadApps() {
    List<App> appList = DataCenter.getInstance().getMustInstallApps();
    Bundle bundle = getArguments();
    // Default number of preselected apps, overridable through the "key_checked_number" argument;
    // e.g. 3 preselects only the first three grid apps.
    int checkedNum = 8;
    if (bundle != null) {
      checkedNum = bundle.getInt("key_checked_number", 8);
    }
    // Read once before the loop, because the else-branch creates checkedPackages and would
    // otherwise flip this inside the loop.
    boolean notFirstLaunch = (checkedPackages != null);
    appItems = new ArrayList<>();
    installedApps = new ArrayList<>();
    if (appList != null && appList.size() > 0) {
      for (App app : appList) {
        if (app == null) {
          continue;
        }
        // Installed apps never reach the grid, even when the row is already full at 50.
        if (AndroidUtils.isAppInstalled(app.packageName)) {
          if (installedApps.size() < MAX_INSTALLED_APP_COUNT) {
            installedApps.add(app);
          }
        } else if (app.minSDK <= Build.VERSION.SDK_INT
            && appItems.size() < 12) {
          boolean checked = false;
          if (notFirstLaunch) {
            // Linear search per app; a stored package that is no longer in the grid is simply not
            // matched.
            for (String packageName : checkedPackages) {
              if (packageName != null && packageName.equals(app.packageName)) {
                double fileSizeByte = app.getFileSize();
                float fileSize = (float) (fileSizeByte / (1024 * 1024.0));
                selectedSizeMb += fileSize;
                selectedCount++;
                checked = true;
                break;
              }
            }
            appItems.add(new SelectableApp(app, checked));
          } else {
            if (checkedPackages == null) {
              checkedPackages = new ArrayList<>();
            }
            // appItems.size() is the grid position of this app, so only the first checkedNum grid
            // entries are preselected.
            if (appItems.size() < checkedNum) {
              double fileSizeByte = app.getFileSize();
              float fileSize = (float) (fileSizeByte / (1024 * 1024.0));
              selectedSizeMb += fileSize;
              selectedCount++;
              appItems.add(new SelectableApp(app, true));
              checkedPackages.add(app.packageName);
            } else {
              appItems.add(new SelectableApp(app, false));
            }
          }
        }
      }
      // With no grid apps the adapter is never set, so the grid keeps its previous adapter or
      // stays empty.
      if (appItems.size() > 0 && mustAppAdapter != null && appGrid != null) {
        mustAppAdapter.setData(appItems);
        appGrid.setAdapter(mustAppAdapter);
      }
    }
    if (installedAppAdapter != null) {
      // Hides the whole installed section when no recommended app is installed.
      if (installedApps != null && installedApps.size() > 0) {
        installedAppLayout.setVisibility(View.VISIBLE);
        installedAppAdapter.setApps(installedApps);
        installedAppAdapter.notifyDataSetChanged();
      } else {
        installedAppLayout.setVisibility(View.GONE);
      }
    }
  }

  // 根据是否有下载任务来刷新各个控件的状态
  private void refreshTitleLayout() {
    if (isDownloading) {
      downloadTitleLayout.setVisibility(View.VISIBLE);
      installedRecommendTip.setVisibility(View.VISIBLE);
      spaceView.setVisibility(View.VISIBLE);
      defaultTitleLayout.setVisibility(View.GONE);
      defaultTitleIcon.setVisibility(View.GONE);
      bindDownloadingApp();
    } else {
      downloadTitleLayout.setVisibility(View.GONE);
      installedRecommendTip.setVisibility(View.GONE);
      spaceView.setVisibility(View.GONE);
      defaultTitleLayout.setVisibility(View.VISIBLE);
      defaultTitleIcon.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Reads the current wifi connection once; later changes arrive through SelectionEvent.
   */
  private void checkWifiState() {
    if (NetworkUtil.isWifiConnected(ActivityLifecycleManager.getContext())) {
      updateWifiState(true);
    } else {
      updateWifiState(false);
    }
  }

  /**
   * Fills the download card from DownloadServiceStarter.currentApp and does nothing when it is
   * null. A download task for the app binds the progress widgets and drives them itself; without
   * one, a static status label is chosen from the install and download state.
   */
  private void bindDownloadingApp() {
    App app = DownloadServiceStarter.currentApp;
    if (app == null) {
      return;
    }
    ImageView iconImageView = (ImageView) downloadTitleLayout.findViewById(R.id.iv_app_icon);
    TextView titleTextView = (TextView) downloadTitleLayout.findViewById(R.id.tv_title);
    TextView labelTextView = (TextView) downloadTitleLayout.findViewById(R.id.tv_label);
    TextView giftLabelTextView = (TextView) downloadTitleLayout.findViewById(R.id.tv_gift_label);
    TextView verifyTextView = (TextView) downloadTitleLayout.findViewById(R.id.tv_signature);
    DownloadCountLayout downloadCountLayout = (DownloadCountLayout) downloadTitleLayout
        .findViewById(R.id.rl_size_download_count);
    TextView sizeTextView = (TextView) downloadTitleLayout.findViewById(R.id.tv_size);
    TextView downloadCountTextView = (TextView) downloadTitleLayout
        .findViewById(R.id.tv_download_count);
    DownloadSpeedLayout downloadSpeedLayout = (DownloadSpeedLayout) downloadTitleLayout
        .findViewById(R.id.ll_download_size_speed);
    SizeView totalSizeTextView = (SizeView) downloadTitleLayout
        .findViewById(R.id.tv_download_size);
    SpeedView speedTextView = (SpeedView) downloadTitleLayout.findViewById(R.id.tv_speed);
    TextView groupTypeTextView = (TextView) downloadTitleLayout.findViewById(R.id.tv_introduce);
    DownloadProgressView progressBar = (DownloadProgressView) downloadTitleLayout
        .findViewById(R.id.pb_progress);
    DownloadStatusView statusTextView = (DownloadStatusView) downloadTitleLayout
        .findViewById(R.id.tv_download);
    LeftTimeView leftTimeTextView = (LeftTimeView) downloadTitleLayout
        .findViewById(R.id.tv_left_time);
    // 加载icon
    ImageLoadHelper.loadImage(this, iconImageView, app.icon, app.gifLogo);
    titleTextView.setText(app.title);
    downloadAppName.setText(app.title);
    if (!TextUtils.isEmpty(app.sLabel)) {
      labelTextView.setText(app.sLabel);
      labelTextView.setVisibility(View.VISIBLE);
    } else {
      labelTextView.setVisibility(View.GONE);
    }
    if (app.giftTotal > 0) {
      giftLabelTextView.setVisibility(View.VISIBLE);
    } else {
      giftLabelTextView.setVisibility(View.GONE);
    }
    titleTextView.requestLayout();
    sizeTextView.setText(app.fileLength);
    downloadCountTextView.setText(DownloadCountFormatter.format(app.totalDowns, app.type_id));
    try {
      // Caps a rating above 10 to "10.0" on the shared App object; a mark that fails to parse is
      // logged and left unchanged.
      double mark = Double.parseDouble(app.mark);
      if (mark > 10.0) {
        app.mark = "10.0";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Priority: an activity title with actType 1 shows in red with an icon, otherwise the one-line
    // text shows (red when seoKeyColor is non-zero), otherwise the line is hidden.
    if (!TextUtils.isEmpty(app.actTitle) && app.actType == 1) {
      groupTypeTextView.setText(app.actTitle);
      groupTypeTextView.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(),
          R.color.color_red));
      groupTypeTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
              .getDrawable(ActivityLifecycleManager.getContext(), R.drawable.event_icon), null,
          null,
          null);
      groupTypeTextView.setCompoundDrawablePadding(
          AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 0f));
      groupTypeTextView.setVisibility(View.VISIBLE);
    } else if (TextUtils.isEmpty(app.oneword)) {
      groupTypeTextView.setVisibility(View.GONE);
    } else {
      groupTypeTextView.setText(app.oneword);
      if (app.seoKeyColor == 0) {
        groupTypeTextView.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(),
            R.color.gray40));
      } else {
        groupTypeTextView.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(),
            R.color.color_red));
      }
      groupTypeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      groupTypeTextView.setCompoundDrawablePadding(
          AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 0f));
      groupTypeTextView.setVisibility(View.VISIBLE);
    }

    // Each download widget is tagged with the app's URL, and the status view also gets the app, a
    // source value and the activity, so the download manager and task can find the widgets that
    // belong to this download.
    statusTextView.setTag(R.id.download_item, app);
    statusTextView.setTag(R.id.download_url, app.url);
    progressBar.setTag(R.id.download_url, app.url);
    leftTimeTextView.setTag(R.id.download_url, app.url);
    downloadCountLayout.setTag(R.id.download_url, app.url);
    downloadSpeedLayout.setTag(R.id.download_url, app.url);
    totalSizeTextView.setTag(R.id.download_url, app.url);
    speedTextView.setTag(R.id.download_url, app.url);
    statusTextView
        .setTag(R.id.download_source, 180);
    ViewTagger.setKeyedTag(statusTextView, R.id.hold_activty, getActivity());

    DownloadManager2 downloadManager = DownloadManager2.getInstance();
    DataCenter dataCenter = DataCenter.getInstance();

    downloadManager.bindClickListener(statusTextView);
    downloadTitleLayout.setTag(app);
    downloadTitleLayout.setTag(R.id.download_item, app);
    // A task exists once a download for this URL was started; it then owns the progress, speed and
    // status views.
    DownloadTask downloadTask = downloadManager.getTask(app.url);
    if (downloadTask != null) {
      downloadTask
          .bindViews(progressBar, statusTextView, downloadCountLayout, downloadSpeedLayout,
              totalSizeTextView,
              speedTextView, leftTimeTextView);
      downloadTask.bindActivity(getActivity());
    } else {
      // 没有下载任务
      if (dataCenter.getAppManager().isInstalled(app.packageName)) {
        // 已安装
        statusTextView.setText(R.string.update);
        InstalledApp installedApp = dataCenter.getInstalledApp(app.packageName);
        // The signature warning shows only when the app has a certificate hash and the installed
        // copy's signatures do not contain it.
        if (!TextUtils.isEmpty(app.certMd5) && installedApp != null
            && !installedApp.signatures.contains(app.certMd5)) {
          verifyTextView.setVisibility(View.VISIBLE);
        } else {
          verifyTextView.setVisibility(View.GONE);
        }
      } else if (dataCenter.getAppManager().isDownloading(app.packageName)) {
        statusTextView.setText(R.string.download_start);
      } else {
        // 还没下载
        statusTextView.setText(R.string.appstore_download);
        verifyTextView.setVisibility(View.GONE);
      }
      // Without a task the card shows counts instead of progress or speed, and the status view
      // stays clickable.
      statusTextView.setStyle(101);
      statusTextView.setEnabled(true);
      statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      progressBar.setVisibility(View.GONE);
      downloadCountLayout.setVisibility(View.VISIBLE);
      downloadSpeedLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Type 1 switches to the connected layout; any other type switches to the disconnected one.
   */
  public void onEventMainThread(SelectionEvent event) {
    if (event.type == 1) {
      updateWifiState(true);
    } else {
      updateWifiState(false);
    }
  }

  public void onEventMainThread(ServiceStartEvent serviceStartEvent) {
    // Starts the download service only while attached and only if auto start is enabled.
    if (isAdded()
        && DownloadServiceStarter.autoStartEnabled) {
      DownloadServiceStarter.startDownloadService();
    }
  }

  /**
   * Any download state change switches to the download card and rebinds the current app.
   */
  public void onEventMainThread(DownloadStateEvent downloadStateEvent) {
    if (isAdded()) {
      isDownloading = true;
      refreshTitleLayout();
    }
  }

  /**
   * Shows one of the two button layouts, then updates that layout's buttons; they are updated
   * after the layout becomes visible because both update methods skip hidden layouts.
   */
  private void updateWifiState(boolean connected) {
    if (connected) {
      wifiStatusText.setText(getString(R.string.must_dialog_wifi_conn));
      wifiStatusIcon.setImageResource(R.drawable.wifi_conn);
      wifiConnectedLayout.setVisibility(View.VISIBLE);
      wifiDisconnectedLayout.setVisibility(View.GONE);
      updateInstallAllButton();
    } else {
      wifiStatusText.setText(Html
          .fromHtml(getString(R.string.must_dialog_wifi_disconn, getSelectedSizeText())));
      wifiStatusIcon.setImageResource(R.drawable.wifi_disconn);
      wifiConnectedLayout.setVisibility(View.GONE);
      wifiDisconnectedLayout.setVisibility(View.VISIBLE);
      updateWifiButtons();
    }
  }

  /**
   * Enables the one-tap install only when something is selected; it does nothing while the button
   * is hidden.
   */
  private void updateInstallAllButton() {
    if (installAllButton == null
        || installAllButton.getVisibility() != View.VISIBLE) {
      return;
    }
    installAllButton.setEnabled(selectedCount > 0);
  }

  /**
   * Both buttons in the disconnected layout are enabled and recolored together, using the grey
   * color when nothing is selected.
   */
  private void updateWifiButtons() {
    if (wifiDisconnectedLayout == null
        || wifiDisconnectedLayout.getVisibility() != View.VISIBLE) {
      return;
    }
    downloadAllButton.setEnabled(selectedCount > 0);
    wifiDownloadButton.setEnabled(selectedCount > 0);
    if (selectedCount > 0) {
      wifiDownloadButton.setTextColor(ViewUtils.getColor(R.color.sem_wifi_down_btn_txt_color));
      downloadAllButton.setTextColor(ViewUtils.getColor(R.color.white));
    } else {
      wifiDownloadButton.setTextColor(ViewUtils.getColor(R.color.hot_union_installed));
      downloadAllButton.setTextColor(ViewUtils.getColor(R.color.hot_union_installed));
    }
  }

  private String getSelectedSizeText() {
    // Returns "0" for anything up to 0.004 so that the float residue left after deselecting every
    // app, which can be slightly above or below zero, is not shown as a tiny or negative size.
    if (selectedSizeMb <= 0.004F) {
      return "0";
    }
    return sizeFormat.format(selectedSizeMb);
  }

  @Override
  public void onClick(View v) {
    // Each button maps to one statistics id, which depends on isFirstLaunch; clicks on other views
    // report nothing.
    int id = v.getId();
    String pageId = null;
    switch (id) {
      case R.id.skip: {
        ListStateEvent event = new ListStateEvent();
        // Type 1 is posted for skip, type 2 after installing, so listeners can tell the two apart.
        event.type = 1;
        EventBus.getDefault().post(event);
        finishHostActivity();
        pageId = isFirstLaunch ? "syzjbb_first_close"
            : "syzjbb_notfirst_close";
        break;
      }
      case R.id.install_all: {
        // Connected wifi: download now and install automatically.
        installSelectedApps(false, true);
        pageId = isFirstLaunch ? "syzjbb_first_wifi_install"
            : "syzjbb_notfirst_wifi_install";
        break;
      }
      case R.id.download_all: {
        // Disconnected wifi: download now over the current network without auto install.
        installSelectedApps(false, false);
        pageId = isFirstLaunch ? "syzjbb_first_nowifi_install"
            : "syzjbb_notfirst_nowifi_install";
        break;
      }
      case R.id.wifi_download: {
        // Disconnected wifi: queue the downloads to wait for wifi.
        installSelectedApps(true, false);
        pageId = isFirstLaunch ? "syzjbb_first_nowifi_wifi_install"
            : "syzjbb_notfirst_nowifi_wifi_install";
        break;
      }
      default:
        break;
    }
    if (!TextUtils.isEmpty(pageId)) {
      StatisticReporter.reportEvent(pageId);
    }
  }

  /**
   * Only finishes the host when it is a SEMEssentialAppActivity that is not already destroyed; any
   * other host stays open.
   */
  private void finishHostActivity() {
    FragmentActivity activity = getActivity();
    if (ActivityUtils.isActivityDestroyed(activity)) {
      return;
    }
    if (activity instanceof SEMEssentialAppActivity) {
      SEMEssentialAppActivity targetActivity = (SEMEssentialAppActivity) activity;
      targetActivity.finish();
    }
  }

  /**
   * Starts one download per selected grid app, builds the message for the posted event from the
   * first title and the count, then closes the page. Nothing is posted or closed when
   * DownloadChecker blocks the list or no app is selected.
   */
  private void installSelectedApps(boolean wifiDownload, boolean autoInstall) {
    // Source value recorded on each download, chosen by isFirstLaunch.
    int participateFrom =
        isFirstLaunch ? 181 : 182;
    int count = 0;
    String firstAppTitle = null;
    String title;
    SelectableApp selectableApp;
    App app;
    if (appItems != null) {
      if (DownloadChecker.getInstance().isBlocked(appItems)) {
        return;
      }
      final DownloadManager2 downloadManager = DownloadManager2.getInstance();
      // Downloads are started one app at a time, each as a single-element array with the same wifi
      // and auto-install flags.
      for (Iterator<SelectableApp> iterator = appItems.iterator(); iterator.hasNext(); ) {
        selectableApp = iterator.next();
        if (selectableApp.isSelected()) {
          app = selectableApp.getApp();
          if (app != null) {
            downloadManager.setSourceFrom(app, participateFrom);
            downloadManager.startDownloads(wifiDownload, autoInstall, new App[]{app});
            ++count;
            // Keeps the first non-empty title for the message; e.g. three apps give the plural
            // message with that title and 3.
            if (TextUtils.isEmpty(firstAppTitle)) {
              firstAppTitle = app.title;
            }
          }
        }
      }
    }
    if (count <= 0) {
      return;
    }
    ListStateEvent event = new ListStateEvent();
    if (count == 1) {
      if (wifiDownload) {
        title = StringUtils.truncateTitle(firstAppTitle);
        event.message =
            ActivityLifecycleManager.getContext().getString(R.string.download_bubble_wait_wifi_one_app,
                title);
      } else {
        title = StringUtils.truncateTitle(firstAppTitle);
        event.message =
            ActivityLifecycleManager.getContext().getString(R.string.download_bubble_normal_one_app, title);
      }
    } else if (count > 1) {
      title = StringUtils.truncateTitle(firstAppTitle);
      if (wifiDownload) {
        event.message =
            ActivityLifecycleManager.getContext().getString(R.string.download_bubble_wait_wifi, title, count);
      } else {
        event.message =
            ActivityLifecycleManager.getContext().getString(R.string.download_bubble_normal, title, count);
      }
    }
    // When the current app's task has status 190, 192 or 197, the message is replaced by the
    // one-app message for that app, provided its truncated title is not empty.
    if (DownloadServiceStarter.currentApp != null) {
      DownloadTask downloadTask = DownloadManager2.getInstance()
          .getTask(DownloadServiceStarter.currentApp.url);
      if (downloadTask != null) {
        if (downloadTask.status == 190
            || downloadTask.status == 192
            || downloadTask.status == 197) {
          title = StringUtils.truncateTitle(DownloadServiceStarter.currentApp.title);
          if (!TextUtils.isEmpty(title)) {
            event.message =
                ActivityLifecycleManager.getContext()
                    .getString(R.string.download_bubble_normal_one_app, title);
          }
        }
      }
    }
    // Reset before posting the event and finishing the page.
    EssentialAppManager.fragmentAdded = false;
    event.type = 2;
    EventBus.getDefault().post(event);
    finishHostActivity();
    // Clearing the shared selection makes the next instance apply the default preselection again.
    checkedPackages = null;
  }

  /**
   * DataCenter callback; ignored once the activity is gone or the fragment is detached. Install,
   * remove, upgrade-count, new-download and load-completed notifications all rebind the download
   * card, and other notifications are ignored.
   */
  @Override
  public void update(DataCenterEvent event, Object arg) {
    FragmentActivity activity = getActivity();
    if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
      return;
    }
    if (!isAdded()) {
      return;
    }
    // Pair arguments carry their key in first; plain String arguments are the key itself.
    if (arg instanceof Pair) {
      Pair pair = (Pair) arg;
      if ("pref.app.install".equals(pair.first) || "pref.app.remove"
          .equals(pair.first)) {
        bindDownloadingApp();
      } else if ("pref.upgrade.num".equals(pair.first)) {
        bindDownloadingApp();
      }
    } else if (arg instanceof String) {
      if ("pref.add.new.download".equals(arg)) {
        bindDownloadingApp();
      } else if ("pref.download.load.completed".equals(arg)) {
        bindDownloadingApp();
      }
    }
  }

  //recyclerview适配
  public class SimpleBitmapAdapter extends RecyclerView.Adapter {

    private List<App> apps;

    /**
     * Stores the list reference without notifying; the caller calls notifyDataSetChanged, as
     * loadApps does.
     */
    public void setApps(List<App> list) {
      this.apps = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
      bindItemIcon((ViewHolder) viewHolder, i);
    }

    @NonNull
    public ViewHolder createItemHolder(@NonNull ViewGroup container, int type) {
      Context context = container.getContext();
      if (context == null) {
        return null;
      }
      LayoutInflater inflater = LayoutInflater.from(context);
      if (inflater == null) {
        return null;
      }
      View view = inflater.inflate(R.layout.item_sem_installed_app, container, false);
      return new ViewHolder(view);
    }

    public void bindItemIcon(@NonNull ViewHolder viewHolder, int position) {
      // Skips binding when the icon view, the list or the entry is missing, so a null entry leaves
      // the recycled view as it was.
      if (viewHolder.icon == null || apps == null || apps.get(position) == null) {
        return;
      }
      // Loads the icon as a circle with a 4f border, using public_icon_bg as the placeholder.
      ImageLoadHelper.loadBorderedCircleImage(getActivity(), viewHolder.icon, apps.get(position).icon,
          apps.get(position).gifLogo, 4f, R.drawable.public_icon_bg);
    }

    @Override
    public int getItemCount() {
      // Reports zero items until setApps supplies a list.
      return apps != null ? apps.size() : 0;
    }

    /**
     * Holds the single icon view found in the item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

      public ImageView icon;

      public ViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.iv_sem_install_app);
      }
    }
  }

}
