/*
 * Fragment showing a management screen: a list of function items under a header that holds an
 * acceleration ball, with an action bar that starts transparent and fades in as the list scrolls.
 * onCreate registers for EventBus and builds the presenter and adapter. onCreateView then inflates
 * the layout, wires the header and listeners, and attaches the adapter. The presenter drives the
 * screen through the ManagementView callbacks, such as setData, showProgress, refreshBallStatus
 * and jumpToDeepClean. EventBus events arrive on the main thread and are passed back to the
 * presenter: ball animation end, memory info, clean and score changes.
 */
package com.melrevik.ui.majia;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.cache.BallAnimEndEvent;
import com.app.cache.CleanEvent;
import com.app.cache.MeminfoEvent;
import com.app.cache.ScoreChangedEvent;
import com.event.ScrollToTopEvent;
import com.melrevik.R;
import com.melrevik.data.repository.management.ManagementItem;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.targetsdk.ServiceStarter;
import com.melrevik.ui.deepclean.DeepCleanActivity;
import com.melrevik.ui.home.game.model.GameRankData;
import com.melrevik.ui.home.manage.ManagementView;
import com.melrevik.ui.home.manage.accelerationball.AccelerationBallHelper;
import com.melrevik.ui.home.manage.accelerationball.BallView;
import com.melrevik.ui.mygame.model.GameUseInfo;
import com.melrevik.ui.settings.SettingActivity;
import com.melrevik.ui.widget.OnListViewScrollListener;
import com.melrevik.ui.widget.RecyclerViewPlus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MJManagementFragment extends BaseFragment implements View.OnClickListener, ManagementView {
    /**
     * Used by startActivityForResult in jumpToDeepClean and matched in onActivityResult to refresh
     * the presenter's pre-refresh time.
     */
    private static final int REQUEST_CODE_DEEP_CLEAN = 1;

    private RelativeLayout actEnterLayout;
    private View actionBar;
    private TextView titleView;
    private View dividerView;
    private RecyclerViewPlus functionList;
    private MJManagementAdapter adapter;
    private BallView ballView;
    private View ballArea;

    private ManagementPresenter presenter;
    private AccelerationBallHelper ballHelper;
    /**
     * Ball height in pixels, read once after the first global layout and used in scrollThreshold.
     */
    private int ballHeight;
    private int toolbarHeight;
    /**
     * Scroll distance at which the action bar becomes fully opaque; it stays 0 until the first
     * touch on the list, and updateTitleAlpha does nothing while it is 0.
     */
    private int scrollThreshold;
    /**
     * Starts at MIN_VALUE so the first computed alpha always differs from it and is applied.
     */
    private int lastAlpha = Integer.MIN_VALUE;
    private int lastScrollOffset = 0;//记录上一次的滑动值
    private int scrollOffset = 0;//当前RecyclerView滑动的总距离
    /**
     * True from showProgress until a finished BallAnimEndEvent arrives; while true, MeminfoEvent
     * updates are ignored.
     */
    private boolean progressShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the onEventMainThread methods below receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
        presenter = new ManagementPresenter(this);
        adapter = new MJManagementAdapter();
        adapter.setLayoutCallback(null);
        // The adapter is created before presenter.onCreate, so any setData or initAdapter callback
        // made from there finds it non-null.
        presenter.onCreate();
    }

    @Override
    protected void onViewCreatedWithInflater(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        super.onViewCreatedWithInflater(inflater, view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.sticky_layout_management, container, false);
        // Order matters: initViews sets functionList and actionBar, and initHeader sets ballView
        // and ballArea; initListeners then reads all of them.
        initViews(contentView);
        initHeader();
        initListeners();
        adapter.setOnItemClickListener(this);
        functionList.setAdapter(adapter);
        // Runs only after the adapter is attached to the list.
        presenter.onInitView();
        return contentView;
    }

    @Override
    protected void onVisibilityChanged(LayoutInflater inflater, View view, Bundle savedInstanceState, boolean isVisible) {
        super.onVisibilityChanged(inflater, view, savedInstanceState, isVisible);
        // Runs on every visibility change, shown or hidden, because isVisible is not checked.
        presenter.onBallVisible();
        adapter.onPageShown();
    }


    private void initViews(View contentView) {
        // Returning early here leaves every view field null.
        if(contentView == null){
            return;
        }
        actEnterLayout = (RelativeLayout) contentView.findViewById(R.id.act_enter);
        actEnterLayout.setVisibility(View.GONE);
        actionBar = contentView.findViewById(R.id.action_bar);
        // mutate keeps the alpha change on this view's own drawable instead of state shared with
        // other users of the same resource; alpha 0 makes the bar transparent until the list
        // scrolls.
        actionBar.getBackground().mutate().setAlpha(0);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        dividerView = contentView.findViewById(R.id.divider);
        contentView.findViewById(R.id.menu_left_layout).setVisibility(View.GONE);
        View settingBtn = contentView.findViewById(R.id.settings_container);
        settingBtn.setVisibility(View.VISIBLE);
        settingBtn.setOnClickListener(this);
        functionList = (RecyclerViewPlus) contentView.findViewById(R.id.function_list);
        functionList.setLayoutManager(new LinearLayoutManager(ActivityLifecycleManager.getContext()));
    }

    private void initHeader() {
        // Inflated with no parent; the factory below returns this same instance every time it is
        // asked.
        View headView = LayoutInflater.from(super.getActivity())
                .inflate(R.layout.management_upgrade_header, null);
        ballView = (BallView) headView.findViewById(R.id.wave_acceleration_ball);
        ballArea = headView.findViewById(R.id.ball_area);
        //隐藏升级入口
        headView.findViewById(R.id.upgrade_click_area).setVisibility(View.GONE);
        adapter.setHeaderViewFactory(new RecyclerViewPlus.HeaderFooterItemAdapter.HeaderViewFactory() {
            @Override
            protected View createView(ViewGroup parent) {
                return headView;
            }
        });
    }

    private void initListeners() {
        ballHelper = new AccelerationBallHelper(ballArea);
        ballHelper.setOnAccelerationBallClickListener(new AccelerationBallHelper.OnAccelerationBallClickListener() {
            @Override
            public void onPushToPassClick() {
                // Pushing the ball kills background processes only when the score is not already
                // 100.
                if (presenter != null && presenter.getBallScore() != 100) {
                    presenter.killBackgroundProcess();
                }
            }
        });

        //测量动态球的高度
        ViewTreeObserver vto = functionList.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on the first global layout only, because the listener removes itself below;
                // the SDK check picks the older removal method before JELLY_BEAN.
                ballHeight = ballView.getHeight();
                // Removing a listener from an observer that is no longer alive throws
                // IllegalStateException.
                if(vto.isAlive()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        vto.removeGlobalOnLayoutListener(this);
                    } else {
                        vto.removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        functionList.setListviewScrollListener(new OnListViewScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int scrollState = view.getScrollState();
                // Only dragging and settling scrolls are counted; dy from any other state leaves
                // scrollOffset unchanged.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Accumulated dy, so a positive total means the content has moved up from its
                    // start.
                    scrollOffset += dy;
                    updateTitleAlpha(dy > 0 ? true : false);
                } else {
                    return;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        functionList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first touch, the threshold is computed from screen positions. The
                // listener then removes itself, so the value is fixed from then on. Returning
                // false lets the list still handle the touch.
                int[] location = new int[2];
                ballView.getLocationOnScreen(location);
                int ballLocationY = location[1];
                int[] titlelocation = new int[2];
                actionBar.getLocationOnScreen(titlelocation);
                int titleLocationY = titlelocation[1];
                toolbarHeight = DensityUtil2.dipToPx(ActivityLifecycleManager.getContext(), 48.0F);
                // Example: ball at y=300, bar at y=50, ballHeight 200, toolbarHeight 144 gives
                // 300-50+200-144 = 306.
                scrollThreshold = ballLocationY - titleLocationY + ballHeight - toolbarHeight;
                functionList.setOnTouchListener(null);
                return false;
            }
        });
    }

    /**
     * forward is true when the content moves up. The action bar becomes fully opaque and the title
     * shows when scrolling crosses the threshold going forward. The title hides when it crosses
     * back, and between zero and the threshold the alpha scales linearly.
     */
    private void updateTitleAlpha(boolean forward) {
        if (scrollThreshold == 0)
            return;

        //从上往下滑的时候，同时滑到了scrollThreshold，则将actionbar全部显示
        if (forward && scrollOffset >= scrollThreshold && lastScrollOffset < scrollThreshold) {
            setTitleBarAlpha(0xff);
            setTitleVisibility(View.VISIBLE);
            lastScrollOffset = scrollOffset;
            lastAlpha = 0xff;
            return;
        }
        //从下往上滑的时候，同时滑到了scrollThreshold，则将actionbar全部隐藏
        if (!forward && scrollOffset < scrollThreshold && lastScrollOffset >= scrollThreshold) {
            // Only the title and divider are hidden here; the alpha is still lowered by the code
            // below.
            setTitleVisibility(View.INVISIBLE);
        }

        // Past the threshold the alpha stays where it was; this also keeps a non-positive
        // threshold out of the division.
        if (scrollOffset > scrollThreshold || scrollThreshold <= 0) {
            return;
        }
        lastScrollOffset = scrollOffset;
        // Integer math; with threshold 306 and scrollOffset 153, 255*153/306 = 127.
        final int alpha = 255 * scrollOffset / scrollThreshold;
        // Skips redundant setAlpha calls when small scrolls give the same value.
        if (lastAlpha != alpha) {
            actionBar.getBackground().mutate().setAlpha(alpha);
            lastAlpha = alpha;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Adapter item views report clicks here and carry their ManagementItem as the tag; the tag
        // is checked before the settings id.
        if (tag != null && tag instanceof ManagementItem) {
            openItem((ManagementItem) tag);
        } else if (v.getId() == R.id.settings_container) {
            presenter.sendEvent("manage_setting");
            Intent setting = new Intent(getActivity(), SettingActivity.class);
            super.startActivity(setting);
        }

    }

    private void openItem(@NonNull ManagementItem item) {
        // Items without an activity class do nothing, not even the analytics event.
        if (item == null || item.activityClass == null) {
            return;
        }
        Intent intent = new Intent(super.getActivity(), item.activityClass);
        if (!TextUtils.isEmpty(item.action)) {
            intent.setAction(item.action);
        }
        if(item.extras != null){
            intent.putExtras(item.extras);
        }
        super.startActivity(intent);
        // The red point is reported after the launch, and the item's event name is always sent.
        if (item.redPoint) {
            presenter.onRedPointClick(item.redPointId);
        }
        presenter.sendEvent(item.eventName);
    }

    @Override
    public void notifyDataSetChanged() {
        // RecyclerView throws if notified while it is computing a layout, so the refresh is
        // skipped then.
        if (adapter != null && functionList != null && !functionList.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(@NonNull List<Object> data) {
        adapter.setItems(data);
    }

    @Override
    public void refreshBallStatus(CharSequence tip, int animationTo) {
        // The tip text is not used; only animationTo goes to the ball.
        if (ballHelper != null) {
            ballHelper.setProgress(animationTo);
        }
    }

    @Override
    public void showProgress(int score) {
        FragmentActivity activity = super.getActivity();
        // Starts only while attached to a live activity, and marks progressShowing so memory
        // updates pause.
        if (activity != null && !activity.isFinishing() && super.isAdded()) {
            ballHelper.startProgressAnimation(score);
            progressShowing = true;
        }
    }

    @Override
    public void startService(@NonNull Intent intent) {
        FragmentActivity activity = super.getActivity();
        if (activity != null) {
            ServiceStarter.startService(activity, intent);
        }
    }

    @Override
    public void setTitleBarAlpha(@IntRange(from = 0, to = 255) int alpha) {
        actionBar.getBackground().mutate().setAlpha(alpha);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        dividerView.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the presenter has a non-zero score and the fragment is added and visible.
        if (presenter != null && presenter.getBallScore() != 0 && isAdded() && isVisible()) {
            presenter.onBallVisible();
        }
    }

    @Override
    public void updateUpgradeItem(Drawable iconDrawable, int itemWidth,
                                  @NonNull ArrayMap<String, LinearLayout.LayoutParams> layoutParamsMap) {

    }

    @Override
    public void updateAvatar() {

    }

    public void onEventMainThread(BallAnimEndEvent ballAnimEndEvent) {
        // A null or unfinished event only ends acceleration, and progressShowing stays true.
        if (ballAnimEndEvent == null || !ballAnimEndEvent.finished) {
            presenter.setAccelerationOver();
        } else {
            presenter.onBallAnimEnd();
            progressShowing = false;
        }
    }

    public void onEventMainThread(ScrollToTopEvent scrollToTopEvent) {
        if (super.isAdded() && functionList != null) {
            // Scrolls the list back to its header.
            functionList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void updateGameLayout(ArrayList<GameUseInfo> items, boolean forceU) {

    }

    @Override
    public void updateRankLayout(GameRankData data, boolean hasMore) {

    }

    @Override
    public void initAdapter(@NonNull List<Object> data) {
        adapter.setItems(data);
    }

    @Override
    public void updateNewsNum(int num) {

    }

    @Override
    public void jumpToDeepClean() {
        Intent intent = new Intent(getActivity(), DeepCleanActivity.class);
        intent.putExtra("score", presenter.getBallScore());
        intent.putExtra("from_where", 184);
        //隐藏loading
        intent.putExtra("key_hide_progress", true);
        // The deep clean screen receives the current ball score and a flag that hides its loading
        // view.
        startActivityForResult(intent, REQUEST_CODE_DEEP_CLEAN);
        if (getActivity() != null) {
            // Zero animation resources turn off the open transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result code and data are ignored; any return from deep clean refreshes the
        // timestamp.
        if (requestCode == REQUEST_CODE_DEEP_CLEAN) {
            if (presenter != null) {
                presenter.updatePreRefreshTime();
            }
        }
    }

    @Override
    public void updateTaskEntry() {

    }

    public void onEventMainThread(MeminfoEvent event) {
        // Memory info is dropped while the ball progress animation is running.
        if (event != null && !progressShowing) {
            presenter.onMeminfoUpdate(event.info);
        }
    }

    public void onEventMainThread(CleanEvent cleanEvent) {
        if (cleanEvent != null && presenter != null) {
            presenter.updateClean();
        }
    }

    public void onEventMainThread(ScoreChangedEvent event) {
        if (event != null && presenter != null) {
            // The new score goes to both the presenter and the ball helper so both show it.
            presenter.updateScore(event.score);
            if (ballHelper != null) {
                ballHelper.updateScore(event.score);
            }
        }
    }
}
