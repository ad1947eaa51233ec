/*
 * Holds process-wide SDK settings in static fields that callers set and other SDK code reads back
 * through the getters. Some setters do more than store: setting an arrive interval or an
 * activation throttle also turns the matching feature on, and the throttle values are passed on to
 * ActiveStrategy rather than kept here. Two getters clamp or fall back instead of returning the
 * raw value: the send interval has a floor, and the arrive interval falls back to a default
 * supplied by the caller.
 */
package com.pelvivia;

import android.app.Activity;

import com.pelvivia.internal.model.ActiveStrategy;

import java.util.HashSet;
import java.util.Set;

/**
 * 功能：配置信息管理
 */
public class WlbConfigure {

	/**
	 * 最小发送时间间隔(秒)
	 */
	private static final int MIIN_SEND_INTERVAL_SECONDS = 30;

	/**
	 * 崩溃恢复功能配置
	 */
	private static boolean sCrashRecoveryEnable;
	private static WlbRecoveryCallback sRecoveryCallback;

	/**
	 * 启动时请求权限配置
	 */
	private static boolean sRequestPermissionEnable;

	/**
	 * 日志输出控制开关
	 */
	private static boolean sDebugEnable;

	/**
	 * 不统计的Activity集合
	 */
	private static Set<Class<? extends Activity>> sActivityClassBlackSet = new HashSet<Class<? extends Activity>>();

	private static String sMainChannel;
	private static boolean sAppActiveEnable;
	private static boolean sAppArriveEnable;

	/**
	 * 用户到达时间间隔（小时）
	 */
	private static int sAppArriveIntervalHours;

	private static boolean sSupportMultiProcess;

	/**
	 * 是否保存上报开关
	 */
	private static volatile boolean sCommitSwitchEnable = true;

	/**
	 * 每次触发Send事件的发送间隔
	 */
	private static int sSendIntervalSeconds;

	/**
	 * 获取不统计Activity集合
	 */
	public static Set<Class<? extends Activity>> getActivityBlackList() {
		// Recreates an empty set if null was installed through setActivityBlackList, so callers of
		// this getter never receive null.
		if (sActivityClassBlackSet == null) {
			sActivityClassBlackSet = new HashSet<Class<? extends Activity>>();
		}
		return sActivityClassBlackSet;
	}

	public static int getAppArriveIntervalHours(int life) {
		// Returns the configured interval only when it is positive, else the caller's default;
		// e.g. unset (0) with life 24 gives 24. The setter ignores values of zero or below, so a
		// positive value, once set, stays in effect.
		return sAppArriveIntervalHours > 0 ? sAppArriveIntervalHours : life;
	}

	public static String getMainChannel() {
		return sMainChannel;
	}

	/**
	 * 获取崩溃配置信息
	 */
	public static WlbRecoveryCallback getRecoveryCallback() {
		return sRecoveryCallback;
	}

	public static int getSendIntervalSeconds() {
		// Applies a 30-second floor: unset (0) or 10 yields 30, while 45 yields 45.
		return Math.max(sSendIntervalSeconds, MIIN_SEND_INTERVAL_SECONDS);
	}

	public static boolean isAppActiveEnable() {
		return sAppActiveEnable;
	}

	public static boolean isAppArriveEnable() {
		return sAppArriveEnable;
	}

	public static boolean isCommitSwitchEnable() {
		return sCommitSwitchEnable;
	}

	public static boolean isCrashRecoveryEnable() {
		return sCrashRecoveryEnable;
	}

	public static boolean isDebugEnable() {
		return sDebugEnable;
	}

	public static boolean isRequestPermissionsEnable() {
		return sRequestPermissionEnable;
	}

	public static boolean istMultiProcessEnable() {
		return sSupportMultiProcess;
	}

	/**
	 * 设置不需要统计的Activity集合
	 */
	public static void setActivityBlackList(Set<Class<? extends Activity>> activityClassBlackSet) {
		if (sActivityClassBlackSet == null) return;
		// Stores the caller's set by reference, so later changes the caller makes to that set are
		// seen here.
		sActivityClassBlackSet = activityClassBlackSet;
	}

	public static void setAppActivateThrottleSeconds(int seconds) {
		// Setting any activation throttle implies activation tracking, so the flag is switched on
		// first; the seconds value itself is kept by ActiveStrategy.
		setAppActiveEnable(true);
		ActiveStrategy.setAppActivateThrottleSeconds(seconds);
	}

	/**
	 * app启动激活启动
	 */
	public static void setAppActiveEnable(boolean enable) {
		sAppActiveEnable = enable;
	}

	public static void setAppArriveEnable(boolean enable) {
		sAppArriveEnable = enable;
	}

	public static void setAppArriveIntervalHours(int hours) {
		// Zero or negative hours are ignored entirely, leaving both the flag and the previous
		// interval as they were.
		if (hours > 0) {
			setAppArriveEnable(true);
			sAppArriveIntervalHours = hours;
		}
	}

	/**
	 * 设置新增用户阀值
	 */
	public static void setAppNewlyThrottleSeconds(int seconds) {
		setAppActiveEnable(true);
		ActiveStrategy.setAppNewlyThrottleSeconds(seconds);
	}

	/**
	 * 设置信息上报开关
	 */
	public static void setCommitSwitchEnable(boolean enable) {
		sCommitSwitchEnable = enable;
	}

	/**
	 * 设置崩溃恢复开关
	 */
	public static void setCrashRecoveryEnable(boolean enable) {
		sCrashRecoveryEnable = enable;
	}

	public static void setDebugEnable(boolean enable) {
		sDebugEnable = enable;
	}

	public static void setMainChannel(String channel) {
		sMainChannel = channel;
	}

	public static void setMultiProcessEnable(boolean multiProcessEnable) {
		sSupportMultiProcess = multiProcessEnable;
	}

	public static void setRecoveryCallback(WlbRecoveryCallback callback) {
		sRecoveryCallback = callback;
	}

	/**
	 * 启动时请求权限
	 */
	public static void setRequestPermissionsEnable(boolean enable) {
		sRequestPermissionEnable = enable;
	}

	/**
	 * 设置发送间隔时间
	 */
	public static void setSendIntervalSeconds(int seconds) {
		sSendIntervalSeconds = seconds;
	}
}
