package com.melrevik.ui.search.adapter;

import android.app.Activity;
import android.view.View;

/**
 * Related subject with 8 apps (layout search_related_subject_8_item).
 */
public class RelatedSubjectInfo8ItemViewHolder extends RelatedSubjectInfoItemViewHolder {

    public RelatedSubjectInfo8ItemViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }
}
