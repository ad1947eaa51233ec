/*
 * Builds a row of search keyword chips. bindData clears the AutoLine container, then inflates one
 * chip per non-empty keyword, shortening long words and styling each chip by the stored night-mode
 * flag. setNightMode sets only the row background and stores that flag, so chips built before a
 * theme change keep their old colours until the next bind.
 */
package com.teltetec.news.list.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.detailpage.widget.AutoLine;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.List;

/**
 * <p>
 * 头条搜索关键词模块
 */
public class SearchWordsViewHolder extends BaseNewsViewHolder {

    private RelativeLayout rootView;
    private AutoLine autoLine;
    private boolean nightMode;

    public SearchWordsViewHolder(View itemView) {
        super(itemView);
        rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        autoLine = (AutoLine) itemView.findViewById(R.id.auto_search);
    }

    public void bindData(final NewsItem entity, final int position) {
        List<String> SearchWords = entity.iGetSearchWords();
        // Clearing first stops chips from a previously bound item piling up in a recycled row.
        autoLine.removeAllViews();
        if (SearchWords != null && SearchWords.size() > 0) {
            for (int i = 0; i < SearchWords.size(); i++) {
                // The check runs before the read, so indices 0 to 20 are used: at most 21 entries,
                // and empty ones among them are skipped without being replaced.
                if (i > 20) {
                    break;
                }
                String text = SearchWords.get(i);
                if (!TextUtils.isEmpty(text)) {
                    // Words longer than 8 characters keep their first 7 plus an ellipsis; for
                    // example, a 10-character word is shown as 8 characters.
                    if (text.length() > 8) {
                        text = text.substring(0, 7) + "…";
                    }
                    // Inflating with a null parent means the layout_ attributes on the chip's root
                    // are ignored, and addView then gives the chip the container's default
                    // parameters.
                    View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.news2345_item_auto_line, null);
                    TextView tvSearchWord = (TextView) view.findViewById(R.id.tv_auto_line);
                    // Night chips take the shared text colour and a translucent background with 4
                    // dp converted to pixels; day chips take the bundled chip drawable and dark
                    // text.
                    if (nightMode) {
                        ViewStyleUtils.applyTextColor(tvSearchWord);
                        ViewStyleUtils.applyAlphaBackground(tvSearchWord, ResourceUtils.dpToPx(4));
                    } else {
                        tvSearchWord.setBackgroundResource(R.drawable.news2345_detail_search_item);
                        tvSearchWord.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
                    }
                    tvSearchWord.setText(text);
                    tvSearchWord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    autoLine.addView(view);
                }
            }
        }
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        this.nightMode = isNightMode;
        if (isNightMode) {
            ViewStyleUtils.applyAccentBackgroundColor(rootView);
        } else {
            // Day background is a fixed colour; night uses the shared accent colour.
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
        }
    }

    @Override
    public void bind(Object data, int position) {
        bindData((NewsItem) data, position);
    }

}
