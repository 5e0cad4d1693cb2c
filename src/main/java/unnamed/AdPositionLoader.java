/*
 * Keeps one ad position's load record in a DownloadRecord and reports it through EventReporter3.
 * startLoad (called directly or through notifyTrigger) stamps a base time and the session id into
 * the record and sends a simple request report. handleLoadResult, reached directly or through
 * recordLoadTime via ensureLoaded and loadAgain, fills in timing, AdCache statistics and a result
 * code, then reports. onLoadSuccess and onLoadError write outcome fields and go through
 * commitResult, which can hold back one report for status 500, then dispatchAd adds a chain
 * priority and reports. A null host on the record means no load has started, and most callbacks
 * return early in that case; the two AtomicBoolean flags decide whether ensureLoaded redoes the
 * result handling.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位加载器
 * <p>
 * 维护单个广告位的加载记录，在加载开始、成功、失败时更新记录并上报。
 * </p>
 *
 * 使用说明：
 * 1. 调用 {@link #startLoad(String)} 启动广告加载
 * 2. 调用 {@link #onLoadSuccess(AdLoadController2, AdLoader)} 处理广告加载成功事件
 * 3. 调用 {@link #onLoadError(AdLoadController2, AdLoader, StatusInfo)} 处理广告加载失败事件
 * 4. 调用 {@link #applyConfig(PositionConfigBean, String)} 应用广告配置
 */
public class AdPositionLoader {

    // 触发模式：广告位尚未开始时启动加载
    public static final int TRIGGER_MODE_LOAD = 1;

    // 触发模式：只开启自动加载
    public static final int TRIGGER_MODE_ENABLE = 0;

    // 日志标签，主要用于调试和日志输出
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    // 下载记录对象，存储广告位的各种数据统计和状态信息
    private final DownloadRecord adRecord;

    // 广告加载状态标志，表示广告是否已经加载
    private final AtomicBoolean isLoading;

    // 广告请求状态标志，表示是否正在请求广告
    private final AtomicBoolean isRequesting;

    // 广告位ID，唯一标识广告位
    private final String adPosId;

    // 广告加载的开始时间，用于计算广告加载的时长
    private Long startUptime;

    /**
     * 构造函数，初始化广告位加载器
     * <p>
     * 初始化广告位ID，下载记录，以及广告加载和请求状态。
     * </p>
     *
     * @param adPosId 广告位ID，唯一标识广告位
     */
    public AdPositionLoader(String adPosId) {
        // adPosId is kept apart from the record because applyConfig writes it back into the title,
        // and reset leaves the title untouched.
        this.adPosId = adPosId;
        this.adRecord = new DownloadRecord();
        this.adRecord.setTitle(adPosId); // 设置广告位标题
        // Both flags start false, so the first recordLoadTime call takes ensureLoaded's catch-up
        // path: markLoaded followed by handleLoadResult.
        this.isLoading = new AtomicBoolean(false); // 初始化广告加载状态
        this.isRequesting = new AtomicBoolean(false); // 初始化广告请求状态
    }

    /**
     * 获取广告记录对象，供外部查询广告相关信息
     *
     * @return 返回广告记录对象
     */
    public DownloadRecord getAdRecord() {
        return this.adRecord;
    }

    /**
     * 将记录状态置为 1（存在广告配置）
     */
    public void setStatusShown() {
        // The page index works as a status code: 0 after reset, 1 when config items exist, 2 when
        // none exist, 3 when ready without an active loader, and 4 when ready with one.
        // handleLoadResult branches on the value 1.
        this.adRecord.setPageIndex(1);
    }

    /**
     * 设置记录的起始时间
     *
     * @param expireTime 时间戳（毫秒）
     */
    public void setExpireTime(long expireTime) {
        // Despite the parameter name, this only writes the record's start time; reset sets it back
        // to 0.
        adRecord.setStartTime(expireTime);
    }

