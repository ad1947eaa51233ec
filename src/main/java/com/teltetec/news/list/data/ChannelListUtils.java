/*
 * Channel list helpers that deduplicate channels by type, validate a server list, and store it per
 * media id through NewsCacheManager. saveChannels replaces the stored list outright unless a
 * preference flag marks that media id's channels as edited. In that case mergeWithSavedChannels
 * keeps the stored order and the default/non-default split, swaps in the server entries matched by
 * type, and slots new server channels in. validateChannels reports the first failure it finds to
 * EventTracker and stops there.
 */
package com.teltetec.news.list.data;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.cache.NewsCacheManager;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.utils.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 频道列表相关辅助类<br/>
 */
public class ChannelListUtils {

    /**
     * 去除重复的频道 只取：第一个为有效频道，其余重复频道自动删除<br/>
     *
     * @param channels 频道列表
     * @return 去重后的数据
     */
    public static ArrayList<ChannelNewsDataModel> removeDuplicateChannels(
            ArrayList<ChannelNewsDataModel> channels) {
        // A null input yields a fresh empty list, never null.
        if (channels == null) {
            return new ArrayList<ChannelNewsDataModel>();
        }
        List<String> types = new ArrayList<>();
        Iterator<ChannelNewsDataModel> itemIterator = channels.iterator();

        while (itemIterator.hasNext()) {
            ChannelNewsDataModel info = itemIterator.next();
            // Null entries are skipped and stay in the list.
            if (info == null) {
                continue;
            }
            if (!types.contains(info.type)) {
                types.add(info.type);
                continue;
            }
            // Removing through the iterator avoids a ConcurrentModificationException and edits the
            // caller's list in place: for types [a, b, a] the same list object comes back as [a,
            // b].
            itemIterator.remove();
        }
        return channels;
    }

    @WorkerThread
    public static void saveChannels(List<ChannelNewsDataModel> channels, String mediaId) {
        // Null or empty input leaves the cache untouched.
        if (channels == null || channels.isEmpty()) {
            return;
        }

        // The edited flag is read per media id; when it is set, the stored arrangement is merged
        // with the server list instead of being replaced.
        if (PrefsHelper.getBoolean("key_news_channel_is_edited_" + mediaId, false)) {
            mergeWithSavedChannels(channels, mediaId);
        } else {
            // Deleting before saving means channels the server no longer sends do not remain in
            // the cache.
            NewsCacheManager.getInstance().deleteChannelsByMediaId(mediaId);
            NewsCacheManager.getInstance().saveChannelsWithMediaId(channels, mediaId);
        }
    }

    /**
     * 验证频道数据
     *
     * @param channels 待验证的频道
     * @return 验证结果
     */
    public static boolean validateChannels(List<ChannelNewsDataModel> channels) {
        if (channels == null || channels.isEmpty()) {
            return false;
        }
        List<String> types = new ArrayList<>();
        for (ChannelNewsDataModel channel : channels) {
            // A channel fails if its title, type or url is empty, or if URLUtil does not accept
            // the url.
            if (TextUtils.isEmpty(channel.title) || TextUtils.isEmpty(channel.type)
                    || TextUtils.isEmpty(channel.url) || !URLUtil.isValidUrl(channel.url)) {
                EventTracker.track("deve_channel_updatefail_list_check_error");
                return false;
            }
            // A repeated type fails the whole list, whereas removeDuplicateChannels would only
            // drop the repeat.
            if (!types.contains(channel.type)) {
                types.add(channel.type);
            } else {

                EventTracker.track("deve_channel_updatefail_list_repeat", channel.type);
                return false;
            }
        }
        return true;
    }

    private static void mergeWithSavedChannels(List<ChannelNewsDataModel> netChannels, String mediaId) {
        // The copy lets removeAll below shrink it without touching netChannels, whose order still
        // supplies the positions used for new channels.
        List<ChannelNewsDataModel> netChannelsAll = new ArrayList<>(netChannels);
        List<ChannelNewsDataModel> dbChannles = NewsCacheManager.getInstance().getChannelsByMediaId(mediaId);
        // With nothing stored yet, the server list is saved as is, with no delete first.
        if (dbChannles == null || dbChannles.isEmpty()) {
            NewsCacheManager.getInstance().saveChannelsWithMediaId(netChannels, mediaId);
        } else {
            List<ChannelNewsDataModel> defaultChannels = new ArrayList<>();
            List<ChannelNewsDataModel> nonDefaultChannels = new ArrayList<>();
            List<ChannelNewsDataModel> wannaSaveChannels = new ArrayList<>();
            // Walks the stored channels in stored order and takes the first server channel of the
            // same type for each. Kept entries therefore follow the stored order but carry server
            // data. The stored defaultChannel flag, not the server's, decides which group each one
            // joins.
            for (ChannelNewsDataModel dbChannel : dbChannles) {
                for (ChannelNewsDataModel netChannel : netChannelsAll) {

                    if (TextUtils.equals(dbChannel.type, netChannel.type)) {
                        wannaSaveChannels.add(netChannel);
                        if (dbChannel.defaultChannel == 1) {
                            defaultChannels.add(netChannel);
                        } else {
                            nonDefaultChannels.add(netChannel);
                        }
                        break;
                    }
                }
            }

            if (defaultChannels.isEmpty()) { // 云端频道均未匹配到本地默认频道, 视为全部更新
                NewsCacheManager.getInstance().deleteChannelsByMediaId(mediaId);
                NewsCacheManager.getInstance().saveChannelsWithMediaId(netChannels, mediaId);
                return;
            }

            // removeAll compares entries with equals; whatever remains are server channels with no
            // stored counterpart.
            netChannelsAll.removeAll(wannaSaveChannels);
            if (!netChannelsAll.isEmpty()) { // 不在缓存中的频道
                for (ChannelNewsDataModel notInCacheChannel : netChannelsAll) {
                    // The index in the full server list decides placement. A new default channel
                    // is inserted at that index when it falls inside the current default group,
                    // otherwise it is appended: with 3 defaults, index 1 inserts at 1 and index 5
                    // goes to the end.
                    int notInCachePosition = netChannels.indexOf(notInCacheChannel);
                    if (notInCacheChannel.defaultChannel == 1) {
                        int defaultChannelSize = defaultChannels.size();
                        if (notInCachePosition > defaultChannelSize - 1) {
                            defaultChannels.add(notInCacheChannel);
                        } else {
                            defaultChannels.add(notInCachePosition, notInCacheChannel);
                        }
                    } else {
                        // New non-default channels are appended after the kept ones.
                        nonDefaultChannels.add(notInCacheChannel);
                    }
                }
            }

            // After clearing the media id's entries, the default and non-default groups are stored
            // through separate calls.
            NewsCacheManager.getInstance().deleteChannelsByMediaId(mediaId);
            NewsCacheManager.getInstance().saveDefaultChannels(defaultChannels, mediaId);
            NewsCacheManager.getInstance().saveNonDefaultChannels(nonDefaultChannels, mediaId);
        }
    }
}
