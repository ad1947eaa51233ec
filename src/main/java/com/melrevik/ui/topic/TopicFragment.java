package com.melrevik.ui.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.TplTopicEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.util.IdConverter;
import com.app.cache.AppListConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * A template topic ("tpl" or "model"): its title, description and apps; a tapped app opens its
 * detail page.
 */
public class TopicFragment extends Fragment {

    private int topicId;
    private int sourceFrom;
    private int fromWhere;
    private String extraInfo;
    private String itemClickEvent;
    private String detailDownloadEvent;

    private TextView titleView;
    private TextView descView;
    private TextView errorView;
    private final List<App> apps = new ArrayList<>();
    private AppAdapter adapter;
    private boolean destroyed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            topicId = arguments.getInt("topicId", -1);
            sourceFrom = arguments.getInt("sourceFrom", 0);
            fromWhere = arguments.getInt("from_where", 85);
            extraInfo = arguments.getString(TopicItem.KEY_TOPIC_EXTRAINFO, "");
            itemClickEvent = arguments.getString(TopicItem.ITEM_CLICK_EVENT);
            detailDownloadEvent = arguments.getString("clicktoevent");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_topic_title);
        descView = (TextView) view.findViewById(R.id.tv_topic_desc);
        errorView = (TextView) view.findViewById(R.id.tv_topic_error);
        ListView listView = (ListView) view.findViewById(R.id.lv_topic_apps);
        adapter = new AppAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DetailLauncher.openDetailWithFrom(apps.get(position), topicId, fromWhere, detailDownloadEvent, itemClickEvent);
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopic();
            }
        });
        loadTopic();
        return view;
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        super.onDestroyView();
    }

    private void loadTopic() {
        destroyed = false;
        errorView.setVisibility(View.GONE);
        TempApiProvider.getTempApi().getTopicInfo(topicId, IdConverter.convert(sourceFrom), extraInfo)
                .enqueue(new Callback<Response<TplTopicEntity>>() {
                    @Override
                    public void onResponse(Call<Response<TplTopicEntity>> call, Response<TplTopicEntity> response) {
                        if (destroyed) {
                            return;
                        }
                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                            showTopic(response.getData());
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<TplTopicEntity>> call, Throwable t) {
                        if (!destroyed) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void showTopic(TplTopicEntity topic) {
        titleView.setText(topic.title);
        descView.setText(topic.desc);
        descView.setVisibility(TextUtils.isEmpty(topic.desc) ? View.GONE : View.VISIBLE);
        apps.clear();
        if (topic.soft != null) {
            List<App> converted = new AppListConverter.Builder().build(topic.soft);
            if (converted != null) {
                apps.addAll(converted);
            }
        }
        adapter.notifyDataSetChanged();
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
