/*
 * Dialog with a title and a ListView; its adapter and item click listener can be given at
 * construction or set later. Views are looked up only in onCreate, so setTitle, setAdapter and
 * setOnItemClickListener must wait until the dialog has been created, for example after show().
 */
package com.melrevik.ui.dumpclean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevik.R;

public class ListDialog extends Dialog{

    private ListView listView;
    private TextView titleView;

    private Context context;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public ListDialog(Context context){
        // Adapter and listener stay null, so the list is empty until setAdapter is called.
        super(context,R.style.DialogTheme);
        this.context = context;
    }

    public ListDialog(Context context, BaseAdapter adapter,
                      AdapterView.OnItemClickListener itemClickListener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_listview);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        listView = (ListView) findViewById(R.id.lv_show);
        // Applies whatever the constructor stored, including null.
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
    }

    /**
     * Overloads Dialog's CharSequence setTitle. A null or empty title keeps the current text.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // Sets the ListView directly; the adapter field stored by the constructor is left
        // unchanged.
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }


}
