/*
 * Holds the views of an info-stream row with a title, one preview image, a promotion tag and a
 * divider. They are looked up once in the constructor and kept in package-private fields for
 * binding code in this package.
 */
package com.melrevik.ui.dumpclean;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * Desc 信息流 标题加一张预览图
 */
public class InfoStreamViewHolderTwo extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {

	TextView newsTitle;
	TextView promotionTag;
	SimpleDraweeView preview1;
	View divider;

	public InfoStreamViewHolderTwo(View view) {
		super(view);
		newsTitle = (TextView) view.findViewById(R.id.news_title);
		promotionTag = (TextView) view.findViewById(R.id.promotion_tag);
		preview1 = (SimpleDraweeView) view.findViewById(R.id.preview_1);
		divider = view.findViewById(R.id.divider);
	}
}
