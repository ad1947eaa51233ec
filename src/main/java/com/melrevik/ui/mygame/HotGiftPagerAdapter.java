/*
 * Pages a list of gifts four per page in grids backed by GiftGridAdapter. A tapped gift opens
 * EmptyTransitionActivity with TYPE_DETAIL, the gift's softId as "sid" and tabItem 3, which that
 * activity forwards to its detail screen. The inflater is assigned in instantiateItem and reused
 * by every grid adapter's getView, so getView relies on instantiateItem having run first.
 */
package com.melrevik.ui.mygame;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.GiftItem;

import java.util.ArrayList;

public class HotGiftPagerAdapter extends PagerAdapter {

	private ArrayList<GiftItem> gifts;
	LayoutInflater inflater;

	public HotGiftPagerAdapter(ArrayList<GiftItem> gifts){
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		if(gifts == null)
			return 0;
        // Page count is the gift count divided by 4, rounded up; for example, 6 gifts give 1 plus
        // an offset of 1, so 2 pages.
        int offset = (gifts.size() % 4 > 0 ? 1 : 0);
        return (gifts.size() / 4) + offset;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) ActivityLifecycleManager.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_hotgame_pager, container, false);
		GridView gridView = (GridView)view.findViewById(R.id.app_grid);
		final GiftGridAdapter adapter = new GiftGridAdapter(position+1);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps the grid position to the list index through this page's adapter before
				// reading the gift.
				GiftItem gift = gifts.get(adapter.toGiftIndex(position));
				StatisticReporter.reportEvent("desktop_mygame_hotgift");
				if(gift != null){
					Intent intent = new Intent(ActivityLifecycleManager.getContext(),
							EmptyTransitionActivity.class);
					intent.putExtra(EmptyTransitionActivity.NAVIGATION_KEY,
							EmptyTransitionActivity.TYPE_DETAIL);
					intent.putExtra("sid", gift.softId);
					intent.putExtra("tabItem", 3);
					// FLAG_ACTIVITY_NEW_TASK is set because the activity is started from
					// ActivityLifecycleManager's context rather than from a view's own activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ActivityLifecycleManager.getContext().startActivity(intent);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private class GiftGridAdapter extends BaseAdapter{

		private int page;

		public GiftGridAdapter(int page){
			this.page = page;
		}

		@Override
		public int getCount() {
			// Pages outside 1 to the pager's page count show nothing.
			if(gifts == null || page < 1 || page > HotGiftPagerAdapter.this.getCount())
				return 0;
			int high = page * 4;
			int start = high - 4;
			// With 6 gifts, page 2 has high 8 and start 4; since 8 > 6 it shows 6 - 4 = 2 cells.
			return high > gifts.size()? gifts.size() - start : 4;
		}

		@Override
		public Object getItem(int position) {
			return getGift(position);
		}

		public GiftItem getGift(int position){
			return gifts == null? null : gifts.get(toGiftIndex(position));
		}

		private int toGiftIndex(int position){
			// An out-of-range position maps to index 0, so it reads the first gift instead of
			// failing.
			if(position < 0 || position >= getCount())
				return 0;
			return (page - 1) * 4 + position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GiftViewHolder holder;
			View view;
			if(convertView == null){
				holder = new GiftViewHolder();
				view = inflater.inflate(R.layout.hot_gift_item, parent, false);
				holder.icon = (ImageView)view.findViewById(R.id.iv_gift_app);
				holder.title = (TextView)view.findViewById(R.id.tv_app_name);
				view.setTag(holder);
			}else{
				holder = (GiftViewHolder) convertView.getTag();
				view = convertView;
			}
			GiftItem gift = getGift(position);
			// A null gift leaves the recycled cell showing whatever it showed before.
			if(gift != null){
				holder.icon.setImageURI(UriUtil.parseUriOrNull(gift.icon));
				holder.title.setText(gift.title);
			}
			return view;
		}

		private class GiftViewHolder{
			ImageView icon;
			TextView title;
		}
	}

}
