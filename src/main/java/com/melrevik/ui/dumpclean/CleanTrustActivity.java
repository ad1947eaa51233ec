/*
 * Lists the trusted garbage rules from DumpCleanConfig in a ListView, and shows the empty layout
 * when there are none. The adapter is built over the trustList field, so reloading clears and
 * refills that same list in place before notifying the adapter.
 */
package com.melrevik.ui.dumpclean;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;

import java.util.ArrayList;
import java.util.List;

public class CleanTrustActivity extends ImmersiveActivity {

    private BaseAdapter adapter;
    /**
     * The same instance is handed to TrustListAdapter, so it is never reassigned, only cleared and
     * refilled.
     */
    private List<GarbageRule> trustList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_trust);
        // initList must run first, because loadTrustList notifies the adapter it creates.
        initList();
        loadTrustList();
    }

    private void loadTrustList() {
        List<GarbageRule> list = new DumpCleanConfig(this).getTrustList();
        trustList.clear();
        trustList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void initList() {
        ListView listView = (ListView) findViewById(R.id.lv_list);
        final LinearLayout emptyView = (LinearLayout) findViewById(R.id.emptylay);
        listView.setEmptyView(emptyView);
        adapter = new TrustListAdapter(this, trustList);
        listView.setAdapter(adapter);
    }

}
