/*
 * Binds a list of FeedbackDetail entries to rows inflated from feedback_list_item. getView reuses
 * recycled rows through a ViewHolder kept in each row's tag, then fills the time, the author name
 * and the comment. When an entry has a child, it also fills a reply block. The list passed to the
 * constructor is held by reference, not copied.
 */
package com.melrevik.ui.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.FeedbackDetail;
import com.melrevik.util.DateUtil;

import java.util.List;

/**
 * @description: 反馈信息列表适配器
 */

public class FeedbackListAdapter extends BaseAdapter {

    /**
     * Backing list as given to the constructor; it may be null, which getCount treats as zero
     * rows.
     */
    private List<FeedbackDetail> feedbacks;
    private Context context;
    /**
     * Holder of the row being bound. It is a field rather than a local, so each getView call
     * overwrites it before use.
     */
    private ViewHolder holder;

    public FeedbackListAdapter(Context context, List<FeedbackDetail> list) {

        this.context = context;
        feedbacks = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the widget asks for no positions.
        return feedbacks == null ? 0 : feedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return getFeedback(position);
    }

    public FeedbackDetail getFeedback(int position) {
        // Unlike getCount this has no null check, so callers must pass a position below getCount.
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row: inflate one and cache its child views
        // in a new holder. Otherwise reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.feedback_list_item, null);
            //反馈时间
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_user_feedback_time);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            //反馈内容
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_user_feedback_content);
            holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_reply);
            //反馈回复时间
            holder.replyTimeView = (TextView) convertView.findViewById(R.id.tv_reply_time);
            //反馈回复内容
            holder.replyContentView = (TextView) convertView.findViewById(R.id.tv_reply_content);

            // Storing the holder in the tag lets later recycles skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeedbackDetail feedbackItem = feedbacks.get(position);
        //反馈时间
        holder.timeView.setText(DateUtil.formatDisplayDate(feedbackItem.date));

        // Prefer uname and fall back to name when uname is null or empty. For example, an entry
        // created without login has uname "" and name set to the "me" string.
        if (!TextUtils.isEmpty(feedbackItem.uname)) {
            holder.nameView.setText(feedbackItem.uname);
        } else {
            holder.nameView.setText(feedbackItem.name);
        }

        //反馈内容
        holder.contentView.setText(feedbackItem.comment);
        // Reset to hidden first because a recycled row may still show the previous entry's reply.
        holder.replyLayout.setVisibility(View.GONE);

        // Only entries with a child show the reply block, filled with the child's date and
        // comment.
        if (feedbackItem.child != null) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            //反馈回复时间
            holder.replyTimeView.setText(DateUtil.formatDisplayDate(feedbackItem.child.date));
            //反馈回复内容
            holder.replyContentView.setText(feedbackItem.child.comment);
        }

        return convertView;
    }


    private class ViewHolder {

        TextView timeView;
        TextView nameView;
        TextView contentView;

        RelativeLayout replyLayout;
        TextView replyTimeView;
        TextView replyContentView;

    }

}
