/*
 * Backs the grid of chosen channels: it copies the given list into its own public ArrayList, then
 * reorders, adds and removes entries and sets a changed flag. It also tracks one selected channel,
 * matched to cells by type rather than by identity, and shows it in a highlight color outside
 * delete mode. The first position is fixed: it gets no delete icon, its layout is disabled, and
 * removeEditingItem never removes it. Flags such as justMoved, editingPosition and showLastItem
 * blank individual cells. setDeletable, setNightMode and the other flag setters do not refresh the
 * grid.
 */
package com.teltetec.news.list.channel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.AppConfig;
import com.teltetec.common.NightModeResources;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.channel.ChannelItemListener;
import com.teltetec.utils.HighlightUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ThrottleUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选频道的适配器
 */
public class SelectedChannelAdapter extends BaseAdapter {

	private Context context;
	/** 已选中频道列表 */
	public ArrayList<ChannelNewsDataModel> channels = new ArrayList<>();
	private int editingPosition = -1;
	boolean showLastItem = true;
	private boolean hideSelectedItem = false;
	/**
	 * Target index of the last move; getView reads it together with justMoved.
	 */
	private int movedToPosition;
	private LinearLayout subscribeLayout;
	private ChannelItemListener itemListener;
	/**
	 * Set by moveItem and cleared by the first getView call that draws the moved cell.
	 */
	private boolean justMoved = false;
	/** 用户是否修改过频道 */
	private boolean changed = false;
	/**
	 * When true, delete icons are shown on every position except 0, and the selected-channel
	 * highlight is skipped.
	 */
	private boolean deletable = false;
	private ChannelNewsDataModel selectedModel;
	/**
	 * Overwritten on every getView call, so these hold only the most recently drawn cell.
	 */
	private TextView titleView;
	private ImageView deleteIcon;
	private boolean nightMode = false;

	public SelectedChannelAdapter(Context context, ArrayList<ChannelNewsDataModel> channels) {
		this.context = context;

		// The argument must be non-null, because addAll reads it.
		this.channels.addAll(channels);
	}

