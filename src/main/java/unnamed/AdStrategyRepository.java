/*
 * Loads ad strategy configuration from a remote API in three forms (a JSON config, a protobuf auto
 * strategy and a strategy file) and merges the results with entries processed by AdStrategyCache.
 * One process-wide instance is reached through Holder. Only the auto strategy request changes
 * loadState. Callers that ask through whenReady before then are queued and later answered on the
 * main thread by notifyPending. File fetches and refreshes go through a FileDownloader built on
 * the same cache.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：广告策略管理
 */
public class AdStrategyRepository {

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final boolean ENABLE_CACHE = false;
    public static final int STATE_IDLE = 0;//默认
    public static final int STATE_SUCCESS = 1;//成功
    public static final int STATE_FAILED = 2;//失败

    private final AdStrategyApi remoteSource;
    /**
     * Guarded by its own monitor. It holds whenReady callers while loadState is idle, and
     * notifyPending empties it.
     */
    private final List<AdResultCallback<Boolean>> pendingCallbacks;
    private final AdStrategyCache cacheManager;
    private final FileDownloader localStore;
    /**
     * Leaves STATE_IDLE only in the auto strategy callbacks. A success sets STATE_SUCCESS even
     * after an earlier failure, but an error sets STATE_FAILED only from idle, so an error never
     * overwrites a success.
     */
    private int loadState;

    public AdStrategyRepository() {
        this.remoteSource = new AdStrategyApi(AdSdk.getApplication());
        this.pendingCallbacks = new ArrayList<>();
        this.loadState = STATE_IDLE;
        this.cacheManager = AdStrategyCache.getInstance();
        // The cache singleton keeps a reference to this repository as its listener.
        this.cacheManager.setListener(this);
        this.localStore = new FileDownloader(cacheManager);
    }

