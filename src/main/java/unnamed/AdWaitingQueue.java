/*
 * Shares one ad load among requests with the same key. The first request queued under a key is
 * marked dispatched, gets a callback and is expected to load. Later requests under that key wait
 * in the same list. When that load succeeds, its loader is handed to each waiter and a share count
 * is kept. On error, or when failWaiting is called, each waiter gets onLoadFailed. In both cases
 * the key's list is dropped. enqueue stores lists under the message argument, but the callbacks
 * and failWaiting look them up by request.getAlias(), so they find a list only when the two
 * strings match.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理广告加载等待队列
 */
public class AdWaitingQueue {
    /**
     * Copy-on-write lists let the callbacks iterate while other threads add waiters.
     */
    private final Map<String, CopyOnWriteArrayList<WaitingEntry>> waitingMap = new ConcurrentHashMap<>();

    public static class QueueHolder {
        private static final AdWaitingQueue instance = new AdWaitingQueue();

        private QueueHolder() {
        }

        public static AdWaitingQueue getInstance() {
            return QueueHolder.instance;
        }
    }

    /**
     * Returns the live list for the request's alias with the request itself removed, found through
     * entry equality. It returns null when the alias is null or the list is missing or empty.
     * Callers remove the key themselves after notifying the remaining entries.
     */
    private List<WaitingEntry> takeWaitingList(AdLoadController2 request) {
        String alias = request.getAlias();
        if (alias == null) {
            return null;
        }
        CopyOnWriteArrayList<WaitingEntry> list;
        if (!waitingMap.containsKey(alias) || (list = waitingMap.get(alias)) == null || list.isEmpty()) {
            return null;
        }
        WaitingEntry waitingRequest = new WaitingEntry();
        waitingRequest.request = request;
        list.remove(waitingRequest);
        return list;
    }

    public static AdWaitingQueue getInstance() {
        return QueueHolder.getInstance();
    }

    /**
     * Loading is allowed when there is no alias, no current loader, or an expired loader. A loader
     * still loading blocks it; a finished loader allows a new load only when it is not ready.
     */
    public boolean isLoadable(AdLoadController2 request) {
        String alias = request != null ? request.getAlias() : null;
        if (alias == null) {
            return true;
        }
        AdLoader loader = request.getCurrentLoader2();

        if (loader == null || loader.isExpired()) {
            return true;
        }

        if (loader.isLoading()) {
            return false;
        }

        return !loader.isReady();
    }

    public boolean enqueue(String message, AdLoadController2 request) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }

        CopyOnWriteArrayList<WaitingEntry> list;
        if (!waitingMap.containsKey(message)) {
            list = new CopyOnWriteArrayList<>();
            waitingMap.put(message, list);
        } else {
            list = waitingMap.get(message);
            // A key present with a null value gets a fresh list, and that list is not put back
            // into the map.
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
            }
        }

        WaitingEntry waitingRequest = new WaitingEntry();
        waitingRequest.request = request;

        // An empty list means nothing is loading for this key. This request becomes the dispatched
        // one, and the false return tells the caller to load it itself. Later distinct requests
        // are queued and return true.
        if (list.isEmpty()) {
            waitingRequest.dispatched = true;
            request.addListener(new RequestCallback(request) {
                @Override
                public void onError(String error) {
                    List<WaitingEntry> waitingRequestList;

                    if ((waitingRequestList = AdWaitingQueue.this.takeWaitingList(request)) == null) {
                        return;
                    }

                    WaitingEntry waitingRequest;
                    Iterator<WaitingEntry> iterator = waitingRequestList.iterator();
                    while (iterator.hasNext()) {
                        waitingRequest = iterator.next();
                        waitingRequest.request.getCloseListenerHolder().onLoadFailed(error);
                    }

                    AdWaitingQueue.this.waitingMap.remove(request.getAlias());
                }

                @Override
                public void onAdLoaded() {
                    List<WaitingEntry> waitingRequestList = AdWaitingQueue.this.takeWaitingList(request);
                    if (waitingRequestList == null) {
                        return;
                    }

                    AdLoader loader = request.getCurrentLoader2();
                    if (loader != null) {
                        // Each waiter adds one to the loader's share count and receives the same
                        // loader, so two waiters raise the count by two. A missing loader is
                        // reported to the waiters as an error.
                        loader.markShared();
                        Iterator<WaitingEntry> iterator = waitingRequestList.iterator();
                        while (iterator.hasNext()) {
                            loader.incrementShareCount();
                            iterator.next().request.setLoader(loader);
                        }
                        AdWaitingQueue.this.waitingMap.remove(request.getAlias());
                    } else {
                        onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            });
            request.markLoaded();

            list.add(waitingRequest);
            return false;
        }

        // Entries compare by request. The call returns false, without adding, when the stored
        // entry holds this very request or is the dispatched one. An equal but distinct request
        // that is not dispatched is still added.
        if (list.contains(waitingRequest)) {
            WaitingEntry existingRequest = list.get(list.indexOf(waitingRequest));
            if (existingRequest.request == request) {
                return false;
            }

            if (existingRequest.dispatched) {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
        }

        list.add(waitingRequest);
        return true;
    }

    public void failWaiting(AdLoadController2 loader) {
        String alias = null;

        if (loader != null) {
            alias = loader.getAlias();
        }

        if (alias != null) {
            List<WaitingEntry> requests = takeWaitingList(loader);
            if (requests != null) {
                WaitingEntry request;
                Iterator<WaitingEntry> iterator = requests.iterator();
                while (iterator.hasNext()) {
                    request = iterator.next();
                    request.request.getCloseListenerHolder().onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            // The key is dropped even when there were no waiters to notify.
            waitingMap.remove(alias);
        }
    }

    public static class WaitingEntry {
        /**
         * True only for the entry whose request started the shared load.
         */
        private boolean dispatched;
        private AdLoadController2 request;

        private WaitingEntry() {
        }

        /**
         * Compares only the wrapped requests and ignores dispatched. This lets a freshly built
         * entry find a stored one through remove, contains and indexOf. hashCode agrees with it.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WaitingEntry)) {
                return false;
            }
            WaitingEntry waitingRequest = (WaitingEntry) obj;
            return this.request.equals(waitingRequest.request);
        }

        @Override
        public int hashCode() {
            return this.request.hashCode();
        }
    }

    /**
     * Keeps the request so that callbacks can look up and clear its waiting list.
     */
    public static class RequestCallback extends AdLoadCallback {
        public final AdLoadController2 request;

        public RequestCallback(AdLoadController2 request) {
            this.request = request;
        }
    }
}
