package com.melrevik.ui.common.applist.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.cache.ImageLoadHelper;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.util.ViewTagger;

import java.util.List;

/**
 * A row of four single apps (a list laid out as topics plus rows of four, e.g. the small games)
 * in the slots of FourAppsItemViewHolder: a tapped slot opens the app's detail, its button
 * downloads it.
 */
public class FourAppsRowViewBinder extends BaseAppListViewBinder<List, FourAppsItemViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_topic_item_template_4apps, parent, false);
        // a row of apps has no topic title
        view.findViewById(R.id.public_title).setVisibility(View.GONE);
        return new FourAppsItemViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull FourAppsItemViewHolder holder, int position, @NonNull List row) {
        holder.position = position;
        for (int i = 0; i < holder.appLayouts.length && i < row.size(); i++) {
            final App app = (App) row.get(i);
            ImageLoadHelper.loadImage(activity, holder.appIcons[i], app.icon, app.gifLogo);
            holder.appTitles[i].setText(app.title);
            holder.appLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailLauncher.openDetail(app, sourceIndex, "", "");
                }
            });
            // the download button as FourAppsItemViewBinder binds it
            holder.downloadButtons[i].setTag(R.id.download_item, app);
            holder.downloadButtons[i].setTag(R.id.download_url, app.url);
            holder.downloadButtons[i].setTag(R.id.download_source, sourceIndex);
            ViewTagger.setKeyedTag(holder.downloadButtons[i], R.id.hold_activty, activity);
            downloadManager.setPosition(i);
            downloadManager.bindClickListener(holder.downloadButtons[i]);
            DownloadTask task = downloadManager.getTask(app.url);
            if (task != null) {
                task.bindViews(new IProgressCallback[]{holder.downloadButtons[i]});
                task.bindActivity(activity);
            } else {
                holder.downloadButtons[i].resetStyle();
                holder.downloadButtons[i].setDownloadText(dataCenter.getAppManager().hasUpdate(app.packageName)
                        ? R.string.update : R.string.appstore_download);
            }
        }
        // a slot past the row's apps is hidden, so a reused holder shows no app of its last row
        for (int i = 0; i < holder.appLayouts.length; i++) {
            holder.appLayouts[i].setVisibility(i < row.size() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
