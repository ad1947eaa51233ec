/*
 * Lets a view carry one plain tag plus any number of int-keyed tags by placing a ViewTagger in the
 * view's single tag slot. The static getters only read and return null when no ViewTagger is
 * attached; the static setters create and attach one on first use.
 */
package com.melrevik.util;

import android.util.SparseArray;
import android.view.View;

public class ViewTagger {


    public Object tag = null;
    public SparseArray<Object> keyedTags = null;

    /**
     * With create false and no tag, this returns null. A foreign tag object throws, so calling
     * view.setTag directly elsewhere breaks every method here for that view.
     */
    private static ViewTagger getTagger(View view, boolean create) {
        ViewTagger tagger;

        Object tag = view.getTag();
        if (tag == null) {
            if (create) {
                tagger = new ViewTagger();
                view.setTag(tagger);
            } else {
                tagger = null;
            }
        } else {
            if (tag instanceof ViewTagger) {
                tagger = (ViewTagger) tag;
            } else {
                throw new RuntimeException("View already has a tag that is not a ViewTagger");
            }
        }

        return tagger;
    }

    public static Object getTag(View view) {
        ViewTagger tagger = getTagger(view, false);
        return tagger == null ? null : tagger.getTag();
    }

    public static Object getKeyedTag(View view, int key) {
        ViewTagger tagger = getTagger(view, false);
        return tagger == null ? null : tagger.getKeyedTag(key);
    }

    public static void setTag(View view, Object tag) {
        ViewTagger tagger = getTagger(view, true);
        tagger.setTag(tag);
    }

    /**
     * Delegates to setKeyedTag unchanged.
     */
    public static void setTag(View view, int key, Object tag) {
        setKeyedTag(view, key, tag);
    }

    public static void setKeyedTag(View view, int key, Object tag) {
        ViewTagger tagger = getTagger(view, true);
        tagger.setKeyedTag(key, tag);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setKeyedTag(int key, Object tag) {
        // Locking on the instance keeps the lazy creation of keyedTags, and its reads and writes,
        // consistent across threads; the plain tag field is not guarded.
        synchronized (ViewTagger.this) {
            if (keyedTags == null) {
                keyedTags = new SparseArray<Object>();
            }

            keyedTags.put(key, tag);
        }
    }

    public Object getTag() {
        return tag;
    }

    public Object getKeyedTag(int key) {
        synchronized (ViewTagger.this) {
            return keyedTags == null ? null : keyedTags.get(key);
        }
    }
}
