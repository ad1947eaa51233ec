/*
 * Wraps a FloatingRewardView so callers can place it over a ViewGroup, give it a progress maximum
 * and current value, change its state and image, and show or hide it. attachTo must run before the
 * view is on screen: it restores a position saved in the default shared preferences or falls back
 * to a spot near the bottom-right corner, and sets a flag that detachFrom clears. Clicks reach the
 * FloatViewCallback through a weak reference, while move events go to the same callback directly.
 * The image URL is only remembered here for comparison and is never loaded by this class.
 */
package com.teltetec.task.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltetec.R;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.task.view.FloatingRewardView;

import java.lang.ref.WeakReference;

public class RedPacketFloatView {

    private FloatingRewardView floatView;

    /**
     * Held weakly; if the callback has been collected, the click listener set in the constructor
     * simply does nothing.
     */
    private WeakReference<FloatViewCallback> listenerRef;

    /**
     * Set by attachTo when it adds the view and cleared by detachFrom; RedPacketManager checks it
     * so the view is not added twice.
     */
    private boolean attached;
    /**
     * URL last applied by a caller, kept only so later updates can be compared against it;
     * RedPacketManager stores an empty string when the default drawable is shown.
     */
    private String imageUrl;

    public RedPacketFloatView(Context context, FloatViewCallback callback){
        floatView = new FloatingRewardView(context);
        listenerRef = new WeakReference<FloatViewCallback>(callback);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenerRef != null && listenerRef.get() != null){
                    listenerRef.get().onClick2();
                }
            }
        });
        // Move events skip the weak reference and go straight to the callback.
        floatView.setOnMoveLisenter(callback);
    }

    /**
     * 设置默认图片
     * @param resId
     */
    public void setDefaultImage(int resId){
        if(floatView != null){
            floatView.setPacketImage(resId);
        }
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public void setImageUrl(String img){
        //设置图片 便于检测
        imageUrl = img;
    }

    public void setProgress(long progress){
        if(floatView != null){
            floatView.setCurrentProgress(progress);
        }
    }

    /**
     * Sets the progress maximum; RedPacketManager.showProgress calls it before setting the current
     * value.
     */
    public void setTotalTime(long totalTime){
        if(floatView != null){
            floatView.setMaxProgress(totalTime);
        }
    }

    public void attachTo(Context context, ViewGroup viewGroup){
        if(context == null || viewGroup == null || floatView == null){
            return;
        }
        // 先取上次保存的位置
        float x = 0;
        float y = 0;
        // The position comes from the app-wide default preferences under fixed keys, so every
        // instance shares one saved spot.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if(preferences != null){
            x = preferences.getFloat("key_read_reward_view_position_x", 0);
            y = preferences.getFloat("key_read_reward_view_position_y", 0);
        }
        // Only a saved position of exactly 0 on both axes counts as none: (0, 0) falls to the
        // default corner, while (0, 120) is restored.
        if(x > 0 || y > 0){
            attached = true;
            floatView.setX(x);
            floatView.setY(y);
            viewGroup.addView(floatView);
        }else {
            // Without resources the view is neither added nor marked attached, and updateSide
            // below still runs.
            if(context.getResources() != null){
                attached = true;
                //默认位置 右下角
                viewGroup.addView(floatView);
                floatView.setVisibility(View.VISIBLE);
                int screenHeight = ScreenUtils.getScreenHeight(context);
                int screenWidth = ScreenUtils.getScreenWidth(context);
                // Y is the screen height minus two dimension resources and X is the screen width
                // minus two others, putting the view's top-left corner in from the bottom-right;
                // the view is added first and positioned afterwards.
                floatView.setY(screenHeight - floatView.getResources().getDimensionPixelSize(R.dimen.news2345_dimen_100dp) - floatView.getResources().getDimensionPixelSize(R.dimen.news2345_dimen_59dp));
                floatView.setX(screenWidth - floatView.getResources().getDimensionPixelSize(R.dimen.news2345_dimen_59dp) - floatView.getResources().getDimensionPixelSize(R.dimen.news2345_dimen_16dp));
            }
        }
        // Runs on both branches, after the position has been set.
        floatView.updateSide();
    }

    /**
     * The flag is cleared only when a parent is given; removeView on a parent that does not hold
     * the view changes nothing.
     */
    public void detachFrom(ViewGroup viewGroup){
        if(viewGroup != null){
            viewGroup.removeView(floatView);
            attached = false;
        }
    }

    public boolean isAttached(){
        return attached;
    }
    public void show(){
        if(floatView != null){
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void showTips(final CharSequence charSequence){
        if(TextUtils.isEmpty(charSequence)){
            return;
        }
        if(floatView == null){
            return;
        }
        // Posted to the view's message queue so the tip is shown on the UI thread; empty text was
        // already dropped above.
        floatView.post(new Runnable() {
            @Override
            public void run() {
                floatView.showTip(charSequence);
            }
        });

    }
    public void updateState(int state){
        if(floatView != null){
            // The state is set first and refreshState follows, so the refresh sees the new value.
            floatView.setState(state);
            floatView.refreshState();
        }
    }

    public void hide(){
        if(floatView != null){
            floatView.setVisibility(View.GONE);
            // Hiding the tip as well means a later show() brings the float back without the old
            // tip.
            if(floatView.tipsText != null){
                floatView.tipsText.setVisibility(View.GONE);
            }
        }
    }

    public ImageView getPacketImage(){
        if(floatView != null){
            return floatView.getPacketView();
        }
        return null;
    }

    /**
     * onClick2 fires on taps through the weak reference; onMove receives the float's move events.
     */
    public interface FloatViewCallback{
        void onClick2();
        void onMove();
    }
}
