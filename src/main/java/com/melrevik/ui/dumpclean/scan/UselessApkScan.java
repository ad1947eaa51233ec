/*
 * Finds removable APK files by driving an ApkScan through a listener. Visited paths are forwarded
 * as progress, and paths equal to a rule name are filtered out. Each APK found adds to totalSize
 * and, outside preview, becomes a labelled ApkFileItem. When ApkScan reports the end, the items
 * are regrouped by status. setKeepRunning passes stopping on to the scanner, and state code 3 is
 * reported once scan returns.
 */
package com.melrevik.ui.dumpclean.scan;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.DumpCleanConfig;
import com.melrevik.ui.manager.model.ApkInfo;
import com.app.cache.ApkFileItem;
import com.app.cache.JunkItem;
import com.app.cache.ScanResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * { 无用安装包 }
 */

public class UselessApkScan extends BaseGarbageScan {
	private ApkScan apkScanner;
	/**
	 * Remembers the first APK seen for each package name plus version name, or for each path hash
	 * when the package name is empty. loadRules clears it, so every reset starts a new set.
	 */
	private ArrayMap<String, ApkInfo> apkByKey;
	public final static String uselessApkTitle = "无用安装包";

	public UselessApkScan() {
		super();
		apkByKey = new ArrayMap<String, ApkInfo>();
		apkScanner = new ApkScan();
	}

	@Override
	protected void loadRules() {
		apkByKey.clear();
		DumpCleanConfig cleanConfig = new DumpCleanConfig(ActivityLifecycleManager.getContext());
		garbageRules = cleanConfig.getGarbageRules();
	}

	@Override
	protected void doScan(boolean preview) {
		scanApks(preview);
	}

	@Override
	public ScanResult buildResult() {
		if (null == scanItems || scanItems.size() <= 0) {
			return null;
		}

		ScanResult result = new ScanResult();
		result.setTitle(UselessApkScan.uselessApkTitle);
		result.setSize(totalSize);
		result.setItems(scanItems);

		return result;
	}

	@Override
	public long getSelectedSize() {
		long size = 0;
		if (null == scanItems || scanItems.size() <= 0) {
			return size;
		}

		for (JunkItem item : scanItems) {
			if (null == item)
				continue;
			if (item.getCheckState() == BaseGarbageScan.TYPE_CHECKED) {
				size += item.size;
			}
		}

		return size;
	}

	@Override
	public void setKeepRunning(boolean keepRunning) {
		super.setKeepRunning(keepRunning);
		// Passing the flag on means that stopping this scan also stops the underlying ApkScan.
		apkScanner.setScanning(keepRunning);
	}

	private void scanApks(final boolean preview) {

		apkScanner.setListener(new ApkScan.ApkScanListener() {
			@Override
			public void onScan(String path) {
				// 通知进度条显示当前正在扫描的apk全路径
				notifyProgress(path);
			}

			@Override
			public void findApk(ApkInfo apkInfo) {
				if (null == apkInfo) {
					return;
				}

				// The size is counted in preview mode too, and only listing needs preview off.
				// Caching must come before createItem, because cacheApk can change the status that
				// createItem reads.
				UselessApkScan.this.totalSize += apkInfo.size;

				if (!preview) {
					cacheApk(apkInfo);
					scanItems.add(createItem(apkInfo));
				}
			}

			/**
			 * 判断是否过滤当前路径
			 * @return true表示过滤，false表示不过滤
			 * */
			@Override
			public boolean filter(String path) {
				return matchesRule(path);
			}

			@Override
			public void onScanEnd() {
				//扫描结束后整理扫描结果
				sortResults();
			}
		});

		//开始扫描
		apkScanner.scan();

		// 通知扫描状态
		notifyProgress(3);
	}

