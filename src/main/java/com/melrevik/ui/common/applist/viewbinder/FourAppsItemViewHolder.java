/*
 * Looks up the views of the same four-app row layout for use with RecyclerViewPlus's header/footer
 * adapter. It finds cells app_0..app_3 and gathers each cell's title, icon and download button
 * into arrays indexed 0..3 in that order. The holder sets no listeners and holds no data. position
 * stays at -1 until a caller assigns it.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.melrevik.ui.widget.download.DownloadProgressBtn;

public class FourAppsItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    /**
     * -1 means no position has been assigned yet.
     */
    public int position = -1;
    private LinearLayout app0Layout;
    private LinearLayout app1Layout;
    private LinearLayout app2Layout;
    private LinearLayout app3Layout;
    public LinearLayout[] appLayouts;
    public TextView[] appTitles;
    public ImageView[] appIcons;
    public DownloadProgressBtn[] downloadButtons;

    public FourAppsItemViewHolder(View itemView) {
        super(itemView);
        app0Layout = itemView.findViewById(R.id.app_0);
        app1Layout = itemView.findViewById(R.id.app_1);
        app2Layout = itemView.findViewById(R.id.app_2);
        app3Layout = itemView.findViewById(R.id.app_3);
        appLayouts = new LinearLayout[]{app0Layout, app1Layout, app2Layout, app3Layout};
        // Each lookup is scoped to its own cell because the four cells share the ids tv_title,
        // iv_app_icon and tv_download.
        appTitles = new TextView[]{app0Layout.findViewById(R.id.tv_title), app1Layout.findViewById(R.id.tv_title), app2Layout.findViewById(R.id.tv_title), app3Layout.findViewById(R.id.tv_title)};
        appIcons = new ImageView[]{app0Layout.findViewById(R.id.iv_app_icon), app1Layout.findViewById(R.id.iv_app_icon), app2Layout.findViewById(R.id.iv_app_icon), app3Layout.findViewById(R.id.iv_app_icon)};
        downloadButtons = new DownloadProgressBtn[]{app0Layout.findViewById(R.id.tv_download), app1Layout.findViewById(R.id.tv_download), app2Layout.findViewById(R.id.tv_download), app3Layout.findViewById(R.id.tv_download)};
    }

}
