/*
 * Scan target whose files are split into groups, each a ListDataMode identified by its key.
 * findGroup searches linearly, and addGroup does not check for an existing key, so two groups may
 * share a key. copyGroups gives a deep copy, getRemainingGroups prunes deleted items from the
 * stored groups in place, and isEmpty treats the target as empty when no group holds an item.
 */
package com.melrevik.ui.dumpclean.tencent.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 按 key 分组的数据载体。
 */
public class CategorizedTarget extends DataMode {
    private List<ListDataMode> groups = new ArrayList<ListDataMode>();
    private int titleRes;

    public CategorizedTarget(String title, long size, int categoryId,
                             String description, String packagePrefix) {
        super(title, size, categoryId, description, packagePrefix);
    }

    /**
     * Returns the first group whose key equals key; a null key or no match gives null.
     */
    public ListDataMode findGroup(String key) {
        if (key != null) {
            for (ListDataMode group : groups) {
                if (key.equals(group.getKey())) {
                    return group;
                }
            }
        }
        return null;
    }

    public void addGroup(ListDataMode group) {
        groups.add(group);
    }

    public List<ListDataMode> getGroups() {
        return groups;
    }

    /**
     * Copies the list and clones each group through ListDataMode.clone, so the copy's groups and
     * item lists change independently of these. The casts require the list to be an ArrayList, and
     * a null list gives an immutable empty list.
     */
    @SuppressWarnings("unchecked")
    public List<ListDataMode> copyGroups() {
        List<ListDataMode> clone = groups;
        if (clone == null) {
            return Collections.emptyList();
        }

        ArrayList<ListDataMode> newList = (ArrayList<ListDataMode>) ((ArrayList<ListDataMode>) clone).clone();

        Iterator<ListDataMode> iter = clone.iterator();
        // i moves in step with the iterator, so each clone replaces the shared group at the same
        // position.
        for (int i = 0; iter.hasNext(); ++i) {
            ListDataMode groupMode = iter.next();

            newList.set(i, (ListDataMode) groupMode.clone());
        }
        return newList;
    }

    /**
     * Drops deleted items from every group and returns the groups that still hold items.
     */
    public List<ListDataMode> getRemainingGroups() {
        List<ListDataMode> remaining = new ArrayList<ListDataMode>();
        if (groups == null)
            return remaining;
        for (ListDataMode group : groups) {
            // Mutates each stored group and tells its sync listener; the returned list holds these
            // same group objects, not copies.
            group.removeDeleted();
            if (!group.isEmpty()) {
                remaining.add(group);
            }
        }
        return remaining;
    }

    /**
     * String resource of the detail screen title, 0 when the plain title is used.
     */
    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Replaces the list wholesale; copyGroups later requires it to be an ArrayList.
     */
    public void setGroups(List<ListDataMode> groups) {
        this.groups = groups;
    }

    /**
     * A target with no groups is empty, and so is one whose groups all hold no items.
     */
    @Override
    public boolean isEmpty() {
        if (groups.isEmpty()) {
            return true;
        }

        for (ListDataMode group : groups) {
            if (!group.isEmpty()) {
                return false;
            }
        }

        return true;
    }
}
