package com.melrevik.ui.mygame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.GameListEvent;
import com.app.cache.LocalGameEvent;
import com.melrevik.R;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * My games: the installed games, opened by a tap; more games are added from the installed apps.
 */
public class MyGameActivity extends BaseActivity {

    private final List<InstalledApp> games = new ArrayList<>();
    private GameAdapter adapter;
    private View emptyView;
    private final MyGameManage gameManage = new MyGameManage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_game);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.my_game_title);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.my_game_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGameActivity.this, AddGameActivity.class);
                intent.putExtra("localGameJson", MyGameManage.toPackageNamesJson(games));
                startActivity(intent);
            }
        });
        emptyView = findViewById(R.id.my_game_empty);
        GridView gridView = (GridView) findViewById(R.id.my_game_grid);
        adapter = new GameAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NetworkUtils2.launchApp(MyGameActivity.this, games.get(position).packageName);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list may have changed on the add page.
        showGames(gameManage.getInstalledGames(this, false));
    }

    public void onEventMainThread(GameListEvent event) {
        showGames(event.apps);
    }

    /**
     * A game picked on the add page goes first in the stored list.
     */
    public void onEventMainThread(LocalGameEvent event) {
        InstalledApp app = DataCenter.getInstance(this).getInstalledApp(event.packageName);
        if (event.isRemove || app == null) {
            return;
        }
        List<InstalledApp> apps = new ArrayList<>(games);
        apps.add(0, app);
        MyGameManage.saveGameList(apps);
        showGames(apps);
    }

    private void showGames(List<InstalledApp> apps) {
        games.clear();
        if (apps != null) {
            games.addAll(apps);
        }
        emptyView.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class GameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.my_game_item, parent, false);
            }
            InstalledApp app = games.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.my_game_icon);
            TextView name = (TextView) convertView.findViewById(R.id.my_game_name);
            name.setText(app.appName);
            try {
                icon.setImageDrawable(getPackageManager().getApplicationIcon(app.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageResource(R.drawable.my_game_icon_default);
            }
            return convertView;
        }
    }
}