	@Override
	public int getCount() {
		if (channels == null) {
			return 0;
		}
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ChannelNewsDataModel getChannel(int position) {
		if (channels == null || channels.size() == 0) {
			return null;
		}
		
		return channels.get(position);
	}

	public List<ChannelNewsDataModel> getChannels() {
		return channels;
	}

	/**
	 * 变更频道排序
	 */
	public void moveItem(int oldPosition, int newPosition) {
		// Add-then-remove keeps the other indices correct. Example: moving 1 to 3 in [A,B,C,D,E]
		// adds B at 4, giving [A,B,C,D,B,E], then removes index 1, giving [A,C,D,B,E]. Moving 3 to
		// 1 adds D at 1 and removes index 4, giving [A,D,B,C,E].
		movedToPosition = newPosition;
		ChannelNewsDataModel temp = getChannel(oldPosition);
		if (oldPosition < newPosition) {
			channels.add(newPosition + 1, temp);
			channels.remove(oldPosition);
		} else {
			channels.add(newPosition, temp);
			channels.remove(oldPosition + 1);
		}
		justMoved = true;
		changed = true;
		notifyDataSetChanged();
	}

	/**
	 * 增加频道
	 */
	public void addChannel(ChannelNewsDataModel channel) {
		// A newly added channel also becomes the selected one.
		channels.add(channel);
		selectedModel = channel;
		changed = true;
		notifyDataSetChanged();
	}

	public void setItemListener(ChannelItemListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * 选中切换为夜间模式
	 * 
	 * @param mode true：夜间 false：白天
	 */
	public void setNightMode(boolean mode) {
		nightMode = mode;
	}

	/**
	 * Returns false if either model is null; because TextUtils.equals is used, two null types
	 * count as equal.
	 */
	public boolean isSameType(ChannelNewsDataModel model1, ChannelNewsDataModel model2) {
		if (model1 != null && model2 != null) {
			return TextUtils.equals(model1.type, model2.type);
		}
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and a new view is inflated on every call.
		convertView = LayoutInflater.from(context).inflate(R.layout.news2345_channel_editor_item, null);
		titleView = (TextView)convertView.findViewById(R.id.text_item);
		subscribeLayout  = (LinearLayout)convertView.findViewById(R.id.subscribe_layout);
		deleteIcon= (ImageView)convertView.findViewById(R.id.delete_item_iv);

		final ChannelNewsDataModel model = getChannel(position);
		
		if(null!=model){
			String  text = model.title+"";
			titleView.setText(text);
            if(HighlightUtils.measureText(text)>=4){
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceUtils.getDimension(R.dimen.news2345_dimen_13dp));
            }else{
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceUtils.getDimension(R.dimen.news2345_dimen_15dp));
            }
		}
		
		if (deletable && position != 0) {
			deleteIcon.setVisibility(View.VISIBLE);
			deleteIcon.setEnabled(true);
			deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clicks that ThrottleUtils reports as too fast are dropped.
					if (ThrottleUtils.isFastClick()) {
						return;
					}
					if (itemListener != null) {
						// The listener receives the icon's parent view, the captured position and
						// the selected grid's id.
						itemListener.onItemAction((View)view.getParent(), position, R.id.channel_selected_gv);
					}
				}
			});
		} else {
			deleteIcon.setVisibility(View.GONE);
		}

		if (position == 0) {
			subscribeLayout.setEnabled(false);
		} else {
			subscribeLayout.setEnabled(true);
		}

		// The moved cell is drawn once, blank and selected, unless hideSelectedItem is set; the
		// flag is then cleared.
		if (justMoved && position == movedToPosition && !hideSelectedItem) {
			titleView.setText("");
			subscribeLayout.setSelected(true);
			subscribeLayout.setEnabled(true);
			justMoved = false;
		}
		if (!showLastItem && position == channels.size() - 1) {
			titleView.setText("");
			subscribeLayout.setSelected(true);
			subscribeLayout.setEnabled(true);
		}
		if (editingPosition == position) {
			titleView.setText("");
		}
        if(nightMode){
            ViewStyleUtils.applyTextColor(titleView);
            subscribeLayout.setBackgroundResource(R.drawable.news2345_subscribe_item_bg_night);
            // If no night icon is available, the icon keeps whatever background it was inflated
            // with.
            if (NightModeResources.channelEditorDeleteIconNight() != null) {
                deleteIcon.setBackground(NightModeResources.channelEditorDeleteIconNight());
            }
        }else{
            titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_C010));
            subscribeLayout.setBackgroundResource(R.drawable.news2345_subscribe_item_bg);
            deleteIcon.setBackgroundResource(R.drawable.news2345_channel_editor_icon_delete);
        }
		// This runs last, so the highlight color overrides the day or night text color set above.
		if (!deletable && selectedModel != null && isSameType(selectedModel, model)) {
			titleView.setTextColor(Color.parseColor(AppConfig.SELECTED_CHANNEL_COLOR));
		}
		return convertView;
	}

	public void setHideSelectedItem(boolean hideSelectedItem) {
		this.hideSelectedItem = hideSelectedItem;
	}

	public boolean isChanged() {
		return changed;
	}

	public void removeEditingItem() {
		// Nothing is removed while no channel is selected.
		if (selectedModel == null) {
			return;
		}
		// Requiring editingPosition > 0 keeps the first channel from being removed and rejects -1.
		if (editingPosition > 0 && channels != null && channels.size() > editingPosition) {
			ChannelNewsDataModel removeModel = channels.remove(editingPosition);
			editingPosition = -1;
			changed = true;
			// If the removed channel had the selected type, the selection falls back to the first
			// channel.
			if (removeModel != null && isSameType(selectedModel, removeModel) && !channels.isEmpty()) {
				selectedModel = channels.get(0);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 更新为编辑状态，要将此处留空
	 */
	public void setEditingPosition(int editingPosition) {
		this.editingPosition = editingPosition;
		notifyDataSetChanged();
	}

	/**
	 * 设置选中的频道
	 */
	public void setSelectedModel(ChannelNewsDataModel channel) {
		this.selectedModel = channel;
	}

	/**
	 * No refresh is triggered here; icons change on the next redraw.
	 */
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	/**
	 * 获取当前选中频道的type
	 */
	public String getSelectedType() {
		// Returns an empty string when nothing is selected.
		if (selectedModel == null) {
			return "";
		}
		return selectedModel.type;
	}

	public void selectByPosition(int position) {
		if (channels == null) {
			return;
		}
		// Only the upper bound is checked; a negative position reaches ArrayList.get and throws.
		if (position >= channels.size()) {
			return;
		}
		selectedModel = channels.get(position);
	}

	public void setShowLastItem(boolean showLastItem) {
		this.showLastItem = showLastItem;
	}
}
