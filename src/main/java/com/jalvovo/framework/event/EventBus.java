/*
 * Keeps a process-wide map from event type to subscriber records and calls the matching methods by
 * reflection when an object is posted. register and the two unregister methods change the map only
 * while holding its lock. onPostReceived copies a type's list, then for each record either hands
 * the call to a cached thread pool (Async) or runs it on the main looper: directly when already
 * there, otherwise through a Handler made on first use. invoke checks again under the lock that
 * the record is still registered, so an unregister between post and delivery drops the call. A
 * throwing subscriber is logged and, if its target is a SubscriberListener, told of the failure.
 */
package com.jalvovo.framework.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * String-keyed event bus. A subscriber is a method of an object registered under an event type;
 * {@link #onPostReceived(String, Object)} calls every subscriber of that type on the thread its
 * {@link TaskType} asks for, passing the posted object.
 */
public final class EventBus {

    private static final String TAG = "EventBus";

    /**
     * Every access holds this map's own monitor. A type's list is removed once it empties, so any
     * key present has at least one subscriber.
     */
    private static final Map<String, List<Subscriber>> SUBSCRIBERS = new HashMap<>();
    /**
     * Cached pool: each Async call gets an idle or new thread, so Async subscribers of one post
     * may run concurrently and in no set order.
     */
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();
    /**
     * Read and written only inside the synchronized mainHandler().
     */
    private static Handler mainHandler;

    private EventBus() {
    }

    private static final class Subscriber {
        final Object target;
        final Method method;
        final TaskType runThread;

        Subscriber(Object target, Method method, TaskType runThread) {
            this.target = target;
            this.method = method;
            this.runThread = runThread;
        }
    }

    /**
     * Registers {@code method} of {@code target} for {@code eventType}. The method takes no
     * argument or one (the posted object). Registering the same pair twice has no effect.
     */
    public static void register(String eventType, Object target, Method method, TaskType runThread) {
        if (eventType == null || target == null || method == null) {
            return;
        }
        // Done before locking so that non-public methods can later be called from invoke.
        method.setAccessible(true);
        synchronized (SUBSCRIBERS) {
            List<Subscriber> list = SUBSCRIBERS.get(eventType);
            if (list == null) {
                list = new ArrayList<>();
                SUBSCRIBERS.put(eventType, list);
            }
            for (Subscriber s : list) {
                // Identity on the target but equals on the Method, because two Method objects for
                // one declared method are distinct instances yet equal.
                if (s.target == target && s.method.equals(method)) {
                    return;
                }
            }
            // A null thread choice means UI.
            list.add(new Subscriber(target, method, runThread == null ? TaskType.UI : runThread));
        }
    }

    /**
     * Removes the subscribers of {@code target} for {@code eventType}.
     */
    public static void unregister(String eventType, Object target) {
        synchronized (SUBSCRIBERS) {
            List<Subscriber> list = SUBSCRIBERS.get(eventType);
            if (list == null) {
                return;
            }
            for (Iterator<Subscriber> it = list.iterator(); it.hasNext(); ) {
                // Identity comparison, so an equal but distinct object keeps its subscriptions.
                if (it.next().target == target) {
                    it.remove();
                }
            }
            // Dropping the emptied list keeps the rule that every stored list is non-empty.
            if (list.isEmpty()) {
                SUBSCRIBERS.remove(eventType);
            }
        }
    }

    /**
     * Removes every subscriber of {@code target}, whatever its event type.
     */
    public static void unregisterListenerAll(Object target) {
        if (target == null) {
            return;
        }
        synchronized (SUBSCRIBERS) {
            // Both levels remove through their iterators, which is what lets entries go while the
            // map and lists are being walked.
            for (Iterator<Map.Entry<String, List<Subscriber>>> it = SUBSCRIBERS.entrySet().iterator(); it.hasNext(); ) {
                List<Subscriber> list = it.next().getValue();
                for (Iterator<Subscriber> sit = list.iterator(); sit.hasNext(); ) {
                    if (sit.next().target == target) {
                        sit.remove();
                    }
                }
                if (list.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Posts {@code data} under {@code eventType} to every subscriber registered for it.
     */
    public static void onPostReceived(final String eventType, final Object data) {
        if (eventType == null) {
            return;
        }
        List<Subscriber> copy;
        synchronized (SUBSCRIBERS) {
            List<Subscriber> list = SUBSCRIBERS.get(eventType);
            if (list == null || list.isEmpty()) {
                return;
            }
            // Subscribers run outside the lock on this snapshot, so they may register or
            // unregister during dispatch; a subscriber added after the copy misses this post.
            copy = new ArrayList<>(list);
        }
        for (final Subscriber s : copy) {
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    invoke(eventType, s, data);
                }
            };
            // A UI subscriber posted from the main thread runs before onPostReceived returns.
            // Posted from any other thread, it is queued and runs later.
            if (s.runThread == TaskType.Async) {
                ASYNC.execute(call);
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                mainHandler().post(call);
            }
        }
    }

    /**
     * Synchronized on the class, a lock separate from SUBSCRIBERS, so creating the Handler never
     * waits on subscriber changes.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void invoke(String eventType, Subscriber s, Object data) {
        synchronized (SUBSCRIBERS) {
            // It may have been unregistered after the event was posted.
            List<Subscriber> list = SUBSCRIBERS.get(eventType);
            // contains relies on Subscriber's identity equality, so only the record copied at post
            // time passes. If a pair is unregistered and then registered again before a queued
            // call runs, the new record is a different object and the old call is still dropped.
            if (list == null || !list.contains(s)) {
                return;
            }
        }
        try {
            Class<?>[] params = s.method.getParameterTypes();
            if (params.length == 0) {
                s.method.invoke(s.target);
            } else {
                // A posted object that is not an instance of the first parameter type is passed as
                // null. For example, a String posted to a method taking Integer arrives as null.
                s.method.invoke(s.target, params[0].isInstance(data) ? data : null);
            }
        } catch (Throwable t) {
            // Unwraps InvocationTargetException so the log and the listener get the subscriber's
            // own exception.
            Throwable cause = t instanceof InvocationTargetException && t.getCause() != null ? t.getCause() : t;
            Log.e(TAG, "subscriber of " + eventType + " failed", cause);
            // The listener receives the data only when it implements EventData, and null
            // otherwise.
            if (s.target instanceof SubscriberListener) {
                try {
                    ((SubscriberListener) s.target).onEventException(eventType,
                            data instanceof EventData ? (EventData) data : null, cause);
                } catch (Throwable inner) {
                    // Swallowed here so the failure cannot escape into onPostReceived's loop when
                    // the call ran directly on the main thread.
                    Log.e(TAG, "onEventException of " + eventType + " failed", inner);
                }
            }
        }
    }
}
