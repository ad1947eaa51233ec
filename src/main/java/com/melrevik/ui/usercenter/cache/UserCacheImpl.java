package com.melrevik.ui.usercenter.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.ui.usercenter.entity.TaskEntity;
import com.melrevik.ui.usercenter.manager.TaskConstants;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the task list as JSON in the preferences, with the time it was stored.
 */
@Singleton
public class UserCacheImpl implements UserCache {

    private static final String PREFS_NAME = "user_cache";
    private static final String KEY_TIME = "taskmodel_time";

    private final Context context;

    @Inject
    public UserCacheImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void putTaskList(List<TaskEntity> tasks) {
        if (tasks == null) {
            return;
        }
        prefs().edit()
                .putString(TaskConstants.TASK_MODEL_KEY, new Gson().toJson(tasks))
                .putLong(KEY_TIME, System.currentTimeMillis())
                .apply();
    }

    @Override
    public List<TaskEntity> getTaskList() {
        SharedPreferences prefs = prefs();
        long time = prefs.getLong(KEY_TIME, 0L);
        if (System.currentTimeMillis() - time > TaskConstants.CACHE_DURATION_MS) {
            return null;
        }
        String json = prefs.getString(TaskConstants.TASK_MODEL_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<TaskEntity>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
