package com.melrevik.ui.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.search.model.HistoryWord;
import com.melrevik.ui.search.model.TimestampedWord;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The search history, kept in preferences as URL-encoded words with the time each was last
 * searched. At most MAX_WORDS are kept; the newest come first.
 */
public class SearchHistoryManager {

    private static final String PREFS = "search_history";
    private static final String KEY_WORDS = "words";
    private static final int MAX_WORDS = 20;

    private final SharedPreferences prefs;

    public SearchHistoryManager() {
        prefs = ActivityLifecycleManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Adds the word, or moves it to the front when it is already there.
     */
    public synchronized void addWord(String word) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(word.trim())) {
            return;
        }
        TimestampedWord added = new TimestampedWord(word.trim(), System.currentTimeMillis());
        if (TextUtils.isEmpty(added.encodedWord)) {
            return;
        }
        List<TimestampedWord> words = load();
        removeFrom(words, added.encodedWord);
        words.add(added);
        Collections.sort(words, Collections.reverseOrder());
        while (words.size() > MAX_WORDS) {
            words.remove(words.size() - 1);
        }
        save(words);
    }

    /**
     * Removes one word, given URL-encoded as it is stored.
     */
    public synchronized void removeWord(String encodedWord) {
        List<TimestampedWord> words = load();
        if (removeFrom(words, encodedWord)) {
            save(words);
        }
    }

    public synchronized void clearAll() {
        prefs.edit().remove(KEY_WORDS).apply();
    }

    /**
     * The history words, newest first, decoded back to what the user typed.
     */
    public synchronized List<HistoryWord> getHistoryWords() {
        List<TimestampedWord> words = load();
        Collections.sort(words, Collections.reverseOrder());
        List<HistoryWord> result = new ArrayList<>();
        for (TimestampedWord word : words) {
            try {
                result.add(new HistoryWord(URLDecoder.decode(word.encodedWord, Charset.defaultCharset().name())));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean removeFrom(List<TimestampedWord> words, String encodedWord) {
        Iterator<TimestampedWord> iterator = words.iterator();
        while (iterator.hasNext()) {
            TimestampedWord word = iterator.next();
            if (word == null || TextUtils.equals(word.encodedWord, encodedWord)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    private List<TimestampedWord> load() {
        String json = prefs.getString(KEY_WORDS, null);
        List<TimestampedWord> words = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                words = new Gson().fromJson(json, new TypeToken<List<TimestampedWord>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return words != null ? words : new ArrayList<TimestampedWord>();
    }

    private void save(List<TimestampedWord> words) {
        prefs.edit().putString(KEY_WORDS, new Gson().toJson(words)).apply();
    }
}
