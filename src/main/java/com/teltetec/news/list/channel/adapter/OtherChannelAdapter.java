/*
 * Supplies fixed-size grid cells for a list of channels that have not been chosen, showing each
 * title after a "+ " prefix. The list is kept by reference, not copied, so addItem and
 * removeEditingItem change the caller's list and getChannels hands that same list back. A cell's
 * title is blanked when it sits at editingPosition, or when it is the last cell and showLastItem
 * is false. setNightMode and setShowLastItem do not refresh the grid, so their values show only on
 * the next getView.
 */
package com.teltetec.news.list.channel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.utils.HighlightUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.List;

/**
 * 未选频道的适配器
 */
public class OtherChannelAdapter extends BaseAdapter {

	private Context context;
	/** 未选中的频道列表 */
	private List<ChannelNewsDataModel> items;
	/**
	 * -1 means no cell is being edited; removeEditingItem puts it back to -1 after removing.
	 */
	private int editingPosition = -1;
	/**
	 * Package-private; when false, getView draws the last cell with an empty title.
	 */
	boolean showLastItem = true;
	/** 可用总宽度，item 宽度为其四分之一 */
	private float itemWidth = 0;
	/** item高度 */
	private int itemHeight = 0;
	private boolean nightMode;

	/**
	 * The list must be non-null and modifiable, because addItem and removeEditingItem change it in
	 * place. Example: a 1080 px screen minus a 20dp dimension of 60 px gives itemWidth 1020, so
	 * each cell is 255 px wide.
	 */
	public OtherChannelAdapter(final Context context, List<ChannelNewsDataModel> otherChannels) {
		this.context = context;
		this.items = otherChannels;
		// 可用总宽度，getView 中平分成四份
		itemWidth = ScreenUtils.getScreenWidth(context) - ResourceUtils.getDimension(R.dimen.news2345_dimen_20dp);
		// item高度，固定
		itemHeight = Math.round(ResourceUtils.getDimension(R.dimen.news2345_dimen_46dp));
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null only for a null or empty list; any other out-of-range position throws from
	 * List.get.
	 */
	public ChannelNewsDataModel getChannel(int position) {
		if (items == null || items.size() == 0) {
			return null;
		}
		return items.get(position);
	}

	public List<ChannelNewsDataModel> getChannels() {
		return items;
	}

	/**
	 * 增加一个未选频道
	 */
	public void addItem(ChannelNewsDataModel channel) {
		items.add(channel);
		notifyDataSetChanged();
	}

	/**
	 * 选中切换为夜间模式
	 * 
	 * @param mode true：夜间 false：白天
	 */
	public void setNightMode(boolean mode) {
		nightMode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news2345_channel_item_other, parent, false);
			// Size is set only when a view is inflated, so recycled views keep the layout params
			// they were first given.
			int width = Math.round((itemWidth) / 4);
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, itemHeight));
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final ChannelNewsDataModel model = getChannel(position);
		
		if(null!=model){
			// Appending "" always yields a String, so a null title still reaches measureText
			// without a null check.
			String text = model.title+"";
			holder.titleView.setText("+ " + text);
			// A measured length of 4 or more gets the smaller 13dp size, anything shorter gets
			// 15dp; the value is applied as raw pixels.
			if(HighlightUtils.measureText(text)>=4){
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceUtils.getDimension(R.dimen.news2345_dimen_13dp));
            }else{
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceUtils.getDimension(R.dimen.news2345_dimen_15dp));
            }
		}else{
			// A recycled view would otherwise keep the title of the channel it last showed.
			holder.titleView.setText("");
		}
		

		// These blanking checks run after the title is set, so they override it.
		if (!showLastItem && position == items.size() - 1) {
			holder.titleView.setText("");
		}
		if (editingPosition == position) {
			holder.titleView.setText("");
		}
		holder.titleView.setSelected(nightMode);
        if(nightMode){
            holder.container.setBackgroundResource(R.drawable.news2345_channel_subscribe_item_bg_other_night);
            ViewStyleUtils.applyTextColor(holder.titleView);
		}else{
            holder.titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_C010));
        }
		return convertView;
	}

	/**
	 * Holds the looked-up child views so recycled cells skip findViewById.
	 */
	private class ViewHolder {
		TextView titleView;
		LinearLayout container;
		ViewHolder(View view) {
			titleView = (TextView)view.findViewById(R.id.text_item);
			container =  (LinearLayout)view.findViewById(R.id.subscribe_layout);
		}
	}

	/**
	 * The bounds check makes the call do nothing while editingPosition is -1 or past the end of
	 * the list.
	 */
	public void removeEditingItem() {
		if (items != null && items.size() > editingPosition && editingPosition >= 0) {
			items.remove(editingPosition);
			editingPosition = -1;
			notifyDataSetChanged();
		}
	}

	/**
	 * 更新为编辑状态，要将此处留空
	 */
	public void setEditingPosition(int position) {
		this.editingPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * No refresh is triggered here; the flag applies on the next redraw.
	 */
	public void setShowLastItem(boolean showLastItem) {
		this.showLastItem = showLastItem;
	}
}
