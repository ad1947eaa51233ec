/*
 * Keeps the detail pages of one activity in a list used as a stack, and keeps that list in step
 * with the activity's fragment manager. openDetail builds a page from the DetailData position,
 * reports read completion for the page it is about to cover, drops the bottom page once two are
 * open, and adds the new one on top. onPageExit reports the top page. It then either removes that
 * page and shows the bottom one again, or finishes the activity when only one page is left. Each
 * page built here gets this manager as both its NewsDetailListener and its SwipeBackListener, so
 * exits, open requests and swipe events come back here. All fragment transactions are committed
 * allowing state loss and executed at once, so the list and the fragment manager agree when each
 * method returns.
 */
package com.teltetec.news.detailpage;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.URLUtil;

import com.teltetec.R;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.model.DetailData;
import com.teltetec.news.detailpage.ui.HotWordDetailFragment;
import com.teltetec.news.detailpage.ui.NewsDetailFragment;
import com.teltetec.news.detailpage.ui.nativedetail.NativeDetailFragment;
import com.teltetec.news.detailpage.widget.swipeback.SwipeBackFragment;
import com.teltetec.news.list.ui.SearchWordsNewsListFragment;
import com.teltetec.report.ReportHelper;
import com.teltetec.task.manager.TaskDispatcher;
import com.teltetec.task.screen.TaskStates;
import com.teltetec.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 管理DetailFragment栈
 */
public class DetailStackManager implements BaseNewsDetailFragment.NewsDetailListener, SwipeBackFragment.SwipeBackListener {
    /**
     * activity hosts every transaction and is finished when the last page exits. fragmentStack
     * runs from bottom to top: index 0 is the page underneath and the last index is the visible
     * one.
     */
    private FragmentActivity activity; private List<BaseNewsDetailFragment> fragmentStack = new ArrayList<>();

    /**
     * Set to the top fragment's toString() when a page is pushed or the stack drops back to its
     * first page, and reset to empty when the last page exits. Being static, it is shared by every
     * instance.
     */
    public static String currentFragmentTag = "";

    /** 是否已经弹出了第1层返回 */
    private boolean backPopped;

    /**
     * The list starts empty; pages enter it only through openDetail.
     */
    public DetailStackManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to handleFragmentAdded, which treats an attached fragment as a request to leave
     * the top page.
     */
    @Override
    public void onFragmentAttached(Fragment fragment) {
        handleFragmentAdded(fragment);
    }

    /**
     * 切换到已有的fragment<br/>
     * 该方法进行页面切换,后边应该是关闭了某一个下层fragment才进行该方法的调用<br/>
     */
    private void onPageOpen(BaseNewsDetailFragment fragment) {
        // Lets the subclass refresh itself before it becomes visible again; the base reshow does
        // nothing.
        fragment.reshow();
        FragmentTransaction transactionHide = activity.getSupportFragmentManager().beginTransaction();
        transactionHide.show(fragment);
        transactionHide.commitAllowingStateLoss();
        // Runs the show immediately, so the page is visible before swipe-back is switched off on
        // the next line.
        activity.getSupportFragmentManager().executePendingTransactions();
        // This method is only called from onPageExit with index 0, so it is always the bottom page
        // that loses swipe-back.
        fragment.setSwipeEnable(false);
    }

