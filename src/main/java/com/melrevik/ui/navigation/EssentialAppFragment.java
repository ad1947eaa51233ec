/*
 * Shows a grid of must-install apps that are not yet installed and can run on this device, and
 * starts downloads of the ones the user selects. loadAppList keeps up to 12 apps and preselects
 * the first checkedNumber, adding them into selectedCount and selectedSizeMb; grid clicks keep
 * both totals in step with each toggle. SelectionEvent messages switch between a wifi layout with
 * an install button and a no-wifi layout with two download buttons. Skipping or installing posts a
 * NavigationEvent with showEssential false to leave the page.
 */
package com.melrevik.ui.navigation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadChecker;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.ui.mustappdialog.MustAppAdapter;
import com.app.cache.AndroidUtils;
import com.app.cache.NavigationEvent;
import com.app.cache.SelectableApp;
import com.app.cache.SelectionEvent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EssentialAppFragment extends BaseFragment implements View.OnClickListener, MustAppAdapter.ItemHeightCallback {
    public static final String CLASS_NAME = "com.melrevik.ui.navigation.EssentialAppFragment";
    public static final String KEY_CHECKED_NUMBER = "key_checked_number";

    private GridView appGrid;
    private ImageView imageTitle;

    private LinearLayout titleLayout01;
    private LinearLayout titleLayout02;
    private ImageView wifiStatusIcon;
    private TextView wifiStatusText;

    private TextView selectedSizeText;
    private TextView installAllButton;
    private TextView downloadAllButton;
    private TextView wifiDownloadButton;

    private MustAppAdapter adapter;

    private List<SelectableApp> selectableApps;

    private int selectedCount = 0;
    private float selectedSizeMb = 0f;
    /**
     * Uses two fixed decimals, so 12.3456 MB prints as 12.35.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.00");

    /**
     * Stays -1 until the grid's first global layout sets it to a third of the grid height. The
     * adapter reads it through getItemViewHeight.
     */
    private int itemHeight = -1;

    public static EssentialAppFragment newInstance() {
        return new EssentialAppFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here rather than with the view, so onEventMainThread can arrive
        // before initViews has run, which is why it checks for a null view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_must_have_app, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // loadAppList reads appGrid and selectedSizeText, so initViews must already have run.
        loadAppList();
        setBannerBackground();
    }

    private void initViews(View view) {
        if (view == null) return;
        TextView skipButton = (TextView) view.findViewById(R.id.skip);
        wifiStatusIcon = (ImageView) view.findViewById(R.id.iv_wifi_status);
        wifiStatusText = (TextView) view.findViewById(R.id.tv_wifi_status);
        installAllButton = (TextView) view.findViewById(R.id.install_all);
        downloadAllButton = (TextView) view.findViewById(R.id.download_all);
        wifiDownloadButton = (TextView) view.findViewById(R.id.wifi_download);
        titleLayout01 = (LinearLayout) view.findViewById(R.id.title01);
        titleLayout02 = (LinearLayout) view.findViewById(R.id.title02);
        appGrid = (GridView) view.findViewById(R.id.app_grid);
        selectedSizeText = (TextView) view.findViewById(R.id.selected_size);
        imageTitle = (ImageView) view.findViewById(R.id.image_title);

        skipButton.setOnClickListener(this);
        installAllButton.setOnClickListener(this);
        downloadAllButton.setOnClickListener(this);
        wifiDownloadButton.setOnClickListener(this);

        adapter = new MustAppAdapter(getActivity());
        adapter.setItemLayoutRes(R.layout.item_must_have_app);
        adapter.setItemHeightCallback(this);

        ViewUtils.applyBackground(installAllButton, ViewUtils.createShape());
        ViewUtils.applyBackground(downloadAllButton, ViewUtils.createStrokeShape());
        ViewUtils.applyBackground(wifiDownloadButton, ViewUtils.createShape());

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks once the fragment is detached, because getString below needs an
                // attached fragment.
                if (!isAdded()) return;
                SelectableApp selectableApp = selectableApps.get(position);
                // Divides the file size by 1,048,576 (1024 × 1024). For example, 5,242,880 gives
                // 5.0, the unit kept in selectedSizeMb.
                float appSize = (float) (selectableApp.getApp().getFileSize() / 1.048576E06);
                if (selectableApp.isSelected()) {
                    selectedSizeMb -= appSize;
                    selectedCount--;
                } else {
                    selectedSizeMb += appSize;
                    selectedCount++;
                }
                selectableApps.get(position).setSelected(!selectableApps.get(position).isSelected());
                adapter.notifyDataSetChanged();

                updateInstallAllButton();
                updateDownloadButtons();
                // The no-wifi layout shows only the count in selectedSizeText and puts the size in
                // the wifi status line. The wifi layout shows both count and size in
                // selectedSizeText.
                if (titleLayout02.getVisibility() == View.VISIBLE) {
                    selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_2, selectedCount)));
                    wifiStatusText.setText(Html.fromHtml(getString(R.string.must_dialog_wifi_disconn,
                            getSelectedSizeText())));
                } else {
                    selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_1, selectedCount,
                            getSelectedSizeText())));
                }
            }
        });

    }

    private void loadAppList() {
        List<App> apps = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getMustInstallApps();
        // With nothing to offer, the page asks to be left and hides its view. selectableApps stays
        // null, which installSelectedApps allows for.
        if (apps == null || apps.isEmpty()) {
            NavigationEvent event = new NavigationEvent();
            event.intent = new Intent();
            event.showEssential = false;
            EventBus.getDefault().post(event);
            if (super.getView() != null) {
                super.getView().setVisibility(View.GONE);
            }
            return;
        }

        int checkedNumber = 8;
        Bundle bundle = getArguments();
        if (bundle != null) {
            checkedNumber = bundle.getInt(KEY_CHECKED_NUMBER, 8);
        }

        selectableApps = new ArrayList<>();
        for (App app : apps) {
            // Null entries, installed apps and apps whose minSDK exceeds the device SDK are
            // skipped before the cap check, so they never use up one of the 12 places.
            if (app == null
                    || AndroidUtils.isAppInstalled(app.packageName)
                    || (app.minSDK > Build.VERSION.SDK_INT)) {
                continue;
            }
            // The cap is checked before adding, so the grid gets at most 12 apps. With
            // checkedNumber 8, the first 8 kept apps start selected and up to 4 more start
            // unselected.
            if (selectableApps.size() >= 12) break;

            float appSize = (float) (app.getFileSize() / 1.048576E06);
            if (selectableApps.size() < checkedNumber) {
                selectedSizeMb += appSize;
                selectedCount++;
                selectableApps.add(new SelectableApp(app, true));
            } else {
                selectableApps.add(new SelectableApp(app, false));
            }
        }
        apps.clear();
        ViewTreeObserver vto = appGrid.getViewTreeObserver();
        if (vto.isAlive()) {
            // The adapter is attached only once the grid has a height, so itemHeight is known
            // before items are built; a 900 px grid gives 300 px items. The listener removes
            // itself so this runs once, using the older method name before Jelly Bean.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    itemHeight = appGrid.getHeight() / 3;
                    adapter.setData(selectableApps);
                    appGrid.setAdapter(adapter);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        appGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        appGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        // Formats with sizeFormat directly, so for example a 0 MB selection shows as 0.00 here.
        selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_1, selectedCount,
                sizeFormat.format(selectedSizeMb))));
    }

    @Override
    public void onClick(View v) {
        // Each button calls installSelectedApps with (isWifiCondition, isUrgent): install_all uses
        // (false, true), download_all (false, false) and wifi_download (true, false). Each then
        // reports its own statistic event.
        switch (v.getId()) {
            case R.id.skip:
                NavigationEvent event = new NavigationEvent();
                event.intent = new Intent();
                event.showEssential = false;
                EventBus.getDefault().post(event);
                StatisticReporter.reportEvent("zjbb_close");
                break;
            case R.id.install_all:
                installSelectedApps(false, true);
                StatisticReporter.reportEvent("zjbb_wifi_install");
                break;
            case R.id.download_all:
                installSelectedApps(false, false);
                StatisticReporter.reportEvent("zjbb_nowifi_install");
                break;
            case R.id.wifi_download:
                installSelectedApps(true, false);
                StatisticReporter.reportEvent("zjbb_nowifi_wifi_install");
                break;
        }
    }

    private void installSelectedApps(boolean isWifiCondition, boolean isUrgent) {
        if (selectableApps != null) {
            // When DownloadChecker blocks the list, the method returns before the NavigationEvent
            // below, so the page stays open.
            if (DownloadChecker.getInstance().isBlocked(selectableApps)) {
                return;
            }

            DownloadManager2 downloadManager2 = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
            for (SelectableApp selectableApp : selectableApps) {
                if (selectableApp.isSelected()) {
                    App app = selectableApp.getApp();
                    if (app != null) {
                        downloadManager2.setSourceFrom(app, 65);
                        // Each selected app is started as its own one-element download, with the
                        // same wifi and urgent flags for all of them.
                        downloadManager2.startDownloads(
                                isWifiCondition,
                                isUrgent,
                                new App[]{app});
                    }
                }
            }
        }

        // Posted after the downloads are queued, and also when selectableApps is null, so every
        // install click that is not blocked leaves the page.
        NavigationEvent event = new NavigationEvent();
        event.intent = new Intent();
        event.showEssential = false;
        EventBus.getDefault().post(event);
    }

    /**
     * With wifi on, title01 shows the count and size and the install button is refreshed. With
     * wifi off, title02 is shown, the size moves into the status line and the download buttons are
     * refreshed. updateDownloadButtons acts only while title02 is visible, so it runs after that
     * layout is shown.
     */
    private void updateWifiState(boolean isWifiConnect) {
        if (isWifiConnect) {
            selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_1, selectedCount,
                    getSelectedSizeText())));
            wifiStatusText.setText(getString(R.string.must_dialog_wifi_conn));
            wifiStatusIcon.setImageResource(R.drawable.wifi_conn);
            titleLayout01.setVisibility(View.VISIBLE);
            titleLayout02.setVisibility(View.GONE);
            updateInstallAllButton();
        } else {
            selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_2, selectedCount)));
            wifiStatusText.setText(Html.fromHtml(getString(R.string.must_dialog_wifi_disconn,
                    getSelectedSizeText())));
            wifiStatusIcon.setImageResource(R.drawable.wifi_disconn);
            titleLayout01.setVisibility(View.GONE);
            titleLayout02.setVisibility(View.VISIBLE);
            updateDownloadButtons();
        }
    }

    /**
     * EventBus回调事件结果
     */
    public void onEventMainThread(SelectionEvent event) {
        // Views are null until initViews runs, but this fragment is already registered from
        // onCreate.
        if (wifiStatusText == null) return;
        // state 1: wifi connected
        if (event.state == 1) {
            // Any state other than 1 is treated as no wifi.
            updateWifiState(true);
        } else {
            updateWifiState(false);
        }
    }

    private String getSelectedSizeText() {
        // Sizes up to 0.004 display as 0 instead of 0.00. This includes tiny leftovers that float
        // addition and subtraction can leave while toggling.
        if (selectedSizeMb <= 0.004f) {
            return "0";
        } else {
            return sizeFormat.format(selectedSizeMb);
        }
    }

    private void updateInstallAllButton() {
        // Touched only while the button is visible; it is enabled exactly when at least one app is
        // selected.
        if (installAllButton == null || installAllButton.getVisibility() != View.VISIBLE) return;
        installAllButton.setEnabled(selectedCount > 0);
    }

    private void updateDownloadButtons() {
        if (titleLayout02 == null || titleLayout02.getVisibility() != View.VISIBLE) return;
        downloadAllButton.setEnabled(selectedCount > 0);
        wifiDownloadButton.setEnabled(selectedCount > 0);
        // Besides enabling both buttons, the text colour of download_all shows whether anything is
        // selected.
        if (selectedCount > 0) {
            downloadAllButton.setTextColor(ViewUtils.getColor(R.color.diaglog_text_color));
        } else {
            downloadAllButton.setTextColor(ViewUtils.getColor(R.color.hot_union_installed));
        }
    }

    @Override
    public int getItemViewHeight() {
        return itemHeight;
    }

    private void setBannerBackground() {
        if (imageTitle == null) return;

        imageTitle.setBackgroundResource(R.drawable.dialog_necessary_banner);
    }
}
