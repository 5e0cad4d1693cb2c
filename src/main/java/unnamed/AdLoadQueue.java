/*
 * Runs a waterfall of ad-loader candidates for one placement: it requests the candidates whose
 * positions fall in a computed range, puts a timeout on each, and stops the whole queue once a
 * loaded, usable candidate is found. Requests go through the main-thread handler (MSG_LOAD leads
 * to MSG_FAIL, which leads to requestFill), and requestFill runs fillAds on a worker pool. The
 * running flag lets only one fill run at a time, and retryPending remembers a request that arrived
 * during a fill. Timeouts (MSG_TIMEOUT) and finished loads both end in dispatchNext, which may set
 * stopped and unlink loaders that never started.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告源加载队列管理类
 */
public class AdLoadQueue implements AdLoadController {

    /**
     * 消息类型与加载模式标识
     */
    private static final int MSG_LOAD = 2;
    /**
     * MODE_SINGLE and MODE_BATCH travel in arg1 of a MSG_LOAD message; requestLoad writes the
     * literals 2 and 1, which match these values.
     */
    private static final int MODE_SINGLE = 1;
    /**
     * Returned by findFirstReadyPosition when no candidate is loaded, available and unexpired.
     */
    private static final int NO_POSITION = -1;
    /**
     * Despite its name, a MSG_FAIL message starts a fill: arg1 carries the suggested position and
     * obj carries the id passed to requestFill.
     */
    private static final int MSG_FAIL = 3;
    private static final int MODE_BATCH = 2;
    private static final int MSG_TIMEOUT = 4;

    /**
     * 填充任务是否正在执行
     */
    private final AtomicBoolean running;
    
    
    /**
     * 请求列表缓存
     */
    public final Set<String> requestIds;
    /**
     * Set by stop() and by dispatchNext once a usable candidate is found; no method here clears it
     * again, so a stopped queue stays stopped.
     */
    private final AtomicBoolean stopped;

    /**
     * 主线程消息处理器（处理加载超时、广告填充）
     */
    public final Handler handler;

    /**
     * 单个广告位中广告加载队列
     */
    public List<AdCandidate> queue;
    /**
     * 广告加载核心代码
     */
    private final WaterfallAdLoader pipeline;

    /**
     * 标记是否需要重新尝试填充（当上一次任务未完成但收到新请求时设为true）
     */
    public final AtomicBoolean retryPending = new AtomicBoolean(false);

    
    /**
     * 事件记录前缀
     */
    private String logPrefix;
    /**
     * 调试日志
     */
    private String debugTag;
    /**
     * 信息日志
     */
    private String logTag;
    /**
     * 广告位ID
     */
    private String placementId;
    /**
     * Maps each AdLoader to the AdSource that loads or requests it (see getStrategy).
     */
    private final AdSourceResolver strategyFactory;