    /**
     * Pushes a page built from detailData; null data or a page that cannot be built leaves the
     * stack unchanged. Example: with A under B, opening C reports B's times, removes A, and leaves
     * B under C.
     */
    public void openDetail(DetailData detailData) {
        if (detailData == null) {
            return;
        }
        if (fragmentStack == null) {
            fragmentStack = new ArrayList<>();
        }
        final BaseNewsDetailFragment fragment;
        fragment = buildFragment(detailData);
        if (fragment == null) {
            return;
        }
        // Both listeners are this manager, so exit and open requests from the new page return
        // here.
        fragment.setSwipeBackListener(this);
        fragment.setNewsDetailListener(this);
        DetailData oldDetailData; boolean isNativeFragment; boolean isNewsFragment;
        // A single page is about to be covered, so its read and play times are flushed and
        // reported before the new page goes on top.
        if (fragmentStack.size() == 1) {
            BaseNewsDetailFragment baseNewsDetailFragment = fragmentStack.get(0);
            isNativeFragment = baseNewsDetailFragment instanceof NativeDetailFragment;
            isNewsFragment = baseNewsDetailFragment instanceof NewsDetailFragment;
            if ((isNativeFragment || isNewsFragment) && baseNewsDetailFragment != null) {
                oldDetailData = baseNewsDetailFragment.getDetailModel();
                if (oldDetailData != null) {
                    baseNewsDetailFragment.updateNewsReadTime();//更新至最新阅读时间
                    baseNewsDetailFragment.updateVideoPlayTime();//更新至最新播放时长
                    baseNewsDetailFragment.reportReadCompleteAntiCheatingData();

                    ReportHelper.reportReadComplete(baseNewsDetailFragment.mPageFrom, oldDetailData,
                            baseNewsDetailFragment.getNewsReadTime(), baseNewsDetailFragment.getVideoPlayTime(),
                            baseNewsDetailFragment.isRedPackNews(), baseNewsDetailFragment.getFragmentTitle());
                    // 按首层页面类型更新其来源标记
                    if(isNativeFragment){
                        // The covered page keeps this new source tag. Later reports and its
                        // onCreateAnimation check read this tag instead of the value taken from
                        // its model.
                        baseNewsDetailFragment.mPageFrom = TaskStates.stateFour;
                    }else if(isNewsFragment){
                        baseNewsDetailFragment.mPageFrom = TaskStates.stateTwo;
                    }
                }
            }
        } else if(fragmentStack.size() >= 2){// 超过两层时移除最底层的fragment
            // With two pages, index 1 is the visible one being covered, so it is the one reported;
            // index 0 is removed without a report.
            BaseNewsDetailFragment baseNewsDetailFragment = fragmentStack.get(1);
            isNativeFragment = baseNewsDetailFragment instanceof NativeDetailFragment;
            isNewsFragment = baseNewsDetailFragment instanceof NewsDetailFragment;
            if ((isNativeFragment || isNewsFragment) && baseNewsDetailFragment != null) {
                oldDetailData = baseNewsDetailFragment.getDetailModel();
                if (oldDetailData != null) {
                    baseNewsDetailFragment.updateNewsReadTime();//更新至最新阅读时间
                    baseNewsDetailFragment.updateVideoPlayTime();//更新至最新播放时长
                    baseNewsDetailFragment.reportReadCompleteAntiCheatingData();

                    ReportHelper.reportReadComplete(baseNewsDetailFragment.mPageFrom, oldDetailData,
                            baseNewsDetailFragment.getNewsReadTime(), baseNewsDetailFragment.getVideoPlayTime(),
                            baseNewsDetailFragment.isRedPackNews(), baseNewsDetailFragment.getFragmentTitle());
                }
            }
            // removeFragment also drops the page from the list, so after the push below the list
            // holds two pages again.
            removeFragment((SwipeBackFragment)fragmentStack.get(0));
        }

        // The fragment goes into the fragment manager first and is pushed afterwards, so the last
        // index is the page just added.
        addFragment(fragment);
        fragmentStack.add(fragment);
        currentFragmentTag = fragment.toString();
    }

    /**
     * Chooses the page class from detailData.getPosition() against PageType's values. 3 (NATIVE,
     * also DEFAULT and ARTICLE) gives a NativeDetailFragment, 4 a SearchWordsNewsListFragment and
     * 5 a HotWordDetailFragment. Any other value, such as 1, 2 or 6, gives a NewsDetailFragment.
     */
    private BaseNewsDetailFragment buildFragment(DetailData detailData) {
        BaseNewsDetailFragment baseNewsDetailFragment;
        if (detailData == null) {
            return null;
        }
        if (detailData.getPosition() == PageType.NATIVE) {
            baseNewsDetailFragment = NativeDetailFragment.newInstance(detailData);
        } else if (detailData.getPosition() == PageType.SEARCH) {
            baseNewsDetailFragment = SearchWordsNewsListFragment.newInstance(detailData);
        } else if (detailData.getPosition() == PageType.SPECIAL) {
            baseNewsDetailFragment = HotWordDetailFragment.newInstance(detailData);
        } else {
            baseNewsDetailFragment = NewsDetailFragment.newInstance(detailData);
        }
        return baseNewsDetailFragment;
    }

    /**
     * 关闭指定的fragment
     */
    public void removeFragment(SwipeBackFragment fragment) {
        // While the activity is missing or finishing nothing happens, and the list is also left as
        // it is.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (fragment != null) {
            // Locking makes onCreateAnimation return mNoAnimation, so the removal plays no
            // transition.
            fragment.mLocking = true;
            try {
                FragmentTransaction transaction = activity.getSupportFragmentManager()
                        .beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (fragmentStack != null) {
                fragmentStack.remove(fragment);
            }
        }
    }

