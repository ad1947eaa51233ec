/*
 * Shared base for the junk scanners. A subclass supplies loadRules, doScan, buildResult and
 * getSelectedSize, and this class holds the result list, running total, storage roots, rules and
 * progress callback that they all write to. reset has to run before a scan because it creates
 * scanItems, reads both roots and calls loadRules. scan only forwards to doScan, and scanners
 * check keepRunning to stop early.
 */
package com.melrevik.ui.dumpclean.scan;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.dumpclean.GarbageRule;
import com.melrevik.ui.dumpclean.main.CacheDirHolder;
import com.app.cache.JunkItem;
import com.app.cache.ScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * { 扫描抽象类 }
 */

public abstract class BaseGarbageScan implements GarbageClean {
	/**SQLite数据库对象*/
	protected SQLiteDatabase database;
	/**垃圾扫描规则*/
	protected List<GarbageRule> garbageRules;
	/**扫描结果*/
	protected List<JunkItem> scanItems;
	/**扫描到的文件下的内容大小*/
	protected long totalSize;
	/**SD卡目录*/
	protected String sdcardDir;
	/**Data目录*/
	protected String dataDir;
	/**扫描状态监听*/
	protected IScanResult resultCallback;
	/**是否继续扫描，为false时中止扫描*/
	protected boolean keepRunning;
	/**
	 * 仅选中的
	 */
	public static final int TYPE_CHECKED = 1;
	/**
	 * 没有选中的
	 */
	public static final int TYPE_UNCHECKED = 0;
	/**
	 *部分选中的
	 */
	public static final int TYPE_PARTIAL = 2;
	/**
	 * 为SQLite设置数据库对象，做垃圾扫描
	 * @param db 数据库对象
	 */
	public void setDatabase(SQLiteDatabase db) {
		this.database = db;
	}

