package com.melrevik.ui.search.adapter;

import android.app.Activity;
import android.view.View;

import com.melrevik.R;
import com.melrevik.data.model.App;

import java.util.List;

/**
 * Related subject with 8 apps (layout search_related_subject_8_item): 4 rows of two apps.
 */
public class RelatedSubjectInfo8ItemViewHolder extends RelatedSubjectInfoItemViewHolder {

    private static final int[] ROW_IDS = {R.id.ll_row1, R.id.ll_row2, R.id.ll_row3, R.id.ll_row4};

    public RelatedSubjectInfo8ItemViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void setApps(List<? extends App> apps) {
        // The adapter picks this holder only for exactly this many apps; row i holds apps 2i and 2i+1.
        for (int i = 0; i < ROW_IDS.length; i++) {
            View row = itemView.findViewById(ROW_IDS[i]);
            bindFirstApp(row.findViewById(R.id.ll_app1), apps.get(2 * i));
            bindSecondApp(row.findViewById(R.id.ll_app2), apps.get(2 * i + 1));
        }
    }
}
