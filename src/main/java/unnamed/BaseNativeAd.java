/*
 * Wraps one native ad's data of type T and passes its lifecycle to an optional listener. Rendering
 * has two entry points: renderAd runs the onPreRender hook and schedules a fallback 200 ms later
 * on the main looper, while checkAndRender cancels pending posts and calls renderViews at most
 * once, guarded by the rendered flag. Status, shown, clicked and closed notifications are moved to
 * the main thread through ThreadHelper and reach adListener only when it is non-null. Subclasses
 * supply the ad's properties, and toJsonInfo collects several of them into a JSON object.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告基类，封装广告数据并分发广告回调
 */
public abstract class BaseNativeAd<T> {
    public static final String DEFAULT_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public T ad; // 广告数据载体
    /**
     * Only checkAndRender sets this to true, and nothing after the constructor sets it back, so an
     * instance renders at most once.
     */
    private boolean rendered; // 标记是否已渲染，确保只渲染一次
    public AdListener adListener;
    /**
     * Bound to the main Looper so the delayed fallback runs on the UI thread; checkAndRender
     * clears every message pending on it.
     */
    public Handler mainHandler; //主线程Handler，用于延迟渲染
    public AdView renderCallback;
    public List<String> trackingUrls;

    public BaseNativeAd(T ad, @Nullable AdListener adListener) {
        this.ad = ad;
        setAdListener(adListener);
        mainHandler = new Handler(Looper.getMainLooper());
        rendered = false;
    }

    @Nullable
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Default has no id; subclasses that know one override this.
     */
    public String getAdId() {
        return null;
    }

    public abstract View getAdView();

    public abstract String getTitle();

    public abstract String getImageUrl();


    /**
     * 释放广告资源，子类实现
     */
    public abstract void release();

    /**
     * 渲染视图，子类可实现
     *
     * @param adContainer
     * @param views
     */

    public void renderViews(@NonNull ViewGroup adContainer, @NonNull List<View> views) {
    }


    public abstract boolean isVideo();

    public abstract String getDeepLink();

    public abstract String getAdSource();

    public abstract String getSourceName();

    public abstract String getEcpm();

    public String getAdDesc() {
        return null;
    }

    public String getDownloadUrl() {
        return null;
    }

    @DrawableRes
    public abstract int getAdIconRes();

    public String getSignedUrl() {
        return null;
    }

    public abstract List<String> getImpressionUrls();

    /**
     * 渲染前回调，子类可实现
     *
     * @param adContainer
     * @param adView
     */
    public void onPreRender(@NonNull ViewGroup adContainer, @NonNull View adView) {
    }

    /**
     * 渲染广告，带延迟渲染
     * 1. 渲染前回调，子类实现
     * 2. 200ms 后检查是否渲染，未渲染则调用渲染方法
     *
     * @param adContainer 广告容器
     * @param adView      广告View
     */
    public void renderAd(@NonNull ViewGroup adContainer, @NonNull View adView) {
        // The subclass hook runs synchronously on the caller's thread, before the fallback is
        // scheduled.
        onPreRender(adContainer, adView);
        // If checkAndRender is called within 200 ms, it removes this post; otherwise the post
        // fires and renders with adView as the only view.
        mainHandler.postDelayed(() -> renderDelayed(adView, adContainer), 200);
    }

    /**
     * 设置渲染回调
     *
     * @param callback 渲染回调
     */
    public void setRenderCallback(AdView callback) {
        this.renderCallback = callback;
    }

    /**
     * 获取广告容器，子类可根据实际需求实现
     * @param adView
     * @return
     */
    public ViewGroup findAdContainer(ViewGroup adView) {
        return null;
    }


    /**
     * 检查是否已渲染，若未渲染则进行渲染
     *
     * @param adContainer 广告容器
     * @param views       相关视图列表
     */
    public void checkAndRender(@NonNull ViewGroup adContainer, @NonNull List<View> views) {
        // Removes all pending posts of this instance's handler, including the 200 ms fallback from
        // renderAd, so an explicit call takes precedence over the timer.
        mainHandler.removeCallbacksAndMessages(null);
        if (!rendered) {
            // The flag is set before renderViews runs, so a call made from inside renderViews
            // takes the else branch instead of rendering twice.
            rendered = true;
            renderViews(adContainer, views);
        } else {
            // Second and later calls only log a warning.
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * The dispatch happens later on the main thread, so callers on any thread do not reach the
     * listener directly.
     */
    public void notifyAdEvent(StatusInfo info) {
        //切换到主线程执行
        ThreadHelper.runOnMainThread(() -> dispatchAdEvent(info), false);
    }

    public void notifyAdShown() {
        //切换到主线程执行
        ThreadHelper.runOnMainThread(this::dispatchAdShown, false);
    }

    public void notifyAdClicked() {
        //切换到主线程执行
        ThreadHelper.runOnMainThread(this::dispatchAdClicked, false);
    }

    public void notifyAdClosed() {
        //切换到主线程执行
        ThreadHelper.runOnMainThread(this::dispatchAdClosed, false);
    }

    public int getRenderTagId() {
        return R.id.tag_native_render;
    }

    /**
     * 渲染函数
     *
     * @param adView
     * @param adContainer 广告容器
     */
    private void renderDelayed(View adView, ViewGroup adContainer) {
        // The fallback has no separate view list, so the ad view alone is wrapped in a one-element
        // list.
        List<View> placeholderViews = new ArrayList<>();
        placeholderViews.add(adView);
        checkAndRender(adContainer, placeholderViews);
        // Logged after every fallback run, whether checkAndRender rendered or skipped.
        AppLogger.logWarn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Values come from the subclass getters; org.json removes a key when put is given null, and a
     * JSONException stops the remaining puts and returns the object built so far.
     */
    public JSONObject toJsonInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),getDeepLink());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),getAdSource());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getEcpm());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),getImpressionUrls());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),getSourceName());
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    private void dispatchAdEvent(StatusInfo info) {
        // 广告事件回调
        if (adListener != null) {
            // Exactly one callback fires: listeners implementing AdEventListener get onStatusInfo,
            // all others get onStatusChanged.
            if (adListener instanceof AdEventListener) {
                ((AdEventListener) adListener).onStatusInfo(info);
            } else {
                adListener.onStatusChanged(info);
            }
        }
    }

    /**
     * Reached through notifyAdShown on the main thread; with no listener set, the event is
     * dropped.
     */
    private void dispatchAdShown() {
        // 广告展示回调
        if (adListener != null) {
            adListener.onAdShown();
        }
    }

    private void dispatchAdClicked() {
        // 广告点击回调
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    private void dispatchAdClosed() {
        // 广告关闭回调
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
