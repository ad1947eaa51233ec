package com.selmetix.sdk.common.request;

import android.os.Handler;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A RequestQueue that allows requests to be "scheduled" so that they are added to the queue
 * some period in the future.
 */
public class DelayedRequestQueue extends RequestQueue {

    private static final int INITIAL_CAPACITY = 10;

    /**
     * The collection of requests that are in delayed pending execution. Keys are the requests
     * pending and values are the handlers managing the delay.
     */
    private final Map<Request<?>, PendingRemoval> pending = new HashMap<>(INITIAL_CAPACITY);

    /**
     * See {@link RequestQueue#RequestQueue(Cache, Network)}
     */
    DelayedRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }

    /**
     * See {@link RequestQueue#RequestQueue(Cache, Network, int)}
     */
    DelayedRequestQueue(Cache cache, Network network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
    }

    /**
     * See {@link RequestQueue#RequestQueue(Cache, Network, int, ResponseDelivery)}
     */
    DelayedRequestQueue(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery) {
        super(cache, network, threadPoolSize, delivery);
    }

    /**
     * Starts the timer and adds the request to the {@link #pending} map.
     */
    private void startTimer(Request<?> request, PendingRemoval pendingRemoval) {
        // The same request instance scheduled again replaces its earlier timer: the old timer is
        // stopped and removed from the map, leaving the request itself live, before the new one is
        // stored.
        if (pending.containsKey(request)) {
            pending.remove(request).cancel();
        }

        // The timer is posted before the map entry exists; on a single-threaded handler the
        // removal task cannot run in between.
        pendingRemoval.start();
        pending.put(request, pendingRemoval);
    }

    /**
     * Cancels all requests.
     */
    public void cancelAllRequests() {
        cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> queuedRequest) {
                return true;
            }
        });
    }

    /**
     * Schedules the request to be added to the queue after the delay.
     *
     * @param request The request to add.
     * @param delayMs The delay in milliseconds before the request is added.
     */
    public void scheduleCancel(Request<?> request, int delayMs) {
        // Despite the name, when the delay ends the request is added to the queue, not cancelled.
        startTimer(request, new PendingRemoval(request, delayMs));
    }

    /**
     * Cancels all the pending (scheduled) and active requests in the queue.
     *
     * @param filter A selector used to determine which requests to cancel.
     */
    @Override
    public void cancelAll(RequestQueue.RequestFilter filter) {
        // Requests already in the queue are cancelled first; the loop below then covers ones still
        // waiting on a timer, which the parent queue does not yet know about.
        super.cancelAll(filter);

        // Cancel pending requests.
        for (Iterator<Map.Entry<Request<?>, PendingRemoval>> it =
             pending.entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry<Request<?>, PendingRemoval> entry = it.next();
            if (filter.apply(entry.getKey())) {
                entry.getKey().cancel();
                entry.getValue().cancel();
                // Removal goes through the iterator so the map can shrink during iteration without
                // a ConcurrentModificationException.
                it.remove();
            }
        }
    }

    @Override
    public void cancelAll(final Object tag) {
        super.cancelAll(tag);
        // Requests matched by tag that are still only scheduled are not seen by the parent queue,
        // so they are filtered here by identity of the tag object.
        cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() == tag;
            }
        });
    }

    @Deprecated
    Map<Request<?>, PendingRemoval> getPending() {
        return pending;
    }

    /**
     * A bookkeeping class that ties the request, the delay time, and the handler performing the
     * scheduling together into a single unit.
     *
     */
    class PendingRemoval {

        final int delayMs;
        final Handler handler;
        final Runnable removalTask;

        PendingRemoval(final Request<?> request, final int delayMs) {
            // A Handler made without a Looper binds to the calling thread's looper, so scheduling
            // must happen on a thread that has one.
            this(request, delayMs, new Handler());
        }

        PendingRemoval(final Request<?> request, final int delayMs, Handler handler) {
            this.delayMs = delayMs;
            this.handler = handler;
            removalTask = new Runnable() {
                @Override
                public void run() {
                    // The entry is dropped before add, so once queued the request is no longer
                    // treated as pending.
                    pending.remove(request);
                    add(request);
                }
            };
        }

        void start() {
            handler.postDelayed(removalTask, delayMs);
        }

        void cancel() {
            handler.removeCallbacks(removalTask);
        }

    }

}
