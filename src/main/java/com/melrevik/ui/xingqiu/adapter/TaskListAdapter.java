/*
 * Turns a server list of SingleTaskData into ListView rows, marking group boundaries and
 * separators, an optional notice row and a single finger guide hint. setTasks filters and
 * classifies the tasks, then replaces the rows only when their toString snapshots differ from the
 * current ones; otherwise it copies the activity server time into the existing rows. getView
 * passes creation and binding to BaseTaskBinder by itemType and keeps a TaskCallback taken from a
 * bound view, so requestRefresh can refresh at once or wait until such a row is bound.
 */
package com.melrevik.ui.xingqiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrevik.data.model.ActItem;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.util.AppUtil;
import com.app.cache.NewsSdkManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    public static final int TYPE_TASK = 0; // 普通任务
    public static final int TYPE_DIVIDER = 1; // 分割线
    /**
     * These two share values with TaskItem.GROUP_LAST (2) and GROUP_SINGLE (3), so item types 2
     * and 3 are taken, although setTasks never assigns them as an itemType.
     */
    public static final int TYPE_GROUP_LAST_TASK = TaskItem.GROUP_LAST; // 任务组最后一个任务
    public static final int TYPE_GROUP_SINGLE_TASK = TaskItem.GROUP_SINGLE; // 单任务任务组
    public static final int TYPE_STAR_TASK = 4;
    public static final int TYPE_ACTIVITY = 5; // 活动
    public static final int TYPE_TASK_16 = 6; // 加速星球
    public static final int TYPE_TASK_19 = 7;
    public static final int TYPE_LINK_TASK = 8; // 链接任务
    public static final int TYPE_TASK_21 = 9; // 新闻星球
    public static final int TYPE_NOTICE = 10;//公告

    /**
     * Must be greater than the largest type (TYPE_NOTICE, 10), because BaseAdapter needs
     * getItemViewType to stay below getViewTypeCount.
     */
    private static final int VIEW_TYPE_TOTAL = 11; // 视图类型总数
    private static final String CURRENCY_SUFFIX = "\u5143";

    private Context context;
    private List<TaskItem> items;
    //是否已经弹框过手指
    private boolean hasTaskSelected = false;
    private TaskCallback taskCallback;
    /**
     * Set when requestRefresh runs before any TaskCallback row has been bound; getView clears it.
     */
    private boolean pendingRefresh;
    private View.OnClickListener itemClickListener;
    /**
     * Filled from SignInTaskBinder.getSignedDays() whenever getView binds a sign-in row.
     */
    public int currentGold;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public TaskListAdapter(Context context) {
        this.context = context;
    }

    public void refreshFingerState() {
        if (items == null || items.size() < 1) {
            return;
        }
        // Resetting first lets canShowFinger give the hint again, to the first eligible visible
        // task in list order.
        hasTaskSelected = false;
        for (TaskItem item : items) {

            if (item == null || !isTaskTypeVisible(item)) {
                continue;
            }

            // Unlike setTasks, this pass does not favour curTaskId; the first eligible task wins.
            item.showFinger = canShowFinger(item.task);
        }

        notifyDataSetChanged();
    }

    public void updateTaskStatus(int taskId, int status) {
        if (items == null || items.size() < 1) {
            return;
        }

        for (TaskItem item : items) {

            if (item == null || !isTaskTypeVisible(item)) {
                continue;
            }

            // Only the first row with a matching taskId is updated; the list is redrawn even when
            // no row matched.
            if (item.task != null && item.task.taskId == taskId) {
                item.task.taskStatus = status;
                break;
            }
        }

        notifyDataSetChanged();
    }

    private boolean isTaskTypeVisible(TaskItem item) {
        if (item == null) {
            return false;
        }

        SingleTaskData task = item.task;
        if (task == null) {
            return false;
        }

        int itemType = item.itemType;

        // Dynamic tasks count whatever their itemType; notice rows fail earlier because they carry
        // no task.
        return task.isDynamicTask() || itemType == TYPE_TASK
                || itemType == TYPE_STAR_TASK
                || itemType == TYPE_ACTIVITY
                || itemType == TYPE_TASK_16
                || itemType == TYPE_TASK_19
                || itemType == TYPE_LINK_TASK
                ||itemType == TYPE_TASK_21;
    }

    public boolean setTasks(List<SingleTaskData> tasks,int curTaskId,ActItem noticeInfo) {
        // Returns false and keeps the current rows when no tasks are given.
        if (tasks == null || tasks.size() <= 0) {
            return false;
        }

        List<TaskItem> newItems = new ArrayList<TaskItem>();
        hasTaskSelected = false;
        int actServerTimestamp = 0;
        String groupTaskTitle = "";
        TaskItem actLastItem = null;
        TaskItem curTaskItem = null;

        //过滤非法对象
        Iterator<SingleTaskData> iterator = tasks.iterator();
        // Removing through the iterator changes the caller's list in place: null entries go, and
        // task 21 is dropped when NewsSdkManager reports it unsupported.
        while(iterator.hasNext()){
            SingleTaskData task = iterator.next();
            if(task == null){
                iterator.remove();
                continue;
            } else if(task.taskId==21) {
                //当前版本不支持时移除新闻星球
                if(!NewsSdkManager.isNewsSupportedByVersion()){
                    iterator.remove();
                    continue;
                }
            }
        }
        for (SingleTaskData bean : tasks) {
            TaskItem newItem = new TaskItem();
            newItem.task = bean;
            // canShowFinger may already have given the hint to an earlier task; the curTaskId
            // check below and clearFingerExcept decide which row keeps it.
            newItem.showFinger = canShowFinger(bean);
            // Consecutive tasks with the same groupTaskTitle form a group. Titles A, A, A, none
            // give FIRST, MIDDLE, LAST, NONE, and a lone A followed by B gives SINGLE for A,
            // because markGroupEnd closes the previous group whenever a new title or an ungrouped
            // task starts.
            if (TextUtils.isEmpty(bean.groupTaskTitle)) {
                // 普通任务
                groupTaskTitle = "";
                newItem.groupPosition = TaskItem.GROUP_NONE;
                // 上一项为分组的最后一项
                markGroupEnd(actLastItem);
            } else if (bean.groupTaskTitle.equals(groupTaskTitle)) {
                // 捆绑任务中间项
                newItem.groupPosition = TaskItem.GROUP_MIDDLE;
            } else {
                newItem.groupPosition = TaskItem.GROUP_FIRST;
                groupTaskTitle = bean.groupTaskTitle;
                // 上一项为分组的最后一项
                markGroupEnd(actLastItem);
            }
            //设置需要指引的item
            if(bean.taskId == curTaskId){
                // A task matching curTaskId always gets the hint, even when canShowFinger refused
                // it, and is kept for clearFingerExcept.
                newItem.showFinger = true;
                hasTaskSelected = true;
                curTaskItem = newItem;
            }
            // 动态任务
            if (bean.isDynamicTask()) {
                newItem.itemType = TYPE_TASK;
            } else {
                if (bean.taskId == 12) {
                    newItem.itemType = TYPE_ACTIVITY;
                    if (bean.activityConf != null) {
                        // The activity's server time is kept so that, if the rows turn out
                        // unchanged, updateServerTime can still write it into the existing items.
                        actServerTimestamp = bean.activityConf.serverTime;
                    }
                    // 加速星球
                } else if (bean.taskId == 16) {
                    newItem.itemType = TYPE_TASK_16;
                } else if (bean.taskId == 7) {
                    // 赚星钱
                    newItem.itemType = TYPE_STAR_TASK;
                } else if (bean.taskId == 19) {
                    newItem.itemType = TYPE_TASK_19;
                } else if (bean.taskId == 21) {
                    newItem.itemType = TYPE_TASK_21;
                } else if (bean.taskId == 20) {
                    // 链接任务
                    if (TextUtils.isEmpty(bean.taskLink)) {
                        // broken task data, skip it
                        continue;
                    }
                    newItem.itemType = TYPE_LINK_TASK;
                } else {
                    // 普通任务
                    newItem.itemType = TYPE_TASK;
                }
            }

            if (newItem.groupPosition == TaskItem.GROUP_LAST
                    || newItem.groupPosition == TaskItem.GROUP_SINGLE) {

                newItem.needSeparator = true;
            }
            newItems.add(newItem);

            // Kept so the next pass, or the final markGroupEnd call, can close this row's group.
            actLastItem = newItem;
        }

        // 最后一项如果不是分组则也算一组
        markGroupEnd(actLastItem);
        // 插入公告项

        if(noticeInfo!=null){
            TaskItem noticeItem = new TaskItem();
            noticeItem.itemType = TYPE_NOTICE;
            noticeItem.noticeInfo = noticeInfo;
            // The notice goes second, right after the first task row, or stands alone when no row
            // survived filtering.
            if(newItems.size()>0){
                newItems.add(1,noticeItem);
            }else{
                newItems.add(noticeItem);
            }


        }
        //集中任务指引
        clearFingerExcept(newItems,curTaskItem);
        // check is data has been changed
        if(isListUnchanged(newItems,false)){
            // stop and return
            updateServerTime(actServerTimestamp);
        }else{
            // Rows are replaced only when something changed; the true return tells the caller the
            // list was redrawn.
            if (items == null) {
                items = new ArrayList<TaskItem>();
            } else {
                items.clear();
            }
            items.addAll(newItems);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Closes the group that ends at actLastItem: FIRST becomes SINGLE, MIDDLE becomes LAST, and
     * either end gets a separator. NONE rows and null are left as they are.
     */
    private void markGroupEnd(TaskItem actLastItem) {
        if (actLastItem != null) {
            if (actLastItem.groupPosition == TaskItem.GROUP_FIRST) {
                // 该组只有一项
                actLastItem.groupPosition = TaskItem.GROUP_SINGLE;
            } else if (actLastItem.groupPosition == TaskItem.GROUP_MIDDLE) {
                // 该组有两项或两项以上
                actLastItem.groupPosition = TaskItem.GROUP_LAST;
            }

            if (actLastItem.groupPosition == TaskItem.GROUP_LAST
                    || actLastItem.groupPosition == TaskItem.GROUP_SINGLE) {
                actLastItem.needSeparator = true;
            }
        }
    }

    /**
     * 除了选中的星球其他都要隐藏指引
     */
    private void clearFingerExcept(List<TaskItem> taskItems, TaskItem taskItem) {
        // With no selected task, every hint given by canShowFinger is kept.
        if(taskItems==null||taskItem==null) return;
        for(TaskItem item:taskItems){
            if(item!=taskItem){
                item.showFinger = false;
            }
        }
    }

    private void updateServerTime(int serverTime) {
        // Only activity rows (task 12) that have an activityConf get the new time; zero or
        // negative times are ignored.
        if (items == null || items.size() < 1 || serverTime <= 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            TaskItem item = items.get(i);
            if (item != null && item.task != null && item.task.taskId == 12
                    && item.task.activityConf != null) {
                item.task.activityConf.serverTime = serverTime;
            }
        }

    }
    public int findActivityPosition() {
        // Returns -1 until getView has captured a TaskCallback, even if an activity row exists.
        if (items == null || items.size() < 1 || taskCallback == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            TaskItem item = items.get(i);
            if (item != null && item.task != null && item.task.taskId == 12
                    && item.task.activityConf != null) {
                return i;
            }
        }
        return -1;
    }

    public int findPositionByTaskId(int taskId){
        if (items == null || items.size() < 1) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            TaskItem item = items.get(i);
            if (item != null && item.task != null && item.task.taskId == taskId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position of the sign-in row (task 7), or -1.
     */
    public int getSignInPosition() {
        return findPositionByTaskId(7);
    }

    /**
     * True when a row already stands at the given position, i.e. the list was loaded before.
     */
    public boolean updateHeaderItem(int position) {
        return getItemAt(position) != null;
    }

    public int findStarPosition() {
        if (items == null) {
            return -1;
        }
        // Matches task id 4, not TYPE_STAR_TASK, which setTasks assigns to task id 7.
        final int count = items.size();
        if (count < 1) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            TaskItem item = items.get(i);
            if (item != null && item.task != null && item.task.taskId == 4) {
                return i;
            }
        }
        return -1;
    }

    public int findSplitPosition() {
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            TaskItem item = items.get(i);
            if (item != null && item.itemType == TYPE_DIVIDER) {
                return i;
            }
        }
        return -1;
    }

    private boolean canShowFinger(SingleTaskData task) {
        // Eligible tasks are unfinished, non-zero, not 12 or 16, and neither restricted nor hidden
        // by AppUtil. The first eligible task also sets hasTaskSelected, so every later call in
        // the same pass returns false.
        if (task != null && !hasTaskSelected && !isExcludedTaskId(task.taskId)
                && !task.hasFinished() && !AppUtil.isRestrictedTask(task.taskId) && !AppUtil.isHiddenTask(task.taskId)
                && task.taskId != 0) {

            boolean show = true;
            hasTaskSelected = show;
            return show;
        }

        return false;
    }

    private boolean isListUnchanged(List<TaskItem> newTasks, boolean isOne) {
        // An empty current or new list counts as changed, which forces a rebuild.
        if (items == null || items.size() < 1 || newTasks == null || newTasks.size() < 1) {
            return false;
        }
        // With isOne false, the comparison is against the rows before the first divider, or the
        // whole list when there is none.
        List<TaskItem> oldTasks = getSectionItems(isOne);
        if (oldTasks != null && newTasks.size() == oldTasks.size()) {
            int len = newTasks.size();
            // compare each item
            for (int i = 0; i < len; i++) {
                TaskItem item1 = newTasks.get(i);
                TaskItem item2 = oldTasks.get(i);
                if (!isSameItem(item1, item2)) {
                    // item changed
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 获取第一段数据或者第二段数据
     * @return 如果items为空或没有第二段，返回null
     */
    private List<TaskItem> getSectionItems(boolean isSecond) {
        if (items == null || items.size() < 1) {
            return null;
        }
        // With a divider at index 3 in 8 rows, the first section is 0..2 and the second 4..7. With
        // no divider both stay 0, so the first section is the whole list and the second is null. A
        // divider at index 1 also leaves endPosition 0.
        int startPosition = 0;
        int endPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            TaskItem item = items.get(i);
            if (item != null && item.itemType == TYPE_DIVIDER) {
                endPosition = i - 1;
                startPosition = i + 1;
                break;
            }
        }
        if (!isSecond) {
            if (endPosition == 0 || endPosition >= items.size()) {
                endPosition = items.size() - 1;
            }
            return items.subList(0, endPosition + 1);
        } else {
            if (startPosition <= 0) {
                return null;
            } else {
                return items.subList(startPosition, items.size() - 1 + 1);
            }
        }
    }

    /**
     * judge one item to another is or not all same.
     */
    private boolean isSameItem(TaskItem item1, TaskItem item2) {
        if (item1 == null || item2 == null) {
            return false;
        }
        boolean result = false;

        try {
            // Rows are compared through TaskItem.toString, so equality covers only the fields
            // written there, task.toString() included; any exception counts as a difference.
            result = item1.toString().equals(item2.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }



    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows through getItemAt instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_TOTAL;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to type 0, TYPE_TASK.
        if (items == null || items.size() < 1 || position >= items.size()) {
            return 0;
        }
        return items.get(position).itemType;
    }

    public TaskItem getItemAt(int position) {
        if(items == null
                || items.size() < 1
                || position>=items.size()
                || position<0){
            return null;
        }
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are created by view type only. ListView returns recycled views of the same
            // type, so they are rebound without being created again.
            convertView = BaseTaskBinder.createView(context, parent, getItemViewType(position));
        }
        BaseTaskBinder.bindView(convertView, getItemAt(position), position, itemClickListener);

        if(convertView != null){
            // The binder stored as the view's tag is checked after binding. A sign-in binder
            // updates currentGold; a TaskCallback becomes the refresh target and runs any refresh
            // that requestRefresh deferred.
            Object tag = convertView.getTag();
            if(tag instanceof SignInTaskBinder){
                SignInTaskBinder signInTaskBinder = (SignInTaskBinder) tag;
                currentGold = signInTaskBinder.getSignedDays();
            } else if(tag instanceof TaskCallback){
                taskCallback = (TaskCallback) tag;
                if (pendingRefresh) {
                    pendingRefresh = false;
                    taskCallback.refresh();
                }
            }
        }
        return convertView;
    }

    public boolean hasItemType(int type) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (TaskItem item : items) {
            if (item != null && item.itemType == type) {
                return true;
            }
        }
        return false;
    }

    public void refreshCallback() {
        if(taskCallback!=null){
            taskCallback.onRefreshed();
        }

    }

    public void requestRefresh() {
        // Refreshes at once only when a callback exists and its canRefresh flag allows it;
        // otherwise the request waits for the next getView that binds a TaskCallback row.
        if (taskCallback != null && taskCallback.canRefresh) {
            taskCallback.refresh();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * One display row. A task row carries task and a notice row carries noticeInfo. groupPosition
     * uses the GROUP_ constants, and needSeparator marks the row that ends a group.
     */
    public class TaskItem {

        public static final int GROUP_NONE = -1;
        public static final int GROUP_FIRST = 0;
        public static final int GROUP_MIDDLE = 1;
        public static final int GROUP_LAST = 2;
        public static final int GROUP_SINGLE = 3;
        public SingleTaskData task;
        public boolean showFinger;
        public int itemType;
        public String appIconUrl;
        public int groupPosition = GROUP_NONE; // -1 none 0 begin 1 middle 2 end 3 single
        public boolean needSeparator;
        public ActItem noticeInfo;
        public String groupTitle;//任务组的标题

        @Override
        public String toString() {
            // This string is also the change fingerprint for isSameItem, so any field left out
            // here is ignored when setTasks decides whether to redraw.
            StringBuilder sb = new StringBuilder();
            sb.append("showFinger = ").append(showFinger)
                    .append(", itemType = ").append(itemType)
                    .append(", appIconUrl = ").append(appIconUrl)
                    .append(", taskPosition = ").append(groupPosition)
                    .append(", needSeprator = ").append(needSeparator)
                    .append(", noticeInfo = ").append(noticeInfo)
                    .append(", xqGroupTaskTitle = ").append(groupTitle);

            if (task != null) {
                sb.append(", taskItem = ").append("{")
                        .append(task.toString())
                        .append("}");

            }
            return sb.toString();
        }
    }

    /**
     * Tasks 12 and 16 never get the hint from canShowFinger, but they can still get it as
     * curTaskId.
     */
    private boolean isExcludedTaskId(int taskId) {
        return taskId == 12 || taskId == 16;
    }

}
