/*
 * Keeps one ad delegate per ad ID for a single Activity, creating it through the component
 * manager's ad service and relaying each listener event to the caller's AdOptions as a JSON string
 * that carries the ID and a numeric event code. loadAd must run first for an ID: it registers the
 * delegate in requests and resets the ID's ready flag, which onAdLoaded later sets, and
 * showReadyAd shows only once that flag is true. requestAction stores a Runnable in pendingActions
 * and calls prepare on the delegate; the listener runs and removes that Runnable when a status
 * callback carries the success code, and discards it when the ad is shown. onAdTapped and
 * dismissAd only forward to a delegate that is already registered. Static fields, shared by every
 * instance, track whether an ad is on screen and when one last closed.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.statistics.SensorsMustangAD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 广告请求管理器，管理广告的加载、展示与事件回调
 */
public class AdRequestManager {

    private final static String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Maps ad ID to delegate. Only loadAd adds entries and nothing removes them, so a later loadAd
     * with the same ID reuses the delegate and simply loads it again.
     */
    private HashMap<String, AdDelegate> requests = new HashMap<>();
    /**
     * Maps ad ID to readiness: loadAd writes false before each load and onAdLoaded writes true. An
     * ID that was never loaded reads as null, which showReadyAd treats as not ready.
     */
    private HashMap<String, Boolean> readyStates = new HashMap<>();
    /**
     * Holds at most one action per ad ID, so a second requestAction before the first has run
     * replaces it.
     */
    private HashMap<String, Runnable> pendingActions = new HashMap<>();

    /**
     * Set by destroy and never cleared; only postAction and showAd check it.
     */
    private boolean destroyed;

    // 用于广告请求的 Activity 上下文
    private Activity activity;

    /**
     * Static, so every manager sees the same value: onAdShowed sets it true, and a non-success
     * status or a close sets it false.
     */
    private static boolean adShowing = false;

    /**
     * Milliseconds from System.currentTimeMillis, written only by onAdClosed; it stays 0 until a
     * close has been recorded.
     */
    private static long lastCloseTime = 0;

    public AdRequestManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The action is stored before prepare is called, so if prepare reports its status
     * synchronously the listener already finds the action to run. requestAction calls this on the
     * main thread.
     */
    private void postAction(final String adId, Runnable action, AdDelegate ad) {
        if (destroyed) {
            return;
        }
        pendingActions.put(adId, action);
        ad.prepare(activity);
    }

    /**
     * adType is the value showReadyAd reads from the body. For example, 1 passes the whole request
     * body to showWithConfig, while 0 (the optInt default when the key is absent) or any other
     * value calls the delegate's show.
     */
    private void showAd(int adType, JSONObject reqBody, AdDelegate ad) {
        if (destroyed) {
            return;
        }

        // 使用 ActivityUtils 获取最新 Activity
        // 如果有更新Activity显示，则使用更新的Activity显示广告
        // 否则，使用初始的Activity
        Activity tmpActivity = ActivityUtils.getTopActivity();
        if (tmpActivity == null) {
            tmpActivity = activity;
        }

        if (adType == 1) {
            ComponentManager.Companion.getInstance().getAdService().showWithConfig(tmpActivity, reqBody,
                    ad);
        } else {
            ad.show(tmpActivity);
        }
    }

