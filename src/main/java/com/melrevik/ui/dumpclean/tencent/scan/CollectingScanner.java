/*
 * Recursively collects files like FileScanner, with one addition: a file whose path contains the
 * target's exclude keyword is kept out of the returned list. When results is set and the suffixes
 * equal WeChatConstants.PIC_SUFFIX, such a file goes into results instead. results is the list
 * handed to setResults, so its owner sees those files as the scan runs. Subclasses pass either a
 * fresh list or the target's own file list.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import android.text.TextUtils;

import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;
import com.melrevik.ui.dumpclean.tencent.wechat.other.WeChatConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CollectingScanner<T extends DataMode> extends BaseScanner<T> {
	/** 收集结果 **/
	public List<ListItem> results = null;
	public CollectingScanner(T target, String[] suffixes, String[] paths) {
		super(target, suffixes, paths);
	}
	public void setResults(List<ListItem> results) {
		this.results = results;
	}
	/**
	 * Returns the list it added to. A null list is replaced with a new one, which the caller sees
	 * only through the return value.
	 */
	protected List<ListItem> collectFiles(DataMode target, File file, List<ListItem> list, String[] suffixes) {
		if(target == null)
			return list;
		
		if (file == null || !file.exists()) {
			return list;
		}
		if(list == null) {
			list = new ArrayList<ListItem>();
		}

		if (file.isFile()) {
			long fileSize = file.length();
			// Zero-length files and files whose names do not match the suffixes are skipped.
			if (fileSize > 0 && matchesSuffix(file.getName(), suffixes)) {
				String keyword = target.getExcludeKeyword();
				String absolutePath = file.getAbsolutePath();
				// Only the path is lowercased before the contains check; the keyword is compared
				// exactly as stored.
				if (!TextUtils.isEmpty(keyword)
						&& absolutePath.toLowerCase().contains(keyword)) {
					// Arrays.equals compares contents, so any array with the same suffixes in the
					// same order qualifies.
					if (results != null && Arrays.equals(suffixes, WeChatConstants.PIC_SUFFIX)) {
						results.add(new ListItem(absolutePath,
								file.lastModified(), fileSize));
					}
					return list;
				}
				list.add(new ListItem(absolutePath, file.lastModified(),
						fileSize));
				target.setSize(target.getSize() + fileSize);
				// The cached size follows the running total after every added file.
				target.setCachedSize(target.getSize());

				if (listener != null) {
					listener.update();
				}
			}
		} else {
			// Directories deeper than 15 levels are not entered.
			if(CleanFilter.isDeeperThan(file, 15))
				return list;

			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					collectFiles(target, f, list, suffixes);
				}
			}
		}


		return list;
	}
}
