/*
 * Holds the views of an info-stream row with a title, three preview images, a promotion tag and a
 * divider. They are looked up once in the constructor and kept in package-private fields, so
 * binding code in the same package can set them without repeating findViewById.
 */
package com.melrevik.ui.dumpclean;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * Desc 信息流 标题加三张预览图
 */
public class InfoStreamViewHolderOne extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {

	TextView newsTitle;
	SimpleDraweeView preview1;
	SimpleDraweeView preview2;
	SimpleDraweeView preview3;
	TextView promotionTag;
	View divider;

	public InfoStreamViewHolderOne(View view) {
		super(view);
		newsTitle = (TextView) view.findViewById(R.id.news_title);
		preview1 = (SimpleDraweeView) view.findViewById(R.id.preview_1);
		preview2 = (SimpleDraweeView) view.findViewById(R.id.preview_2);
		preview3 = (SimpleDraweeView) view.findViewById(R.id.preview_3);
		promotionTag = (TextView) view.findViewById(R.id.promotion_tag);
		divider = view.findViewById(R.id.divider);
	}
}
