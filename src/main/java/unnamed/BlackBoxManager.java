/*
 * Gets a device token from the risk SDK and hands it to callers. It serves a cached answer first,
 * then a stored token, and otherwise holds callers until a token arrives or a delay runs out. init
 * starts the SDK on a worker thread and asks for the token twice, once through a callback and once
 * synchronously. Each answer is cached in callbackResult or syncResult and pushed through
 * notifyCallbacks. requestBlackBox reads those caches and the stored token, and if both are empty
 * and a nonzero counter is stored, queues the callback behind a timer. The resolved flag and
 * pendingCallbacks are shared by the timer path and notifyCallbacks, and whichever answers the
 * queue clears it.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCallback;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BlackBoxManager {

  public static final String TAG = StringDecoder.decode(new byte[] {}, new byte[] {});
  /**
   * Reset by init, and every duration passed to WebEventReporter is measured from it on the
   * monotonic clock, so wall-clock changes do not skew the reports.
   */
  public static long startTime = SystemClock.elapsedRealtime();
  /**
   * Source codes sent with reports: SOURCE_CALLBACK and SOURCE_SYNC tag which init path produced a
   * token, and SOURCE_NONE is used by the request and queue paths.
   */
  public static final int SOURCE_NONE = -1;
  public static final int SOURCE_CALLBACK = 0;
  public static final int SOURCE_SYNC = 1;
  /**
   * A copy-on-write list, so the answer loops iterate over a snapshot and a callback added from
   * another thread meanwhile does not throw ConcurrentModificationException.
   */
  private static final List<BlackBoxCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
  /**
   * Last token handed to callers, read by getBlackBox, and null until the first answer.
   */
  private static String currentBlackBox;
  /**
   * Cleared at the start of each request and set once callers are answered, so the timer and
   * notifyCallbacks skip a queue that has already been answered.
   */
  private static final AtomicBoolean resolved = new AtomicBoolean(false);
  /**
   * Lets reportLongValue run only on the first notifyCallbacks call in the process.
   */
  private static final AtomicBoolean failureReported = new AtomicBoolean(false);
  public static Pair<String, Integer> syncResult;
  public static Pair<String, Integer> callbackResult;

  /**
   * Answers at once when a token is found or the stored counter is zero, and otherwise queues the
   * callback with the counter as the timer delay. Example: no cached token, the stored token was
   * saved eight days ago and the counter is 3000, so the callback is queued and the timer gets a
   * delay of 3000.
   */
  public static void requestBlackBox(BlackBoxCallback callback) {
    AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}) + callback);

    // Reset so this request can still be answered by the next token or timer even after an earlier
    // request was resolved.
    resolved.set(false);

    if (callback == null) {
      resolved.set(true);
      return;
    }

    String blackBox = getCachedBlackBox();

    if (TextUtils.isEmpty(blackBox)) {
      long timestamp = KeyValueStore.getTimestamp();

      // Fall back to the stored token if it was saved within the last seven days.
      if (System.currentTimeMillis() - timestamp < 1000L * 60 * 60 * 24 * 7) {
        blackBox = KeyValueStore.getToken();
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}) + blackBox);
      } else {
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}));
      }
    }

    long adCount = KeyValueStore.getCounter();
    AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}) + adCount);

    // A zero counter means no waiting, so the callback is answered immediately, possibly with an
    // empty token.
    if (TextUtils.isEmpty(blackBox) && adCount != 0L) {
      // No token yet: queue the callback and answer all pending ones after the delay.
      pendingCallbacks.add(callback);

      ThreadHelper.postToBackgroundDelayed(
              () -> {
                if (!resolved.get()) {
                  // The queue may already have been answered and cleared by notifyCallbacks, and
                  // then there is nothing left to do.
                  if (pendingCallbacks.size() < 1) return;
                  ThreadHelper.runOnMainThreadImmediately(
                          () -> {
                            resolved.set(true);
                            // The cache is read again when the timer fires, so a token that
                            // arrived during the wait is used, and otherwise the result is "" and
                            // is reported as a failure.
                            String result = getCachedBlackBox();
                            currentBlackBox = result;

                            for (BlackBoxCallback cb : pendingCallbacks) {
                              cb.onResult(result);
                            }

                            AppLogger.logInfo(
                                    TAG,
                                    StringDecoder.decode(new byte[] {}, new byte[] {})
                                            + result
                                            + StringDecoder.decode(new byte[] {}, new byte[] {})
                                            + pendingCallbacks.size());

                            // Cleared after the loop, so each queued callback is answered exactly
                            // once.
                            pendingCallbacks.clear();

                            WebEventReporter.reportStatus(
                                    !TextUtils.isEmpty(result),
                                    SOURCE_NONE,
                                    SystemClock.elapsedRealtime() - startTime);
                          });
                }
              },
              adCount);
    } else {
      resolved.set(true);
      currentBlackBox = blackBox;
      callback.onResult(blackBox);
      WebEventReporter.reportStatus(
              !TextUtils.isEmpty(blackBox),
              SOURCE_NONE,
              SystemClock.elapsedRealtime() - startTime);
      AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}) + blackBox);
    }
  }

  /**
   * Runs on the main thread, so callbacks and queue changes follow the same order as the timer
   * path. It answers the queue only when the token is non-empty, something is queued and nothing
   * is resolved yet. An empty token leaves callers waiting for the other source or the timer. The
   * value t is a start time, so the reported duration is the time elapsed since then.
   */
  private static void notifyCallbacks(final String blackBox, final int source, final long t) {
    ThreadHelper.runOnMainThreadImmediately(
            () -> {
              if (!TextUtils.isEmpty(blackBox) && pendingCallbacks.size() > 0 && !resolved.get()) {
                resolved.set(true);
                currentBlackBox = blackBox;

                for (BlackBoxCallback cb : pendingCallbacks) {
                  cb.onResult(blackBox);
                }

                pendingCallbacks.clear();

                WebEventReporter.reportStatus(
                        !TextUtils.isEmpty(blackBox), SOURCE_NONE, SystemClock.elapsedRealtime() - t);
                AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}) + blackBox
                        + StringDecoder.decode(new byte[] {}, new byte[] {}) + source);
              }

              // Separate from the block above, this report fires on the first call whatever its
              // outcome, with false and the elapsed time since t.
              if (failureReported.get()) return;
              failureReported.set(true);
              WebEventReporter.reportLongValue(
                      false, SystemClock.elapsedRealtime() - t, source);
            });
  }

  /**
   * Stores the value as the counter that requestBlackBox later uses as its queue delay, and zero
   * turns queueing off.
   */
  public static void recordTimestamp(long timestamp) {
    AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}) + timestamp);
    KeyValueStore.setCounter(timestamp);
  }

  /**
   * Prefers the callback answer over the synchronous one, and reports success with that answer's
   * source code on every call. It returns "" without any report when neither answer has been set.
   */
  private static String getCachedBlackBox() {
    if (callbackResult != null) {
      WebEventReporter.reportStatus(
              true, callbackResult.second, SystemClock.elapsedRealtime() - startTime);
      return callbackResult.first;
    }

    if (syncResult != null) {
      WebEventReporter.reportStatus(
              true, syncResult.second, SystemClock.elapsedRealtime() - startTime);
      return syncResult.first;
    }

    return "";
  }

  public static void deliverBlackBox(String blackBox, int source, long t) {
    notifyCallbacks(blackBox, source, t);
  }

  public static void init(Context context) {
    AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}));

    // Reset here so durations are measured from the SDK start, not from class loading.
    startTime = SystemClock.elapsedRealtime();

    TDRisk.Builder builder =
            new TDRisk.Builder()
                    .partnerCode(StringDecoder.decode(new byte[] {}, new byte[] {}))
                    .appKey(StringDecoder.decode(new byte[] {}, new byte[] {}))
                    .country(TDRisk.COUNTRY_CN)
                    .disableInstallPackageList()
                    .disableSensor();

    ThreadHelper.runOnWorkerPool(
            () -> {
              // An init failure is logged, with a toast in debug mode only, and the token requests
              // below still run.
              try {
                TDRisk.initWithOptions(context, builder);
              } catch (Exception e) {
                        if (AdSdk.isDebugMode()) {
                            ToastUtils.showLong(StringDecoder.decode(new byte[] {}, new byte[] {}));
                        }
                    AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}));
                e.printStackTrace();
              }

              // Callback path: it caches the token, answers waiting callers, stores a non-empty
              // token through KeyValueStore and passes the token to HttpApiClient.
              TDRisk.getBlackBox(
                      new TDRiskCallback() {
                        @Override
                        public void onEvent(String blackBox) {
                          AppLogger.logInfo(
                                  StringDecoder.decode(new byte[] {}, new byte[] {}),
                                  StringDecoder.decode(new byte[] {}, new byte[] {})
                                          + (SystemClock.elapsedRealtime() - startTime)
                                          + StringDecoder.decode(new byte[] {}, new byte[] {})
                                          + blackBox);
                          // Cached before delivery, so a request arriving meanwhile finds the
                          // token through getCachedBlackBox.
                          callbackResult = new Pair<>(blackBox, SOURCE_CALLBACK);

                          deliverBlackBox(blackBox, SOURCE_CALLBACK, startTime);
                          if (!TextUtils.isEmpty(blackBox)) {
                            KeyValueStore.saveToken(blackBox);
                          }

                          new HttpApiClient(context).queryByParam(blackBox, null, null);
                        }
                      });

              try {
                // The synchronous request is cached and notified the same way, and any exception
                // is only printed.
                String blackBox = TDRisk.getBlackBox();
                AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}) + (SystemClock.elapsedRealtime() - startTime) + StringDecoder.decode(new byte[] {}, new byte[] {}) + blackBox);
                syncResult = new Pair<>(blackBox, SOURCE_SYNC);
                notifyCallbacks(blackBox, SOURCE_SYNC, startTime);
              } catch (Exception e) {
                e.printStackTrace();
              }
            });

    AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}));
  }

  /**
   * Returns null until some caller has been answered.
   */
  public static String getBlackBox() {
    return currentBlackBox;
  }

  public static boolean isResolved() {
    return resolved.get();
  }

  /**
   * onResult can receive "" when the timer runs out without a token.
   */
  public interface BlackBoxCallback {
    void onResult(String blackBox);
  }
}
