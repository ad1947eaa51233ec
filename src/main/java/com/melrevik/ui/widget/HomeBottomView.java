/*
 * Lays bottom tab views side by side in equal-width columns and reports taps with the tab's key,
 * view and index. setItems builds one child view per BottomTabItem, tags it with its index,
 * records the item in a key-ordered map and a key list, and gives every child one shared click
 * listener. setSelectedItemView changes selection by key or by index and remembers the selected
 * view so taps on it are ignored. The map stays null until setItems runs, so
 * setSelectedItemView(String) needs setItems to have run first; resetItems drops all views and
 * rebuilds.
 */
package com.melrevik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.R;
import com.melrevik.ui.home.bottom.BottomTabItem;
import com.app.cache.FragmentList;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description : 首页底部View
 */
public class HomeBottomView extends ViewGroup {
	private static final String TAG = "HomeBottomView";

	public interface OnItemClickListener {
		void onClick(String key, View view, int position);
	}

	public static class BottomLayoutParams extends MarginLayoutParams {

		public BottomLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public BottomLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public BottomLayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public BottomLayoutParams(int width, int height) {
			super(width, height);
		}
	}
	public class BottomItemClickListener implements OnClickListener{
		@Override
		public void onClick(final View view) {
			if (selectedView == view) {
				// ignore clicks on the already selected tab
				return;
			}
			// Disabling the view for 500 ms drops rapid repeat taps, so the listener gets one call
			// per burst.
			view.setClickable(false);
			// Remove the click lock after 500ms
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.setClickable(true);
				}
			}, 500);
			// The view's plain tag must hold its BottomTabItem, or this cast fails.
			String tabKey = ((BottomTabItem) view.getTag()).getTabType();
			if (itemClickListener != null) {
				// The position tag is the index that setItems stored, unboxed back to int.
				itemClickListener.onClick(tabKey, view,(int)view.getTag(R.id.bottom_position));
			}
		}
	}

	private LinkedHashMap<String, BottomTabItem> items;

	private BottomTabItem selectedItem;

	private View selectedView;

	private List<String> itemKeys;

	private OnItemClickListener itemClickListener;

	public HomeBottomView(Context context) {
		this(context, null);
	}

	public HomeBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Despite its name, widthMode holds the spec's size, not its mode.
		final int widthMode = MeasureSpec.getSize(widthMeasureSpec);
		final int availableWidth = widthMode - getPaddingLeft() - getPaddingRight();
		final int totalCount = getChildCount();
		int maxHeight = 0;
		if (totalCount != 0) {
			// Integer division, e.g. 1082 px across 5 tabs gives 216 px each, leaving 2 px unused
			// on the right.
			final int itemWidth = availableWidth / totalCount;
			// Measure Child Width and Height
			for (int i = 0; i < totalCount; i++) {
				final View childView = getChildAt(i);
				final MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
				// Passing itemWidth as a fixed dimension makes every child exactly one column
				// wide; height follows the child's own layout params.
				childView.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), itemWidth), ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));
				final int itemHeight = childView.getMeasuredHeight();
				if (maxHeight < itemHeight) {
					maxHeight = itemHeight;
				}
			}
		}
		// Width is the parent's offered size; height is the tallest child plus vertical padding,
		// clamped by the spec.
		setMeasuredDimension(resolveSize(widthMode, widthMeasureSpec), resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean startLayout, int l, int t, int r, int b) {
		final int totalCount = getChildCount();
		final int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		if (totalCount != 0) {
			// Same division as onMeasure, so the columns match the widths the children were
			// measured at.
			final int itemWidth = availableWidth / totalCount;
			for (int i = 0; i < totalCount; i++) {
				final View childView = getChildAt(i);
				final int left = getPaddingLeft() + i * itemWidth;
				final int right = left + itemWidth;
				// Every child is stretched to the full inner height, whatever height it measured.
				childView.layout(left, getPaddingTop(), right, getMeasuredHeight() - getPaddingBottom());
			}
		}
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	protected BottomLayoutParams createDefaultLayoutParams() {
		return new BottomLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@DebugLog
	public void setItems(FragmentList<BottomTabItem> pageList) {
		if (pageList == null) {
			return;
		}
		BottomItemClickListener clickListener = new BottomItemClickListener();
		// The map and list are created only once, so a second setItems call without resetItems
		// appends tabs, and their positions restart at 0.
		if (items == null) {
			items = new LinkedHashMap<>(5);
			itemKeys = new ArrayList<>(5);
		}
		for (int i = 0; i < pageList.size(); i++) {
			BottomTabItem tabItem = pageList.get(i);
			View tabView = tabItem.createView(this);
			tabView.setTag(R.id.bottom_position,i);
			tabView.setOnClickListener(clickListener);
			// Reapplies the item's own selection state now that its view exists.
			tabItem.setSelected(tabItem.isSelected());
			String key = tabItem.getTabType();
			items.put(key, tabItem);
			itemKeys.add(key);
			addView(tabView);
		}
	}
	public void resetItems(FragmentList<BottomTabItem> pageList) {
		if (pageList == null) {
			return;
		}
		removeAllViews();
		// Nulling the map makes setItems create a fresh map and key list.
		items = null;
		setItems(pageList);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParamsFromAttributes(attrs);
	}

	public BottomLayoutParams createLayoutParamsFromAttributes(AttributeSet attrs) {
		return new BottomLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams lp) {
		return createLayoutParamsFromParams(lp);
	}

	protected BottomLayoutParams createLayoutParamsFromParams(LayoutParams lp) {
		return new BottomLayoutParams(lp);
	}

	public void setSelectedItemView(String key) {
		// Clearing the old selection first keeps at most one tab selected.
		if (selectedItem != null) {
			selectedItem.setSelected(false);
			selectedItem = null;
		}
		BottomTabItem currentItem = items.get(key);
		if (currentItem == null) {
			// no tab registered for this key
			return;
		}
		currentItem.setSelected(true);
		selectedItem = currentItem;
		selectedView = selectedItem.getTabView();
	}
	public void setSelectedItemView(int position){
		// Positions past the end of the key list are ignored.
		if(itemKeys!=null&&itemKeys.size()>position) {
			String key = itemKeys.get(position);
			setSelectedItemView(key);
		}
	}
}