    /**
     * Returns true only when the body names an ID with a registered delegate, after that delegate
     * has handled the tap; a null body, an empty ID or an unknown ID return false and change
     * nothing.
     */
    public boolean onAdTapped(JSONObject body) {
        if (body == null) {
            return false;
        }
        String adId = body.optString(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // optString returns an empty string when the key is absent, so this test also rejects a
        // body with no ID.
        if (!TextUtils.isEmpty(adId)) {
            AdDelegate ad = requests.get(adId);
            if (ad != null) {
                ad.handleTap();
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                return true;
            }
        }
        return false;
    }

    /**
     * Shows only when loadAd has run for this ID and onAdLoaded has since set its flag; otherwise
     * it returns silently and sends nothing to the caller.
     */
    public void showReadyAd(JSONObject body) throws JSONException {
        if (requests == null)
            return;
        String adId = body.optString(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        int heightType = body.optInt(
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        final AdDelegate ad = requests.get(adId);
        if (ad != null) {
            Boolean ready = readyStates.get(adId);
            // Boolean.TRUE.equals also handles the null read for an ID that was never loaded.
            if (Boolean.TRUE.equals(ready)) {
                // Readiness is checked on the calling thread, but the show runs later on the main
                // thread, where showAd still returns early if destroy was called in between.
                MainThreadExecutor.execute(() -> {
                    showAd(heightType, body, ad);
                }, false);
            }
        }
    }

    /**
     * Same lookup and results as onAdTapped, but asks the delegate to dismiss.
     */
    public boolean dismissAd(JSONObject body) {
        if (body == null) {
            return false;
        }
        String adId = body.optString(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(adId)) {
            AdDelegate ad = requests.get(adId);
            if (ad != null) {
                ad.dismiss();
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                return true;
            }
        }
        return false;
    }

    /**
     * 在主线程为已存在的广告登记一个待执行操作，
     * 待广告回调成功状态时执行并移除。
     */
    public void requestAction(JSONObject body, Runnable action) {
        if (body == null) {
            return;
        }
        if (requests == null) {
            return;
        }
        String adId = body.optString(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // If no delegate is registered for the ID, the action is dropped without notice, so loadAd
        // has to come first.
        final AdDelegate ad = requests.get(adId);
        if (ad != null) {
            MainThreadExecutor.execute(
                    () -> postAction(adId, action, ad), false);
        }
    }

    /***
     * 调用此方法之后， AdRequestManager 进入 “不可用” 状态，不可恢复
     */
    public void destroy() {
        // Only postAction and showAd stop working; registered delegates, their listeners and the
        // loadAd, onAdTapped and dismissAd paths keep working afterwards.
        destroyed = true;
    }

    /***
     * 根据 body 中的 ID 获取或创建广告代理并保存到 requests 中，
     * 广告事件通过 options 以 JSON 字符串回调。
     */
    public AdDelegate loadAd(JSONObject body, AdOptions options)
            throws JSONException {
        if (body == null) {
            return null;
        }
        if (requests == null) {
            return null;
        }
        String adId = body.optString(
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Created on each call, but the listener captures it only when a new delegate is built.
        // Every event writes into this same object, so a key set by an earlier event, such as the
        // status message, is still present in later results.
        JSONObject retData = new JSONObject();
        retData.put(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                adId);

        AdDelegate delegate = requests.get(adId);

        // Reset before every load, including the reload of an existing delegate, so showReadyAd
        // refuses to show until the new load finishes.
        readyStates.put(adId, false);

        if (delegate == null) {
            AdRequestBuilder2 requestBuilder = new AdRequestBuilder2();
            requestBuilder.setActivity(activity);
            requestBuilder.setAdId(adId);

            AdListenerAdapter adListener = new AdListenerAdapter() {

                // Reports code 4, discards any pending action without running it, and marks an ad
                // as showing. The three tracking calls are made only when AppConfig.CHANNEL starts
                // with a fixed prefix, and each looks up the delegate again from requests.
                @Override
                public void onAdShowed() {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    if (pendingActions.get(adId) != null) {
                        pendingActions.remove(adId);
                    }
                    try {
                        retData.put(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                4);
                        options.onResult(retData.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    AdRequestManager.setAdShowing(true);
                    if (AppConfig.CHANNEL.startsWith(StringDecoder.decode(new byte[]{},
                            new byte[]{}))) {
                        SensorsMustangAD.Companion sensors = SensorsMustangAD.Companion;
                        sensors.getInstance().trackShow(requests.get(adId));
                        sensors.getInstance().trackExposure(requests.get(adId));
                        sensors.getInstance()
                                .trackShowWithPosition(requests.get(adId), adId);
                    }
                }

                // The flag is set before the code 1 result is sent, so a caller that runs
                // showReadyAd from inside onResult already sees the ad as ready.
                @Override
                public void onAdLoaded() {
                    readyStates.put(adId, true);
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    try {
                        retData.put(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                1);
                        options.onResult(retData.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onStatus(StatusResponse statusResponse) {
                    super.onStatus(statusResponse);
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    // The success code comes from the component manager, not from a constant in
                    // this class.
                    if (statusResponse.getCode() == ComponentManager.Companion.getInstance().getStatusCodes().getSuccessCode()) {
                        final Runnable action = pendingActions.get(adId);
                        if (action != null) {
                            // The action runs before it is removed, so if it throws, it stays
                            // registered for the next success status.
                            action.run();
                            pendingActions.remove(adId);
                        }
                    } else {
                        // A failure reports code 5 together with the status message and clears the
                        // showing flag; any pending action is kept.
                        try {
                            retData.put(
                                    StringDecoder.decode(
                                            new byte[]{},
                                            new byte[]{}),
                                    5);
                            retData.put(StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}), statusResponse.getMessage());
                            options.onResult(retData.toString());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                        // 请求失败时
                        AdRequestManager.setAdShowing(false);
                    }
                }

                // Reports code 8.
                @Override
                public void onRewardFinish() {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    try {
                        retData.put(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                8);
                        options.onResult(retData.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Reports code 10.
                @Override
                public void onStimulateSuccess() {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    try {
                        retData.put(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                10);
                        options.onResult(retData.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Reports code 9.
                @Override
                public void onSkippedVideo() {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    try {
                        retData.put(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                9);
                        options.onResult(retData.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Reports code 6. The close time is recorded only when this close ends a showing
                // state, so a close after a failed status (flag already false) leaves
                // lastCloseTime unchanged.
                @Override
                public void onAdClosed() {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    try {
                        retData.put(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                6);
                        options.onResult(retData.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    if (AdRequestManager.isAdShowing()) {
                        AdRequestManager.setAdShowing(false);
                        AdRequestManager.setLastCloseTime(System.currentTimeMillis());
                    }
                }

                // Reports code 2. The ready flag stays false and, unlike a failed status, the
                // showing flag is left alone.
                @Override
                public void onAdFailed(String s) {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String logMessage = StringDecoder.decode(new byte[]{},
                            new byte[]{}) + s;
                    try {
                        retData.put(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                2);
                        options.onResult(retData.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Reports code 3.
                @Override
                public void onAdClicked() {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    try {
                        retData.put(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                3);
                        options.onResult(retData.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Reports code 7.
                @Override
                public void onVideoFinish() {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    try {
                        retData.put(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                7);
                        options.onResult(retData.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            };

            // Defaults to -1 when absent. Only the value 1 takes the sized-container path, and
            // only when both ratios below are present.
            int width = body.optInt(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (width == 1) {
                double left = body.optDouble(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}),
                        -1);
                double top = body.optDouble(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}),
                        -1);
                // -1 is the optDouble default, so a ratio that is missing, or equal to -1, sends
                // the request to the default path below.
                if (left != -1 && top != -1) {
                    // 按屏幕宽高比例设置广告容器尺寸
                    FrameLayout container = new FrameLayout(activity);
                    // The bounds are set directly from the origin, and the casts truncate. For
                    // example, left 0.5 and top 0.25 on a 1080×1920 screen give right 540 and
                    // bottom 480.
                    container.setLeft((int) (0));
                    container.setRight((int) (ScreenUtils.getScreenWidth() * left));
                    container.setTop((int) (0));
                    container.setBottom((int) (ScreenUtils.getScreenHeight() * top));
                    requestBuilder.setContainer(container);
                    delegate = ComponentManager.Companion.getInstance().getAdService().createAdWithConfig(activity, body, adListener);
                    String logMessage =
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + adId;
                    // This branch registers the delegate and returns without calling load on it,
                    // unlike the other paths.
                    requests.put(adId, delegate);
                    return delegate;
                }
            }

            // Default path: the builder carries only the Activity and the ID.
            delegate = ComponentManager.Companion.getInstance().getAdService().createAd(requestBuilder, adListener);
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{})
                    + adId;
            requests.put(adId, delegate);
        }

        // 加载广告
        delegate.load();

        // On reuse this is the delegate already in requests, now loading again with its original
        // listener and the JSON object from its first call.
        return delegate;
    }

    /**
     * Returns the value that was just stored.
     */
    public static boolean setAdShowing(boolean adShowing) {
        AdRequestManager.adShowing = adShowing;
        return AdRequestManager.adShowing;
    }

    public static boolean isAdShowing() {
        return AdRequestManager.adShowing;
    }

    /**
     * Returns the value that was just stored.
     */
    public static long setLastCloseTime(long lastCloseTime) {
        AdRequestManager.lastCloseTime = lastCloseTime;
        return AdRequestManager.lastCloseTime;
    }

    public static long getLastCloseTime() {
        return lastCloseTime;
    }
}
