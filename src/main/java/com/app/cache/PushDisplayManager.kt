/*
 * Keeps a JSON list of cached push notifications in a file under the list data directory, and
 * reports the push registration id to a server. cachePushInfo and removeCachedPushInfo hand add
 * and remove tasks to ThreadHelper, and each task reads the whole list, changes it and writes it
 * back. schedulePrune queues a task with a 2000 delay that drops stale entries and re-sends the
 * rest to JPushService through ShowCachedPushTask. reportRegistrationId reads the JPush
 * registration id and passes it to reportPushId2, which stores the report time before sending,
 * while ReportPushCallback puts back the previous time when the request fails.
 */
package com.app.cache

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrevik.data.http.TempApiProvider
import com.melrevik.library.http.Call
import com.melrevik.library.http.Callback
import com.melrevik.library.http.HttpResponseUtil
import com.melrevik.library.http.bean.Response
import com.melrevik.library.util.FileStorage
import com.melrevik.library.util.NetworkUtil
import com.melrevik.os.ActivityLifecycleManager
import com.melrevik.os.push.medium.PushInfo
import com.melrevik.os.push.model.PushInfoCache
import com.melrevik.os.push.view.JPushService
import com.melrevik.targetsdk.ServiceStarter
import com.melrevik.ui.dumpclean.DateFormatUtils
import com.melrevik.util.AppUtil

