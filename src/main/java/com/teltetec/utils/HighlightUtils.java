package com.teltetec.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.teltetec.R;

import java.util.List;

/**
 * Search-word highlighting in titles and the display length of channel names.
 */
public class HighlightUtils {

    /**
     * Colours every occurrence of each keyword in the text; text without keywords comes back as it
     * is.
     */
    public static CharSequence highlightKeywords(String text, List<String> keywords) {
        if (TextUtils.isEmpty(text) || keywords == null || keywords.isEmpty()) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int color = ResourceUtils.getColor(R.color.news2345_ff3333);
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            int start = text.indexOf(keyword);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        return spannable;
    }

    public static CharSequence highlight(String text, List<String> keywords) {
        return highlightKeywords(text, keywords);
    }

    /**
     * Display length counting a Chinese (or other wide) character as 1 and an ASCII one as 0.5.
     */
    public static float measureText(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        float length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 0.5f : 1f;
        }
        return length;
    }
}
