package com.melrevik.ui.dumpclean;

import android.view.View;
import android.widget.TextView;

import com.melrevik.R;

/**
 * Sets the label text, background drawable and visibility of an app tag TextView from a tag code.
 * A null view is ignored.
 */
public class TagTitleHelper {

	/**
	 * 根据标签类型设置APP标签的文字和背景，未知类型时隐藏
	 */
	public static void applyTagTitle(int tag, TextView tagTitle)
	{
		if (tagTitle == null) {
			return;
		}
		switch (tag) {
			case 1:
				tagTitle.setText("新品");
				tagTitle.setBackgroundResource(R.drawable.new_title);
				tagTitle.setVisibility(View.VISIBLE);
				break;
			case 2:
				tagTitle.setText("首发");
				tagTitle.setBackgroundResource(R.drawable.first_title);
				tagTitle.setVisibility(View.VISIBLE);
				break;
			case 4:
				tagTitle.setText("精品");
				tagTitle.setBackgroundResource(R.drawable.special_title);
				tagTitle.setVisibility(View.VISIBLE);
				break;
			case 5:
				tagTitle.setText("热门");
				tagTitle.setBackgroundResource(R.drawable.hot_title);
				tagTitle.setVisibility(View.VISIBLE);
				break;
			case 6://热搜词
				tagTitle.setText("热搜");
				tagTitle.setBackgroundResource(R.drawable.trend_title);
				tagTitle.setVisibility(View.VISIBLE);
				break;
			// Codes 1, 2, 4, 5 and 6 have a label; any other code, 3 included, hides the view with
			// GONE so it takes no layout space.
			default:
				tagTitle.setVisibility(View.GONE);
				break;
		}
	}
}
