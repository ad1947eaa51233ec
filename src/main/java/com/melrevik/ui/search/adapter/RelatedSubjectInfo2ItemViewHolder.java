package com.melrevik.ui.search.adapter;

import android.app.Activity;
import android.view.View;

/**
 * Related subject with 2 apps (layout search_related_subject_2_item).
 */
public class RelatedSubjectInfo2ItemViewHolder extends RelatedSubjectInfoItemViewHolder {

    public RelatedSubjectInfo2ItemViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }
}
