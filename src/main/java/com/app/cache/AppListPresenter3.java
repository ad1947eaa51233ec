/*
 * Turns one page of server data into the row items the app list view shows, keeping state between
 * pages so that later pages continue where earlier ones stopped. toViewObject resets that state on
 * page 1, then sends a MinorAppListDto to buildTopicModel and any other DTO to buildAppModel.
 * buildTopicModel lays out topic items, an optional positioned item and a tag, then packs apps
 * into rows of four and carries any leftover apps in pendingApps to the next page. buildAppModel
 * mixes apps with topic items at positions listed in pageAppIds, counting those positions across
 * pages through pageOffset and keeping untried topics in topics. insertionHelper records recently
 * placed apps and topics so that AppListFilter, isAppExcluded and shouldSkipTopic can check
 * against them, so pages are expected to arrive in order starting from page 1.
 */
package com.app.cache;

import android.os.Build;
import android.text.TextUtils;

import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.http.bean.PageBean;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.util.AppListFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mvp形式的AppListPresenter
 */
public abstract class AppListPresenter3<MvpView extends AppListView<AppListData>, DTO extends AppListDto>
        extends AppListPresenter4<DTO, AppListData, MvpView> {

    /**
     * 1-based list positions where buildAppModel places a topic instead of an app. It is assigned
     * only when page 1 arrives, and later pages reuse it.
     */
    private List<Integer> pageAppIds;
    /**
     * Number of items placed on earlier pages that still had topics left. It is added to the
     * current page's item count so that positions in pageAppIds keep counting across pages.
     */
    protected int pageOffset = 0;
    /**
     * 本页应用个数不够拼成一行时，未添加完的应用留到下一页去添加。
     */
    protected List<App> pendingApps = new ArrayList<>();
    /**
     * Topics not yet tried, cached by cacheTopics for the next page of buildAppModel.
     * buildTopicModel declares a local variable with the same name and does not touch this field.
     */
    protected List<TopicItem> topics;
    /**
     * Recently placed apps and topics used for repeat checks. It is cleared on page 1 and again at
     * the start of every buildTopicModel call.
     */
    private RecentAppQueue insertionHelper = new RecentAppQueue();
    //用于保存最新插入应用的专题或专区的tag
    private String lastTag = "";

    public AppListPresenter3(AdapterHost adapterHost, MvpView view) {
        super(adapterHost, view);
    }

    @Override
    protected AppListData toViewObject(DTO dto) {
        // A null DTO or null app list gives null, not an empty model. A DTO with a null page
        // resets nothing.
        if (dto == null || dto.apps == null) {
            return null;
        }
        if (dto.page != null && dto.page.getNowPage() == 1) {
            //第一页要重置
            pageAppIds = dto.topicPositions;
            insertionHelper.clear();
        }
        // Minor DTOs get the grid layout built from topics and app rows. Every other DTO goes
        // through the position-based mixing.
        if (dto instanceof MinorAppListDto) {
            return buildTopicModel((MinorAppListDto) dto);
        }
        return buildAppModel(dto);
    }

    private AppListData buildTopicModel(MinorAppListDto minorDto) {
        List<Object> data = new ArrayList<>();
        List<App> combinedApps = new ArrayList<>();
        List<App> apps = minorDto.apps;
        List<TopicItem> topics = minorDto.topicItems;
        // Apps left over from the previous page go first, so they fill the first row here. Page 1
        // instead clears lastTag so that its tag can be shown again.
        if (minorDto.page != null && minorDto.page.getNowPage() != 1
                && pendingApps != null && !pendingApps.isEmpty()) {
            //上一页留下的应用先添加进来
            combinedApps.addAll(pendingApps);
            pendingApps.clear();
        } else if (minorDto.page != null && minorDto.page.getNowPage() == 1) {
            lastTag = "";
        }
        if (insertionHelper != null) {
            // Because the helper is cleared on every call, repeat checks here only see what this
            // page has placed.
            insertionHelper.clear();
        }
        if (apps != null) {
            combinedApps.addAll(apps);
        }

        AppListFilter filter = new AppListFilter();
        // A topic with 8 or more apps is filtered against the helper with limit 8, and one with 4
        // to 7 apps with limit 4. A topic is shown and recorded only if at least 4 apps remain
        // afterwards.
        if (topics != null && topics.size() > 0) {
            for (int i = 0; i < topics.size(); i++) {
                TopicItem topicItem = topics.get(i);
                if (topicItem != null && topicItem.soft != null && topicItem.soft.size() > 0) {
                    if (topicItem.soft.size() >= 8) {
                        filter.filter(topicItem.soft, insertionHelper, 8);
                    } else if (topicItem.soft.size() >= 4) {
                        filter.filter(topicItem.soft, insertionHelper, 4);
                    }

                }

                if (topicItem.soft != null && topicItem.soft.size() >= 4) {
                    data.add(topicItem);
                }

                // Keeps the helper at most two entries in this loop. When it already holds two,
                // the oldest is dropped before the next topic can be added, so only the last two
                // shown topics affect filtering.
                if (insertionHelper.size() == 2) {
                    insertionHelper.removeOldest();
                }
                if (topicItem.soft != null && topicItem.soft.size() >= 4) {
                    insertionHelper.addItem(topicItem);
                }
            }
        }
        // listPosition is 1-based and inserted at index listPosition - 1, only on API 22 and
        // later. For example, position 3 with 5 items goes to index 2, while position 6 with 5
        // items is not added at all.
        if (minorDto.positionedItem != null && minorDto.positionedItem.listPosition > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && minorDto.positionedItem.listPosition - 1 < data.size()) {
                data.add(minorDto.positionedItem.listPosition - 1, minorDto.positionedItem);
            }
        }

        //本页tag不为空且还没有添加过tag时才add
        if (!TextUtils.isEmpty(minorDto.tag) && TextUtils.isEmpty(lastTag)) {
            data.add(minorDto.tag);
            lastTag = minorDto.tag;
        }

        if (combinedApps != null && combinedApps.size() > 0) {
            filter.filter(combinedApps, insertionHelper, 8);
            // Apps are cut into rows of four. For example, 10 apps give rows 0–3 and 4–7, and apps
            // 8 and 9 go to pendingApps for the next page. Each row is a subList view of
            // combinedApps.
            for (int i = 0; i < combinedApps.size(); i += 4) {
                List<App> subList = null;
                if (i + 3 < combinedApps.size()) {
                    subList = combinedApps.subList(i, i + 4);
                } else {
                    for (int index = i; index < combinedApps.size(); ++index) {
                        pendingApps.add(combinedApps.get(index));
                    }
                }

                if (subList != null) {
                    data.add(subList);
                }
            }
        }

        AppListData model = new AppListData();
        model.items = data;
        return model;
    }

    private AppListData buildAppModel(AppListDto dto) {
        List<Object> data = new ArrayList<>();
        List<App> apps = dto.apps;
        List<TopicItem> localStore = dto.topicItems;
        PageBean page = dto.page;
        // Later pages use the topics cached by the previous page instead of the DTO's own list.
        // Otherwise (page 1, no page, or nothing cached) the position count restarts at 0.
        if (page != null && page.getNowPage() != 1 && topics != null && !topics.isEmpty()) {
            localStore = topics;
        } else {
            pageOffset = 0;
        }

        // With no topics or positions to place, and no recent items recorded, the apps are copied
        // as they are without any repeat check.
        if ((localStore == null || localStore.isEmpty() || pageAppIds == null || pageAppIds.isEmpty()) && insertionHelper.isEmpty()) {
            data.addAll(apps);
        } else {
            /**为了避免专区和应用的重复，所以当要添加专区或专题时，"应用已添加个数和上一页已添加个数之和"在数组中"和服务端约定的位置"一一对应*/
            Iterator<App> iterator = apps.iterator();
            boolean finish = localStore == null || localStore.isEmpty();
            while (iterator.hasNext()) {
                boolean add;
                // The position checked is the next 1-based slot in the whole list. For example,
                // pageOffset 20 with 3 items already on this page checks slot 24. When a topic
                // fills a slot, the iterator does not advance, so the same app is tried on the
                // next pass.
                int currentPosition = pageOffset + data.size();
                if (pageAppIds.contains(currentPosition + 1) && !finish) {
                    add = addTopicItem(localStore, data);
                    // Once no usable topic remains, finish stays true and the rest of the page
                    // takes only apps.
                    finish = !add;
                } else {
                    addApp(iterator.next(), data, finish);
                }

                // data.size() counts both the topics and the apps placed on this page, and it
                // becomes part of the next page's offset.
                if (!iterator.hasNext()) {
                    //只有当应用都排完了，才把这一页的专题缓存一下，留给下一页排序用
                    cacheTopics(localStore, data.size());
                }
            }
        }

        AppListData accessBean = new AppListData();
        accessBean.items = data;
        // Recommended topics are filtered separately and do not take part in positioning.
        accessBean.topics = filterTopics(dto.recommendTopics);
        return accessBean;
    }

    /**
     * 应用放入列表之前校验是否重复
     */
    private boolean addApp(App app, List<Object> localData, boolean deleteOldest) {
        if (localData == null) {
            return false;
        }
        // A null app, or an app whose package the helper already holds, is not added. Since data
        // does not grow, the same slot is checked again on the next pass.
        boolean excluded = isAppExcluded(app);
        if (!excluded) {
            localData.add(app);

            // After the topics run out, each added app removes the oldest helper entry instead of
            // being recorded, so the helper shrinks as the page goes on.
            if (deleteOldest) {
                insertionHelper.removeOldest();
            } else {
                insertionHelper.addItem(app);
            }

            return true;
        }

        return false;
    }

    private List<TopicItem> filterTopics(List<TopicItem> topics) {
        // Only hosts of type "type_recommend" are filtered; other hosts get the list back
        // unchanged, even if it is null.
        if (!"type_recommend".equals(host.type)) {
            return topics;
        }

        List<TopicItem> filterTopics = new ArrayList<>();
        if (topics == null || topics.size() <= 0) {
            return filterTopics;
        }

        // showType 5 needs softInfo; showType 5 and showType 0 "detail" or "web" topics are
        // dropped when isFilter is set and their package is installed. All other topics are kept,
        // and unlike shouldSkipTopic the helper is not checked here.
        for (TopicItem topic : topics) {
            boolean shouldAdd = true;
            if (topic.showType == 5) {
                if (topic.softInfo == null) {
                    shouldAdd = false;
                } else {
                    shouldAdd = !(topic.isFilter && DataCenter.getInstance().isInstalled(topic.softInfo.packageName));
                }
            } else if (topic.showType == 0) {
                if ("detail".equals(topic.type)) {
                    shouldAdd = !(topic.isFilter && DataCenter.getInstance().isInstalled(topic.packageName));
                } else if ("web".equals(topic.type)) {
                    shouldAdd = !(topic.isFilter && DataCenter.getInstance().isInstalled(topic.packageName));
                }
            }
            if (shouldAdd) {
                filterTopics.add(topic);
            }
        }

        return filterTopics;
    }

    /**
     * 匹配topics中第一个有效的专题或专区，排进去
     *
     * @return 是否有有效的topic
     */
    private boolean addTopicItem(List<TopicItem> topics, List<Object> localData) {
        if (localData == null) {
            return false;
        }
        if (topics != null && topics.size() > 0) {
            Iterator<TopicItem> iterator = topics.iterator();
            while (iterator.hasNext()) {
                TopicItem next = iterator.next();
                // Every topic examined is removed, whether it is used or skipped, so the list
                // cached for the next page holds only topics not yet tried. This changes the DTO's
                // list or the cached list directly.
                iterator.remove();
                if (!shouldSkipTopic(next)) {
                    localData.add(next);
                    // The first usable topic fills the slot and is recorded, so later apps with
                    // the same package are excluded.
                    insertionHelper.addItem(next);
                    return true;
                }
            }
        }

        return false;
    }

    private boolean shouldSkipTopic(TopicItem item) {
        if (item == null) {
            return true;
        }
        // showType 1 needs at least 4 apps, is filtered against the helper with limit 4, and is
        // skipped if fewer than 4 remain after filtering.
        if (item.showType == 1) {
            if (item.soft != null && item.soft.size() >= 4) {
                new AppListFilter().filter(item.soft, insertionHelper, 4);
            } else {
                return true;
            }

            return item.soft.size() < 4;
        }

        // showType 5 and "detail" topics are skipped when filtered and installed, or when their
        // package was recently placed. "web" topics are checked only for installation.
        if (item.showType == 5) {
            if (item.softInfo == null) {
                return true;
            } else {
                if (item.isFilter && DataCenter.getInstance().isInstalled(item.softInfo.packageName)) {
                    return true;
                } else {
                    return insertionHelper.containsPackage(item.softInfo.packageName);
                }
            }
        } else if (item.showType == 0) {
            if ("detail".equals(item.type)) {
                if (item.isFilter && DataCenter.getInstance().isInstalled(item.packageName)) {
                    return true;
                } else {
                    return insertionHelper.containsPackage(item.packageName);
                }
            } else if ("web".equals(item.type)) {
                //网页尽可能多的展示
                return item.isFilter && DataCenter.getInstance().isInstalled(item.packageName);
            }
        } else if (item.showType == 6) {
            // showType 6 works like showType 1 but with a minimum and limit of 5 apps.
            if (item.soft != null && item.soft.size() >= 5) {
                new AppListFilter().filter(item.soft, insertionHelper, 5);
            } else {
                return true;
            }

            return item.soft.size() < 5;
        } else if (item.showType == 7) {
            // showType 7 needs a package name and a video URL, and is then checked like showType
            // 5. Any other showType is never skipped.
            if (item.softInfo == null || TextUtils.isEmpty(item.softInfo.packageName) ||
                    TextUtils.isEmpty(item.videoUrl) || (item.isFilter && DataCenter.getInstance()
                    .isInstalled(item.softInfo.packageName))) {
                return true;
            } else {
                return insertionHelper.containsPackage(item.softInfo.packageName);
            }
        }

        return false;
    }

    private boolean isAppExcluded(App app) {
        // A null app counts as excluded.
        return app == null || insertionHelper.containsPackage(app.packageName);
    }

    protected void cacheTopics(List<TopicItem> topics, int pageAddCount) {
        // Nothing is cached once the topic list is used up. The offset then stays the same, and
        // the next page finds an empty list and restarts its count at 0.
        if (topics != null && !topics.isEmpty()) {
            this.topics = topics;
            pageOffset += pageAddCount;
        }
    }
}