	/**
	 * 返回SQLite数据库对象
	 * @return SQLiteDatabase对象
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * 设置扫描线程的活跃运行状态
	 */
	public void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}

	@Override
	public void setIScanResult(IScanResult scanResult) {
		this.resultCallback = scanResult;
	}

	/**
	 * 重置扫描内容
	 * <p>重新读取扫描规则，获取SD卡、data目录</p>
	 */
	public void reset() {
		//扫描结果内容
		scanItems = new ArrayList<JunkItem>();
		//SD卡
		sdcardDir = CacheDirHolder.getSdcardDir();
		//data目录
		dataDir = CacheDirHolder.getDataDir();
		//总所占空间大小
		totalSize = 0;
		//载入扫描规则
		loadRules();
	}

	/**
	 * 设置扫描内容数据
	 * @param list 扫描内容
	 */
	public void setItems(List<JunkItem> list) {
		// Starts from a fresh list, a zero total and reloaded rules, so earlier results are
		// discarded. The total becomes the sum of the non-null items' sizes: items of 100, null
		// and 50 give 150.
		reset();
		if (null != list) {
			for (JunkItem item : list) {
				if (item == null)
					continue;
				scanItems.add(item);
				totalSize += item.size;
			}
		}
	}

	/**
	 * 所占空间总计
	 * @return 计算后的文件大小
	 */
	public long getTotalSize() {
		return totalSize;
	}

	@Override
	public void scan(boolean preview) {
		doScan(preview);
	}

	/**
	 * 构建垃圾扫描的信息
	 * @return 扫描信息
	 */
	public abstract ScanResult buildResult();

	/**
	 * 获取扫描大小
	 * @return 扫描大小
	 */
	public abstract long getSelectedSize();

	/**
	 * 通知当前扫描路径或扫描状态
	 * @param progressObject Integer\String
	 */
	protected void notifyProgress(Object progressObject) {
		if (progressObject == null
				|| resultCallback == null)
			return;

		// String messages report the path being scanned, and Integer messages report a state code.
		if (progressObject instanceof String) {
			resultCallback.scanning((String) progressObject);
		} else if (progressObject instanceof Integer) {
			resultCallback.scanState((Integer) progressObject);

			// State code 5 also drops the callback, so every later notification is ignored until
			// setIScanResult is called again.
			if (((Integer) progressObject) == 5) {
				resultCallback = null;
			}
		}
	}

	/**
	 * 判断目录下是否存在该文件或非空文件夹
	 *
	 * @param dir 文件上级目录
	 * @param path 文件名
	 * @return 存在文件或非空文件夹返回true
	 */
	protected boolean isNonEmptyIn(String dir, String path) {
		// Both parts must be non-empty. A file counts, and a directory counts only if it lists at
		// least one child. A listing error is printed and treated as absent.
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(dir)) {
			return false;
		}

		File file = new File(dir, path);
		if (file.exists()) {
			if (file.isFile()) {
				return true;
			} else {
				try {
					File[] children = file.listFiles();
					if (children != null && children.length > 0) {
						return true;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}

		return false;
	}

	/**
	 * 判断sdcard和dataDir中是否存在该文件
	 *
	 * @param dir 文件上级目录
	 * @param path 文件名
	 * @return 存在该文件
	 */
	protected boolean fileExistsIn(String dir, String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		// Unlike isNonEmptyIn, a directory counts as soon as it can be listed, even when it is
		// empty.
		File file = new File(dir, path);
		if (file.exists()) {
			if (file.isFile()) {
				return true;
			} else {
				if (file.listFiles() != null){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 载入扫描过滤规则
	 */
	protected abstract void loadRules();

	/**
	 * 开始扫描
	 * @param preview false主动清除，true预览
	 */
	protected abstract void doScan(boolean preview);

	/**
	 * 检索过滤，对应以内置过滤规则中的名称
	 * @param name 被过滤的文件
	 * @return true需要过滤， false不需过滤
	 */
	protected boolean matchesRule(String name) {
		// Matching is exact and case-sensitive against every name of every rule. Null rules and
		// rules without names are skipped. Having no rules, or passing an empty name, means no
		// match.
		if (garbageRules == null || garbageRules.size() == 0 || TextUtils.isEmpty(name))
			return false;

		for (GarbageRule rule : garbageRules) {
			if (rule == null || rule.names == null)
				continue;

			for (String ruleName : rule.names) {
				//如果找到完全相同的，就看为同一类型的残留文件，则过滤
				if (name.equals(ruleName)) {
					return true;
				}
			}
		}
		return false;
	}

	protected long getPathSize(String path) {
		if (TextUtils.isEmpty(path)) {
			return 0;
		}

		long size = 0;
		try {
			// The path is trimmed first. A missing path, or a path that is neither a file nor a
			// directory, yields 0, and so does any Throwable raised before size is set.
			File file = new File(path.trim());
			if (file.exists()) {
				if (file.isDirectory()) {
					size = computeFileSize(file);
				} else if (file.isFile()) {
					size = file.length();
				}
			}
		} catch (Throwable e) {
		}

		return size;
	}

	/**
	 * 计算文件的体积
	 * @param files 文件
	 * @return 文件大小
	 */
	protected long computeFileSize(File files) {
		// Walks depth-first and reports each visited path's absolute form before sizing it. A null
		// or missing entry counts as 0.
		if (null == files || !files.exists()) {
			return 0;
		}

		//通知正在扫描哪个文件夹
		notifyProgress(files.getAbsolutePath());

		long fileSize = 0L;
		if (files.isFile()) {
			fileSize += files.length();
		} else if (files.isDirectory()) {
			File[] filesList = files.listFiles();
			if (filesList != null) {
				for (File file : filesList) {
					// Clearing keepRunning returns the partial sum. The first child that
					// CleanFilter.isDeepPath flags also ends this directory's loop, so its later
					// siblings are not counted.
					if (!keepRunning) {
						return fileSize;
					}
					if (CleanFilter.isDeepPath(file))
						return fileSize;
					fileSize += computeFileSize(file);
				}
			}
		}
		return fileSize;
	}
}
