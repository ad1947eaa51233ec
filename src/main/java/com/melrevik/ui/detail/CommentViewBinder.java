/*
 * Inflates or recycles a comment row and fills it from a CommentDetailInfo: a time label, a user
 * name, an avatar and the text. List pages also get a pinned mark and a rating label. The fragment
 * tag picks both the layout and whether the row counts as a list page. The view holder kept in the
 * row's tag saves the child lookups when a row is reused.
 */
package com.melrevik.ui.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentViewBinder {

    private static final int DEFAULT_TYPE = 1;
    private static final String SUB_DETAIL_FRAGMENT_TAG = "SubDetailFragment";

    public static View bindCommentView(View view, CommentDetailInfo info, String fragmentTag, int listType) {

        View convertView = view;
        // Any tag other than the sub-detail tag, null included, counts as a list page and gets the
        // comment-tab layout.
        boolean isListPage = !SUB_DETAIL_FRAGMENT_TAG.equals(fragmentTag);

        CommentViewHolder holder;

        if (convertView == null) {

            holder = new CommentViewHolder();
            if (!isListPage) {
                convertView = View.inflate(ActivityLifecycleManager.getContext(), R.layout.comment_detailtab_list_item,
                        null);

            } else {
                convertView = View.inflate(ActivityLifecycleManager.getContext(), R.layout.comment_commenttab_list_item,
                        null);
            }
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_comment_user);
            holder.type = (TextView) convertView.findViewById(R.id.tv_comment_type);
            holder.mark = (TextView) convertView.findViewById(R.id.comment_mark);
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);

            // The else branch reads this holder back, so a recycled view must have been built by
            // this same method.
            convertView.setTag(holder);

        } else {

            holder = (CommentViewHolder) convertView.getTag();
        }

        // A null info leaves a fresh row blank, and a recycled row keeps what it showed before.
        if (EmptyChecker.isNull(info)) {
            return convertView;
        }
        try {
            // The date must match yyyy-MM-dd HH:mm; a parse failure is only logged, and the time
            // view keeps its earlier text.
            if (!TextUtils.isEmpty(info.date)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = sdf.parse(info.date);
                Date nowDate = new Date();
                if (DateUtil.isSameDay(date, nowDate)) {
                    String hour = String.valueOf(date.getHours());
                    String min = String.valueOf(date.getMinutes());
                    // Both parts are padded to two digits, so hour 9 and minute 5 show as 09:05
                    // after the same-day prefix.
                    if (hour.length() < 2) {
                        hour = "0" + hour;
                    }
                    if (min.length() < 2) {
                        min = "0" + min;
                    }
                    String dateStr = "今天" + " " + hour + ":" + min;
                    holder.time.setText(dateStr);
                } else {
                    // Comments from other days show the first ten characters, which is the
                    // yyyy-MM-dd part of the pattern.
                    holder.time.setText(info.date.substring(0, 10));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // uname wins, and name is used when uname is null or empty.
        if (!TextUtils.isEmpty(info.uname)) {
            holder.userName.setText(info.uname);
        } else {
            holder.userName.setText(info.name);
        }

        if (!TextUtils.isEmpty(info.avatar)) {
            holder.avatar.setImageURI(UriUtil.parseUriOrNull(info.avatar));
        } else {
            // When the comment has no avatar, a fixed resource URI is used instead.
            holder.avatar.setImageURI(UriUtil.parseUriOrNull("res:///2130838114"));
        }

        holder.content.setText(info.comment);
        // Both extras are hidden first so a recycled row never keeps them; detail pages return
        // right after.
        holder.type.setVisibility(View.GONE);
        holder.mark.setVisibility(View.GONE);
        if (!isListPage) {
            return convertView;
        }

        if (info.isTop == 1) {
            holder.mark.setVisibility(View.VISIBLE);
        } else {
            holder.mark.setVisibility(View.GONE);
        }
        // Under list type 4, type 2 picks the general label, type 3 the negative label, and any
        // other value the good label.
        if (listType == 4) {
            if (info.type == 2) {
                holder.type.setText(R.string.app_general_comment);
            } else if (info.type == 3) {
                holder.type.setText(R.string.app_negative_comment);
            } else {
                holder.type.setText(R.string.app_good_comment);
            }
            holder.type.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class CommentViewHolder {
        ImageView avatar;
        TextView content;
        TextView userName;
        TextView time;
        TextView type;
        TextView mark;
    }
}
