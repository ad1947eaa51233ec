package com.melrevik.ui.refinedlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.detail.DetailLauncher;
import com.app.cache.AppListConverter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * All refined (must-have) apps ("title" names the page, "from_where" the source); a tapped app
 * opens its detail page.
 */
public class RefinedListActivity extends ImmersiveActivity {

    private final List<App> apps = new ArrayList<>();
    private AppAdapter adapter;
    private int fromWhere;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refined_list);
        fromWhere = getIntent().getIntExtra("from_where", 0);
        ((TextView) findViewById(R.id.tv_refined_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_refined_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_refined_apps);
        adapter = new AppAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailLauncher.openDetail(apps.get(position), fromWhere, "main_jxh_detail_download", "");
            }
        });
        Observable<List<ListAppEntity>> observable = new RefinedDataRepository().getRefinedListObservable();
        if (observable != null) {
            subscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ListAppEntity>>() {
                        @Override
                        public void call(List<ListAppEntity> list) {
                            List<App> converted = new AppListConverter.Builder().build(list);
                            if (converted != null) {
                                apps.addAll(converted);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public App getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_app, parent, false);
            }
            App app = getItem(position);
            ((SimpleDraweeView) convertView.findViewById(R.id.iv_app_icon)).setImageURI(UriUtil.parseUriOrNull(app.icon));
            ((TextView) convertView.findViewById(R.id.tv_app_title)).setText(app.title);
            ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(app.fileLength);
            return convertView;
        }
    }
}
