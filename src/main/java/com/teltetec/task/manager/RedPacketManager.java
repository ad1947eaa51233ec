/*
 * Drives one RedPacketFloatView over the page held by a weak View reference, implementing the
 * TaskRewardView calls. showFloat creates the float once and picks its image from the task list.
 * showProgress attaches it to the page's detail root on first use and then sets its progress,
 * while the other methods forward to the float and do nothing until showFloat has created it. Once
 * the page's view is collected, the methods that need it return early. showRewardDialog opens a
 * reward dialog whose duration comes from the task rules, and taps on the float log an event with
 * the login state and hand the Activity to a shared click listener.
 */
package com.teltetec.task.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.teltetec.R;
import com.teltetec.common.AppCallbacks;
import com.teltetec.common.UserSession;
import com.teltetec.task.bean.dotask.DoTaskDataModel;
import com.teltetec.task.bean.tasklist.RuleDataModel;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.helper.TaskDialogs.StarRewardDialog;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.GlideImageLoader;

import java.lang.ref.WeakReference;

public class RedPacketManager implements TaskRewardView {

    /**
     * Null until showFloat succeeds; every other method checks it, so calls made before then are
     * dropped.
     */
    RedPacketFloatView floatView;

    /**
     * Weak, so every use fetches the view again and returns when it has been collected.
     */
    private WeakReference<View> viewRef;

    public RedPacketManager(View view){
        viewRef = new WeakReference<>(view);
    }

    public void showFloat(int type){
        if(viewRef == null){
            return;
        }
        View rootView = viewRef.get();

        // Creates the float only once; later calls keep the first image and task binding, whatever
        // their type.
        if(floatView == null){
            if(rootView != null && rootView.getContext() != null){
                floatView = new RedPacketFloatView(rootView.getContext(), floatCallback);
                //根据不同的页面进行不同的绑定
                int tabId = 0;
                if(type == 1){
                    tabId = 1;
                }else if(type == 2){
                    tabId = 3;
                }
                String img = "";
                TaskListDataModel taskListDataModel = TaskListManager.getInstance().getTaskById(tabId);
                if(taskListDataModel != null){
                    img = taskListDataModel.imgUrl;
                }
                // Only a non-blank URL is loaded, with the default drawable as placeholder; null,
                // empty or whitespace such as "  " shows the default drawable and is stored as an
                // empty string.
                if(!TextUtils.isEmpty(img) && img.trim().length() != 0){
                    GlideImageLoader.loadUrlWithPlaceholder(floatView.getPacketImage(), img, R.drawable.news2345_read_redpacket);
                }else{
                    floatView.setDefaultImage(R.drawable.news2345_read_redpacket);
                    img = "";
                }
                // Recorded so updatePacketImage can skip reloading the same URL.
                floatView.setImageUrl(img);
            }
        }

    }

    @Override
    public void updatePacketImage(String img){
        // 如果图片为null，不意味着用默认图片
        if(TextUtils.isEmpty(img) || img.trim().length() == 0){
            return;
        }
        if(floatView == null || floatView.getPacketImage() == null){
            return;
        }
        // 如果和原先的tag一样 则会在此处return，直接用原图片
        if(img.equals(floatView.getImageUrl())){
            return;
        }
        // A new URL loads with the default placeholder and replaces the stored one: with "a.png"
        // stored, "b.png" reloads, and a second "b.png" returns early above.
        GlideImageLoader.loadUrlWithPlaceholder(floatView.getPacketImage(), img, R.drawable.news2345_read_redpacket);
        floatView.setImageUrl(img);
    }
    @Override
    public void showProgress(long totalTime, final long progress){

        if(viewRef == null){
            return;
        }
        View view = viewRef.get();
        if(view == null || view.getContext() == null){
            return;
        }
        // When the detail root is absent, attachTo receives null and returns without setting the
        // attached flag, so attaching is tried again on the next call.
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.news2345_detail_root);

