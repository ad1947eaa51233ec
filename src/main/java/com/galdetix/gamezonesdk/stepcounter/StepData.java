/*
 * Keeps the step counter history as one JSON string in preferences. recordStep receives each
 * sensor event and drops any that arrive less than a minute after the last accepted one. It then
 * loads the previous record and writes a new one with three readings: the latest, the first of the
 * current day, and the last of the previous recorded day. Day boundaries come from comparing the
 * new time with the stored saveTime on the local calendar.
 */
package com.galdetix.gamezonesdk.stepcounter;

import android.hardware.SensorEvent;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneLog;
import com.app.cache.PreferenceStore;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 步数
 * saveTime 保存时间戳
 * nTime 当前时间戳(最后一次更新)
 * nSteps 今日数据
 * yTime 昨日时间戳(最后一次更新)
 * ySteps 昨日数据
 * eTime 今日首次记录的时间戳
 * eSteps 今日首次记录的步数数据
 */
public class StepData {
    private static final String STORAGE_KEY = "step_counter_step_data";
    /**
     * 60,000 ms, checked against lastSaveTime; that value lives only in memory and starts at 0, so
     * the first event after process start is always accepted.
     */
    private static final long MIN_SAVE_INTERVAL_MS = 60 * 1000;
    private static final String KEY_SAVE_TIME = "saveTime";
    private static final String KEY_N_TIME = "nTime";
    private static final String KEY_N_STEPS = "nSteps";
    private static final String KEY_Y_TIME = "yTime";
    private static final String KEY_Y_STEPS = "ySteps";
    private static final String KEY_E_TIME = "eTime";
    private static final String KEY_E_STEPS = "eSteps";
    private static long lastSaveTime;
    private long saveTime;

    private long nTime;
    private String nSteps;
    private long yTime;
    private String ySteps;
    private long eTime;
    private String eSteps;

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getNTime() {
        return nTime;
    }

    public void setNTime(long nTime) {
        this.nTime = nTime;
    }

    public String getNSteps() {
        return nSteps;
    }

    public void setNSteps(String nSteps) {
        this.nSteps = nSteps;
    }

    public long getYTime() {
        return yTime;
    }

    public void setYTime(long yTime) {
        this.yTime = yTime;
    }

    public String getYSteps() {
        return ySteps;
    }

    public void setYSteps(String ySteps) {
        this.ySteps = ySteps;
    }

    public long getETime() {
        return eTime;
    }

    public void setETime(long eTime) {
        this.eTime = eTime;
    }

    public String getESteps() {
        return eSteps;
    }

    public void setESteps(String eSteps) {
        this.eSteps = eSteps;
    }

    /**
     * 步数变化监听
     *
     * @param event SensorEvent
     */
    static void recordStep(SensorEvent event) {
        if (event == null || event.values == null || event.values.length <= 0) {
            return;
        }
        // The float is turned into text, for example 1234.0f becomes "1234.0"; the step fields are
        // stored as such strings.
        String steps = (event.values[0] + "");
        long now = System.currentTimeMillis();
        if (now - lastSaveTime < MIN_SAVE_INTERVAL_MS) {
            GameZoneLog.debugTagged("GameZone.STEP", "记步数据保存时间间隔太短 return");
            return;
        }
        // Updated before the record is built, so the one-minute window counts from accepted
        // events, not from successful writes.
        lastSaveTime = now;

        StepData dbData = loadStepData();
        StepData stepData = new StepData();

        // First record ever: today's first reading and the latest reading are the same value, and
        // yesterday is zeroed.
        if (dbData == null) {//首次
            stepData.setNTime(now);
            stepData.setNSteps(steps);

            stepData.setYTime(0);
            stepData.setYSteps("0");

            stepData.setETime(now);
            stepData.setESteps(steps);
        } else {
            stepData.setNTime(now);
            stepData.setNSteps(steps);

            // Example: the record was saved yesterday at 22:00 with nSteps "5000.0" and today's
            // event reads "5200.0". Yesterday becomes 5000.0 at 22:00 and today's first reading
            // becomes 5200.0. Later same-day events move only nTime and nSteps forward.
            if (!isSameDay(dbData.getSaveTime(), now)) {//隔天
                stepData.setYTime(dbData.getNTime());
                stepData.setYSteps(dbData.getNSteps());
                //昨天的改为今天首次的数据
                stepData.setETime(now);
                stepData.setESteps(steps);
            } else {//一天内多次记录
                stepData.setYTime(dbData.getYTime());
                stepData.setYSteps(dbData.getYSteps());
                //今天的只记录首次数据
                stepData.setETime(dbData.eTime);
                stepData.setESteps(dbData.eSteps);
            }
            //上次记录距今两天及以上时，清空昨日数据
            if (isOutdated(dbData.getSaveTime())) {
                stepData.setYTime(0);
                stepData.setYSteps("0");
            }
        }
        // For records written here, saveTime always equals nTime; it is the value isSameDay and
        // isOutdated read on the next call.
        stepData.setSaveTime(now);
        PreferenceStore.putString(STORAGE_KEY, toJson(stepData));
    }

