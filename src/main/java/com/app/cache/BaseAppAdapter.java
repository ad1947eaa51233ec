package com.app.cache;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.detail.DetailLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the subclass's own rows (items, getItemCount of them) followed by recommended apps
 * ("guess you like"). Subclasses draw their own rows and call super for the others; a
 * recommended app opens its detail page when tapped.
 */
public abstract class BaseAppAdapter extends BaseAdapter {

    protected final Activity context;
    protected List<Object> items;
    private final List<App> guessItems = new ArrayList<>();

    public BaseAppAdapter(Activity activity) {
        this.context = activity;
    }

    public void setAppItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Redraws the list after the recommendations of the app with this package changed.
     */
    public void setAppItemsForPosition(String packageName) {
        notifyDataSetChanged();
    }

    public void setGuessItems(List<App> apps) {
        guessItems.clear();
        if (apps != null) {
            guessItems.addAll(apps);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a further page of recommended apps.
     */
    public void appendItems(List<ListAppEntity> entities) {
        guessItems.addAll(new AppListConverter.Builder().convert(entities));
        notifyDataSetChanged();
    }

    /** The number of the subclass's own rows. */
    public abstract int getItemCount();

    /** The number of view types of the subclass's own rows (0 .. n-1). */
    public abstract int getOwnViewTypeCount();

    protected abstract String getDownloadTagPrefix();

    /** Reported when a recommended app is tapped. */
    protected abstract String getClickTag();

    protected abstract String getAllTag();

    protected abstract int getFreshRequestCode();

    /** The source ("from where") a recommended app's detail page is opened with. */
    protected abstract int getOtherRequestCode();

    @Override
    public int getCount() {
        return getItemCount() + guessItems.size();
    }

    @Override
    public Object getItem(int position) {
        int own = getItemCount();
        if (position < own) {
            return items.get(position);
        }
        int index = position - own;
        return index < guessItems.size() ? guessItems.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return getOwnViewTypeCount() + 1;
    }

    /**
     * The type of a recommended-app row, after the subclass's own types.
     */
    @Override
    public int getItemViewType(int position) {
        return getOwnViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.base_app_guess_item, parent, false);
        }
        final App app = (App) getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_title);
        TextView size = (TextView) convertView.findViewById(R.id.tv_size);
        if (app != null) {
            ImageLoadHelper.loadImage(context, icon, app.icon, app.gifLogo);
            name.setText(app.title);
            size.setText(app.fileLength);
            final int index = position - getItemCount() + 1;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticReporter.reportEvent(getClickTag() + "_" + index);
                    DetailLauncher.openDetail(app, getOtherRequestCode(), "", "");
                }
            });
        }
        return convertView;
    }
}
