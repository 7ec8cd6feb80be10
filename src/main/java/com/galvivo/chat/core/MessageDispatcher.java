/*
 * Routes chat events to observers registered per room id. Each registration is kept in one shared
 * list as a weak reference, together with the room id and the observer's hash code taken at
 * registration. Entries whose referent is gone are purged whenever an observer is added or a room
 * is cleared. Each notify call copies the live observers for the room under the list lock, then
 * calls them after releasing it. The instance is a lazily built, process-wide singleton.
 */
package com.galvivo.chat.core;

import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息接收分发器
 */
public class MessageDispatcher {

    /**
     * volatile so that the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile MessageDispatcher instance;
    /**
     * Guarded by synchronizing on the list itself. removeStaleObservers and findObserverMap take
     * no lock and rely on their callers already holding it.
     */
    private List<MessageObserverMap> observerMaps = new ArrayList<>();

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * Takes both this object's lock and the list's lock; the notify methods take only the list's lock.
     */
    public synchronized void addObserver(int roomId, IMessageObserver observer) {
        synchronized (observerMaps) {
            removeStaleObservers();
            // Duplicates are detected by hash code across all rooms. An observer already
            // registered for any room is not added again, so adding it under a different roomId
            // keeps its old room.
            if (findObserverMap(observer) == null) {
                observerMaps.add(createObserverMap(roomId, observer));
            }
        }
    }

    public synchronized void removeObservers(int roomId) {
        synchronized (observerMaps) {
            removeStaleObservers();

            // Drops every entry for the room, whatever observer it holds. Stale entries across all
            // rooms were purged just before.
            Iterator<MessageObserverMap> it = observerMaps.iterator();
            while (it.hasNext()) {
                MessageObserverMap map = it.next();
                if (map.key == roomId) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Every notify method follows one pattern: wrap the call in an OnFindListener and let
     * dispatchToObservers apply it once to each live observer of roomId. A room with no observers
     * gets no calls.
     */
    public void notifyError(int roomId, final MessageException exception) {
        dispatchToObservers(roomId, new OnFindListener() {
            @Override
            public void onObserverFound(IMessageObserver observer) {
                observer.onError(exception);
            }
        });
    }

    public void notifyConnected(int roomId) {
        dispatchToObservers(roomId, new OnFindListener() {
            @Override
            public void onObserverFound(IMessageObserver observer) {
                observer.onConnected();
            }
        });
    }

    public void notifyMessageError(int roomId, final MessageData data, final MessageException exception) {
        dispatchToObservers(roomId, new OnFindListener() {
            @Override
            public void onObserverFound(IMessageObserver observer) {
                observer.onMessageError(data, exception);
            }
        });
    }

    public void notifyMessage(int roomId, final MessageData data) {
        dispatchToObservers(roomId, new OnFindListener() {
            @Override
            public void onObserverFound(IMessageObserver observer) {
                observer.onMessage(data);
            }
        });
    }

    public void notifyMessageAck(int roomId, final MessageData data) {
        dispatchToObservers(roomId, new OnFindListener() {
            @Override
            public void onObserverFound(IMessageObserver observer) {
                observer.onMessageAck(data);
            }
        });
    }

    public void notifyMessageUpdate(int roomId, final MessageData data) {
        dispatchToObservers(roomId, new OnFindListener() {
            @Override
            public void onObserverFound(IMessageObserver observer) {
                observer.onMessageUpdate(data);
            }
        });
    }

    public void notifyMessageBroadcast(int roomId, final MessageData data) {
        dispatchToObservers(roomId, new OnFindListener() {
            @Override
            public void onObserverFound(IMessageObserver observer) {
                observer.onMessageBroadcast(data);
            }
        });
    }

    private MessageObserverMap createObserverMap(int roomId, IMessageObserver observer) {
        return new MessageObserverMap(roomId, new WeakReference<>(observer));
    }

    private List<IMessageObserver> dispatchToObservers(int roomId, OnFindListener listener) {
        // Works on a copied list, so the callback loop runs without the list lock. Observers added
        // or removed during delivery do not change this round.
        List<IMessageObserver> observers = getObservers(roomId);

        for (int i = 0; i < observers.size(); i++) {
            listener.onObserverFound(observers.get(i));
        }

        return observers;
    }

    private List<IMessageObserver> getObservers(int roomId) {
        List<IMessageObserver> observers = new ArrayList<>();
        synchronized (observerMaps) {
            for (MessageObserverMap map : observerMaps) {
                // An entry whose reference has been cleared is skipped here but not removed.
                // Removal happens only in removeStaleObservers.
                IMessageObserver observer = map.observerRef != null ? map.observerRef.get() : null;
                if (map.key == roomId && observer != null) {
                    observers.add(observer);
                }
            }
        }

        return observers;
    }

    /**
     * Returns the current referent of the first entry whose stored hash matches, or null. Since
     * addObserver purges cleared entries first, a match there yields a live observer.
     */
    private IMessageObserver findObserverMap(IMessageObserver observer) {
        for (int i = 0; i < observerMaps.size(); i++) {
            MessageObserverMap map = observerMaps.get(i);
            if (map.observerRef == null) {
                continue;
            }
            if (map.observerHash == observer.hashCode()) {
                return map.observerRef.get();
            }
        }

        return null;
    }

    /**
     * Mutates the list through its iterator. Both shown callers call it while holding the
     * observerMaps lock.
     */
    public void removeStaleObservers() {
        Iterator<MessageObserverMap> it = observerMaps.iterator();
        while (it.hasNext()) {
            MessageObserverMap map = it.next();
            if (map.observerRef == null
                    || map.observerRef.get() == null) {
                it.remove();
            }
        }
    }

    /**
     * Pairs a room id with a weak observer reference. observerHash is read from the referent in
     * the constructor, so the reference must still hold an observer when built, as
     * createObserverMap ensures.
     */
    public class MessageObserverMap {

        public int key = -1;
        public int observerHash;
        public WeakReference<IMessageObserver> observerRef;

        public MessageObserverMap(int key, WeakReference<IMessageObserver> observerRef) {
            this.key = key;
            this.observerRef = observerRef;
            this.observerHash = observerRef.get().hashCode();
        }
    }

    /**
     * Applies one event to a single observer found for a room.
     */
    public interface OnFindListener {

        void onObserverFound(IMessageObserver iMessageObserver);
    }
}
