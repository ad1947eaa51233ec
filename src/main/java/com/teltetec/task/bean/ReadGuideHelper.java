/*
 * Draws a dimmed overlay on the activity's decor view that leaves one list item's visible rect
 * clear, with a hint image just below it, and records in preferences that the guide has been done.
 * GuideCheckTask is the Runnable that picks the target: it confirms the fragment, list, adapter
 * and layout manager still exist and that the guide is neither done nor showing, then takes the
 * first fully visible item, or a child of a nested list inside it, and calls showReadGuide. A tap
 * anywhere on the overlay forwards a click to the anchor and removes the overlay. showReadGuide,
 * isReadGuideShowing, hideReadGuide and the click listener all look the overlay up again by the id
 * news2345_read_guide_parent.
 */
package com.teltetec.task.bean;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltetec.R;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.news.list.ui.StarNewsListFragment;
import com.teltetec.task.manager.TaskListManager;

import java.lang.ref.WeakReference;

/**
 * <p/>
 * description ： 阅读引导帮助类
 */
public class ReadGuideHelper {
    public static boolean guideShown;

    /**
     * Stacks four children in one FrameLayout: a dim band from the top down to the anchor's top, a
     * dim band from the anchor's bottom downward, a transparent block over the anchor, and the
     * hint image. Example: anchor rect top 400, bottom 600 gives a 400px top band, a bottom band
     * with topMargin 600, and a 200px clear block at topMargin 400.
     */
    public static void showReadGuide(Activity activity, View anchorView) {
        if (activity == null || anchorView == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        Rect anchorLocation = new Rect();
        // The rect is in the same global coordinates used for the overlay margins, so the clear
        // block lines up with the item on screen.
        anchorView.getGlobalVisibleRect(anchorLocation);
        final int bigRectTop = anchorLocation.top;
        final int bigRectBottom = anchorLocation.bottom;
        // A top of 0 is taken to mean the anchor has no usable position, so nothing is drawn; an
        // anchor that really starts at the top edge is skipped as well.
        if (bigRectTop == 0) {
            return;
        }
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView == null) {
            return;
        }
        FrameLayout guideParent = (FrameLayout) decorView.findViewById(R.id.news2345_read_guide_parent);
        // An overlay with this id already in the window stops a second one being stacked; a hidden
        // one set GONE by hideReadGuide still counts here.
        if (guideParent != null) {
            return;
        }
        // Inflated without attaching so all children can be built first; the overlay joins the
        // decor view only at the end.
        guideParent = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.news2345_read_guide_parent_layout, decorView, false);