    /**
     * 添加fragment
     */
    private void addFragment(BaseNewsDetailFragment fragment) {
        if (fragment == null || activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Every page goes into the same container, so the new page draws over the one below it.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.news2345_container,
                fragment).commitAllowingStateLoss();
        // Executing at once attaches the fragment before openDetail pushes it onto the list.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 处理Fragment新增的情况
     */
    private void handleFragmentAdded(Fragment fragment) {
        if (fragmentStack == null) {
            fragmentStack = new ArrayList<>();
        }
        // A null fragment, or one not currently added, is ignored.
        boolean isAdded = fragment != null && fragment.isAdded();
        if (isAdded) {
            if (fragmentStack.size() > 1) {
                // Locks the bottom page so that onCreateAnimation gives it no animation for the
                // transactions that follow.
                BaseNewsDetailFragment firstFragment = fragmentStack.get(0);
                firstFragment.mLocking = true;

            }
            // Reuses the back path with the source "right", which is the value EventTracker
            // records.
            onPageExit("right");
        }
    }

    /**
     * Leaves the top page for a given source: "phys" or "button" from the fragment, or "right"
     * from handleFragmentAdded. An empty stack is ignored.
     */
    @Override
    public void onPageExit(String from) {
        if (fragmentStack == null || fragmentStack.size() <= 0) {
            return;
        }

        int size = fragmentStack.size();
        // Pending tasks are cancelled on every exit, before either branch runs.
        TaskDispatcher.getInstance().cancelTasks();
        EventTracker.track(new String[]{"page_back", from});

        if (size > 1) {//大于1表示是从下层返回到上一层，非第一层
            // The top page is reported before removal, while its read and play times can still be
            // read.
            BaseNewsDetailFragment baseNewsDetailFragment = fragmentStack.get(size - 1);
            if (baseNewsDetailFragment instanceof NativeDetailFragment
                    || baseNewsDetailFragment instanceof NewsDetailFragment) {
                DetailData detailData = baseNewsDetailFragment.getDetailModel();
                if (detailData != null) {
                    baseNewsDetailFragment.updateNewsReadTime();//更新至最新阅读时间
                    baseNewsDetailFragment.updateVideoPlayTime();//更新至最新播放时长
                    baseNewsDetailFragment.reportReadCompleteAntiCheatingData();
                    ReportHelper.reportReadComplete(baseNewsDetailFragment.mPageFrom, detailData,
                            baseNewsDetailFragment.getNewsReadTime(), baseNewsDetailFragment.getVideoPlayTime(),
                            baseNewsDetailFragment.isRedPackNews(), baseNewsDetailFragment.getFragmentTitle());
                }
            }
            // The removal shrinks the list, so index 0 below is the remaining page. Example: with
            // A under B, B is removed and A is shown again.
            removeFragment((SwipeBackFragment)baseNewsDetailFragment);
            final BaseNewsDetailFragment firstFragment = fragmentStack.get(0);

            onPageOpen(firstFragment);
            currentFragmentTag = fragmentStack.get(0).toString();
            backPopped = true;
        } else if (size == 1) {
            BaseNewsDetailFragment baseNewsDetailFragment = fragmentStack.get(0);
            if (baseNewsDetailFragment != null) {
                if (baseNewsDetailFragment instanceof NativeDetailFragment || baseNewsDetailFragment instanceof NewsDetailFragment) {
                    DetailData detailData = baseNewsDetailFragment.getDetailModel();
                    if (detailData != null) {
                        baseNewsDetailFragment.updateNewsReadTime();//更新至最新阅读时间
                        baseNewsDetailFragment.updateVideoPlayTime();//更新至最新播放时长
                        baseNewsDetailFragment.reportReadCompleteAntiCheatingData();
                        ReportHelper.reportReadComplete(baseNewsDetailFragment.mPageFrom, detailData,
                                baseNewsDetailFragment.getNewsReadTime(), baseNewsDetailFragment.getVideoPlayTime(),
                                baseNewsDetailFragment.isRedPackNews(), baseNewsDetailFragment.getFragmentTitle());
                    }
                }
                // With no page left, the tag is cleared and TaskDispatcher is told to clear its
                // detail fragment before the activity is finished.
                currentFragmentTag = "";
                TaskDispatcher.getInstance().clearDetailFragment();
                finishActivity();
            }
        }
    }

    /**
     * 返回键拦截处理
     *
     * @return 是否被拦截
     */
    public boolean dispatchBackPressed() {
        if (fragmentStack != null && fragmentStack.size() > 0) {
            // Only the top page is asked. The base onBackPressed starts its own exit and returns
            // false, so with it this method returns false.
            BaseNewsDetailFragment secondFragment = fragmentStack.get(fragmentStack.size() - 1);
            if (secondFragment != null && secondFragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束acitivity
     */
    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // Called right after finish, this applies the news2345_hot_anim_no and
            // news2345_hot_slide_out_right animations to the closing activity.
            activity.overridePendingTransition(R.anim.news2345_hot_anim_no, R.anim.news2345_hot_slide_out_right);
        }
    }

    @Override
    public void hidePreviousView() {
        if (fragmentStack == null) {
            return;
        }
        int count = fragmentStack.size();
        BaseNewsDetailFragment fragment;
        if (count >= 2) {
            fragment = fragmentStack.get(count - 2);
            if (fragment != null && fragment.getView() != null) {
                fragment.getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void restoreFirstView() {
        if (fragmentStack == null) {
            return;
        }
        BaseNewsDetailFragment firstFragment = fragmentStack.get(0);
        int count = fragmentStack.size();
        if (count >= 2) {
            if (firstFragment != null) {
                View view = firstFragment.getView();
                if (view != null && view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else {
            int size = fragmentStack.size();
        }
    }

    @Override
    public int getStackState() {
        if (fragmentStack != null && fragmentStack.size() > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onPageOpen(DetailData data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older systems rely on the finishing check above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        if (data == null) {
            return;
        }

        if (!URLUtil.isValidUrl(data.getUrl())) {
            return;
        }
        openDetail(data);
    }
}
