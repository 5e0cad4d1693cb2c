/*
 * Routes results to one of two composite ResponseListener objects built from the caller's lists.
 * selectListener picks one by type. On onResult, each composite first runs a code login through
 * UserService when the item is flagged first but not enabled; otherwise it forwards the item at
 * once. After forwarding, it notifies every non-null listener and empties its list.
 * ChainedResponseListener also keeps a head listener that it notifies before the list. onResp
 * forwards responses without clearing anything.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.net.YGServerError;

import java.util.List;

public class ListenerRouter {


    /**
     * Holds the ListResponseListener built from tailList. It is returned for type 1 and for every
     * type except 2.
     */
    private final ResponseListener chainListener;
    /**
     * Holds the ChainedResponseListener built from pendingListener and headList. It is returned
     * only for type 2.
     */
    private final ResponseListener listListener;

    /**
     * The lists are stored by reference. When a dispatch clears them, the caller's own lists are
     * emptied too.
     */
    public ListenerRouter(List<ResponseListener> headList, List<ResponseListener> tailList, ResponseListener pendingListener) {
        chainListener = new ListResponseListener(tailList);
        listListener = new ChainedResponseListener(pendingListener, headList);
    }

    /**
     * Example: type 1, 0 or 7 gives chainListener; only 2 gives listListener.
     */
    public ResponseListener selectListener(int type) {
        if (type == 1) {
            return chainListener;
        } else {
            if (type == 2) {
                return listListener;
            } else {
                return chainListener;
            }
        }
    }


    public static final class ListResponseListener implements ResponseListener {

        private final List<ResponseListener> listeners;

        public ListResponseListener(List<ResponseListener> list) {
            listeners = list;
        }


        @Override
        public void onResult(ItemInfo itemInfo) {
            // In the login case no listener is called synchronously. The login's success or
            // failure callback performs the dispatch later.
            if (itemInfo != null && itemInfo.isFirst()) {
                if (!itemInfo.isEnabled()) {
                    // Copied to a separate local because itemInfo is reassigned further down, so
                    // the lambda cannot capture it directly.
                    ItemInfo current = itemInfo;
                    ServiceLocator.get(UserService.class).loginByCode(itemInfo,
                            info -> handleUserInfo(current, info),
                            e -> handleError(e));
                } else {
                    dispatchResult(itemInfo);
                }
            } else {
                // A null item is replaced by a placeholder with position -1 and a decoded title,
                // so listeners never receive null.
                if (itemInfo == null) {
                    itemInfo = new ItemInfo();
                    itemInfo.setPosition(-1);
                    itemInfo.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                dispatchResult(itemInfo);
            }

        }

        @Override
        public void onResp(BaseResp resp) {
            // Responses are forwarded without clearing the list, so the same listeners can receive
            // several responses.
            for (ResponseListener listener : listeners) {
                if (listener != null) {
                    listener.onResp(resp);
                }
            }
        }

        @Override
        public void onUserInfo(UserInfo userInfo) {

        }

        private void handleUserInfo(ItemInfo itemInfo, UserInfo userInfo) {
            AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + userInfo);

            dispatchResult(itemInfo);
        }

        /**
         * Clearing after the loop means each registered listener receives at most one result.
         * Later results reach no one until the list is refilled.
         */
        private void dispatchResult(ItemInfo itemInfo) {
            for (ResponseListener listener : listeners) {
                if (listener != null) {
                    listener.onResult(itemInfo);
                }
            }
            listeners.clear();
        }

        /**
         * Turns a login failure into an item. A YGServerError puts its error code in the position
         * field; any other error puts -1. The exception message becomes the title.
         */
        private void handleError(VolleyError e) {
            ItemInfo itemInfo = new ItemInfo();
            if (e instanceof YGServerError) {
                YGServerError error = (YGServerError) e;
                itemInfo.setPosition(error.getErrorCode());
            } else {
                itemInfo.setPosition(-1);
            }

            itemInfo.setTitle(e.getMessage());
            dispatchResult(itemInfo);
        }
    }

    public static final class ChainedResponseListener implements ResponseListener {

        /**
         * Never cleared, so unlike the list it receives every result and every response.
         */
        private ResponseListener headListener;

        private final List<ResponseListener> listeners;

        public ChainedResponseListener(ResponseListener headListener, List<ResponseListener> list) {
            listeners = list;
            this.headListener = headListener;
        }

        @Override
        public void onResult(ItemInfo itemInfo) {
            if (itemInfo != null && itemInfo.isFirst()) {
                if (!itemInfo.isEnabled()) {
                    ItemInfo current = itemInfo;
                    ServiceLocator.get(UserService.class).loginByCode(itemInfo,
                            info -> handleUserInfo(current, info),
                            e -> handleError(e));
                } else {
                    dispatchResult(itemInfo);
                }
            } else {
                if (itemInfo == null) {
                    itemInfo = new ItemInfo();
                    itemInfo.setPosition(-1);
                    itemInfo.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                dispatchResult(itemInfo);
            }

        }

        @Override
        public void onResp(BaseResp resp) {
            if (headListener != null) {
                headListener.onResp(resp);
            }

            for (ResponseListener listener : listeners) {
                if (listener != null) {
                    listener.onResp(resp);
                }
            }
        }

        @Override
        public void onUserInfo(UserInfo userInfo) {

        }

        private void handleUserInfo(ItemInfo itemInfo, UserInfo userInfo) {
            AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + userInfo);

            dispatchResult(itemInfo);
        }

        /**
         * The head listener is notified first and then the list. Only the list is emptied
         * afterwards.
         */
        private void dispatchResult(ItemInfo itemInfo) {
            if (headListener != null) {
                headListener.onResult(itemInfo);
            }
            for (ResponseListener listener : listeners) {
                if (listener != null) {
                    listener.onResult(itemInfo);
                }
            }
            listeners.clear();
        }

        private void handleError(VolleyError e) {
            ItemInfo itemInfo = new ItemInfo();
            if (e instanceof YGServerError) {
                YGServerError error = (YGServerError) e;
                itemInfo.setPosition(error.getErrorCode());
            } else {
                itemInfo.setPosition(-1);
            }

            itemInfo.setTitle(e.getMessage());
            dispatchResult(itemInfo);
        }
    }
}
