/*
 * Spaces the items of a horizontal RecyclerView so that four and a half items fit across the
 * screen, with a 4.5 dp inset at both ends. The gap is computed once from the screen width and the
 * item width and then shared by every instance.
 */
package com.melrevik.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrevik.R;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;

public class HorizontalAppsIDecoration extends RecyclerView.ItemDecoration {
    /**
     * -1 marks the gap as not yet computed; once set, it stays for all decorations.
     */
    public static   int itemSpacing = -1;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(itemSpacing <0) {
            int screenWidth = DeviceInfo2.getScreenWidth();
            int itemWidth = ActivityLifecycleManager.getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_applist_item_width);
            // Example: a 1080 px screen, 200 px items and a 14 px inset give (1080 - 14 - 800 -
            // 100) / 4 = 41 px.
            itemSpacing = (int) ((screenWidth - DensityUtil2.dpToPx(4.5f) - (itemWidth * 4) - itemWidth / 2) / 4);
            if (itemSpacing < 0) {
                itemSpacing = 0;
            }
        }
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager != null) {
                int position = layoutManager.getPosition(view);
                if (parent.getAdapter() != null) {
                    int lastItemPos = parent.getAdapter().getItemCount() - 1;
                    // The first item gets only the left inset, the last gets the gap plus a right
                    // inset, and the others get the gap on the left; a single item counts as
                    // first.
                    if (position == 0) {
                        outRect.set(DensityUtil2.dpToPxWithContext(ActivityLifecycleManager.getContext(), 4.5f), 0, 0, 0);
                    } else if (position == lastItemPos) {
                        outRect.set(itemSpacing, 0, DensityUtil2.dpToPxWithContext(ActivityLifecycleManager.getContext(), 4.5f), 0);
                    } else {
                        outRect.set(itemSpacing, 0, 0, 0);
                    }
                }
            }
    }
}