    /**
     * 在主线程通知所有等待的回调，然后清空等待列表。
     *
     * @param success 策略是否加载成功
     */
    private void notifyPending(boolean success) {
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                AppLogger.logWarn(null,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Each waiter is posted to the main thread while the lock is held. The list is cleared
            // afterwards, so a callback is notified at most once.
            for (AdResultCallback callback : pendingCallbacks) {
                ThreadHelper.runOnMainThreadImmediately(() -> callback.onResult(success));
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * @param url
     * @param csj
     * @param callback
     */
    public void queryLocal(String url, String csj, ResultCallback2<String> callback) {
        localStore.fetch(url, csj, callback);
    }

    /**
     * 移除监听
     *
     * @param bc
     */
    public void removeCallback(AdResultCallback<Boolean> bc) {
        synchronized (pendingCallbacks) {
            this.pendingCallbacks.remove(bc);
        }
    }

    /**
     * 获取成功后交给缓存处理
     *
     * @param url
     * @param sp
     */
    public void saveValue(String url, String sp) {
        // The cache applies the strategy for the same url and value only after the fetch succeeds.
        // Errors are ignored.
        localStore.fetch(url, sp, new ResultCallback2<String>() {
            @Override
            public void onSuccess(String str) {
                cacheManager.applyCachedStrategy(url, sp);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public boolean isLoaded() {
        // True after either a success or a failure. Use whenReady to tell the two apart.
        return this.loadState != STATE_IDLE;
    }

    /**
     * 等待策略加载完成后回调，若已加载则立即回调。
     */
    public void whenReady(AdResultCallback<Boolean> pending) {
        // Callers that arrive while idle wait for notifyPending. Otherwise the callback runs at
        // once on the calling thread and is not posted to the main thread.
        if (this.loadState == STATE_IDLE) {
            synchronized (this.pendingCallbacks) {
                AppLogger.logWarn(null,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.pendingCallbacks.add(pending);
            }
        } else {
            pending.onResult(this.loadState == STATE_SUCCESS);
        }
    }

    public static AdStrategyRepository getInstance() {
        return Holder.getInstance();
    }

    public void loadStrategyFromJson(final ApiCallbacks.SuccessCallback<ResultSet> callback, ApiCallbacks.ErrorListener error) {
        // Errors go straight to the caller's listener, and loadState is not changed on this path.
        remoteSource.requestConfig(response -> onStrategyJsonLoaded(callback, response), error);
    }

    private void onStrategyJsonLoaded(ApiCallbacks.SuccessCallback<ResultSet> cb, JSONObject response) {
        final ResultSet adAutoStrategyResponse = new ResultSet();
        final ArrayList<ResultSet.Entry> list = new ArrayList<>();
        adAutoStrategyResponse.setPrimary(list);
        // Entries from the first array are parsed with fastjson and placed at the start of the
        // primary list.
        List<ResultSet.Entry> entries = JSON.parseArray(response.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), ResultSet.Entry.class);
        list.addAll(entries);
        JSONArray array = response.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The second array goes to the cache, and its result is appended after the directly parsed
        // entries. cb fires only when the cache calls back.
        cacheManager.parseStrategies(array, list1 -> {
            list.addAll(list1);
            if (cb != null) {
                cb.onSuccess(adAutoStrategyResponse);
            }
        });
    }

    /**
     * 获取自动策略
     */
    public void fetchRemoteStrategy(ResultCallback2<ResultSet> callback) {
        // The only request whose outcome updates loadState and wakes whenReady waiters.
        this.remoteSource.requestAutoStrategy(response -> onStrategySuccess(callback, response), error -> onStrategyError(callback, error));
    }

    private void onStrategySuccess(ResultCallback2<ResultSet> callback, AdAutoStrategyProto.AdAutoStrategyResponse response) {
        // The state is set before the caller's callback runs, and waiters are notified after it.
        this.loadState = STATE_SUCCESS;
        ResultSet autoStrategyResult = AutoStrategyMapper.toConfig(response);
        callback.onSuccess(autoStrategyResult);
        this.notifyPending(true);
    }

    private void onStrategyError(ResultCallback2<ResultSet> callback, VolleyError error) {
        // The caller hears of the error first, then waiters receive false.
        callback.onError(error.getMessage());
        if (this.loadState == STATE_IDLE) {
            this.loadState = STATE_FAILED;
        }
        this.notifyPending(false);
    }

    /**
     * 获取自动策略文件
     */
    public void fetchStrategyFile(final ApiCallbacks.SuccessCallback<ResultSet> callback, ApiCallbacks.ErrorListener error) {
        remoteSource.requestAutoStrategyFile(response -> onStrategyFileLoaded(callback, response), error);
    }

    /**
     * 处理从文件获取的策略配置
     */
    private void onStrategyFileLoaded(final ApiCallbacks.SuccessCallback<ResultSet> cb, AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        // Secondary entries are each saved to the cache and become the head of the new primary
        // list. The filtered primary entries are then appended, so the returned primary list holds
        // both groups while getSecondary still returns the original entries.
        final ResultSet autoStrategyResult = AdStrategyCodec.parseResponse(response);
        final ArrayList<ResultSet.Entry> list = new ArrayList<>();
        ArrayList<ResultSet.Entry> list1 = autoStrategyResult.getSecondary();
        list.addAll(list1);
        //保存二级目录的资源文件
        for (ResultSet.Entry bean : list1) {
            this.cacheManager.saveStrategy(bean);
        }
        //过滤一下一级目录文件
        cacheManager.filterStrategies(autoStrategyResult.getPrimary(), list12 -> {
            list.addAll(list12);
            autoStrategyResult.setPrimary(list);
            if (cb != null) {
                cb.onSuccess(autoStrategyResult);
            }
        });
    }

    public void saveLocal(String url, String ad) {
        // Delegates to the downloader's refresh with the same url and value.
        localStore.refresh(url, ad);
    }

    private static final class Holder {
        /**
         * Created on the first getInstance call. JVM class initialisation makes sure it is
         * constructed only once.
         */
        private static final AdStrategyRepository INSTANCE = new AdStrategyRepository();

        private Holder() {
        }

        public static AdStrategyRepository getInstance() {
            return Holder.INSTANCE;
        }
    }
}