	/**
	 * 对结果进行排序，按旧版、已安装、损坏、重复、已卸载旧版、已卸载新版、新版的顺序排列，同类中按大小降序
	 */
	private void sortResults() {
		if (null == scanItems || scanItems.size() == 0)
			return;

		LinkedList<ApkFileItem> oldApks = new LinkedList<ApkFileItem>();
		LinkedList<ApkFileItem> newApks = new LinkedList<ApkFileItem>();
		LinkedList<ApkFileItem> usedApks = new LinkedList<ApkFileItem>();
		LinkedList<ApkFileItem> brokenApks = new LinkedList<ApkFileItem>();
		LinkedList<ApkFileItem> duplicatedApks = new LinkedList<ApkFileItem>();
		LinkedList<ApkFileItem> uninstalledOldApks = new LinkedList<ApkFileItem>();
		LinkedList<ApkFileItem> uninstalledNewApks = new LinkedList<ApkFileItem>();

		// Every item that reaches the remove below is taken out of the list, and only those put
		// into a bucket are appended again. Rule-matched items skip the remove, so they stay at
		// the front in their original order.
		Iterator<JunkItem> scanItemIterator = scanItems.iterator();
		while (scanItemIterator.hasNext()) {
			JunkItem item = scanItemIterator.next();
			if (item instanceof ApkFileItem) {
				ApkFileItem apkFileItem = (ApkFileItem) item;
				if (null != apkFileItem.apkInfo) {
					ApkInfo apkInfo = apkFileItem.apkInfo;

					//匹配本地规则的项不参与排序，保留在原位置
					if (matchesRule(apkInfo.filePath)) {
						continue;
					}

					switch (apkInfo.status) {
					case 1:
						oldApks.add(apkFileItem);
						break;
					case 7:
						newApks.add(apkFileItem);
						break;
					case 2:
						usedApks.add(apkFileItem);
						break;
					case 3:
						brokenApks.add(apkFileItem);
						break;
					case 4:
						duplicatedApks.add(apkFileItem);
						break;
					case 5:
						uninstalledOldApks.add(apkFileItem);
						break;

					case 6:
						uninstalledNewApks.add(apkFileItem);
						break;
					}
				}
			}

			scanItemIterator.remove();
		}

		// Orders by size, largest first, so sizes of 30, 12 and 5 keep that order within a bucket.
		Comparator<ApkFileItem> comparator = new Comparator<ApkFileItem>() {
			@Override public int compare(ApkFileItem lhs, ApkFileItem rhs) {
				if (null == lhs || null == rhs) {
					return 0;
				}

				if (lhs.size > rhs.size) {
					return -1;
				} else if (lhs.size == rhs.size) {
					return 0;
				} else {
					return 1;
				}
			}
		};

		Collections.sort(oldApks, comparator);
		Collections.sort(newApks, comparator);
		Collections.sort(usedApks, comparator);
		Collections.sort(brokenApks, comparator);
		Collections.sort(duplicatedApks, comparator);
		Collections.sort(uninstalledOldApks, comparator);
		Collections.sort(uninstalledNewApks, comparator);

		// The final order is status 1, 2, 3, 4, 5, 6 and then 7, as the method's comment
		// describes.
		scanItems.addAll(oldApks);
		scanItems.addAll(usedApks);
		scanItems.addAll(brokenApks);
		scanItems.addAll(duplicatedApks);
		scanItems.addAll(uninstalledOldApks);
		scanItems.addAll(uninstalledNewApks);
		scanItems.addAll(newApks);
	}

	private JunkItem createItem(ApkInfo apkInfo) {
		if (null == apkInfo) {
			return null;
		}

		ApkFileItem apkFileItem = new ApkFileItem();
		apkFileItem.apkInfo = apkInfo;
		apkFileItem.size = apkInfo.size;
		apkFileItem.name = apkInfo.appName;

		// Statuses 1 to 5 are pre-checked, and 6 and 7 are left with their existing check state.
		// Each of the seven gets its own description string, while any other status leaves both
		// untouched.
		switch (apkInfo.status) {
		case 1:
			apkFileItem.setCheckState(BaseGarbageScan.TYPE_CHECKED);
			apkInfo.description = ActivityLifecycleManager.getContext().getString(R.string.old_version_apk);
			break;
		case 7:
			apkInfo.description = ActivityLifecycleManager.getContext().getString(R.string.new_version_apk);
			break;
		case 2:
			apkFileItem.setCheckState(BaseGarbageScan.TYPE_CHECKED);
			apkInfo.description = ActivityLifecycleManager.getContext().getString(R.string.already_install_apk);
			break;
		case 3:
			apkFileItem.setCheckState(BaseGarbageScan.TYPE_CHECKED);
			apkInfo.description = ActivityLifecycleManager.getContext().getString(R.string.broken_apk);
			break;
		case 4:
			apkFileItem.setCheckState(BaseGarbageScan.TYPE_CHECKED);
			apkInfo.description = ActivityLifecycleManager.getContext().getString(R.string.duplicate_apk);
			break;
		case 5:
			apkFileItem.setCheckState(BaseGarbageScan.TYPE_CHECKED);
			apkInfo.description = ActivityLifecycleManager.getContext().getString(R.string.uninstall_old_apk);
			break;
		case 6:
			apkInfo.description = ActivityLifecycleManager.getContext().getString(R.string.uninstall_new_apk);
			break;
		}

		return apkFileItem;
	}

	private void cacheApk(ApkInfo apkInfo) {
		if (null == apkInfo || null == apkByKey) {
			return;
		}

		String key;
		if (TextUtils.isEmpty(apkInfo.packageName)) {
			key = String.valueOf(apkInfo.filePath.hashCode());
		} else {
			key = apkInfo.packageName + apkInfo.versionName;
		}

		if (!apkByKey.containsKey(key)) {
			apkByKey.put(key, apkInfo);
		} else {
			// An APK whose key was already seen and whose status is above 4 is set to 4. For
			// example, a second copy with status 6 becomes 4, so createItem pre-checks it with the
			// duplicate description and sortResults files it with the duplicates.
			if (apkInfo.status > 4) {
				apkInfo.status = 4;
			}
		}
	}
}
