/*
 * Finds leftover files of uninstalled apps from a rules database. Each file_table row gives a
 * path, decoded with ClearStrategy.decrypt, and a package id. The path is looked up under the SD
 * card root and then the data root, and existing non-empty files are grouped per package id. Each
 * group is matched to its package_table row and kept only if both names decode, the package is not
 * installed and it matches no loaded rule. doScan swallows any Throwable and always ends by
 * reporting state code 6.
 */
package com.melrevik.ui.dumpclean.scan;

import android.database.Cursor;
import android.text.TextUtils;

import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.dumpclean.DumpCleanConfig;
import com.melrevik.util.clearStrategy.ClearStrategy;
import com.app.cache.JunkItem;
import com.app.cache.ResidualFileItem;
import com.app.cache.ScanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * { 卸载残留 }
 */

public class UninstallResidueScan extends BaseGarbageScan {
	//卸载残留标题
	public final static String residueTitle = "卸载残留";

	public UninstallResidueScan() {
		super();
	}

	@Override
	protected void doScan(boolean preview) {
		try {
			if (database == null) {
				database = new ClearStrategy().openDatabase();
			}
			scanResidue(preview);
		} catch (Throwable e) {
		}
		notifyProgress(6);
	}

	@Override
	public ScanResult buildResult() {
		if (null == scanItems || scanItems.size() <= 0) {
			return null;
		}

		ScanResult result = new ScanResult();
		result.setTitle(residueTitle);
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

		// Only ResidualFileItem entries in the checked state count, so partially checked ones add
		// nothing.
		for (JunkItem item : scanItems) {
			if (item instanceof ResidualFileItem) {
				ResidualFileItem fileItem = (ResidualFileItem) item;
				if (fileItem.getCheckState() == BaseGarbageScan.TYPE_CHECKED) {
					size += item.size;
				}
			}
		}

		return size;
	}

	@Override
	protected void loadRules() {
		DumpCleanConfig cleanConfig = new DumpCleanConfig(ActivityLifecycleManager.getContext());
		garbageRules = cleanConfig.getGarbageRules();
	}

	/**
	 * 扫描卸载残留的文件、文件夹
	 * @param preview true预览，false清除垃圾
	 */
	public void scanResidue(boolean preview) {
		if (database == null) {
			return;
		}

		Cursor residueCursor = null;
		HashMap<Integer, ResidualFileItem> residualPcks = null;
		try {
			// A closed handle is replaced with a newly opened one, and the same check runs again
			// before each package query.
			if (!database.isOpen()) {
				database = null;
				database = new ClearStrategy().openDatabase();
			}
			residueCursor = database.rawQuery("select * from file_table", null);
			residualPcks = new HashMap<Integer, ResidualFileItem>();
			while (null != residueCursor && residueCursor.moveToNext()) {
				// Stopping here returns at once. The finally block still closes the cursor, and no
				// package reaches the results.
				if (!keepRunning) {
					//已停止扫描,返回
					return;
				}

				String filePath = residueCursor.getString(residueCursor.getColumnIndex("encrypted_file_path"));
				int pckNameId = residueCursor.getInt(residueCursor.getColumnIndex("pck_name_id"));
				filePath = ClearStrategy.decrypt(filePath);

				// The SD card root is tried first, so a path present under both roots is sized
				// only there. A path found under neither root, or one totalling 0 bytes, is
				// skipped.
				if (fileExistsIn(sdcardDir, filePath)) {
					filePath = sdcardDir + filePath;
				} else if (fileExistsIn(dataDir, filePath)) {
					filePath = dataDir + filePath;
				} else {
					continue;
				}

				long filesSize = getPathSize(filePath);
				if (filesSize == 0) {
					continue;
				}
				addFileToPackage(filePath, pckNameId, residualPcks, filesSize);
			}

			// Only packages that pass every check below add to totalSize. A group whose package
			// row is missing, not of type 0, still installed or rule-matched is never counted.
			Iterator<Integer> keySetIterator = residualPcks.keySet().iterator();
			while (keySetIterator.hasNext()) {
				if (!keepRunning) {
					break;
				}

				Integer key = keySetIterator.next();
				ResidualFileItem residualPck = residualPcks.get(key);
				if (residualPck == null) {
					continue;
				}

				if (!database.isOpen()) {
					database = null;
					database = new ClearStrategy().openDatabase();
				}

				//每个包的查询游标在本次循环内关闭，出错时跳过该包
				Cursor packageCursor = null;
				try {
					packageCursor = database.rawQuery("select * from package_table where type=0 and _id = ?", new String[] { "" + residualPck.packageId });
					if (packageCursor != null && packageCursor.moveToNext()) {
						String appName = packageCursor.getString(packageCursor.getColumnIndex("encrypted_app_name"));
						String packageName = packageCursor.getString(packageCursor.getColumnIndex("encrypted_pck_name"));
						appName = ClearStrategy.decrypt(appName);
						packageName = ClearStrategy.decrypt(packageName);

						if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(packageName)
								|| isInstalledPackage(packageName) || matchesRule(packageName)) {
							continue;
						}

						residualPck.name = appName;
						residualPck.packageName = packageName;
						totalSize += residualPck.size;
						// In preview mode the size is counted but the item is not listed.
						if (!preview) {
							scanItems.add(residualPck);
						}
					}
				} catch (Throwable e) {
				} finally {
					if (packageCursor != null) {
						try {
							packageCursor.close();
						} catch (Throwable e) {
						}
					}
				}
			}
		} catch (Throwable e) {
		} finally {
			if (residueCursor != null) {
				try {
					residueCursor.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	private void addFileToPackage(String filePath, int packageIndex, HashMap<Integer, ResidualFileItem> residualPcks, long size) {
		if (null == residualPcks || TextUtils.isEmpty(filePath)) {
			return;
		}

		ResidualFileItem residualFileItem;
		// Rows sharing a package id build one item. For example, files of 100 and 50 bytes under
		// id 7 give a single pre-checked item of 150 bytes that lists both paths.
		if (residualPcks.containsKey(packageIndex) && residualPcks.get(packageIndex) != null) {
			residualFileItem = residualPcks.get(packageIndex);
		} else {
			//当前已缓存中不存在这个包信息，则新建一个残留文件包
			residualFileItem = new ResidualFileItem();
			residualFileItem.packageId = packageIndex;
			residualFileItem.files = new ArrayList<String>();
			residualFileItem.checkState = BaseGarbageScan.TYPE_CHECKED;
			residualPcks.put(packageIndex, residualFileItem);
		}

		residualFileItem.size += size;
		residualFileItem.files.add(filePath);
	}

	private boolean isInstalledPackage(String pkgname) {
		if (TextUtils.isEmpty(pkgname)) {
			return false;
		}

		// Compares against the package names of the installed apps held by DataCenter. An empty
		// name counts as not installed.
		for (InstalledApp app : DataCenter.getInstance().getInstalledApps().values()) {
			if (pkgname.equals(app.packageName))
				return true;
		}

		return false;
	}
}
