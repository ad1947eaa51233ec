/*
 * Estimates the memory each running app holds by reading every running process's private dirty
 * memory and grouping the processes by uid into one AppJunkItem per installed app. doScan swallows
 * any Throwable and then reports state code 4. In preview mode only totalSize grows. Otherwise the
 * items are kept in scanItems, which buildResult sorts and wraps.
 */
package com.melrevik.ui.dumpclean.scan;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug;

import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.app.cache.AppJunkItem;
import com.app.cache.JunkItem;
import com.app.cache.ScanResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * { 内存加速 }
 */

public class MemoryBoostScan extends BaseGarbageScan {
	//内存加速标题
	public final static String boostTitle = "内存加速";

	public MemoryBoostScan() {
		super();
	}

	@Override
	protected void loadRules() {
	}

	@Override
	protected void doScan(boolean preview) {
		try {
			collectProcessMemory(preview);
		} catch (Throwable e) {
		}
		notifyProgress(4);
	}

	@Override
	public ScanResult buildResult() {
		if (null == scanItems || scanItems.size() <= 0) {
			return null;
		}

		ScanResult result = new ScanResult();
		result.setTitle(boostTitle);
		result.setSize(totalSize);
		result.setItems(scanItems);
		result.setType(1);

		// Sorts by app flag, highest first. A pair that is not two AppJunkItems compares equal,
		// and because Collections.sort is stable, such items keep their relative order.
		Collections.sort(scanItems, new Comparator<JunkItem>() {
			@Override
			public int compare(JunkItem itemLhs, JunkItem itemRhs) {
				if (itemLhs instanceof AppJunkItem
						&& itemRhs instanceof AppJunkItem) {
					AppJunkItem lhs = (AppJunkItem) itemLhs;
					AppJunkItem rhs = (AppJunkItem) itemRhs;

					if (lhs.getAppInfo().flag > rhs.getAppInfo().flag) {
						return -1;
					} else if (lhs.getAppInfo().flag == rhs.getAppInfo().flag) {
						return 0;
					} else {
						return 1;
					}
				}

				return 0;
			}

		});

		return result;
	}

	@Override
	public long getSelectedSize() {
		long size = 0;
		if (null == scanItems || scanItems.size() <= 0)
			return size;

		for (JunkItem item : scanItems) {
			if (item == null)
				continue;
			if (item.getCheckState() == BaseGarbageScan.TYPE_CHECKED) {
				size += item.size;
			}
		}

		return size;
	}

	private void collectProcessMemory(boolean preview) {
		// 刚进行过加速优化的话等待2秒
		if (System.currentTimeMillis() - AppJunkItem.lastBoostTime < 180000) {
			try {
				Thread.sleep(2000);
				// 通知扫描状态
				notifyProgress(4);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}

		//ACTIVITY_SERVICE指的并不是让activity和service产生关联  切勿以字面意思而理解错误
		ActivityManager am = (ActivityManager) ActivityLifecycleManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (null == am) {
			return;
		}

		List<RunningAppProcessInfo> runningAppProcesses = getRunningProcesses(am);
		if (null == runningAppProcesses)
			return;

		AppJunkItem appJunkItem;
		Debug.MemoryInfo memInfo;
		for (RunningAppProcessInfo info : runningAppProcesses) {
			// 通知进度条显示当前正在扫描的进程名
			notifyProgress(info.processName);

			if (!keepRunning) {
				//已停止扫描,返回
				return;
			}

			//返回用户id
			int uid = info.uid;
			//返回进程标识号
			int pid = info.pid;
			//按进程号返回进程内存肮脏数据
			memInfo = am.getProcessMemoryInfo(new int[] { pid })[0];
			//肮脏数据，value*1024，单位由kb-->b
			long dirtyValue = memInfo.getTotalPrivateDirty() * 1024;
			//根据UID在扫描结果中查找
			appJunkItem = findItemByUid(uid);

			// Processes sharing a uid share one item: the first creates it from the installed apps
			// and later ones add to it. For example, 2048 KB and 1024 KB of private dirty memory
			// become one item of 3,145,728 bytes.
			if (null == appJunkItem) {
				//扫描结果中不存在这个应用，则按UID从已安装应用中新建一项
				appJunkItem = createAppItem(uid);
				// A uid with no installed app, or a process with no private dirty memory, adds
				// nothing to the total or to the list.
				if (appJunkItem != null && dirtyValue > 0) {
					totalSize += dirtyValue;
					if (!preview) {
						appJunkItem.size = dirtyValue;
						scanItems.add(appJunkItem);
					}

				}
			} else {
				totalSize += dirtyValue;
				if (!preview) {
					// 扫描结果中已有这个应用，累加内存大小
					appJunkItem.size += dirtyValue;
				}
			}
		}
	}

	private List<RunningAppProcessInfo> getRunningProcesses(ActivityManager am) {
		List<RunningAppProcessInfo> processes = null;
		if (null != am) {
			processes = am.getRunningAppProcesses();
		}
		return processes;
	}

	private AppJunkItem findItemByUid(int uid) {
		if (scanItems == null) {
			return null;
		}

		for (JunkItem junkItem : scanItems) {
			if (!(junkItem instanceof AppJunkItem)) {
				continue;
			}

			AppJunkItem item = (AppJunkItem) junkItem;
			if (item.getAppInfo().uid == uid) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Takes the first installed app with this uid, pre-checks it and names it after the app.
	 * Returns null when no app matches.
	 */
	private AppJunkItem createAppItem(int uid) {
		for (InstalledApp app : DataCenter.getInstance().getInstalledApps().values()) {
			if (app.uid == uid) {
				AppJunkItem item = new AppJunkItem(app);
				item.checkState = BaseGarbageScan.TYPE_CHECKED;
				item.name = app.appName;
				return item;
			}
		}
		return null;
	}
}