    /**
     * The handler uses the main looper, so MSG_LOAD, MSG_FAIL and MSG_TIMEOUT, and the
     * dispatchNext calls that follow a timeout, all run on the main thread, while fillAds runs on
     * a worker thread.
     */
    public AdLoadQueue(WaterfallAdLoader pipeline) {
        this.pipeline = pipeline;
        this.running = new AtomicBoolean(false);
        this.stopped = new AtomicBoolean(false);
        this.requestIds = new HashSet<>();
        this.handler =new Handler(Looper.getMainLooper() ) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                String requestId;
                boolean isBatchMode;
                // Stays -1 for single-mode loads, so the fill has no suggested position; in batch
                // mode it takes arg2, which requestLoad fills with the loader's level.
                int startPosition = -1;
                if (msg.what == MSG_LOAD) {
                    isBatchMode  = msg.arg1 == MODE_BATCH;
                    if (isBatchMode ) {
                        startPosition = msg.arg2;
                    }
                    // it must be string!!!
                    requestId = (String) msg.obj;
                    String message;
                    // Once the queue has stopped, a load notice only logs and checks whether the
                    // whole pipeline has finished; no new fill is requested.
                    if (stopped.get()) {
                        if (isBatchMode ) {
                            message = StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + StringDecoder.decode(new byte[]{-41, -106, -102, -48, -75, -76, -48, -79, -90, -41, -67, -82}, new byte[]{});
                        } else {
                            message = StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + StringDecoder.decode(new byte[]{-41, -106, -102, -48, -75, -76, -45, -99, -121, -38, -125, -108}, new byte[]{});
                        }
                        AppLogger.logInfo(logTag, logPrefix + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        notifyFinished();
                        
                    }
                    else
                    {
                        // 交给填充流程处理
                        Message timeoutMsg = obtainMessage(MSG_FAIL, startPosition, 0, requestId);
                        // The fill is not started inline: a MSG_FAIL message is queued behind the
                        // current one, carrying the same position and id.
                        timeoutMsg.sendToTarget();
                    }
                } else if (msg.what == MSG_FAIL) {
                    // obj is null when the message comes from the retry path in fillAds;
                    // requestFill then skips its logging.
                    String adSpaceId = msg.obj == null ? null : (String) msg.obj;
                    int promptPosition = msg.arg1;
                    // Fills are skipped once the pipeline reports itself released.
                    if (!pipeline.released) {
                        requestFill(adSpaceId, promptPosition);
                    }
                } else if (msg.what == MSG_TIMEOUT) {
                    //广告加载超时
                    AdLoader adLoader = (AdLoader) msg.obj;
                    dispatchLoader(adLoader);
                }
            }
        };
        strategyFactory = new AdSourceResolver();

        
    }

    /**
     * 判断是否处于调试模式
     * @return true 处于调试模式，false 不处于调试模式
     */
    private boolean isDebugEnabled() {
        return AppLogger.isEnabled();
    }

    /**
     * 广告源加载超时处理
     * @param adLoader 超时的广告加载实例
     */


    private void dispatchLoader(AdLoader adLoader) {
        // Handles a loader whose timeout fired: it marks the loader, registers it through
        // requestLoad (a no-op if its request key is already known), checks whether any candidate
        // is now usable, and then lets the pipeline fall back.
        String toLog;
        toLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getPositionId() +StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logWarn(logTag, logPrefix +toLog);
        // 标记超时
        adLoader.markTimeout();
        // now try to load
        requestLoad(adLoader,  false);
        // try next ad loader
        dispatchNext(adLoader);
        toLog = StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logDebug(logTag, logPrefix +toLog);
        // Runs even when dispatchNext has just stopped the queue.
        pipeline.fallbackToCurrent(adLoader);
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * Scans in queue order and returns the position of the first candidate that is loaded,
     * available and not expired; for example, with positions 1, 2, 3 where only the candidate at 2
     * qualifies, it returns 2.
     */
    private int findFirstReadyPosition() {
        for (AdCandidate candidate : queue) {
            AdLoader adLoader = candidate.loader;
           
            // 已加载完成
            if (adLoader.loaded) {
                 // 加载成功
                if (adLoader.available) {
                    // 且未失效
                    if (!adLoader.isExpired()) {
                        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.loader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.position + StringDecoder.decode(new byte[]{}, new byte[]{}));

                        return candidate.position;
                    }
                }
            }
        }
        return NO_POSITION;
    }

    /**
     * 加载广告填充（实际是加载符合条件的广告实例，已填充过广告的不用再次加载）
     * @param adSpaceId 广告位ID
     * @param promptPosition 填充位置
     */
    //只能在工作线程填充广告，且必须是上一次广告填充任务完成后，一次才会执行广告填充
    private void fillAds(String adSpaceId, int promptPosition) {
        // The finally block always releases the running flag, even when the method returns early
        // or throws, so a later requestFill can start a new fill.
        try {
           if (stopped.get()) {
                    if (isDebugEnabled()) {
                        String message =StringDecoder.decode(new byte[]{}, new byte[]{}) + adSpaceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + (promptPosition > 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
                        AppLogger.logInfo(logTag, logPrefix + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    //stopped状态，结束填充
                    }
                // This return and the one for a null range skip the retry check below, so a
                // retryPending set during this run stays set until a later fill finishes the
                // normal way.
                return;
            }
            // A null range means no candidate is left to request.
            int[] range = computeFillRange();
           if (range == null) {
                return;
           }
            // processRange only issues requests here; their results come back later through
            // onLoaderFinished or a timeout.
            processRange(range[0], range[1]);
            AppLogger.logInfo(logTag, logPrefix+StringDecoder.decode(new byte[]{}, new byte[]{}) + adSpaceId + StringDecoder.decode(new byte[]{}, new byte[]{}));

        } finally {
            //填充任务完成
           running.compareAndSet(true, false);
        }
        // A request that lost the race in requestFill while this fill was running is replayed
        // once, as a MSG_FAIL message with no position and no id.
        if (retryPending.compareAndSet(true, false)) {
            if (stopped.get()) {
                return;
            }

           AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            handler.obtainMessage(MSG_FAIL, -1, 0, null).sendToTarget();
        }
    }

    /**
     * Each requested loader gets one delayed MSG_TIMEOUT message whose obj is the loader itself,
     * so cancelTimeout can remove exactly that message.
     */
    private void scheduleTimeout(AdLoader adLoader) {
        Handler handler = getHandler();
        Message msg = handler.obtainMessage(MSG_TIMEOUT, adLoader);
        handler.sendMessageDelayed(msg, pipeline.loadTimeoutMillis);
    }

    private void cancelTimeout(AdLoader adLoader) {
        // removeMessages matches obj by identity, so the same AdLoader instance passed to
        // scheduleTimeout must be passed here.
        getHandler().removeMessages(MSG_TIMEOUT, adLoader);
    }

    /**
     * Clear all pending requests and stop processing new ones.
     */
    @Override
    public void clear() {
        // Forgets every request key, so requestLoad will accept the same loaders again, and drops
        // all queued messages, including pending timeouts and fill requests.
        requestIds.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoaderError(AdLoader adLoader, int requestIndex) {
        // Only logs a warning section; the queue, the timeouts and the fill state are left
        // untouched.
        boolean isSuccess = adLoader.loaded;
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logWarnSection(logTag, logPrefix + message);

    }

    public AdSource getStrategy(AdLoader adLoader) {
        // Delegates to the resolver on every call; nothing is cached here.
        return strategyFactory.resolveSource(adLoader);
    }

    /**
     * 登记并加载广告源，随后投递加载消息
     */
    public void requestLoad(AdLoader adLoader, boolean isBatchMode ) {
        // 去重判断，确保没有重复请求
        if (isRequested(adLoader)) {
            // Loaders are deduplicated by getRequestKey, so a second call for the same key does
            // nothing until clear() or destroy() empties the set.
            return;
        }

        // 缓存＋注册
        requestIds.add(adLoader.getRequestKey());

        // 获取广告源并加载
        AdSource adSource = getStrategy(adLoader);
        // After the source starts loading, a MSG_LOAD message is posted with arg1 set to the mode,
        // arg2 set to the loader's level and obj set to its position id; the handler casts obj to
        // String.
        adSource.load(adLoader, isBatchMode );

        // 投递加载消息
        handler.obtainMessage(2, isBatchMode  ? 2 : 1, adLoader.level, adLoader.getPositionId())
                .sendToTarget();
    }

    @Override
    public void destroy() {
        // Drops queued messages and request keys and then nulls the queue; dispatchNext tolerates
        // a null queue, but processRange, findNextAvailable, findFirstReadyPosition and
        // isHigherPriority iterate it directly and need setQueue first.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // 清空请求 ID 集合
        requestIds.clear();

        // 释放队列
        queue = null;
    }

    @Override
    public void setQueue(List<AdCandidate> queue) {
        // The list is stored by reference; its order is the priority order used by every scan in
        // this class.
        this.queue = queue;
    }

    /**
     * 检查队列中是否已有可用的广告源，找到时停止队列
     * @param excluded 触发检查的广告源（仅用于日志）
     * @return 找到可用广告源，或队列为空、已停止时返回true
     */
    @Override
    public boolean dispatchNext(AdLoader excluded) {
        String message;
        // An empty key is used for logging only when no loader triggered the check.
        String key = excluded!= null ? excluded.getPositionId() : "";
        // 调试日志：获取下一个有效广告源
        if (isDebugEnabled()) {
            message= StringDecoder.decode(new byte[]{}, new byte[]{}) + key+StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logDebug(debugTag, logPrefix + message);
        }
        // Returning true here tells the caller there is nothing more to dispatch, the same answer
        // given when a usable candidate is found.
        if (queue == null || queue.size() == 0 || stopped.get()) {
            if (isDebugEnabled()) {
                message = StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logDebug(debugTag, logPrefix + message);
            }
            return true;
        }
        AdCandidate availableCandidate = null;
        boolean foundPrevAvailable = false;

        // 遍历优先队列，查找下一个有效广告
        int prevIndex = 0;
        // Walks the queue in order. After the first candidate that is unrequested or still
        // loading, the search continues only among later candidates with the same position; for
        // positions 1, 1, 2 where the first is still loading, the second is checked, but the scan
        // stops before the one at position 2.
        for (AdCandidate candidate : queue) {
            int currentIndex = candidate.position;
            if (foundPrevAvailable) {
                //已遇到未完成的广告源，只在同一位置内继续查找
                if (isDebugEnabled()) {
                    message = StringDecoder.decode(new byte[]{}, new byte[]{}) + prevIndex + StringDecoder.decode(new byte[]{}, new byte[]{});
                    AppLogger.logDebug(debugTag, logPrefix + message);
                }
                // prevIndex holds the position of the previous candidate, so this stops at the
                // first change of position after an unfinished candidate.
                if (prevIndex != currentIndex) {
                    //出现优先级不同
                    if (isDebugEnabled()) {
                        message = StringDecoder.decode(new byte[]{}, new byte[]{}) + prevIndex + StringDecoder.decode(new byte[]{}, new byte[]{});
                        AppLogger.logDebug(debugTag, logPrefix + message);
                    }
                    break;  // 出现优先级不同
                }
            }
            //广告已提交加载
            if (candidate.requested.get()) {
                //尚未加载完成
                if (!candidate.loader.loaded) {
                    if (isDebugEnabled()) {
                        message = StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.loader.getPositionId() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + currentIndex + StringDecoder.decode(new byte[]{}, new byte[]{});
                        AppLogger.logDebug(debugTag, logPrefix + message);
                    }

                    // A candidate that is requested but not yet loaded blocks lower positions from
                    // being chosen.
                    foundPrevAvailable = true;
                } else if (candidate.loader.available) {
                    if (isDebugEnabled()) {
                        message = StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.loader.getPositionId() +StringDecoder.decode(new byte[]{}, new byte[]{}) + currentIndex + StringDecoder.decode(new byte[]{}, new byte[]{}) + (describeState(candidate.loader)) + StringDecoder.decode(new byte[]{}, new byte[]{});
                        AppLogger.logDebug(debugTag, logPrefix + message);
                    }
                    // The first requested, loaded and available candidate wins, provided no
                    // unfinished candidate at an earlier position came before it.
                    availableCandidate = candidate;
                    break;
                } else {
                    if (isDebugEnabled()) {
                        message = StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.loader.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentIndex + StringDecoder.decode(new byte[]{}, new byte[]{}) + (describeState(candidate.loader));
                        AppLogger.logDebug(debugTag, logPrefix + message);
                    }
                }
                    //没加载广告
            } else {
                if (isDebugEnabled()) {
                    message =  StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.loader.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentIndex + StringDecoder.decode(new byte[]{}, new byte[]{});
                    AppLogger.logDebug(debugTag, logPrefix + message);
                }
                // An unrequested candidate blocks lower positions in the same way as one that is
                // still loading.
                foundPrevAvailable = true;
            }
            // Requested candidates that loaded but are not available are skipped without blocking.
            prevIndex = currentIndex;
        }
        if (availableCandidate != null) {
            AdLoader availableLoader = availableCandidate.loader;
            // Stopping here makes later fills, load notices and dispatchNext calls return early.
            stopped.set(true);
            AppLogger.logDebug(logTag, logPrefix + placementId + StringDecoder.decode(new byte[]{}, new byte[]{}) + availableLoader.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + availableLoader.level + StringDecoder.decode(new byte[]{}, new byte[]{}) + availableLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Walks the pipeline's linked list of loaders starting at its head, separate from this
            // queue.
            AdLoader ld = pipeline.head;
            while (ld != null) {
                // The next link is read before unlinking, because unlinkLoader may change the
                // current loader's links.
                AdLoader next = ld.getNext();
                if (!ld.isStarted()) {
                    // Only loaders that never started are removed; loaders already running stay
                    // linked.
                    pipeline.unlinkLoader(ld, true);
                    if (isDebugEnabled()) {
                        message = StringDecoder.decode(new byte[]{}, new byte[]{}) + ld.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ld.level + StringDecoder.decode(new byte[]{}, new byte[]{});
                        AppLogger.logDebug(debugTag, logPrefix + message);
                    }
                }
                ld = next;
            }
            return true;
        } else {
            // False means some candidate may still succeed, so the queue keeps running.
            return false;
        }
    }

    @Override
    public void load(AdLoader adLoader, boolean isBatchMode) {
        // Same as requestLoad, including its deduplication by request key.
        requestLoad(adLoader,  isBatchMode);
    }

    /**
     * 请求位置处于给定范围内的广告源
     * @param start 填充范围起始位置
     * @param end   填充范围结束位置
     */
    public void processRange(int start, int end) {
        // Both bounds are inclusive: for the range 2 to 5, candidates at positions 2, 3, 4 and 5
        // are considered, and a range whose start exceeds its end matches none.
        for (AdCandidate candidate : queue) {
            int currentIndex = candidate.position;
            if (currentIndex >= start && currentIndex <= end) {

                String stateDesc;
                // 是否已提交加载
                if (candidate.requested.get()) {
                    if (AppLogger.isEnabled()) {
                        stateDesc = describeState(candidate.loader);
                        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.loader.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.position + StringDecoder.decode(new byte[]{}, new byte[]{}) + stateDesc + (StringDecoder.decode(new byte[]{}, new byte[]{}));
                        AppLogger.logDebug(debugTag, logPrefix + message);
                    }
                    // A candidate is requested at most once, because the requested flag is never
                    // reset in this class.
                    continue;
                }
                //未加载
                AdSource adSource = getStrategy(candidate.loader);
                // If the source declines the request, the candidate stays unrequested and can be
                // chosen again by the next fill.
                if (adSource.tryRequest(candidate.loader)) {
                    // Increments the request count for the pipeline's placement in its config,
                    // once per accepted request.
                    pipeline.getConfig().incrementPositionRequest(pipeline.placementId);
                    candidate.requested.set(true);
                    // The timeout starts only after the request is accepted; onLoaderFinished
                    // cancels it.
                    scheduleTimeout(candidate.loader);
                    AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.loader.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.position + StringDecoder.decode(new byte[]{}, new byte[]{}) + adSource.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                 } else {
                    AppLogger.logDebug(logTag, logPrefix +StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.loader.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{})  + candidate.position + StringDecoder.decode(new byte[]{}, new byte[]{}) +adSource.getName() + StringDecoder.decode(new byte[]{}, new byte[]{})); }
            }
        }
    }
    public void notifyFinished() {
        // Asks the pipeline to load ads only once it reports that all loaders are done.
        if (pipeline.allLoaded()) {
            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            pipeline.loadAds();
        }

    }
    /**
     * 比较两个广告源的先后：层级不同时比较层级，层级相同时比较在队列中的顺序
     * @param targetLoader 目标实例
     * @param baseLoader 基准实例
     * @return T/F
     */

    @Override
    public boolean isHigherPriority(AdLoader targetLoader,

                                    AdLoader baseLoader) {
        boolean result;
        // Differing levels decide alone, and the higher level wins; only equal levels fall back to
        // queue order.
        if (targetLoader.level == baseLoader.level) {
            int targetIndex = 0;
            int baseIndex = 0;
            int idx = 0;
            // Indexes are counted from 1, so 0 means the loader was not found in the queue.
            for (AdCandidate cand : queue) {
                ++idx;
                if (cand.loader == targetLoader) {
                    targetIndex = idx;
                } else if (cand.loader == baseLoader) {
                    baseIndex = idx;
                }
                // The scan ends early once both loaders are located.
                if (targetIndex > 0 && baseIndex > 0) break;
            }
            // Within a level, a later queue entry counts as higher: a target at index 3 and a base
            // at index 1 give true, and a target that is not in the queue (index 0) gives false.
            result = targetIndex > baseIndex;//同层级时按队列顺序比较
        } else {
            // For example, a target at level 3 and a base at level 2 give true.
            result = targetLoader.level > baseLoader.level;//按层级比较
        }
        return result;
    }

    @Override
    public String describeState(AdLoader loader) {
        // Combines an optional expired marker with exactly one of five states: loaded and
        // available, loaded and failed, loaded otherwise, started, or not started.
        String stateDesc = (loader.isExpired() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : "")
                + (loader.loaded
                ? loader.available
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : loader.isFailed()
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{})
                : loader.isStarted()
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{}));
        return stateDesc;
    }
    /**
     * 查找第一个未提交加载或未加载完成的广告源
     * @param referencePosition 参考位置，用于判断是否超出填充区间
     * @return 找到的广告源或 null
     */
    public AdCandidate findNextAvailable(int referencePosition) {
        // Returns the first candidate that is unrequested or still loading, in queue order.
        for (AdCandidate candidate : queue) {
            // 未提交加载则返回
            if (!candidate.requested.get()) {
                return candidate;
            }
            // 未加载完成则返回
            if (!candidate.loader.loaded) {
                return candidate;
            }
            // 超出参考位置则停止查找
            if (referencePosition > 0 && candidate.position > referencePosition) {

                AppLogger.logInfo(logTag,
                        logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The reference limit is checked only for candidates already requested and loaded,
                // so the scan stops at the first finished candidate beyond the reference position,
                // while an unfinished one beyond it is still returned.
                break;
            }
        }
        return null;
    }
    /**
     * The loader's timeout is cancelled before dispatchNext checks the queue, so a finished loader
     * is not also handled as timed out.
     */
    @Override
    public void onLoaderFinished(AdLoader adLoader, boolean isBatch) {
        // 取消超时
        cancelTimeout(adLoader);
        // 检查是否已有可用广告源
        dispatchNext(adLoader);
    }
    /**
     * Asynchronously fill ads.
     *
     * @param adSpaceId      广告位ID
     * @param promptPosition 建议填充位置（广告源位置）
     */
    public void requestFill(String adSpaceId, int promptPosition) {
        // 只让 false->true 这一次胜出；
        if (running.compareAndSet(false, true)) {
            // Only the caller that flips running from false to true submits fillAds; a null or
            // empty id just skips the log.
            if (AppLogger.isEnabled() && !TextUtils.isEmpty(adSpaceId)) {
                String message =  StringDecoder.decode(new byte[]{}, new byte[]{}) + adSpaceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + (promptPosition > 0 ?  StringDecoder.decode(new byte[]{}, new byte[]{}) + promptPosition + StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppLogger.logInfo(logTag, logPrefix + message);
            }
            //任务提交
            ThreadHelper.runOnWorkerPool(() -> fillAds(adSpaceId, promptPosition));
        } else if (AppLogger.isEnabled() && !TextUtils.isEmpty(adSpaceId)) {
            // A caller that loses the race does not queue its own fill: it sets retryPending, and
            // fillAds later replays one request without its id or position.
            String message =  StringDecoder.decode(new byte[]{}, new byte[]{}) + adSpaceId +  StringDecoder.decode(new byte[]{}, new byte[]{}) + (promptPosition > 0 ?  StringDecoder.decode(new byte[]{}, new byte[]{}) + promptPosition + StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logInfo(logTag, logPrefix + message);
            // 记录稍后重试
            retryPending.set(true);
        }
    }

    /**
     * Reports true only for keys added by requestLoad since the last clear() or destroy().
     */
    public boolean isRequested(AdLoader mediationAd) {
        return requestIds.contains(mediationAd.getRequestKey());
    }
    /**
     * 停止广告任务
     */
    @Override
    public void stop() {
        // The stop is only a flag: running loads and queued messages are not cancelled.
        stopped.set(true);
    }

    /**
     * 设置日志标记，对应广告分层定义
     * @param logTag 信息日志
     * @param logPrefix 事件记录前缀
     * @param debugTag 调试日志
     */
    @Override
    public void setLogTags(String logTag, String logPrefix, String debugTag) {
        // All later logging reads these three strings; until this is called they are null.
        this.logPrefix = logPrefix;
        this.debugTag = debugTag;
        this.logTag= logTag;
    }

    /**
     * Returns the inclusive range of positions, start first and end second, that the next fill
     * should request, or null when nothing is left to request.
     */
    @WorkerThread
    public int[] computeFillRange() {
        int[] range = new int[2];

        // -1 when no candidate is loaded, available and unexpired yet.
        int firstLdPos = findFirstReadyPosition();
        // The ready position (or -1) is passed on as the limit for the search.
        AdCandidate nextCand = findNextAvailable(firstLdPos);
        // Null means every candidate up to the limit is requested and loaded.
        if (nextCand == null) {
            if (AppLogger.isEnabled()) {
                int posShow = firstLdPos;
                // When no candidate is ready, the log shows the last queue position instead.
                if (firstLdPos == -1) {
                    List<AdCandidate> queue = this.queue;
                    posShow = queue.get(queue.size() - 1).position;
                }
                String message = firstLdPos > 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) + posShow + StringDecoder.decode(new byte[]{}, new byte[]{})  :  StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logWarn(logTag, logPrefix  + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return null;
        }
        // Only a ready position greater than 0 caps the range, so a ready candidate at position 0
        // takes the depth-based branch below.
        if (firstLdPos > 0) {
            //已有加载成功的广告源，填充到该位置为止
            int lastPosition = firstLdPos;
            // With a ready candidate at position 4 and the next candidate at position 2, the range
            // is 2 to 4.
            range[0] = nextCand.position;
            range[1] = lastPosition;
        } else {
            int loaderPre = nextCand.position;
            //计算填充深度（下一个广告源位置 + 加载数量），不超过队列中最后一个广告源的位置
            int loadCount = 3;
            // The default depth of 3 applies only when no cached record is found.
            AdConfig3 record = AdConfigCache.loadCountRecords();
            if (record != null) {
                // The cached waterfallDropNum replaces the default depth.
                loadCount = record.waterfallDropNum;
            }
            // With the next candidate at position 2 and a depth of 3, fillPos is 5.
            int fillPos = loaderPre + loadCount;
            int maxPos = queue.get(queue.size() - 1).position;
            // The end is capped at the last queue position: for the last position 4 and a fillPos
            // of 5, the range becomes 2 to 4.
            int fillTo = Math.min(maxPos, fillPos);
            if (AppLogger.isEnabled()) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + nextCand.loader.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + nextCand.loader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{})+ loaderPre  + StringDecoder.decode(new byte[]{}, new byte[]{}) + loadCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderPre + StringDecoder.decode(new byte[]{}, new byte[]{})+fillTo+StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logDebug(logTag, logPrefix + message);
            }
            range[0] = loaderPre;
            range[1] = fillTo;
        }
        return range;
    }

    @Override
    public boolean isStopped() {
        // True after stop() or after dispatchNext has found a usable candidate.
        return this.stopped.get();
    }

    @Override
    public void setPlacementId(String placementId) {
        // Used only in the log written when dispatchNext selects a candidate.
        this.placementId = placementId;
    }

    /**
     * Starts a fill with no id and no suggested position; if a fill is already running, it only
     * sets retryPending.
     */
    @Override
    public void fillNow() {
        // 立即触发填充
        requestFill(null, -1);
    }
}
