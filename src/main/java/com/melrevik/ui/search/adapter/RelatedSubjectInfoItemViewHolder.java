package com.melrevik.ui.search.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.search.model.RelatedSubjectInfo;
import com.melrevik.ui.widget.RecyclerViewPlus;

import java.util.List;

/**
 * A related subject found for the typed word: its title and a grid of its apps, each opening the
 * app's detail page. The subclasses only differ in how many app cells their layout has.
 */
public class RelatedSubjectInfoItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    private static final int[] APP_CELL_IDS = {R.id.related_app_1, R.id.related_app_2, R.id.related_app_3,
            R.id.related_app_4, R.id.related_app_5, R.id.related_app_6, R.id.related_app_7, R.id.related_app_8};

    protected final Activity activity;
    private final TextView titleView;

    public RelatedSubjectInfoItemViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        titleView = (TextView) itemView.findViewById(R.id.tv_related_title);
    }

    public void bindSubjectInfo(RelatedSubjectInfo info) {
        if (info == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(info.title);
        }
        List<App> apps = info.getApps();
        for (int i = 0; i < APP_CELL_IDS.length; i++) {
            View cell = itemView.findViewById(APP_CELL_IDS[i]);
            if (cell == null) {
                continue;
            }
            if (apps == null || i >= apps.size() || apps.get(i) == null) {
                cell.setVisibility(View.GONE);
                continue;
            }
            final App app = apps.get(i);
            cell.setVisibility(View.VISIBLE);
            SimpleDraweeView icon = (SimpleDraweeView) cell.findViewById(R.id.iv_app_icon);
            TextView name = (TextView) cell.findViewById(R.id.tv_app_name);
            icon.setImageURI(UriUtil.parseUriOrNull(app.icon));
            name.setText(app.title);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailLauncher.openDetail(app, 54, app.detailDownloadPushEvent, app.clickToDetailEvent);
                }
            });
        }
    }
}