    /**
     * 重置广告数据，清除上一次加载的所有数据
     * <p>
     * 会清除广告时间戳、状态等信息，恢复广告记录为初始状态。
     * </p>
     */
    public void reset() {
        // Restores per-load defaults but leaves the title, host, cookie, config fields and both
        // flags as they are, so a reset record that already has a host still passes the host
        // checks in the callbacks.
        adRecord.setStartTime(0L);
        // Clearing this lets the next recordLoadTime capture a fresh uptime stamp.
        startUptime = null;
        // The default retry count 2 differs from applyAutoStrategy (1) and applyStrategy (0), so
        // the three can be told apart in the report.
        adRecord.setRetryCount(2);
        adRecord.setSuccess(null);
        adRecord.setEndTime(null);
        // -1 is the same value resolveResultCode returns when there is no chain.
        adRecord.setSequence(-1);
        adRecord.setDuration(0.0);
        adRecord.setCost(0.0);
        // -1 matches what handleLoadResult writes when no stats exist and the page index is 1.
        adRecord.setRatio(-1.0);
        adRecord.setTag("");
        adRecord.setUrl("");
        adRecord.setPageIndex(0);
    }

    /**
     * 应用广告配置，根据配置初始化广告信息
     *
     * @param positionConfig 广告位配置
     * @param cachePath      广告缓存路径
     */
    public void applyConfig(PositionConfigBean positionConfig, String cachePath) {
        // Only copies fields and touches no flags or status; positionConfig must not be null
        // because its getters are called without a check.
        adRecord.setTitle(adPosId); // 设置广告位标题
        adRecord.setReferrer(positionConfig.getAdPosName()); // 设置广告位名称
        adRecord.setRank(positionConfig.getAdPositionType()); // 设置广告位类型
        adRecord.setErrorMessage(positionConfig.getAdPositionTypeName()); // 设置广告位类型名称
        adRecord.setMessage(positionConfig.getVAdPosId()); // 设置广告位ID
        adRecord.setLabel(positionConfig.getVadPosName()); // 设置广告位名称
        adRecord.setQuery(positionConfig.getStgId()); // 设置广告策略ID
        adRecord.setPayload(positionConfig.getStgName()); // 设置广告策略名称
        adRecord.setBody(positionConfig.getCrowdId()); // 设置广告人群ID
        adRecord.setCachePath(cachePath); // 设置广告缓存路径

        // 获取最后一项配置的优先级，若无配置则设置为 0
        PositionConfigBean.PositionConfigItem lastConfig = (positionConfig.getAdConfig() != null
                && positionConfig.getAdConfig().size() > 0)
                ? positionConfig.getAdConfig().get(positionConfig.getAdConfig().size() - 1) : null;
        // Only the last item counts. For example, items with priorities 2, 7 and 5 give an attempt
        // count of 5; a null or empty list gives 0.
        int priority = (lastConfig != null) ? lastConfig.getPriorityS() : 0;
        adRecord.setAttemptCount(priority); // 设置广告优先级
    }

    /**
     * 启动广告加载流程
     * <p>
     * 如果开启了自动加载，则开始广告加载。否则，跳过加载过程。
     * </p>
     *
     * @param triggerKey 触发广告加载的键
     */
    public void startLoad(String triggerKey) {
        // 设置触发键
        if (!TextUtils.isEmpty(triggerKey)) {
            // A null or empty key leaves any earlier cookie in place.
            adRecord.setCookie(triggerKey);
        }

        // 如果未启用自动加载，直接返回
        if (!AdSdk.getConfig().isAutoLoadEnabled()) {
            // With auto-load off, the cookie may already be written, but the host stays unset, so
            // later success, error and result callbacks return early.
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }

        // 启动广告加载计时
        adRecord.setBaseTime(SystemClock.uptimeMillis());
        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The base time is written before the host. handleLoadResult later subtracts it from the
        // finish time; for example, a base of 10000 and a finish of 10450 gives 450 ms.
        markLoaded();
        // 上报简单广告请求
        EventReporter3.reportSimpleRequest(adRecord);
    }

