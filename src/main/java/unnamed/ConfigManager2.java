/*
 * Holds the app-wide singleton that works out which configured package key to use and tells the
 * waiting listeners the result. registerListener starts a load from the list config saved in
 * KeyValueStore, or fetches it through HttpApiClient when none parses. applyConfig then picks the
 * first installed whitelist entry as selectedKey, fills enabledKeys from installed greylist
 * entries, and either notifies at once or first sends a request. finishLoad marks the state
 * loaded, notifies, and queues a worker-pool request carrying the installed blacklist entries. The
 * loading and loaded flags, the listener list and selectedKey are shared by these paths.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ConfigManager2 {

    /**
     * 标签
     */
    public static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Set in registerListener only when not logged in; while true, later registrations just queue
     * their listener and wait for the load already running.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set by every path that ends a load except the logged-in branch of applyConfig; once true,
     * registerListener answers directly with selectedKey.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Copy-on-write, so notifyListeners iterates a snapshot while registerListener may add;
     * emptied after each notification.
     */
    private final List<Listener2> listeners = new CopyOnWriteArrayList<>();

    /**
     * Also sent with every submitEvent call in sendRequest.
     */
    private String selectedKey = null;
    /**
     * Installed greylist entries, rebuilt on each applyConfig; getEnabledKeys hands out this set
     * itself.
     */
    private final Set<String> enabledKeys = new CopyOnWriteArraySet<>();

    /**
     * 应用配置
     * 
     * @param context 上下文
     * @param config 扩展配置
     * @param httpApiClient 客户端
     */
    private void applyConfig(Context context, ConfigLists config, HttpApiClient httpApiClient) {
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Cleared first so a config with no installed whitelist entry leaves null rather than a
        // key from an earlier call; e.g. whitelist [a, b] with only b installed gives b.
        selectedKey = null;

        if (config.whiteList != null && config.whiteList.size() > 0)
        {
            for (String key : config.whiteList)
            {
                if (PackageUtils.isPackageInstalled(AdSdk.getApplication(), key))
                {
                    selectedKey = key;
                    break;
                }
            }
        }
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}) + selectedKey);

        updateEnabledKeys(config);

        // 当前已经登陆，直接回调
        if (AdSdk.isLoggedIn())
        {
            // loaded is not set on this path, so a later registerListener runs the load again.
            notifyListeners(selectedKey);
            return;
        }
        // No installed whitelist entry: finish without a request and pass null to listeners; the
        // blacklist request still follows from finishLoad.
        if (TextUtils.isEmpty(selectedKey))
        {
            finishLoad(null, context, config, httpApiClient);
        }
        else
        {
            // 请求成功或失败都会结束载入
            sendRequest(context, null, httpApiClient, StringDecoder.decode(new byte[]{},
                    new byte[]{}), response -> {
                onRemoteConfig(context, config, httpApiClient, response);
            }, error -> {
                onFetchError(context, config, httpApiClient, error);
            });
        }
    }

    /**
     * 处理拉取到的配置
     * 
     * @param context 上下文
     * @param httpApiClient 客户端
     * @param listString 列表
     */
    private void loadFromCache(Context context, HttpApiClient httpApiClient, String listString)
    {
        // Receives the raw list string fetched in registerListener when no saved config parses.
        ConfigLists config = parseConfig(listString);
        // A config whose three lists are all null counts as empty: listeners get null and a fixed
        // text is saved instead of the response.
        if (config == null || (config.whiteList == null && config.blackList == null && config.greyList == null))
        {
            loaded.set(true);
            notifyListeners(null);
            KeyValueStore.setSavedText(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        else
        {
            applyConfig(context, config, httpApiClient);
            // Saved after applyConfig so the next registerListener can parse it from KeyValueStore
            // instead of fetching again.
            KeyValueStore.setSavedText(listString);
        }
    }

    /**
     * 处理远程配置接口返回
     * @param response 返回响应
     * @param context 上下文
     * @param config 列表配置
     * @param httpApiClient 客户端
     */
    private void onRemoteConfig(Context context, ConfigLists config, HttpApiClient httpApiClient, JSONObject response) {

        // The response body is not read; listeners get the selectedKey chosen before the request.
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}) + selectedKey);
        // 结束载入，不关心请求成功或失败
        finishLoad(selectedKey, context, config, httpApiClient);
    }

    /**
     * 远程处理过程中出现异常
     * @param error 错误内容
     */
    private void onRemoteError(VolleyError error) {
        // A fetch failure ends the load with a null key, the same outcome as an empty config, and
        // no blacklist request is queued.
        loaded.set(true);
        notifyListeners(null);
        KeyValueStore.setSavedText(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * 更新正在使用渠道
     *
     * @param config 渠道配置列表
     **/
    private void updateEnabledKeys(ConfigLists config) {
        // Cleared before refilling, so keys no longer listed or installed drop out; a null or
        // empty greylist leaves the set empty.
        enabledKeys.clear();
        if (config.greyList != null && config.greyList.size() > 0)
        {
            for (String key : config.greyList) {
                if (PackageUtils.isPackageInstalled(AdSdk.getApplication(), key)) {
                    enabledKeys.add(key);
                }
            }
        }
        if (AdSdk.isDebugMode())
        {

            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + JSON.toJSONString(enabledKeys));
        }
    }

    /**
     * 渠道更新回调
     * 
     * @param bestKey 最佳渠道
     **/
    private void notifyListeners(String bestKey) {
        // Each waiting listener gets the same key, then the list is cleared so none of them is
        // called again by a later notification.
        for (Listener2 key : listeners) {
            key.onResult(bestKey);
        }
        listeners.clear();
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}) + bestKey);
    }

    /**
     * 筛选key
     *
     * @param config 渠道配置
     **/
    private List<String> filterKeys(ConfigLists config) {

        // Stays null when the blacklist is null or empty; otherwise a new list of its installed
        // entries in blacklist order, possibly empty.
        List<String> keys = null;

        if (config.blackList != null && config.blackList.size() > 0) {
            keys = new ArrayList<>();
            for (String key : config.blackList) {
                if (PackageUtils.isPackageInstalled(AdSdk.getApplication(), key)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    /**
     * 使用配置渠道
     * 
     * @param config 渠道配置
     * @param context 上下文
     * @param httpApiClient 客户端
     **/
    private void requestWithKeys(ConfigLists config, Context context, HttpApiClient httpApiClient) {

        List<String> filterList = filterKeys(config);
        if (AdSdk.isDebugMode())
        {

            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + JSON.toJSONString(filterList));
        }
        // Only a non-empty result is sent, as spareBrands with no callbacks; null or empty means
        // no request.
        if (filterList != null && filterList.size() > 0)
        {
            sendRequest(context, filterList, httpApiClient, StringDecoder.decode(new byte[]{},
                    new byte[]{}), null, null);
        }
    }


    /**
     * 查询出现异常，直接使用配置渠道包发送
     * 
     * @param context 上下文
     * @param error 错误原因
     * @param config 渠道配置
     * @param httpApiClient 客户端
     **/
    private void onFetchError(Context context, ConfigLists config, HttpApiClient httpApiClient, VolleyError error) {

        // A failed request still ends the load with the already chosen selectedKey, so listeners
        // see the same result as on success.
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}) + selectedKey);
        finishLoad(selectedKey, context, config, httpApiClient);
    }

    /**
     * 完成数据载入回调
     * 
     * @param key 渠道
     * @param context 上下文
     * @param config 列表配置
     * @param httpApiClient 客户端
     **/
    private void finishLoad(String key, Context context, ConfigLists config, HttpApiClient httpApiClient) {
        // loaded is set before listeners run, so a listener registering from its callback is
        // answered at once; the blacklist request follows notification.
        loaded.set(true);
        notifyListeners(key);
        fetchAsync(context, config, httpApiClient);
    }

    /**
     * 发送请求
     * 
     * @param config 列表配置
     * @param context 上下文
     * @param httpApiClient 客户端
     **/
    private void fetchAsync(Context context, ConfigLists config, HttpApiClient httpApiClient) {
        // Runs requestWithKeys off the calling thread using the config passed in, not the saved
        // text.
        ThreadHelper.runOnWorkerPool(() -> {requestWithKeys(config, context, httpApiClient);});
    }

    /**
     * 解析配置
     *
     * @param listString 列表
     **/
    private ConfigLists parseConfig(String listString) {
        return ConfigJsonMapper.parseListConfig(listString);
    }

    public static ConfigManager2 getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        /**
         * Created on first access of SingletonHolder; JVM class initialization makes that creation
         * happen once even with concurrent callers.
         */
        private static final ConfigManager2 instance = new ConfigManager2();

        private SingletonHolder() {
        }

        public static ConfigManager2 getInstance() {
            return SingletonHolder.instance;
        }
    }

    private ConfigManager2() {

    }

    /**
     * 发送请求
     * 
     * @param context 上下文
     * @param spareBrands 备用渠道
     * @param httpApiClient 客户端，为空时新建
     * @param url 接口
     * @param successListener 成功监听
     * @param errorListener 错误监听
     **/
    private void sendRequest(Context context, List<String> spareBrands, HttpApiClient httpApiClient, String url, ApiCallbacks.SuccessCallback<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        // On the saved-config path registerListener passes null through applyConfig, so a fresh
        // client is made for each request there.
        HttpApiClient httpApiClient2 = httpApiClient == null ? new HttpApiClient(context) : httpApiClient;
        httpApiClient2.submitEvent(
                selectedKey, spareBrands, successListener, errorListener);
        // url appears only in this debug log.
        if (AdSdk.isDebugMode()) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + url + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + selectedKey + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + JSON.toJSONString(spareBrands));
        }
    }

    /**
     * 获取配置key
     * @return 返回key
     */
    public Set<String> getEnabledKeys() {
        // Returns the internal set itself, so callers see later updates and can change it.
        return enabledKeys;
    }

    /**
     * 获取选中key
     * @return 返回key
     */
    public String getSelectedKey() {
        // Null until applyConfig finds an installed whitelist entry, and reset to null at each
        // applyConfig.
        return selectedKey;
    }

    /**
     * Receives the chosen key per registration; null when no whitelist entry was installed, the
     * config was empty or the fetch failed.
     */
    public interface Listener2 {
        void onResult(String key);
    }

    /**
     * 注册监听
     * 
     * @param context 上下文
     * @param listener 监听器
     */
    public void registerListener(Context context, Listener2 listener) {
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (loaded.get()) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + selectedKey + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Called synchronously on the caller's thread with the current key; the listener is
            // not stored.
            listener.onResult(selectedKey);
            return;
        }
        listeners.add(listener);
        // A load is already running; the queued listener is served when it finishes.
        if (loading.get()) {
            return;
        }
        // When logged in the flag stays false, so registrations before loaded is set start another
        // lookup.
        if (!AdSdk.isLoggedIn()) {
            loading.set(true);
        }

        ConfigLists config = parseConfig(KeyValueStore.getSavedText());
        // No parseable saved config: fetch it, then loadFromCache applies and saves it.
        if (config == null) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            HttpApiClient httpApiClient = new HttpApiClient(context);
            httpApiClient.fetchConfig(r -> loadFromCache(context, httpApiClient, r), error -> onRemoteError(error));
        } else {
            if (AdSdk.isDebugMode()) {
                AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}) + KeyValueStore.getSavedText());
            }

            // Same empty-config rule as loadFromCache, but nothing is saved here.
            if (config.whiteList == null && config.blackList == null && config.greyList == null) {
                loaded.set(true);
                notifyListeners(null);
            } else {
                applyConfig(context, config, null);
            }
        }
    }


}
