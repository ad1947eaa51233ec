/*
 * Shows a non-cancelable dialog that lists up to 12 not-yet-installed apps read from cached JSON.
 * The user toggles apps while a running count and total size in megabytes are kept, and the
 * selected apps are then sent for download. onCreateView inflates the views and registers with
 * EventBus before onActivityCreated calls loadApps, which depends on the adapter and size text
 * that initViews creates. SelectionEvent posts switch between a wifi-connected layout and a
 * disconnected layout, each with its own buttons enabled only while something is selected.
 */
package com.melrevik.ui.mustappdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.RefinedOpResponse;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadChecker;
import com.melrevik.ui.widget.CustomDialogFragment;
import com.melrevik.util.AppUtil;
import com.app.cache.InstallRequestEvent;
import com.app.cache.SelectionEvent;
import com.app.cache.SelectableApp;
import com.app.cache.AppListConverter;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefinedAppFragment extends CustomDialogFragment {
    private TextView selectedSizeText;
    private LinearLayout title01Layout;
    private LinearLayout title02Layout;
    private ImageView wifiStatusIcon;
    private TextView wifiStatusText;
    private TextView installAllView;
    private TextView downloadAllView;
    private TextView wifiDownloadView;
    private MustAppAdapter adapter;
    private List<SelectableApp> appItems;
    /**
     * selectedCount and selectedSize hold the number and total megabytes of selected items;
     * loadApps and the grid click handler keep them in step with the selected flags in appItems.
     */
    private int selectedCount = 0;
    private float selectedSize = 0f;
    /**
     * Always two decimals, e.g. 3.5 formats as "3.50".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.00");
    /**
     * Cleared when a download button is pressed, so the dismissal that follows is not reported as
     * a close.
     */
    private boolean showCloseStat = true;
    /**
     * Set by loadApps when nothing can be listed; onResume then skips window setup because dismiss
     * was already requested.
     */
    private boolean noAppsFound = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.dialog);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadApps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDismiss; the fragment receives SelectionEvent only
        // between these two calls.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_refined_app_dialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        if (!noAppsFound) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Width is the display width minus twice default_20dp, e.g. a 1080px display with
                // that dimen at 60px gives 960px.
                params.width = display.getWidth() - getResources().getDimensionPixelSize(R.dimen.default_20dp) * 2;
                params.alpha = 1.0f;
                window.setAttributes(params);
            }
            // Together with the next line this leaves the close icon and the download buttons as
            // the only ways out of the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (showCloseStat) {
            StatisticReporter.reportEvent("jxh_close");
        }
        EventBus.getDefault().unregister(this);
        super.onDismiss(dialogInterface);
    }

    private void initViews(View view) {
        if (view == null) return;
        ImageView closeButton = (ImageView) view.findViewById(R.id.iv_close);
        wifiStatusIcon = (ImageView) view.findViewById(R.id.iv_wifi_status);
        wifiStatusText = (TextView) view.findViewById(R.id.tv_wifi_status);
        installAllView = (TextView) view.findViewById(R.id.install_all);
        downloadAllView = (TextView) view.findViewById(R.id.download_all);
        wifiDownloadView = (TextView) view.findViewById(R.id.wifi_download);
        title01Layout = (LinearLayout) view.findViewById(R.id.title01);
        title02Layout = (LinearLayout) view.findViewById(R.id.title02);
        GridView appGrid = (GridView) view.findViewById(R.id.app_grid);
        selectedSizeText = (TextView) view.findViewById(R.id.selected_size);
        closeButton.setOnClickListener(onButtonClickListener);
        installAllView.setOnClickListener(onButtonClickListener);
        downloadAllView.setOnClickListener(onButtonClickListener);
        wifiDownloadView.setOnClickListener(onButtonClickListener);
        adapter = new MustAppAdapter(getActivity());
        adapter.reset();
        adapter.setItemLayout(R.layout.item_refined_app);
        appGrid.setAdapter(adapter);
        appGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getString below needs an attached fragment, so taps after detaching are ignored.
                if (!isAdded()) return;
                SelectableApp curApp = appItems.get(position);
                // Bytes to megabytes by dividing by 1048576, e.g. 5242880 bytes gives 5.0.
                float singleSize = (float)(curApp.getApp().getFileSize() / 1048576.0);
                // Totals are adjusted from the old selected state before the flag is flipped
                // below.
                if (curApp.isSelected()) {
                    selectedSize -= singleSize;
                    --selectedCount;
                } else {
                    selectedSize += singleSize;
                    ++selectedCount;
                }
                appItems.get(position).setSelected(!appItems.get(position).isSelected());
                // Updates the tapped cell's check mark directly instead of notifying the adapter,
                // so the grid is not rebound.
                if (view != null) {
                    view.findViewById(R.id.install_check).setSelected(appItems.get(position).isSelected());
                }
                updateInstallAllButton();
                updateDownloadButtons();
                // The disconnected layout shows only the count in selectedSizeText and moves the
                // size into the wifi status text.
                if (title02Layout.getVisibility() == View.VISIBLE) {
                    selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_2, selectedCount)));
                    wifiStatusText.setText(Html.fromHtml(getString(R.string.must_dialog_wifi_disconn, getSizeText())));
                } else {
                    selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_1, selectedCount, getSizeText())));
                }
            }
        });
        // White background with rounded bottom corners only; setCornerRadii takes x,y pairs for
        // top-left, top-right, bottom-right, bottom-left.
        final GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.WHITE);
        float bottomRadius = DensityUtil2.dpToPx(ActivityLifecycleManager.getContext(), 4.0f);
        shape.setCornerRadii(new float[]{0, 0, 0, 0, bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        final View container = view.findViewById(R.id.list_container);
        // setBackground is available from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            container.setBackground(shape);
        } else {
            container.setBackgroundDrawable(shape);
        }
    }

    private void loadApps() {
        DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
        String cacheJson = AppUtil.getCachedJson(ActivityLifecycleManager.getContext());
        Gson gson = new Gson();
        RefinedOpResponse response = null;
        // A parse failure is only logged; response stays null and the empty-list branch below
        // dismisses the dialog.
        try {
            Type retType = new TypeToken<RefinedOpResponse>() {}.getType();
            response = gson.fromJson(cacheJson, retType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<App> allAppList = new ArrayList<>();
        if (response != null) {
            allAppList = new AppListConverter.Builder().build(response.soft);
        }
        if (allAppList == null || allAppList.isEmpty()) {
            noAppsFound = true;
            dismiss();
            return;
        }
        // This local shadows the field, so the field is updated through this.selectedCount; a
        // checked value of zero or below falls back to preselecting 8.
        int selectedCount = response.checked <= 0 ? 8 : response.checked;
        appItems = new ArrayList<>();
        for (App app : allAppList) {
            // Null entries, packages already installed and apps whose minSDK is above the device
            // level are skipped before the 12-item cap is counted.
            if (app == null) continue;
            if (dataCenter.isInstalled(app.packageName)) continue;
            if (!isSdkAtLeast(app.minSDK)) continue;
            // at most 12 apps are shown
            if (appItems.size() >= 12) continue;
            float curSize = (float)(app.getFileSize() / 1048576.0);
            // The first selectedCount kept apps start selected, e.g. with checked 3 and five
            // eligible apps, items 0 to 2 are selected and only their sizes are summed.
            if (appItems.size() < selectedCount) {
                this.selectedSize += curSize;
                this.selectedCount++;
                appItems.add(new SelectableApp(app, true));
            } else {
                appItems.add(new SelectableApp(app, false));
            }
        }
        allAppList.clear();
        adapter.setData(appItems);
        adapter.notifyDataSetChanged();
        // Formats with sizeFormat directly rather than getSizeText, so a tiny total shows "0.00"
        // here instead of "0".
        selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_1, this.selectedCount, sizeFormat.format(selectedSize))));
    }

    /**
     * forWifiUp and isInstallAll are passed unchanged to startDownloads. If DownloadChecker blocks
     * the list, the method returns without posting the event or dismissing.
     */
    private void installSelected(boolean forWifiUp, boolean isInstallAll) {
        if (appItems != null) {
            if (DownloadChecker.getInstance().isBlocked(appItems)) {
                return;
            }
            DownloadManager2 downloadManager = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
            for (SelectableApp item : appItems) {
                if (item.isSelected()) {
                    App app = item.getApp();
                    if (app != null) {
                        // Each selected app is tagged with source value 67 and started in its own
                        // startDownloads call.
                        downloadManager.setSourceFrom(app, 67);
                        downloadManager.startDownloads(forWifiUp, isInstallAll, new App[]{app});
                    }
                }
            }
        }
        // Posted and followed by dismissal even when appItems is null.
        EventBus.getDefault().post(new InstallRequestEvent());
        dismissAllowingStateLoss();
    }

    public boolean isSdkAtLeast(int version) {
        // A minSDK equal to the device level passes, e.g. minSDK 21 on an API 21 device.
        return version <= android.os.Build.VERSION.SDK_INT;
    }

    private void updateWifiState(boolean connected) {
        // Connected shows title01 with the install-all button, and disconnected shows title02 with
        // the two download buttons. Visibility is set before updateDownloadButtons runs, because
        // that method returns early unless title02 is visible.
        if (connected) {
            selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_1, selectedCount, getSizeText())));
            wifiStatusText.setText(getString(R.string.must_dialog_wifi_conn));
            wifiStatusIcon.setImageResource(R.drawable.wifi_conn);
            title01Layout.setVisibility(View.VISIBLE);
            title02Layout.setVisibility(View.GONE);
            updateInstallAllButton();
        } else {
            selectedSizeText.setText(Html.fromHtml(getString(R.string.list_selected_size_2, selectedCount)));
            wifiStatusText.setText(Html.fromHtml(getString(R.string.must_dialog_wifi_disconn, getSizeText())));
            wifiStatusIcon.setImageResource(R.drawable.wifi_disconn);
            title01Layout.setVisibility(View.GONE);
            title02Layout.setVisibility(View.VISIBLE);
            updateDownloadButtons();
        }
    }

    /**
     * Shared by the close icon and all three download buttons. Each download case clears
     * showCloseStat before installSelected dismisses, so onDismiss skips the close statistic.
     */
    View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    dismissAllowingStateLoss();
                    break;
                case R.id.install_all:
                    showCloseStat = false;
                    StatisticReporter.reportEvent("jxytc_wifi_install");
                    installSelected(false, true);
                    break;
                case R.id.download_all:
                    showCloseStat = false;
                    StatisticReporter.reportEvent("jxytc_nowifi_install");
                    installSelected(false, false);
                    break;
                case R.id.wifi_download:
                    showCloseStat = false;
                    StatisticReporter.reportEvent("jxytc_nowifi_wifi_install");
                    installSelected(true, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * EventBus calls this on the main thread, so views can be touched directly; any type other
     * than 1 is treated as disconnected.
     */
    public void onEventMainThread(final SelectionEvent event) {
        // type 1 means wifi is connected
        if (event.type == 1) {
            updateWifiState(true);
        } else {
            updateWifiState(false);
        }
    }

    private String getSizeText() {
        // Float additions and subtractions can leave a small residue after deselecting everything,
        // e.g. 0.0000001, which shows as "0" rather than "0.00".
        if (selectedSize <= 0.004f) {
            return "0";
        } else {
            return sizeFormat.format(selectedSize);
        }
    }

    private void updateInstallAllButton() {
        // Acts only while the install-all button is visible; in the disconnected layout its state
        // is left as is.
        if (installAllView == null || installAllView.getVisibility() != View.VISIBLE) return;
        installAllView.setEnabled(selectedCount > 0);
    }

    private void updateDownloadButtons() {
        // Both download buttons live in title02, so they are updated only while that layout is
        // visible.
        if (title02Layout == null || title02Layout.getVisibility() != View.VISIBLE) return;
        downloadAllView.setEnabled(selectedCount > 0);
        wifiDownloadView.setEnabled(selectedCount > 0);
    }

}
