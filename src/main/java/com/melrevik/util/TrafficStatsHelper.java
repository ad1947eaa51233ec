/*
 * Estimates the total network traffic of an installed package in kilobytes, keyed by its app uid.
 * getPackageTraffic finds the uid through getPackageInfo2, then tries the TrafficStats per-uid
 * counters. If those give 0 it reads the /proc/uid_stat files, and on API 21 and above, if the
 * result is still 0, it sums a NetworkStats snapshot obtained by reflection. Each step catches its
 * own exceptions, so a failure shows up as a 0 result rather than a throw.
 */
package com.melrevik.util;

import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import com.melrevik.os.ActivityLifecycleManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TrafficStatsHelper {
	/**
	 * Returns 0 for an unknown or empty package name, and whenever every source reports nothing.
	 */
	public static long getPackageTraffic(final String packageName) {

		long traffic = 0;
		try {
			PackageInfo info = getPackageInfo2(packageName);
			if (info == null) {
				return 0;
			}
			int uid = info.applicationInfo.uid;
			traffic = getUidTraffic(uid);
			// A zero from getUidTraffic, which already includes the /proc fallback, counts as
			// unavailable, so a package with under 1 KB of traffic also triggers the snapshot
			// lookup.
			if (traffic == 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					traffic = getUidTrafficFromStats(uid);
				}
			}
		} catch (Exception ignore) {}
		return traffic;
	}

	/**
	 * 通过反射读取 NetworkStats 中该 uid 的收发字节数
	 * @return 单位KB
	 */
	private static long getUidTrafficFromStats(int uid) {
		long traffic = 0;
		try {
			// getStatsService is looked up on TrafficStats, made accessible, and invoked with a
			// null receiver to get the stats service object.
			Method getStatsService = TrafficStats.class.getDeclaredMethod("getStatsService");
			Class<?> iNetworkStatsService = Class.forName("android.net.INetworkStatsService");
			getStatsService.setAccessible(true);
			Object[] objects = new Object[0];
			Object invoke = getStatsService.invoke(null, objects);
			Object iNetworkStats = null;
			// Takes the first method named getDataLayerSnapshotForUid, whatever its parameter
			// list, and calls it with the uid alone.
			for (Method method : iNetworkStatsService.getDeclaredMethods()) {
				if ("getDataLayerSnapshotForUid".equals(method.getName())) {
					method.setAccessible(true);
					iNetworkStats = method.invoke(invoke, uid);
					break;
				}
			}

			Field[] fields = Class.forName("android.net.NetworkStats").getDeclaredFields();
			// Adds every entry of the snapshot's rxBytes and txBytes arrays, giving received plus
			// sent bytes across all of its rows.
			for (Field field : fields) {
				field.setAccessible(true);
				if ("rxBytes".equals(field.getName())) {
					long[] values = (long[]) field.get(iNetworkStats);
					for (int j = 0; j < values.length; j++) {
						traffic += values[j];
					}
				} else if ("txBytes".equals(field.getName())) {
					long[] values = (long[]) field.get(iNetworkStats);
					for (int j = 0; j < values.length; j++) {
						traffic += values[j];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A negative sum is clamped to 0 before bytes are turned into KB by integer division; for
		// example, 5000 bytes gives 4.
		return (traffic >= 0 ? traffic : 0) / 1024;
	}

	private static long getUidTraffic(int uid) {
		long traffic = 0;
		try {
			// Each direction is divided before the sum, so tx 600 and rx 600 bytes give 0 + 0 = 0.
			// An unsupported counter returns -1, which also divides to 0, and either case falls
			// back to /proc.
			long rcv = TrafficStats.getUidTxBytes(uid) / 1024 + TrafficStats.getUidRxBytes(uid) / 1024;
			traffic = rcv;
			if (traffic == 0) {
				traffic = getUidTrafficFromProc(uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return traffic;
	}

	private static long getUidTrafficFromProc(int uid) {
		long rcv = 0 ,snd = 0;
		// The first line of each file is parsed as a byte count, and a missing or unparsable file
		// leaves its half at 0. For example, tcp_rcv 2048 and tcp_snd 1024 give 3 KB.
		File rcvFile = new File(String.format("/proc/uid_stat/%s/tcp_rcv",uid));
		if (rcvFile.exists()) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(rcvFile));
				String read = bufferedReader.readLine();
				rcv = Long.parseLong(read);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		File sndFile = new File(String.format("/proc/uid_stat/%s/tcp_snd",String.valueOf(uid)));
		if (sndFile.exists()) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(sndFile));
				String read = bufferedReader.readLine();
				snd = Long.parseLong(read);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return (rcv + snd) / 1024;
	}

	/**
	 * Returns null for an empty name or any lookup failure, such as a package that is not
	 * installed.
	 */
	public static PackageInfo getPackageInfo2(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		try {
			return ActivityLifecycleManager.getContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return null;
		}
	}
}
