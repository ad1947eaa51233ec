/*
 * Shows the installed apps that are not already in the caller's local game list and lets the user
 * add each one to it. onCreate wires up the back button, the title and the "more games" row, then
 * calls loadInstalledApps. That method filters DataCenter's installed apps against the
 * "localGameJson" intent extra and hands the result to InstalledAppAdapter. Adding an app posts a
 * LocalGameEvent on the default EventBus and records the row position in mAddedIndexes, which
 * getView reads to draw that row as already added.
 */
package com.melrevik.ui.mygame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.util.ToastUtil;
import com.galdetix.magician.api.RCompat;
import com.app.cache.LocalGameEvent;
import com.app.cache.Logger3;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddGameActivity extends ImmersiveActivity {
    private ListView mListView;
    /**
     * Filtered apps backing the list. It is built once in loadInstalledApps and not changed
     * afterwards, so row positions stay valid keys for mAddedIndexes.
     */
    private List<InstalledApp> mInstalledApps;
    /**
     * Positions of added rows, each followed by "、"; for example, adding row 2 and then row 11
     * gives "2、11、". It lives only as long as this activity instance.
     */
    private StringBuilder mAddedIndexes = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both immersive flags are set before super.onCreate so they are already in place while
        // the base class's onCreate runs.
        mImmersiveMode = false;
        mRealImmersiveMode = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_game);
        mListView = (ListView) findViewById(R.id.game_listview);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.page_title);
        titleView.setText(R.string.mygame_add_title);
        findViewById(R.id.more_games_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticReporter.reportEvent("desktop_mygame_localgame_hot");
                // Opens HomeTabActivity with the "notification" extra set to 12.
                Intent intent = new Intent(ActivityLifecycleManager.getContext(), HomeTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("notification", 12);
                startActivity(intent);
            }
        });
        // Runs after mListView is looked up so the adapter can be attached to it.
        loadInstalledApps();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation with dialog_modal_out, whose id is resolved through
        // RCompat.getHostIdentifier.
        overridePendingTransition(-1, RCompat.getHostIdentifier(this, R.anim.dialog_modal_out));
    }

    private void loadInstalledApps() {
        DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
        mInstalledApps = new ArrayList<InstalledApp>();
        // The extra is treated as plain text: an app is left out when its package name appears
        // anywhere inside it as a substring.
        String localGameJson = getIntent().getStringExtra("localGameJson");
        Logger3.log(localGameJson);
        for (InstalledApp installedApp : dataCenter.getInstalledApps().values()) {
            if (!localGameJson.contains(installedApp.packageName)) {
                mInstalledApps.add(installedApp);
            }
        }
        // The adapter reads mInstalledApps straight from the activity, so the list must be filled
        // before setAdapter.
        InstalledAppAdapter adapter = new InstalledAppAdapter();
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    class InstalledAppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mInstalledApps == null ? 0 : mInstalledApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mInstalledApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Row views are inflated once and their children cached in a ViewHolder tag, so
                // recycled rows skip the findViewById calls.
                convertView = View.inflate(AddGameActivity.this, R.layout.listitem_add_game_layout, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.name = (TextView) convertView.findViewById(R.id.app_name);
                holder.addButton = (TextView) convertView.findViewById(R.id.add_game_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final InstalledApp installedApp = mInstalledApps.get(position);
            holder.icon.setImageURI(UriUtil
                    .parseUriOrNull("app://" + installedApp.packageName));
            holder.name.setText(installedApp.appName);
            // The listener is replaced on every bind, so a recycled row always acts on the app at
            // its current position.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticReporter.reportEvent("desktop_mygame_localgame_local");
                    LocalGameEvent localGameEvent = new LocalGameEvent();
                    localGameEvent.packageName = installedApp.packageName;
                    localGameEvent.isRemove = false;
                    EventBus.getDefault().post(localGameEvent);
                    ToastUtil.show(getString(R.string.mygame_add_game_success, installedApp.appName));
                    // Records the position, then notifyDataSetChanged redraws the list so this row
                    // switches to the added state and its button stops taking clicks.
                    mAddedIndexes.append(position);
                    mAddedIndexes.append("、");

                    notifyDataSetChanged();
                }
            });
            // match whole entries so that e.g. "1" is not found inside "11、"
            if (("、" + mAddedIndexes).indexOf("、" + position + "、") >= 0) {
                holder.addButton.setText(R.string.mygame_has_added);
                holder.addButton.setClickable(false);
                holder.addButton.setTextColor(getResources().getColor(R.color.mygame_added_state));
                holder.addButton.setBackgroundResource(R.color.transparent);
            } else {
                // Both branches set all four button properties because a recycled row may still
                // carry the other state.
                holder.addButton.setText(R.string.mygame_add_btn);
                holder.addButton.setClickable(true);
                holder.addButton.setTextColor(getResources().getColor(R.color.mygame_btn_pre));
                holder.addButton.setBackgroundResource(R.drawable.item_down);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;
            TextView addButton;
        }
    }
}