        View topRect = new View(activity);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bigRectTop);
        topParams.gravity = Gravity.TOP;
        topRect.setLayoutParams(topParams);
        topRect.setBackgroundColor(activity.getResources().getColor(R.color.news2345_88000000));
        guideParent.addView(topRect);

        View bottomRect = new View(activity);
        // Full height plus a top margin makes this band run from the anchor's bottom to the end of
        // the overlay.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        bottomParams.gravity = Gravity.TOP;
        bottomParams.topMargin = bigRectBottom;
        bottomRect.setLayoutParams(bottomParams);
        bottomRect.setBackgroundColor(activity.getResources().getColor(R.color.news2345_88000000));
        guideParent.addView(bottomRect);


        View innerRect = new View(activity);
        // Height equals the visible anchor height, e.g. 600 - 400 = 200px.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bigRectBottom - bigRectTop);
        parentParams.gravity = Gravity.TOP;
        parentParams.topMargin = bigRectTop;
        innerRect.setLayoutParams(parentParams);
        innerRect.setBackgroundColor(activity.getResources().getColor(R.color.news2345_transparent));
        guideParent.addView(innerRect);

        ImageView imageView = new ImageView(activity);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(activity, 130));
        imageParams.gravity = Gravity.TOP;
        // The 130dp image starts 28dp above the anchor's bottom, so it overlaps the lower edge of
        // the clear block.
        imageParams.topMargin = bigRectBottom - dpToPx(activity, 28);
        imageView.setLayoutParams(imageParams);
        imageView.setImageResource(R.drawable.news2345_star_guide_read);
        guideParent.addView(imageView);

        decorView.addView(guideParent);
        // Marked done as soon as the overlay is attached, not on tap, so isGuideDone is true from
        // now on and GuideCheckTask stops retrying.
        markGuideDone();
        // Each of the four views gets its own listener, so a tap on a dim band, the clear block or
        // the image behaves the same way.
        topRect.setOnClickListener(new GuideClickListener(activity, anchorView));
        bottomRect.setOnClickListener(new GuideClickListener(activity, anchorView));
        innerRect.setOnClickListener(new GuideClickListener(activity, anchorView));
        imageView.setOnClickListener(new GuideClickListener(activity, anchorView));
    }

    /**
     * Scales by densityDpi / 160 with integer division, e.g. 130dp at 480 dpi is 130 * 480 / 160 =
     * 390px. When the activity, window manager or display is missing, the dp value comes back
     * unscaled.
     */
    private static int dpToPx(Activity activity, int dp) {
        if (activity == null) {
            return dp;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            return dp;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return dp;
        }
        display.getMetrics(dm);
        return dp * dm.densityDpi / 160;
    }

    /**
     * Done when the preference flag is set, or when PrefsHelper reports the link page was
     * launched; in the second case the flag is written so later calls return from the first check.
     */
    public static boolean isGuideDone() {
        boolean guideDone = PrefsHelper.getBoolean("key_read_task_guide", false);
        if (guideDone) {
            return true;
        }
        if (PrefsHelper.isLinkPageLaunched()) {
            markGuideDone();
            return true;
        }
        return false;
    }

    /**
     * True only when the TaskListManager status value equals 1 and the guide is not done; the call
     * to isGuideDone may write the preference as a side effect.
     */
    public static boolean shouldShowGuide() {
        int status = TaskListManager.getInstance().getStatusValue();
        if (status != 1) {
            return false;
        }
        boolean guideDone = isGuideDone();
        return !guideDone;
    }

    /**
     * Matches by comparing the fragment's toString with the static string held by
     * NewsChannelFragment; a null or empty static string, or a null fragment, gives false.
     */
    public static boolean isCurrentFragment(StarNewsListFragment fragment) {
        if (TextUtils.isEmpty(NewsChannelFragment.sCurFragmentToString)) {
            return false;
        }
        if (fragment == null) {
            return false;
        }
        return NewsChannelFragment.sCurFragmentToString.equals(fragment.toString());
    }

    /**
     * Requires the overlay both to exist and to be VISIBLE, so after hideReadGuide this returns
     * false even though the view stays attached.
     */
    public static boolean isReadGuideShowing(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView == null) {
            return false;
        }
        FrameLayout guideParent = (FrameLayout) decorView.findViewById(R.id.news2345_read_guide_parent);
        if (guideParent == null) {
            return false;
        }
        return guideParent.getVisibility() == View.VISIBLE;
    }

    /**
     * Only sets the overlay GONE and leaves it in the view tree, unlike a tap, which removes it.
     */
    public static void hideReadGuide(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView == null) {
            return;
        }
        FrameLayout guideParent = (FrameLayout) decorView.findViewById(R.id.news2345_read_guide_parent);
        if (guideParent == null) {
            return;
        }
        guideParent.setVisibility(View.GONE);
    }

    public static void markGuideDone() {
        PrefsHelper.setBoolean("key_read_task_guide", true);
    }

    /**
     * Holds the activity and anchor weakly so a lingering overlay listener does not keep either
     * alive.
     */
    private static class GuideClickListener implements View.OnClickListener {
        private WeakReference<Activity> activityRef;
        private WeakReference<View> viewRef;

        public GuideClickListener(Activity activity, View anchor) {
            activityRef = new WeakReference<>(activity);
            viewRef = new WeakReference<>(anchor);
        }

        @Override
        public void onClick(View view) {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            View anchor = null;
            if (viewRef != null) {
                anchor = viewRef.get();
            }
            // The anchor is clicked first so the underlying item reacts as if tapped; if it has
            // been collected, only the overlay is removed.
            if (anchor != null) {
                anchor.performClick();
            }
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            if (decorView == null) {
                return;
            }
            FrameLayout guideParent = (FrameLayout) decorView.findViewById(R.id.news2345_read_guide_parent);
            if (guideParent == null) {
                return;
            }
            decorView.removeView(guideParent);
        }
    }

    /**
     * Everything is held weakly and rechecked in run, so the task can run after the fragment or
     * list is gone and simply do nothing.
     */
    public static class GuideCheckTask implements Runnable {
        private WeakReference<StarNewsListFragment> fragmentRef;
        private WeakReference<RecyclerView> recyclerRef;
        private WeakReference<NewsListAdapter> adapterRef;
        private WeakReference<LinearLayoutManager> managerRef;

        public GuideCheckTask(StarNewsListFragment fragment, RecyclerView recyclerView, NewsListAdapter adapter, LinearLayoutManager manager) {
            fragmentRef = new WeakReference<StarNewsListFragment>(fragment);
            recyclerRef = new WeakReference<RecyclerView>(recyclerView);
            adapterRef = new WeakReference<NewsListAdapter>(adapter);
            managerRef = new WeakReference<LinearLayoutManager>(manager);
        }

        @Override
        public void run() {
            StarNewsListFragment fragment = null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }
            if (fragment == null) {
                return;
            }
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            // A fragment that is detached or hidden is not on screen, so no guide is drawn over
            // it.
            if (!fragment.isAdded()) {
                return;
            }
            if (fragment.isHidden()) {
                return;
            }
            RecyclerView recyclerView = null;
            if (recyclerRef != null) {
                recyclerView = recyclerRef.get();
            }
            NewsListAdapter adapter = null;
            if (adapterRef != null) {
                adapter = adapterRef.get();
            }
            LinearLayoutManager manager = null;
            if (managerRef != null) {
                manager = managerRef.get();
            }
            if (recyclerView == null || adapter == null) {
                return;
            }
            if (manager == null) {
                return;
            }
            // Done and showing states are checked at run time, not at construction, so a task that
            // runs late sees the current state.
            if (isGuideDone()) {
                return;
            }
            if (isReadGuideShowing(activity)) {
                return;
            }
            int firstCompletePosition = manager.findFirstCompletelyVisibleItemPosition();
            // -1 means no item is fully visible, such as during layout or on an empty list.
            if (firstCompletePosition == -1) {
                return;
            }
            // 首个条目是头部时，改用下一个条目
            if (3001 == adapter.getItemViewType(firstCompletePosition)) {
                // e.g. first fully visible position 0 is a header, so position 1 is checked
                // instead.
                firstCompletePosition++;
            }
            // For this view type the anchor is taken from the nested list with id
            // recycler_news_module inside the item, not from the item itself.
            if (1007 == adapter.getItemViewType(firstCompletePosition)) {
                final View nextItemView = manager.findViewByPosition(firstCompletePosition);
                if (nextItemView != null) {
                    RecyclerView verticalRecyclerView = (RecyclerView) nextItemView.findViewById(R.id.recycler_news_module);
                    if (verticalRecyclerView != null) {
                        // The cast to LinearLayoutManager can throw; any exception is printed and
                        // no guide is shown.
                        try {
                            LinearLayoutManager verticalManager = (LinearLayoutManager) verticalRecyclerView.getLayoutManager();
                            RecyclerView.Adapter newsModuleDataAdapter = verticalRecyclerView.getAdapter();
                            if (verticalManager != null && newsModuleDataAdapter != null) {
                                int targetPosition = verticalManager.findFirstCompletelyVisibleItemPosition();
                                final View targetItemView = verticalManager.getChildAt(targetPosition);
                                if (targetItemView != null) {
                                    showReadGuide(activity, targetItemView);
                                    // When no nested child is found there is no fallback to the
                                    // outer item; the task just ends.
                                    return;
                                }
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                }
            } else {
                // All other view types use the outer item view as the anchor.
                final View itemView = manager.findViewByPosition(firstCompletePosition);
                if (itemView != null) {
                    showReadGuide(activity, itemView);
                }
            }
        }
    }
}
