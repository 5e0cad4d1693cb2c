/*
 * Coordinates ad loads that share a placement id, so that a request either joins one already in
 * progress or is newly registered. subscribeAsync runs subscribe on a single background thread and
 * reports TRUE through the callback when the request was absorbed by existing state, or FALSE when
 * it registered new state. A started controller becomes the owner of a per-placement waiting list
 * in subscriberMap, and later non-started controllers join that list. A non-started controller
 * with no owner is recorded in topics. The load callbacks TopicListener and SubscriptionCanceller
 * undo this state when a load ends.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageBus {
    public static MessageBus getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: instance is created when this class is first initialised, on the first
     * getInstance call, and the JVM makes class initialisation thread-safe.
     */
    public static class SingletonHolder {
        private static final MessageBus instance = new MessageBus();

        private SingletonHolder() {}

        public static MessageBus getInstance() {
            return instance;
        }
    }

    /**
     * Wraps a controller so it can be a map key and list element; equals and hashCode delegate to
     * the controller, so two keys for the same controller are equal. setListener must run before
     * the key is hashed or compared, or both methods throw NullPointerException.
     */
    public static class ListenerKey {
        private AdController listener;

        private ListenerKey() {}

        public static AdController setListener(ListenerKey setter, AdController listener) {
            return setter.listener = listener;
        }

        public static AdController getListener(ListenerKey getter) {
            return getter.listener;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ListenerKey)) {
                return false;
            }
            ListenerKey key = (ListenerKey) obj;
            return this.listener.equals(key.listener);
        }

        @Override
        public int hashCode() {
            return this.listener.hashCode();
        }
    }

    /**
     * Maps a placement id to an inner map whose key is the owning controller and whose value lists
     * the controllers waiting on it; subscribe adds an owner only to an empty inner map.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<ListenerKey, CopyOnWriteArrayList<ListenerKey>>>
            subscriberMap = new ConcurrentHashMap<>();
    /**
     * Placement ids with a registered TopicListener; started controllers for these ids get TRUE
     * without becoming owners.
     */
    private final CopyOnWriteArrayList<String> topics = new CopyOnWriteArrayList<>();
    /**
     * Every subscribe call runs on this one thread, so their check-then-act steps never interleave
     * with each other.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns the waiting list of the first owner with a non-null list. It returns null when the
     * id is null, has no entry, or the entry has no owners.
     */
    private List<ListenerKey> findMatchingSubscribers(AdController isValidForSubscription) {
        String messageType = isValidForSubscription.getPlacementId();
        if (messageType == null) {
            return null;
        }
        if (!subscriberMap.containsKey(messageType)) {
            return null;
        }
        ConcurrentHashMap<ListenerKey, CopyOnWriteArrayList<ListenerKey>> subscribers = subscriberMap.get(messageType);
        if (subscribers == null || subscribers.isEmpty()) {
            return null;
        }

        for (ListenerKey sessionEmitter : subscribers.keySet()) {
            CopyOnWriteArrayList<ListenerKey> listeners = subscribers.get(sessionEmitter);
            if (listeners == null) {
                continue;
            }
            return listeners;
        }
        return null;
    }

    private void subscribe(AdController isValidForSubscription, ResultCallback3<Boolean> subscriptionCallback) {
        String jsonStringDecoder = isValidForSubscription.getPlacementId();
        if (TextUtils.isEmpty(jsonStringDecoder)) {
            subscriptionCallback.onResult(Boolean.FALSE);
            return;
        }
        ListenerKey nextListener = new ListenerKey();
        ListenerKey.setListener(nextListener, isValidForSubscription);
        // Started controller: it gets TRUE if the id is in topics or an owner already exists.
        // Otherwise it becomes the owner with an empty waiting list, gets a SubscriptionCanceller
        // and receives FALSE.
        if (isValidForSubscription.isStarted()) {
            if (this.topics.contains(jsonStringDecoder)) {
                StringDecoder.decode(new byte[] {}, new byte[] {});
                String message = isValidForSubscription.getPlacementId() + StringDecoder.decode(new byte[] {}, new byte[] {});
                subscriptionCallback.onResult(Boolean.TRUE);
                return;
            }
            ConcurrentHashMap<ListenerKey, CopyOnWriteArrayList<ListenerKey>> startedSubscribers;
            if (this.subscriberMap.containsKey(jsonStringDecoder)) {
                startedSubscribers = this.subscriberMap.get(jsonStringDecoder);
                if (startedSubscribers == null) {
                    startedSubscribers = new ConcurrentHashMap<>();
                }
            } else {
                startedSubscribers = new ConcurrentHashMap<>();
                this.subscriberMap.put(jsonStringDecoder, startedSubscribers);
            }
            if (!startedSubscribers.isEmpty()) {
                subscriptionCallback.onResult(Boolean.TRUE);
                return;
            }
            startedSubscribers.put(nextListener, new CopyOnWriteArrayList<>());
            ListenerKey.getListener(nextListener)
                    .addListener(new SubscriptionCanceller(this, isValidForSubscription, isValidForSubscription));
            subscriptionCallback.onResult(Boolean.FALSE);
            return;
        }
        // Not started: if an owner exists, join its waiting list, creating the list if it is
        // missing, and report TRUE; the owner's SubscriptionCanceller later resumes this
        // controller.
        if (this.subscriberMap.containsKey(jsonStringDecoder)) {
            ConcurrentHashMap<ListenerKey, CopyOnWriteArrayList<ListenerKey>> nextSubscribers = this.subscriberMap.get(jsonStringDecoder);
            if (nextSubscribers != null && !nextSubscribers.isEmpty()) {
                Iterator<ListenerKey> responseHandler = nextSubscribers.keySet().iterator();
                if (responseHandler.hasNext()) {
                    ListenerKey senderToSubscribers = responseHandler.next();
                    CopyOnWriteArrayList<ListenerKey> subscribers =
                            nextSubscribers.get(senderToSubscribers);
                    if (subscribers == null) {
                        subscribers = new CopyOnWriteArrayList();
                        nextSubscribers.put(senderToSubscribers, subscribers);
                    }
                    subscribers.add(nextListener);
                    subscriptionCallback.onResult(Boolean.TRUE);
                    return;
                }
            }
        }
        // No owner: the id goes into topics, and TopicListener removes it again when this load
        // ends.
        ListenerKey.getListener(nextListener)
                .addListener(new TopicListener(this, isValidForSubscription, jsonStringDecoder));
        this.topics.add(jsonStringDecoder);
        subscriptionCallback.onResult(Boolean.FALSE);
    }

    public static class SubscribeRequest extends AdLoadCallback {
        public final AdController request;

        public SubscribeRequest(AdController request) {
            this.request = request;
        }
    }

    /**
     * 为正在加载的广告位登记的主题：该广告位加载结束（成功或失败）后，把主题从进行中的列表里移除
     */
    public static class TopicListener extends SubscribeRequest {
        public final MessageBus messageBus;
        public final String topic;

        public TopicListener(MessageBus messageBus, AdController request, String topic) {
            super(request);
            this.messageBus = messageBus;
            this.topic = topic;
        }

        @Override
        public void onAdLoaded() {
            getTopics(this.messageBus).remove(this.topic);
        }

        @Override
        public void onError(String errorMessage) {
            getTopics(this.messageBus).remove(this.topic);
        }
    }

    /**
     * Returns at once; subscribe and the callback run later on the executor thread, not on the
     * caller's thread.
     */
    public void subscribeAsync(AdController isValidForSubscription, ResultCallback3<Boolean> subscriptionCallback) {
        this.executor.execute(() -> this.subscribe(isValidForSubscription, subscriptionCallback));
    }

    /**
     * These static accessors let the callback classes reach the bus's private state.
     */
    public static List findSubscribers(MessageBus getSubscribers, AdController isValidForSubscription) {
        return getSubscribers.findMatchingSubscribers(isValidForSubscription);
    }

    public static CopyOnWriteArrayList getTopics(MessageBus getTopics) {
        return getTopics.topics;
    }

    public static ConcurrentHashMap getSubscriberMap(MessageBus getSubscriberMap) {
        return getSubscriberMap.subscriberMap;
    }
}