    /**
     * 两个时间戳是否为同一天
     */
    private static boolean isSameDay(long saveTime, long nowTime) {
        Calendar saveCalendar = Calendar.getInstance();
        saveCalendar.setTimeInMillis(saveTime);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowTime);

        // Compares calendar fields in the default time zone, so 23:59 and 00:01 the next morning
        // count as different days.
        return saveCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && saveCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)
                && saveCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 最近两天都未记录步数
     */
    private static boolean isOutdated(long saveTime) {
        // 0 marks a record without a saveTime, as when fromJson found no such key; no gap is
        // reported then.
        if (saveTime == 0) {
            return false;
        }

        Date dbDate = new Date(saveTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dbDate);
        // Adding the zone and DST offsets shifts UTC millis to local wall time before dividing by
        // one day, giving a local day number. Example: Monday 23:00 and Wednesday 01:00 local
        // differ by 2 days, though only 26 hours apart.
        long dbEpochDay = (calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET)
                + calendar.get(Calendar.DST_OFFSET)) / (24 * 60 * 60 * 1000L);
        Date nowDate = new Date(System.currentTimeMillis());
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        long nowEpochDay = (nowCalendar.getTimeInMillis() + nowCalendar.get(Calendar.ZONE_OFFSET)
                + nowCalendar.get(Calendar.DST_OFFSET)) / (24 * 60 * 60 * 1000L);

        // Because of abs, a clock set back two or more days also counts as outdated.
        return Math.abs(nowEpochDay - dbEpochDay) >= 2;
    }

    /**
     * 上次存储的计步数据
     */
    static StepData loadStepData() {
        // Null when nothing is stored; otherwise whatever fromJson returns.
        String json = PreferenceStore.getString(STORAGE_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return fromJson(json);
    }

    static String loadStepDataJson() {
        return PreferenceStore.getString(STORAGE_KEY, null);
    }

    /**
     * Returns null for null input or if building the JSON object throws.
     */
    private static String toJson(StepData stepData) {
        if (stepData != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_SAVE_TIME, stepData.getSaveTime());
                jsonObject.put(KEY_N_TIME, stepData.getNTime());
                jsonObject.put(KEY_N_STEPS, stepData.getNSteps());
                jsonObject.put(KEY_Y_TIME, stepData.getYTime());
                jsonObject.put(KEY_Y_STEPS, stepData.getYSteps());
                jsonObject.put(KEY_E_TIME, stepData.getETime());
                jsonObject.put(KEY_E_STEPS, stepData.getESteps());
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Missing keys leave their field at 0 or null. If the text is not valid JSON, the exception is
     * caught and a StepData with every field unset is returned rather than null.
     */
    private static StepData fromJson(String data) {
        StepData stepData = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                stepData = new StepData();
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has(KEY_SAVE_TIME)) {
                    stepData.setSaveTime(jsonObject.optLong(KEY_SAVE_TIME));
                }
                if (jsonObject.has(KEY_N_TIME)) {
                    stepData.setNTime(jsonObject.optLong(KEY_N_TIME));
                }
                if (jsonObject.has(KEY_N_STEPS)) {
                    stepData.setNSteps(jsonObject.optString(KEY_N_STEPS));
                }
                if (jsonObject.has(KEY_Y_TIME)) {
                    stepData.setYTime(jsonObject.optLong(KEY_Y_TIME));
                }
                if (jsonObject.has(KEY_Y_STEPS)) {
                    stepData.setYSteps(jsonObject.optString(KEY_Y_STEPS));
                }
                if (jsonObject.has(KEY_E_TIME)) {
                    stepData.setETime(jsonObject.optLong(KEY_E_TIME));
                }
                if (jsonObject.has(KEY_E_STEPS)) {
                    stepData.setESteps(jsonObject.optString(KEY_E_STEPS));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stepData;
    }
}