        if(floatView != null){
            // Because attaching happens here, the float first appears with the first progress
            // update after showFloat.
            if(!floatView.isAttached()){
                //没有添加到父控件中 需要添加
                floatView.attachTo(view.getContext(),  viewGroup);
            }
            // The maximum is set before the current value.
            floatView.setTotalTime(totalTime);
            floatView.setProgress(progress);
        }

    }

    @Override
    public void setProgress(long progress){
        if(floatView != null){
            floatView.setProgress(progress);
        }
    }

    @Override
    public void showTips(CharSequence charSequence){
        if(floatView != null){
            floatView.showTips(charSequence);
        }
    }

    @Override
    public void showFloatView(){
        if(floatView != null){
            floatView.show();
        }
    }

    @Override
    public void updateState(int state){
        if(floatView != null){
            floatView.updateState(state);
        }
    }

    @Override
    public void hideFloatView(){
        if(floatView != null){
            floatView.hide();
        }
    }

    @Override
    public void removeFloatView(){
        if(viewRef == null){
            return;
        }
        View view = viewRef.get();
        if(floatView != null && view != null){
            // 获取viewGroup
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.news2345_detail_root);
            // If the root is not found, detachFrom gets null and the float stays marked attached.
            floatView.detachFrom(viewGroup);
        }
    }


    //进度条走满 弹出弹窗
    @Override
    public void showRewardDialog(DoTaskDataModel doTaskDataModel){
        if(viewRef == null){
            return;
        }
        View view = viewRef.get();

        if(view == null || view.getContext() == null){
            return;
        }
        Activity activity = null;
        if(view.getContext() instanceof Activity){
            activity = (Activity) view.getContext();
        }
        if(activity == null){
            return;
        }

        if(doTaskDataModel == null){
            return;
        }
        if(doTaskDataModel.goldCoin <= 0){
            return;
        }
        if(activity == null || activity.isFinishing()){
            return;
        }
        // Durations come from the rules of task 1, whichever task the float's image was taken
        // from.
        RuleDataModel ruleDataModel = TaskListManager.getInstance().getRulesByTaskId(1);
        if(ruleDataModel == null){
            return;
        }
        if(ruleDataModel.maxTotalTime == null || ruleDataModel.maxTotalTime.size() <= 0){
            return;
        }

        // finishedTimes is a 1-based index into maxTotalTime, so it must lie in 1..size.
        if(doTaskDataModel.finishedTimes <= 0 || doTaskDataModel.finishedTimes > ruleDataModel.maxTotalTime.size()){
            return;
        }
        try {
            // E.g. finishedTimes 2 with maxTotalTime [300, 600, 900] picks 600, and 600 / 60
            // passes 10 to the dialog; integer division drops the remainder, so 90 would give 1.
            long duration = ruleDataModel.maxTotalTime.get(doTaskDataModel.finishedTimes - 1);
            StarRewardDialog starRewardDialog = new StarRewardDialog(activity, doTaskDataModel, doTaskDataModel.goldCoin, (int) (duration / 60));
            starRewardDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Field initialisers run before the constructor body, so this is already set when showFloat
     * passes it in.
     */
    private RedPacketFloatView.FloatViewCallback floatCallback = new RedPacketFloatView.FloatViewCallback() {

        @Override
        public void onClick2() {
            if(viewRef == null){
                return;
            }
            // The event is logged before the view checks, so a tap is counted even if the page is
            // gone.
            if(UserSession.getInstance().isLoggedIn()){
                EventTracker.onEvent(new String[]{"task_circle_click", "login"});
            }else {
                EventTracker.onEvent(new String[]{"task_circle_click", "unlogin"});
            }
            View rootView = viewRef.get();
            if(rootView == null){
                return;
            }
            Context context = rootView.getContext();
            if(context == null){
                return;
            }
            // Only an Activity context that is not finishing reaches the shared click listener;
            // any other context does nothing.
            if(context instanceof Activity){
                Activity activity = (Activity) context;
                if(activity.isFinishing()){
                    return;
                }
                if(AppCallbacks.readProcessClickListener != null){
                    AppCallbacks.readProcessClickListener.onClick(activity);
                }
            }

        }

        @Override
        public void onMove() {

        }
    };


}
