/*
 * Broadcasts integer progress values to listeners registered with a process-wide singleton.
 * Listeners are held by weak references, so registering one does not keep it alive. notifyProgress
 * and removeListener prune references they find cleared, and clearListeners empties the list and
 * also resets the RedPackageManager session.
 */
package com.teltetec.task.manager;

import com.teltetec.news.list.support.RedPackageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProgressNotifier {
    /**
     * Duplicates are allowed, so a listener added twice receives each progress value twice.
     */
    private List<WeakReference<ProgressListener>> listeners = new ArrayList<>();

    public static ProgressNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void clearListeners() {
        listeners.clear();
        RedPackageManager.resetSession();
    }

    public void notifyProgress(int progress) {
        if (listeners == null) {
            return;
        }
        if (listeners.isEmpty()) {
            return;
        }
        // Walking backwards means removing a cleared reference at index i does not shift entries
        // still to be visited; listeners are called in reverse order of registration.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<ProgressListener> listenerRef = listeners.get(i);
            ProgressListener listener = null;
            if (listenerRef != null) {
                listener = listenerRef.get();
            }
            if (listener == null) {
                listeners.remove(i);
            } else {
                listener.notify(progress);
            }
        }
    }

    public void addListener(ProgressListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(ProgressListener listener) {
        Iterator<WeakReference<ProgressListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ProgressListener> next = iterator.next();
            if (next != null) {
                ProgressListener item = next.get();
                if (item == listener) {
                    iterator.remove();
                    break;
                }
            } else {
                iterator.remove();
            }
        }
    }

    public interface ProgressListener {
        void notify(int progress);
    }

    private static class InstanceHolder {
        private static final ProgressNotifier INSTANCE = new ProgressNotifier();
    }

}
