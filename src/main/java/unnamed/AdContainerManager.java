/*
 * Hosts ads inside a FeedAdContainerView for a caller that speaks JSON, and reports each ad's
 * lifecycle back as JSON strings through AdOptions.onResult. loadAd creates or reuses one
 * AdDelegate per ad id and attaches a listener that marks the id ready, inserts its wrapper view
 * and measures it. The holders, readyMap and transparentMap maps, all keyed by ad id, are shared
 * by that listener and by the pause, resume, position and layout calls, so those calls only act on
 * ids that loadAd has registered. destroy sets a flag that the position and layout calls and the
 * loaded and error callbacks check.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.widget.FeedAdContainerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdContainerManager {
    /**
     * Host view that wrappers are added to, moved in and laid out by; destroy sets it to null.
     */
    private FeedAdContainerView container;
    private Activity activity;
    // 键为 adId
    private HashMap<String, AdDelegate> holders = new HashMap<>();
    /**
     * Set to false each time loadAd starts a load, and to true only in onAdLoaded;
     * updateAdPosition ignores any id that is not true here.
     */
    private HashMap<String, Boolean> readyMap = new HashMap<>();
    /**
     * Written by updateAdPosition even for ids with no delegate yet; updateAdLayout and onAdShown
     * read it and treat a missing entry as false.
     */
    private HashMap<String, Boolean> transparentMap = new HashMap<>();
    private final static String adIdKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    //这张图的(0,0)点在window上的位置
    private final int[] location;

    /**
     * Once true it stays true; no method resets it.
     */
    private boolean destroyed;

    /**
     * The window origin is captured once here and never refreshed, so updateAdPosition always
     * offsets by the container's position at construction time.
     */
    public AdContainerManager(FeedAdContainerView container, Activity activity) {
        this.container = container;
        this.activity = activity;
        location = new int[]{0, 0};
        //这张图的(0,0)点在window上的位置
        container.getLocationInWindow(location);
    }

    /**
     * Returns true only when data is non-null, the id is non-empty and a delegate is registered
     * for it; after destroy holders is empty, so this returns false.
     */
    public boolean pauseAd(JSONObject data) {
        if (data == null) return false;
        String adId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(adId)) {
            AdDelegate adDelegate = holders.get(adId);
            if (adDelegate != null) {
                adDelegate.pause();

                StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
        }
        return false;
    }

    /**
     * Same checks and return rules as pauseAd, but resumes the delegate.
     */
    public boolean resumeAd(JSONObject data) {
        if (data == null) return false;
        String adId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(adId)) {
            AdDelegate adDelegate = holders.get(adId);
            if (adDelegate != null) {
                adDelegate.resume();

                StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
        }
        return false;
    }

    /**
     * Re-lays out the ad's wrapper with its stored transparency flag, then lets the delegate
     * update its own layout; unknown ids are ignored.
     */
    public void updateAdLayout(JSONObject data) {
        if (destroyed) return;
        if (holders != null) {
            String adId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdDelegate adDelegate = holders.get(adId);
            if (adDelegate != null) {
                ViewGroup container = adDelegate.getRequest().getContainer();
                Boolean transparentBoolean = transparentMap.get(adId);
                // An id that updateAdPosition never saw counts as opaque.
                boolean transparentAd = transparentBoolean != null ? transparentBoolean : Boolean.FALSE;

                this.container.layoutAdView(container, transparentAd);
                adDelegate.updateLayout();
            }
        }
    }

    /**
     * The flag is set before the views are removed, so load and error callbacks that arrive
     * afterwards return early instead of touching the removed container.
     */
    public void destroy() {
        destroyed = true;

        if (container != null) {
            container.removeAllViews();
        }
        container = null;
        if (holders != null) {
            holders.clear();
        }
    }

    /**
     * Moves an already loaded ad to a dp position given relative to the container. For example, if
     * dpToPx yields 100 for top and the container sat at window y 150 at construction, the wrapper
     * is moved to y 250.
     */
    public void updateAdPosition(JSONObject data) {
        if (data == null) return;
        int left = DimenUtils.dpToPx((float) data.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
        int top = DimenUtils.dpToPx((float) data.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
        String adId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean transparentAd = data.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean force = data.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Stored before the delegate lookup, so a flag sent before the ad exists is still used by
        // later layouts.
        transparentMap.put(adId, transparentAd);
        AdDelegate adDelegate = holders.get(adId);
        if (adDelegate == null) {
            return;
        }
        // 广告没准备好之前不允许展示
        if (!Boolean.TRUE.equals(readyMap.get(adId))) return;
        // The readiness check comes first, so a position sent before onAdLoaded is dropped, not
        // queued; the caller must send it again once the ad is loaded.
        if (destroyed) return;
        AdRequestBuilder2 adBuild = adDelegate.getRequest();
        if (adBuild == null) return;
        ViewGroup adView = adBuild.getContainer();
        if (adView == null) return;

        container.moveAdView(adView, left + this.location[0], top + this.location[1], transparentAd, force);
    }

    /**
     * Returns null for null data or a missing activity, and otherwise returns the delegate for the
     * id. A repeated id reuses its delegate, marks it not ready, replaces its listener and loads
     * it again.
     */
    public AdDelegate loadAd(JSONObject data, AdOptions adOptions) throws JSONException {
        if (data == null) return null;
        if (activity == null) return null;

        String adId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int width = DimenUtils.dpToPx((float) data.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));

        // One event object per loadAd call, mutated by every callback, so each onResult string
        // also carries the fields written by earlier callbacks.
        final JSONObject event = new JSONObject();
        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adId);

        AdDelegate adDelegate = holders.get(adId);

        readyMap.put(adId, Boolean.FALSE);
        if (adDelegate == null) {
            FrameLayout container = new FrameLayout(activity);
            // Sets the wrapper's bounds directly only for a positive width; zero or a negative
            // width leaves it unsized until onAdLoaded applies MATCH_PARENT.
            if (width > 0) {
                container.setLeft(0);
                container.setRight(width);
            }

            final AdRequestBuilder2 builder = new AdRequestBuilder2();
            builder.setActivity(activity);
            builder.setPositionId(adId);
            builder.setContainer(container);

            // Registered under the id so pauseAd, resumeAd, updateAdLayout and updateAdPosition
            // can find it.
            adDelegate = ComponentManager.Companion.getInstance().getAdProvider().createAd(builder);
            holders.put(adId, adDelegate);

            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + adId;
        }

        // 监听广告事件
        adDelegate.setListener(new AdListenerAdapter() {

            @Override
            public void onAdLoaded() {
                if (destroyed) return;
                // 设置为广告加载成功
                readyMap.put(adId, Boolean.TRUE);

                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                } catch (JSONException ignored) {
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // The result is sent before the wrapper is inserted, so the caller hears of the
                // load before the view exists.
                if (adOptions != null) adOptions.onResult(event.toString());
                // 更新布局
                AdDelegate adDelegate1 = holders.get(adId);
                if (adDelegate1 != null) {
                    AdRequestBuilder2 adBuild = adDelegate1.getRequest();
                    // Inside the listener this name is the manager's field, not the local
                    // FrameLayout, so it is null after destroy.
                    if (container == null) {
                        return;
                    }
                    if (adBuild == null) return;
                    ViewGroup adView = adBuild.getContainer();
                    if (adView == null) return;

                    // Width is applied after addAdView, so it overrides whatever params the
                    // wrapper holds then; a width of 0 becomes MATCH_PARENT.
                    container.addAdView(width, adView);
                    adView.removeAllViews();
                    ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                    layoutParams.width = width <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : width;
                    adView.setLayoutParams(layoutParams);

                    // 显示广告
                    adDelegate1.show(activity);
                    // Posted to run after show has queued its content, so the height read inside
                    // can reflect it; a height of zero or less falls back to a layout listener.
                    adView.post(() -> {
                        try {
                            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DimenUtils.pxToDp(width));
                            int height = adView.getHeight();
                            // 高度没有就监听一次，然后remove这个listener
                            if (height <= 0) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                // Runs on a global layout, reports the height then measured in dp,
                                // then removes itself using the reference kept in the view's tag.
                                final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
                                    int height1 = adView.getHeight();
                                    try {
                                        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                                        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DimenUtils.pxToDp(height1));
                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                        String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + adId + StringDecoder.decode(new byte[]{}, new byte[]{}) + width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height1;
                                        if (adOptions != null)
                                            adOptions.onResult(event.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Object tag1 = adView.getTag();
                                    if (tag1 instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                        adView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag1);
                                        adView.setTag(null);
                                    }
                                };

                                // Any listener left by an earlier load of the same view is removed
                                // first, so repeated loads never stack listeners.
                                Object tag = adView.getTag();
                                if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                    adView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
                                }

                                // The tag is how the lambda finds and unregisters itself, since it
                                // cannot refer to its own variable.
                                adView.setTag(globalLayoutListener);

                                adView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                            } else {
                                // Height is already known, so it is reported at once without a
                                // listener.
                                event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DimenUtils.pxToDp(height));
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + adId + StringDecoder.decode(new byte[]{}, new byte[]{}) + width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height;
                                if (adOptions != null) adOptions.onResult(event.toString());
                            }
                        } catch (JSONException ignored) {
                        }
                    });
                }

            }

            @Override
            public void onError(String errorMsg) {
                // Errors are reported only while the manager is alive; readyMap keeps false, so
                // positions stay ignored.
                if (destroyed) return;
                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (adOptions != null) adOptions.onResult(event.toString());
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg;
            }

            @Override
            public void onAdClosed() {
                // Not guarded by the destroyed flag, so it still reports after destroy.
                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (adOptions != null) adOptions.onResult(event.toString());
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public void onAdClicked() {
                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (adOptions != null) adOptions.onResult(event.toString());
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public void onAdShown() {
                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
                } catch (JSONException e) {
                }
                if (adOptions != null) adOptions.onResult(event.toString());
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // 更新布局
                AdDelegate adDelegate = holders.get(adId);
                if (adDelegate != null) {
                    ViewGroup adView = adDelegate.getRequest().getContainer();
                    Boolean transparentBoolean = transparentMap.get(adId);
                    boolean transparentAd = transparentBoolean != null ? transparentBoolean : Boolean.FALSE;
                    container.layoutAdView(adView, transparentAd);
                }
            }
        });
        // 加载广告
        adDelegate.load();

        return adDelegate;
    }
}
