package com.melrevik.ui.dumpclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.melrevik.R;

/**
 * Rows of the trust list: name, size and a button that takes the item off the list, so the next
 * scan finds it again.
 */
public class TrustListAdapter extends BaseAdapter {

    private final Context context;
    private final List<GarbageRule> list;

    public TrustListAdapter(Context context, List<GarbageRule> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public GarbageRule getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_clean_trust, parent, false);
        }
        final GarbageRule rule = getItem(position);
        ((TextView) convertView.findViewById(R.id.trust_name)).setText(rule.name);
        ((TextView) convertView.findViewById(R.id.trust_size)).setText(FileSizeFormatter.formatSize(rule.size));
        convertView.findViewById(R.id.trust_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rule.names.isEmpty()) {
                    new DumpCleanConfig(context).delete(rule.names.get(0));
                }
                list.remove(rule);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
