/*
 * A ListView adapter that mixes App rows, UsageInfo rows and a placeholder for anything else,
 * choosing each row's layout from the runtime class of its item. setItems replaces the list and
 * inserts one plain Object when given nothing, so the placeholder row appears. The constructor
 * registers the adapter with DataCenter. Install, remove, upgrade-count and download events then
 * raise the weight of the last item when it is an App, and redraw the list. Redraws are dropped
 * once the Activity is finishing.
 */
package com.melrevik.ui.xingqiu.adapter;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.ui.xingqiu.dao.UsageInfo;

import java.util.ArrayList;
import java.util.List;

public class MixedListAdapter extends BaseAdapter implements MarketObserver{
    public static final int TYPE_APP = 0;
    public static final int TYPE_USAGE = 1;
    public static final int TYPE_OTHER = 2;
    /**
     * Holds App, UsageInfo or any other Object; setItems always leaves at least one entry.
     */
    public List<Object> items;
    private LayoutInflater inflater;
    /**
     * needs to inflate different layout
     */
    private static final int VIEW_TYPE_COUNT = 3;


    public MixedListAdapter(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.items = new ArrayList<>();
        this.activity = activity;
        // After this call update() may run for data-center events; it reads activity, which is
        // assigned just above.
        DataCenter.getInstance(this.activity).addObserver(this);

    }

    public void setItems(List<Object> items) {
        this.items.clear();
        if (items != null && items.size() > 0){
            this.items.addAll(items);
        }else{
            // A plain Object is neither an App nor a UsageInfo, so it maps to TYPE_OTHER and the
            // empty placeholder row; getCount is then 1, not 0.
            this.items.add(new Object());
        }
        notifyDataSetChanged();
    }

    private Activity activity;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, which getItemViewType maps to TYPE_OTHER.
        if(position>=0&&position<items.size()){
            return items.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the item's class, so the three possible results must stay
        // within VIEW_TYPE_COUNT.
        Object obj = getItem(position);
        if (obj instanceof App) {
            return TYPE_APP;
        } else if (obj instanceof UsageInfo) {
            return TYPE_USAGE;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holders are created only for new views. ListView hands back a convertView of the same
        // view type, so a reused view already carries a matching holder under the R.id.iv_settings
        // tag key.
        if (convertView==null){
            int type = getItemViewType(position);
            if(type== TYPE_APP){
                //app view
                DownloadAppBinder holder = new DownloadAppBinder(inflater, parent);
                convertView = holder.holder.itemView;
                convertView.setTag(R.id.iv_settings,holder);
                if(activity instanceof OnUseItemClickListener)
                    holder.setItemClickListener((OnUseItemClickListener) activity);
            }else if(type== TYPE_USAGE){
                //usage view
                UsageItemHolder holder = new UsageItemHolder(inflater, parent,this);
                convertView = holder.rootView;
                convertView.setTag(R.id.iv_settings,holder);
                if(activity instanceof OnUseItemClickListener)
                holder.setItemClickListener((OnUseItemClickListener) activity);

            }else{
                //没有数据时的空占位view
                EmptyViewHolder holder = new EmptyViewHolder(inflater,parent);
                convertView = holder.view;
                convertView.setTag(R.id.iv_settings,holder);
            }
        }
        // Placeholder rows get no bindItem call.
        Object holder = convertView.getTag(R.id.iv_settings);
        if(holder instanceof DownloadAppBinder){
            ((DownloadAppBinder)holder).bindItem(position,getItem(position));
        }else if(holder instanceof UsageItemHolder){
            ((UsageItemHolder)holder).bindItem(position,getItem(position));
        }
        return convertView;
    }

    @Override
    public void update(DataCenterEvent event, Object object) {
        //判断当前activity状态
        if(activity==null||activity.isFinishing()){
            return;
        }
        // Events come either as a Pair whose first element is a String key or as a bare String;
        // other payloads are ignored.
        if (object instanceof Pair){
            Pair pair = (Pair)object;
            if(((String)pair.first).equals("pref.app.install")
                    ||((String)pair.first).equals("pref.app.remove")){
                //当app安装或者卸载时，将最后一个Item的显示权重+1
                bumpLastAppWeight();
            }else if(((String)pair.first).equals("pref.upgrade.num")){
                bumpLastAppWeight();
            }
        }else if(object instanceof String){
            if("pref.add.new.download".equals(object)){
                //添加下载项
                bumpLastAppWeight();
            }else if("pref.download.load.completed".equals(object)){
                //下载完成后刷新界面
                bumpLastAppWeight();
            }
        }
    }

    private void bumpLastAppWeight() {
        // Only the last item changes. Its weight rises by one per event (5 becomes 6), and the
        // list is redrawn only when that item is an App.
        Object object = getItem(items.size()-1);
        if(object instanceof App){
            ((App)object).weight = ((App)object).weight+1;
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // This guard also covers the redraws requested by setItems and bumpLastAppWeight.
        if(activity!=null&&!activity.isFinishing())
            super.notifyDataSetChanged();
    }
}
