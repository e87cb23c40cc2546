/*
 * Process-wide publish/subscribe bus that routes an Event to listeners registered for the same
 * source key and event type. Registrations live in a two-level table, key to type to a list of
 * weak references, so the bus does not keep a listener alive by itself, and entries whose listener
 * was collected are skipped. Every read and write of the table happens under one lock. dispatch
 * copies the live listeners out first and calls onEvent after releasing the lock, on the
 * dispatching thread, so a callback may register or unregister without disturbing the iteration.
 */
package com.calrofen.cmn.event;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件管理类，事件消息流总线
 * 
 */
public class EventBus {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed bus to
     * other threads.
     */
    private static volatile EventBus instance;

    HashMap<String, SparseArray<ArrayList<WeakReference<EventListener>>>> listenersByKey = new HashMap<String, SparseArray<ArrayList<WeakReference<EventListener>>>>();

    /**
     * Held only while the table is read or changed, never while listeners run.
     */
    private final Object lock = new Object();

    public static EventBus getInstance() {
        // The outer test avoids locking once the bus exists; the inner test stops two threads that
        // both saw null from creating two buses.
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * 注册事件监听，针对key有效
     * 
     * @param eventListener
     *            监听器
     * @param eventSource
     *            事件源key
     * @param eventTypes
     *            事件类型
     */
    public void register(EventListener eventListener, String eventSource, int... eventTypes) {

        // A null array registers nothing; each type is registered on its own, so types {1, 2} give
        // two entries for the same listener.
        if (eventTypes != null) {
            for (int i = 0; i < eventTypes.length; i++) {
                register(eventListener, eventSource, eventTypes[i]);
            }
        }
    }

    /**
     * 注册事件监听，针对key有效
     * 
     * @param eventListener
     *            监听器
     * @param eventSource
     *            事件源key
     * @param eventType
     *            事件类型
     */
    public void register(EventListener eventListener, String eventSource, int eventType) {

        // Checked before locking; eventType may be any int, including 0 or negatives, since
        // SparseArray keys are plain ints.
        if (eventSource == null || eventListener == null) {
            throw new NullPointerException("the arg of eventSource And eventListener can not be null");
        }

        synchronized (lock) {

            // Per-key and per-type containers are created lazily and never removed, even when a
            // list becomes empty.
            SparseArray<ArrayList<WeakReference<EventListener>>> listenersByType = listenersByKey.get(eventSource);
            if (listenersByType == null) {
                listenersByType = new SparseArray<ArrayList<WeakReference<EventListener>>>();
                listenersByKey.put(eventSource, listenersByType);
            }
            ArrayList<WeakReference<EventListener>> listeners = listenersByType.get(eventType);
            if (listeners == null) {
                listeners = new ArrayList<WeakReference<EventListener>>();
                listenersByType.put(eventType, listeners);
            }

            // Duplicates are found by identity, not equals: the same object registered twice for
            // one key and type keeps one entry, while two equal but distinct listeners are both
            // kept.
            for (int i = 0; i < listeners.size(); i++) {

                EventListener l = listeners.get(i) == null ? null : listeners.get(i).get();

                if (l != null) {
                    if (l == eventListener) {
                        return;
                    }
                }

            }
            // Only a weak reference is stored, so the caller must keep its own strong reference or
            // the listener may be collected and stop receiving events.
            listeners.add(new WeakReference<EventListener>(eventListener));
        }
    }

    /**
     * 注销事件监听，针对key有效
     * 
     * @param eventListener
     *            监听器
     * @param eventSource
     *            事件源key
     * @param eventTypes
     *            事件类型
     */
    public void unregister(EventListener eventListener, String eventSource, int... eventTypes) {

        // Mirrors the varargs register: each type is removed on its own, and a null array does
        // nothing.
        if (eventTypes != null) {
            for (int i = 0; i < eventTypes.length; i++) {
                unregister(eventListener, eventSource, eventTypes[i]);
            }
        }
    }

    /**
     * 注销事件监听，针对key有效
     * 
     * @param eventListener
     *            监听器
     * @param eventSource
     *            事件源key
     * @param eventType
     *            事件类型
     */
    public void unregister(EventListener eventListener, String eventSource, int eventType) {

        if (eventSource == null || eventListener == null) {
            throw new NullPointerException("the arg of eventSource And eventListener can not be null");
        }

        synchronized (lock) {

            SparseArray<ArrayList<WeakReference<EventListener>>> listenersByType = listenersByKey.get(eventSource);
            // An unknown key or type is a no-op, so unregistering something never registered does
            // nothing.
            if (listenersByType == null) {
                return;
            }

            ArrayList<WeakReference<EventListener>> listeners = listenersByType.get(eventType);

            if (listeners == null) {
                return;
            }

            // Removes the entry whose referent is this exact object; register allows at most one
            // per key and type, so returning after it leaves none. Cleared references are skipped,
            // not removed.
            for (int i = 0; i < listeners.size(); i++) {

                EventListener l = listeners.get(i) == null ? null : listeners.get(i).get();
                if (l == null) {
                    continue;
                }
                if (l == eventListener) {
                    listeners.remove(i);
                    return;
                }
            }
        }

    }

    /**
     * 事件分发，key和事件类型相同的事件监听都会收到此消息
     */
    public void dispatch(Event e) {
        ArrayList<EventListener> tempHandlerList = new ArrayList<>();

        synchronized (lock) {
            // e must not be null; a null e.key simply finds no entry, since register rejects null
            // keys.
            SparseArray<ArrayList<WeakReference<EventListener>>> listeners = listenersByKey.get(e.key);
            if (listeners != null) {
                ArrayList<WeakReference<EventListener>> listenerList = listeners.get(e.type);
                if (listenerList != null) {
                    for (WeakReference<EventListener> listener : listenerList) {
                        if (listener != null) {
                            EventListener eventhandler = listener.get();
                            if (eventhandler != null) {
                                tempHandlerList.add(eventhandler);
                            }
                        }
                    }
                }
            }
        }

        // Listeners run in registration order; an exception from one stops delivery to the rest. A
        // listener unregistered by an earlier one still gets this event, being already in the
        // snapshot.
        for (EventListener eventhandler : tempHandlerList) {
            eventhandler.onEvent(e);
        }
    }
}
