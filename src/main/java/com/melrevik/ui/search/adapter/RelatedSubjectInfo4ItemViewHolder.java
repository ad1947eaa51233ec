package com.melrevik.ui.search.adapter;

import android.app.Activity;
import android.view.View;

/**
 * Related subject with 4 apps (layout search_related_subject_4_item).
 */
public class RelatedSubjectInfo4ItemViewHolder extends RelatedSubjectInfoItemViewHolder {

    public RelatedSubjectInfo4ItemViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }
}