class PushDisplayManager {
	companion object {
		// File name suffix of the cached push list.
		private val pushDataSuffix = ".pushData"

		/**
		 * Every task below builds its path from this suffix, so they all read and write the same
		 * file.
		 */
		fun getPushDataSuffix(): String = pushDataSuffix

		/**
		 * Null input queues nothing; the entry stores the current wall-clock time as cacheTime
		 * next to the caller's delayTime, and ShowCachedPushTask later passes both on as extras.
		 */
		fun cachePushInfo(mPushInfo: PushInfo?, delayTime: Long) {
			if (mPushInfo != null) {
				val pushInfoCache = PushInfoCache().apply {
					this.mPushInfo = mPushInfo
					this.cacheTime = System.currentTimeMillis()
					this.delayTime = delayTime
				}

				ThreadHelper.execute(AddCacheTask(pushInfoCache))
			}
		}

		/**
		 * The pushId match happens later on the worker thread; null input queues nothing.
		 */
		fun removeCachedPushInfo(info: PushInfo?) {
			if (info == null) return
			ThreadHelper.execute(RemoveCacheTask(info))
		}

		fun schedulePrune() {
			ThreadHelper.executeDelayed(PruneCacheTask, 2000)
		}

		/**
		 * Unlike the other entry points this uses executeNow, and PruneCacheTask calls it once for
		 * each entry it keeps.
		 */
		fun resendCachedPush(pushCache: PushInfoCache) {
			ThreadHelper.executeNow(ShowCachedPushTask(pushCache))
		}

		fun reportRegistrationId(shouldRespectCooldown: Boolean) {
			// Any exception from reading the id or from reportPushId2 is swallowed, so callers
			// never see a failure.
			try {
				val rid = JPushInterface.getRegistrationID(ActivityLifecycleManager.getContext())
				reportPushId2(rid, shouldRespectCooldown)
			} catch (ignored: Exception) {
			}
		}

		// Reports the id at most once a day when the cooldown applies; a failed report restores the previous time.
		fun reportPushId2(registrationId: String, shouldRespectCooldown: Boolean) {
			if (!NetworkUtil.isNetworkAvailable(ActivityLifecycleManager.getContext())) return
			if (TextUtils.isEmpty(registrationId)) return

			// Example: with the cooldown on, a report made earlier today returns here, a report
			// made yesterday goes on, and with shouldRespectCooldown false this check is skipped.
			val lastReportTime = AppUtil.getLastPushReportTime()
			if (shouldRespectCooldown && DateFormatUtils.isToday(lastReportTime)) return

			val now = System.currentTimeMillis()
			// The time is stored before the request, so a second cooldown-respecting call the same
			// day stops early; the callback gets the old value so it can restore it.
			AppUtil.setLastPushReportTime(now)
			TempApiProvider.getTempApi().reportPushId(registrationId)
				.enqueue(ReportPushCallback(lastReportTime))
		}

		class AddCacheTask(private val cache: PushInfoCache) : Runnable {
			override fun run() {
				val json = FileStorage.readString(FileStorage.getListDataDir() + getPushDataSuffix())
				// A blank file or JSON that Gson cannot parse leaves list null, so it is replaced
				// by an empty list and the write keeps only the new entry.
				var list: MutableList<PushInfoCache?>? = null
				if (!TextUtils.isEmpty(json)) {
					val type = object : TypeToken<MutableList<PushInfoCache?>>() {}.type
					try {
						list = Gson().fromJson(json, type)
					} catch (t: Throwable) {
						t.printStackTrace()
					}
				}
				if (list == null) list = ArrayList()

				// The whole list is rewritten each time, so the file holds every cached entry in
				// the order it was added.
				list.add(cache)
				FileStorage.writeString(FileStorage.getListDataDir() + getPushDataSuffix(), Gson().toJson(list))
			}
		}

		class RemoveCacheTask(private val info: PushInfo) : Runnable {
			override fun run() {
				val json = FileStorage.readString(FileStorage.getListDataDir() + getPushDataSuffix())
				var list: MutableList<PushInfoCache?>? = null
				if (!TextUtils.isEmpty(json)) {
					val type = object : TypeToken<MutableList<PushInfoCache?>>() {}.type
					try {
						list = Gson().fromJson(json, type)
					} catch (t: Throwable) {
						t.printStackTrace()
					}
				}

				// Without a parsed list nothing is written, so an unreadable file is left as it
				// is.
				if (list != null) {
					val it = list.iterator()
					while (it.hasNext()) {
						val item = it.next()
						// Every entry with the same pushId is removed, not only the first; null
						// entries and entries without mPushInfo are kept.
						if (item != null
							&& item.mPushInfo != null
							&& item.mPushInfo!!.pushId == info.pushId
						) {
							it.remove()
						}
					}
					FileStorage.writeString(FileStorage.getListDataDir() + getPushDataSuffix(), Gson().toJson(list))
				}
			}
		}

		class ShowCachedPushTask(private val cache: PushInfoCache) : Runnable {
			override fun run() {
				if (cache.mPushInfo != null) {
					// The cached fields travel as intent extras, with the iscache extra set to
					// true for these re-sent notifications.
					val intent = Intent(ActivityLifecycleManager.getContext(), JPushService::class.java)
					intent.putExtra("com.melrevik.extra.pushInfo", cache.mPushInfo as Parcelable)
					intent.putExtra("com.melrevik.extra.iscache", true)
					intent.putExtra("com.melrevik.extra.cachetime", cache.cacheTime)
					intent.putExtra("com.melrevik.extra.delaytime", cache.delayTime)
					ServiceStarter.startService(ActivityLifecycleManager.getContext(), intent)
				}
			}
		}

		// Drops entries older than a day and re-delivers the remaining ones.
		object PruneCacheTask : Runnable {
			override fun run() {
				val json = FileStorage.readString(FileStorage.getListDataDir() + getPushDataSuffix())
				var list: MutableList<PushInfoCache?>? = null
				if (!TextUtils.isEmpty(json)) {
					val type = object : TypeToken<MutableList<PushInfoCache?>>() {}.type
					try {
						list = Gson().fromJson(json, type)
					} catch (t: Throwable) {
						t.printStackTrace()
					}
				}
				if (list != null) {
					val it = list.iterator()
					while (it.hasNext()) {
						val item = it.next()
						// Null entries, entries without mPushInfo and entries that isOlderThanDays
						// finds older than one day are dropped; every other entry is re-sent and
						// stays in the file, so a later prune sends it again.
						if (item == null
							|| item.mPushInfo == null
							|| DateFormatUtils.isOlderThanDays(1L, item.cacheTime)
						) {
							it.remove()
						} else {
							resendCachedPush(item)
						}
					}
					// The pruned list is written back only after every kept entry has been handed
					// to resendCachedPush.
					FileStorage.writeString(FileStorage.getListDataDir() + getPushDataSuffix(), Gson().toJson(list))
				}
			}
		}

		class ReportPushCallback(private val startTime: Long) : Callback<Response<Any>> {
			override fun onResponse(call: Call<Response<Any>>?, response: Response<Any>?) {
				handleReportResponse(call, response)
			}

			private fun handleReportResponse(call: Call<Response<Any>>?, response: Response<Any>?) {
				// A response that HttpResponseUtil does not count as a success also puts back the
				// earlier time, so the cooldown will not block a retry that day.
				if (!HttpResponseUtil.isSuccess(response)) AppUtil.setLastPushReportTime(startTime)
			}

			override fun onFailure(call: Call<Response<Any>>?, t: Throwable?) {
				// startTime holds the report time from before the attempt, not the attempt's own
				// time, so restoring it undoes the update made in reportPushId2.
				AppUtil.setLastPushReportTime(startTime)
			}
		}
	}
}