    /**
     * 广告加载成功时的回调
     * <p>
     * 更新广告的加载状态，随后提交加载结果。
     * </p>
     *
     * @param adLoader 广告加载控制器
     * @param current  当前的广告加载器，可为 null
     */
    public void onLoadSuccess(AdLoadController2 adLoader, AdLoader current) {
        // A null host means startLoad never got past its auto-load check for this record.
        if (adRecord.getHost() == null || !AdSdk.getConfig().isAutoLoadEnabled()) {
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        if (current != null) {
            // Takes the ecpm value as duration and the ecpm as cost. With no current loader, the
            // earlier values stay, which are 0.0 after reset.
            adRecord.setDuration(current.getPositionInfo().getEcpmValue());
            adRecord.setCost(current.getPositionInfo().getEcpm());
        }
        // 设置广告加载成功状态
        adRecord.setFinished(true);
        adRecord.setLevel(0);
        // Success writes 200 before commitResult, which checks the status code for the 500
        // deferral case.
        adRecord.setStatusCode(200);
        adRecord.setUserAgent("");

        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // 处理广告加载结果
        commitResult(adLoader);
    }

    /**
     * 获取广告触发键
     *
     * @param trigger 广告触发对象
     * @return 返回广告触发键，对象为空时返回 null
     */
    private String extractKey(AdViewState trigger) {
        // A null trigger gives a null key, which startLoad treats like an empty key and keeps the
        // existing cookie.
        return trigger != null ? trigger.getTitle() : null;
    }

    /**
     * 应用广告自动加载策略
     * <p>
     * 设置重试次数、策略ID等数据，并根据是否存在广告配置设置状态。
     * </p>
     *
     * @param config 广告位配置
     */
    public void applyAutoStrategy(PositionConfigBean config) {
        // Same as applyStrategy except for retry count 1; both copy the auto-strategy id and type.
        adRecord.setRetryCount(1);
        adRecord.setFallbackUrl(config.getAutoStrategyId());
        adRecord.setDepth(config.getAutoStrategyType());

        // 检查广告配置，根据是否存在广告配置设置状态
        boolean check = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        // A non-empty ad config list sets page index 1; a null or empty list sets 2.
        if (check) {
            setStatusShown();
        } else {
            setStatusFailed();
        }
    }

    /**
     * 获取记录的广告加载时间
     * <p>
     * 如果没有记录时间，返回当前时间。每次获取时间时会输出日志信息。
     * </p>
     *
     * @param action 标识广告加载的操作
     * @return 返回广告加载时间
     */
    public long getElapsedTime(String action) {
        // Despite the name, this returns an uptime timestamp, not a difference: the start that
        // recordLoadTime captured, or the current uptime if none has been captured since
        // construction or reset.
        Long elapsedTime = (startUptime != null) ? startUptime : SystemClock.uptimeMillis();
        AppLogger.logDebug(
                LOG_TAG,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + action + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + elapsedTime
        );
        return elapsedTime;
    }

    /**
     * 应用广告策略
     * <p>
     * 设置重试次数、策略ID等信息，并根据是否存在广告配置设置状态。
     * </p>
     *
     * @param config 广告位配置
     */
    public void applyStrategy(PositionConfigBean config) {
        // Identical to applyAutoStrategy apart from retry count 0; it also reads the auto-strategy
        // id and type.
        adRecord.setRetryCount(0);
        adRecord.setFallbackUrl(config.getAutoStrategyId());
        adRecord.setDepth(config.getAutoStrategyType());

        // 检查广告配置，根据是否存在广告配置设置状态
        boolean check = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        if (check) {
            setStatusShown();
        } else {
            setStatusFailed();
        }
    }

    /**
     * 广告位 ID
     *
     * @return 返回广告位id
     */
    public String getPositionId() {
        // Returns the host, which markLoaded fills with the session id, not adPosId.
        return adRecord.getHost();
    }

    /**
     * 整理本次加载结果并上报请求信息
     *
     * @param current 广告加载控制器
     */
    public void handleLoadResult(AdLoadController2 current) {
        AdLoader activeLoader = current.getCurrentLoader2();
        AdViewState adTrigger = current.getAdCallback();
        String ptCode = current.getChain() != null ? current.getChain().getPlacementId() : ""; // 获取广告位ID

        // Runs before the host check so a record that has not started can start here: mode 1 calls
        // startLoad when the host is empty, using the callback title as the cookie. If config is
        // missing or the SDK is not initialized, nothing starts and the next check returns.
        notifyTrigger(1, extractKey(adTrigger));
        if (adRecord.getHost() == null) {
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        // An empty placement id, including the null-chain case, ends here before the requesting
        // flag is set.
        if (TextUtils.isEmpty(ptCode)) {
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Set before reporting so that ensureLoaded sees both flags true and skips the catch-up.
        isRequesting.set(true); // 标记为请求状态

        long nowAt = SystemClock.uptimeMillis();
        adRecord.setFinishTime(nowAt); // 设置加载完成时间
        // The end time is written only the first time after reset, so it keeps the earliest
        // finish, while the finish time is overwritten on every call.
        if (adRecord.getEndTime() == null) {
            adRecord.setEndTime(nowAt);
        }
        long totalDuration = adRecord.getFinishTime() - adRecord.getBaseTime(); // 计算总时长
        long computeDuration = adRecord.getEndOffset();

        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}) + totalDuration + StringDecoder.decode(new byte[]{},
                new byte[]{}) + computeDuration);

        // 根据配置更新广告统计信息
        AdCache plan = current.getPositionStats(ptCode);
        // plan is used without a null check, so getPositionStats must return an object for a
        // non-empty placement id.
        AdPositionInfo pool = plan.getPosition();
        // Stats with a strategy name copy ecpm, cost, average and keys. Without them, page index 1
        // resets ratio to -1 and clears url and tag; any other index sets ratio 0 and leaves url
        // and tag as they are.
        if (pool != null && !TextUtils.isEmpty(pool.getStgName())) {
            adRecord.setDuration(pool.getEcpmValue());
            adRecord.setCost(pool.getEcpm());
            adRecord.setRatio(pool.getAvgEcpm());
            adRecord.setUrl(pool.getStgName());
            adRecord.setTag(pool.getCompositeKey());
        } else if (adRecord.getPageIndex() == 1) {
            adRecord.setRatio(-1d);
            adRecord.setUrl("");
            adRecord.setTag("");
        } else {
            adRecord.setRatio(0d);
        }

        // 判断广告加载结果
        adRecord.setCached(false);
        // Ready: cached and page index 4 when there is an active loader, page index 3 when there
        // is not, and size -2 in both cases. Not ready: size comes from resolveResultCode, timed
        // on the wall clock only for the log.
        boolean check = new AdLoadController2.ControllerBridge(current).isAdReady();
        if (check) {
            if (activeLoader != null) {
                adRecord.setCached(true);
                adRecord.setPageIndex(4);
            } else {
                adRecord.setPageIndex(3);
            }
            adRecord.setSize(-2);
        } else {
            long mark = System.currentTimeMillis();

            // 根据广告链计算结果码
            int check2 = resolveResultCode(current.getChain());
            adRecord.setSize(check2);

            long info = System.currentTimeMillis() - mark;
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + adRecord.getSize() + StringDecoder.decode(new byte[]{}, new byte[]{}) + info
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Filled only while null, so the first cached value after reset stays until the next
        // reset.
        if (adRecord.getSuccess() == null) {
            adRecord.setSuccess(adRecord.getCached());
        }

        // 标记加载状态
        boolean confirm = isLoading.compareAndSet(false, true);
        // Only when the flag was false does markLoaded run again and refresh the host with the
        // current session id.
        if (confirm) {
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            markLoaded();
        }

        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // 上报广告请求事件
        EventReporter3.reportRequest(adRecord);
    }

    /**
     * 将记录状态置为 2（无广告配置）
     */
    public void setStatusFailed() {
        adRecord.setPageIndex(2);
    }

    /**
     * 解析广告结果码
     * <p>
     * 沿广告链查找结果，-1 表示无链，-2 表示无法确定结果。
     * </p>
     *
     * @param chain 广告链
     * @return 返回广告结果码
     */
    private int resolveResultCode(AdLoaderChain chain) {
        // Codes: -1 for a null chain, -2 when unwrapping yields null, 0 for an empty node under
        // refresh, a node or loader ad type for a node that fails checkChain, and -2 otherwise.
        AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (chain == null) {
            AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }

        AdLoaderChain unwrap = unwrapAd(chain);
        if (unwrap == null) {
            AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -2;
        }

        AdLoaderChain check = unwrap;
        // 遍历结束时的返回值
        int defaultValue = -1;
        // 提前结束时的返回值
        int code = -2;
        do {
            AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + check.getAdType());
            // A node with its fallback used returns -2 at once, because code is only changed right
            // before the other returns.
            boolean stopped = check.isFallbackUsed();
            boolean result = check.isReportEnabled();
            if (stopped) {
                AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + check.getAdType());
                return code;
            } else {
                // Report-enabled nodes are skipped. If the skipped node is the last, the loop
                // condition sees null and returns defaultValue, which was just set to -2.
                if (result) {
                    if (check.getNext() == null) {
                        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        defaultValue = -2;
                    }
                    check = check.getNext();
                    continue;
                }
            }

            boolean forced = !check.checkChain();
            // Refresh is read from the root chain passed in, not from the current node; an
            // AdSlotView node counts as refreshing on its own.
            if (check.isEmpty() && (chain.isInRefresh() || check instanceof AdSlotView)) {
                code = 0;
                AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}) + "0");
                return code;
            } else {
                if (forced) {
                    // A failing node that is not refreshing returns its own ad type. A refreshing
                    // one returns the type of the loader found by findLoader(false), or -2 when
                    // none is found.
                    if (!check.isInRefresh()) {
                        code = check.getAdType();
                        AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
                        return code;
                    }
                    AdLoader loader = check.findLoader(false);
                    if (loader != null) {
                        code = loader.getAdType();
                    }
                    AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
                    return code;
                }
            }

            // A passing last node ends the walk with -2. For example, A (report enabled) then B
            // (passing, last) skips A and returns -2 at B.
            if (check.getNext() == null) {
                AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return code;
            }

            check = check.getNext();
        } while (check != null);

        return defaultValue;
    }

    /**
     * 记录广告加载时间
     * <p>
     * 首次调用时记录开始时间，并输出相关日志信息。
     * </p>
     *
     * @param current 广告加载控制器
     * @param name    日志中输出的名称
     * @param hint    日志中输出的场景
     */
    public void recordLoadTime(AdLoadController2 current, String name, String hint) {
        // Returns before touching the flags or timestamps when auto-load is off.
        if (!AdSdk.getConfig().isAutoLoadEnabled()) {
            return;
        }

        // This may run a full handleLoadResult, and its report, before the start stamp is
        // captured.
        ensureLoaded(current);

        // 如果没有记录时间，设置为当前时间
        if (startUptime == null) {
            // Only the first call after construction or reset stores the stamp; later calls just
            // log the current time beside it.
            long mark = SystemClock.uptimeMillis();
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + hint + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + mark);
            startUptime = mark;
        } else {
            AppLogger.logDebug(LOG_TAG,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + hint
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + SystemClock.uptimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{}) + startUptime);
        }
    }

    /**
     * 提交广告加载结果
     * <p>
     * 状态码为 500 且缓存项尚未就绪时，只将缓存项标记为就绪；
     * 否则重置加载状态并上报结果。
     * </p>
     *
     * @param current 广告加载控制器
     */
    private void commitResult(AdLoadController2 current) {
        // A 500 status with a non-empty cache path and an AdCache that is not yet ready marks it
        // ready and skips the report once. The next call in the same state finds it ready and
        // reports.
        boolean buffered = adRecord.getStatusCode() == 500;
        boolean shouldReport = true;

        if (buffered) {
            String cp = adRecord.getCachePath();
            if (!TextUtils.isEmpty(cp)) {
                AdCache cacheInfo = current.getPositionStats(cp);
                if (!cacheInfo.isReady()) {
                    cacheInfo.setReady(true);
                    shouldReport = false;
                }
            }
        }
        // The sequence is written even when the report is held back.
        int checkId = resolveResultCode(current.getChain());
        adRecord.setSequence(checkId); // 设置广告顺序
        if (shouldReport) {
            // 完成广告加载，并更新状态
            isRequesting.set(false);
            // Clearing both flags makes the next recordLoadTime go back through ensureLoaded and
            // redo handleLoadResult.
            isLoading.set(false);
            dispatchAd(current.getChain());
        } else {
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 广告加载失败时的回调
     * <p>
     * 根据错误信息更新广告记录，随后提交加载结果。
     * </p>
     *
     * @param tagCopy 广告加载控制器
     * @param current 当前的广告加载器，可为 null
     * @param loader  错误信息
     */
    public void onLoadError(AdLoadController2 tagCopy, AdLoader current, StatusInfo loader) {
        // Status 701 returns before the host check and leaves the record untouched.
        if (loader != null && loader.getCount() == 701) {
            // 状态码 701 时不处理
            return;
        } else {
            if (adRecord.getHost() == null || !AdSdk.getConfig().isAutoLoadEnabled()) {
                AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                return;
            }
            if (current != null) {
                adRecord.setDuration(current.getPositionInfo().getEcpmValue());
                adRecord.setCost(current.getPositionInfo().getEcpm());
            }

            // 更新广告状态为加载失败
            adRecord.setFinished(false);
            if (loader != null) {
                // With no status info, finished is false, but the status code and user agent keep
                // their earlier values, which commitResult then reads.
                adRecord.applyStatusCode(loader.getCount()); // 设置错误代码
                adRecord.setUserAgent(loader.getLabel()); // 设置错误信息
            }

            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));

            // 提交结果
            commitResult(tagCopy);
        }
    }

    /**
     * 开启自动加载，不启动加载
     *
     * @param hint 触发键
     */
    public void enableAutoLoad(String hint) {
        // Mode 0 only turns auto-load on and never starts a load, whatever the host.
        notifyTrigger(0, hint);
        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * 开启自动加载；模式为 1 且广告位尚未开始时启动加载
     *
     * @param mark 触发模式
     * @param hint 触发键
     */
    private void notifyTrigger(int mark, String hint) {
        AdConfig4 settings = AdSdk.getConfig();
        // With a null config or an SDK that is not initialized, even the auto-load setting stays
        // unchanged.
        if (settings == null || !AdSdk.isInitialized()) {
            return;
        }
        settings.setAutoLoad(true); // 启用自动加载
        if (mark == 1) {
            // Starts only when the host is null or empty, so a record that has already started is
            // not restarted.
            if (TextUtils.isEmpty(adRecord.getHost())) {
                startLoad(hint); // 启动自动加载
            }
        }
    }

    // 类型为 0 的链节点取其内部的广告链
    private AdLoaderChain unwrapAd(AdLoaderChain node) {
        // Only a type-0 node that is an AdChainBase is replaced by its delegate. That delegate may
        // be null, which both walkers turn into -2.
        if (node.getAdType() != 0) {
            return node;
        }
        if (!(node instanceof AdChainBase)) {
            return node;
        }
        return ((AdChainBase) node).getDelegate();
    }

    /**
     * 标记广告已经加载
     * <p>
     * 写入当前会话 ID，并将加载状态置为已加载。
     * </p>
     */
    private void markLoaded() {
        // The current session id overwrites any earlier host on each call.
        adRecord.setHost(Session.getSessionId());
        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adRecord.getHost());
        isLoading.set(true);
    }

    /**
     * 确保广告已经加载
     * <p>
     * 如果广告未加载或请求未开始，则补做加载结果处理。
     * </p>
     *
     * @param ping 广告加载控制器
     */
    private void ensureLoaded(AdLoadController2 ping) {
        boolean isLoaded = isLoading.get();
        boolean isChecking = isRequesting.get();
        // Returns only when both flags are set. Otherwise it marks loaded when needed, then always
        // redoes result handling, which sets the requesting flag. For example, after commitResult
        // clears both flags, both steps run.
        if (isLoaded && isChecking) {
            return;
        } else {
            if (!isLoaded) {
                AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                markLoaded();
            } else {
                AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            loadAgain(ping);
        }
    }

    private void loadAgain(AdLoadController2 current) {
        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // handleLoadResult can itself start a load through notifyTrigger when the host is empty.
        handleLoadResult(current);
    }

    /**
     * 计算广告链优先级并上报
     *
     * @param chain 广告链
     */
    public void reportChainResult(AdLoaderChain chain) {
        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // A public entry point that sends the same priority report as a committed result, without
        // touching the flags or the sequence.
        dispatchAd(chain);
    }

    private void dispatchAd(AdLoaderChain chain) {
        // The priority is recomputed from the chain on every dispatch, so it reflects the chain's
        // state at report time.
        adRecord.setPriority(calculatePriority(chain));
        AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        EventReporter3.reportRequest(adRecord);
    }

    /**
     * 计算优先级，供外部使用
     * <p>
     * 沿广告链查找第一个满足条件的节点并返回其类型。
     * </p>
     *
     * @param chain 广告链
     * @return 广告优先级，-1 表示无链或无结果，-2 表示广告链为空
     */
    public int calculatePriority(AdLoaderChain chain) {
        // Returns -1 for a null chain, -2 when unwrapping yields null, and -1 when the unwrapped
        // node is an AdChainLoader. Otherwise it walks the chain and returns the type of the first
        // suspended or fallback-used node, or -1.
        AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));

        if (chain == null) {
            AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }

        AdLoaderChain unwrap = unwrapAd(chain);
        int priority = -1;
        if (unwrap == null) {
            AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -2;
        }
        if (unwrap instanceof AdChainLoader) {
            AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return -1;
        }

        AdLoaderChain check = unwrap;
        do {
            AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + check.getAdType());
            boolean losing = check.suspended;
            // Suspension is checked first, so a suspended last node returns its type even if it is
            // closed.
            if (losing) {
                priority = check.getAdType();
                AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}) + priority);
                return priority;
            }
            boolean result = check.getNext() == null;
            boolean offline = check.isClosed();
            // Closed matters only on the last node. For example, A (plain) then B (closed, last)
            // returns -1, while A then B (fallback used, type 3) returns 3.
            if (result && offline) {
                AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return -1;
            }
            boolean duplicated = check.isFallbackUsed();
            if (duplicated) {
                priority = check.getAdType();
                AppLogger.logVerbose(LOG_TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}) + priority);
                return priority;
            }
            check = check.getNext();
        } while (check != null);

        return priority;
    }

    /**
     * 更新策略 ID，与当前记录不同时写入
     *
     * @param apiLevel 候选配置，可为 null
     */
    public void updateStrategyId(AdConfigSelector.Candidate apiLevel) {
        // A null candidate or an empty placement id changes nothing.
        String composite = (apiLevel != null ? apiLevel.placementId : null);
        if (TextUtils.isEmpty(composite)) {
            return;
        }
        String buffer = adRecord.getFallbackUrl();
        // Writes only when the stored value is empty or differs. The candidate's placement id goes
        // into the same fallback url field that the strategy methods fill with the auto-strategy
        // id.
        if (!TextUtils.isEmpty(buffer) && composite.equals(buffer)) {
        } else {
            adRecord.setFallbackUrl(composite);
        }

    }
}
