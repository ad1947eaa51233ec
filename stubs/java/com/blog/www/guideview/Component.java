// Stand-in for com.blog.www.guideview.Component (GuideView by binioter): a view shown beside the
// highlighted target. Anchor: 1 left of, 2 above, 3 right of, 4 below, 5 over the target. Fit
// position along that side: 16 start, 32 center, 48 end. Offsets are in dp.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
