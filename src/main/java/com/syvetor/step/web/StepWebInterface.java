/*
 * Exposes native device features to a DSBridge web page: vibration, battery state, step counts,
 * shake detection, location, splash ads and push messages. Methods marked @JavascriptInterface are
 * called from the page; one-shot answers go back through CompletionHandler.complete, while
 * repeating events (battery changes, shakes, step updates, ad stages) are streamed through
 * setProgressData so the page callback can fire many times. onCreate stores the web view and
 * inject container and registers with EventBus, and onDestroy unregisters, so push events reach
 * handlePushEvent only between those two calls. Splash display and outer page status are delegated
 * to the container when it implements WebViewCallback, with AdStatusCallback reporting each ad
 * lifecycle stage back to the page.
 */
package com.syvetor.step.web;

import android.app.Activity;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.step.location.AddressBean;
import com.syvetor.step.location.LocationCenter;
import com.syvetor.step.permission.WallPagerReviewCheckPermissionActivity;
import com.syvetor.step.step.StepCounterService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdListenerAdapter;
import unnamed.NavigationHelper2;
import unnamed.ConfigApiClient;
import unnamed.ShakeDetector;
import unnamed.PushEvent;
import unnamed.LocalSettings;
import unnamed.InjectContainer;
import unnamed.WebViewCallback;
import unnamed.AddressCallback;
import unnamed.CompletionHandler2;
import unnamed.WebLifecycle;
import unnamed.StringDecoder;
import unnamed.PushInfoHolder;
import unnamed.AdInfo2;
import unnamed.BatteryMonitor;
import unnamed.StatusResponse;
import unnamed.AppHelper;
import unnamed.MainThreadExecutor;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * Driven by its host through the WebLifecycle callbacks; all state is per instance, so each web
 * view needs its own object.
 */
public class StepWebInterface implements WebLifecycle {
    private static final String METHOD_ON_PUSH_INFO = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Set in onCreate and used by handlePushEvent, which dereferences it without a null check.
     */
    private DWebView dWebView;
    /**
     * Its capabilities are tested with instanceof WebViewCallback; when it does not implement that
     * interface, getOuterPageStatus and showSplashScreen do nothing and never answer the page.
     */
    private InjectContainer mInjectJSContainer;

    @Override
    public void onCreate(DWebView dWebView, InjectContainer mInjectJSContainer) {
        this.dWebView = dWebView;
        this.mInjectJSContainer = mInjectJSContainer;
        // Registration comes after both fields are assigned, so an event delivered straight away
        // already finds dWebView set; calling onCreate again without onDestroy makes EventBus
        // throw, since a subscriber may be registered only once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(DWebView iWebView) {
        // Only unregisters; the stored web view and container stay referenced.
        EventBus.getDefault().unregister(this);
    }

    @JavascriptInterface
    public void vibrate(JSONObject msg) {
        // The duration comes from the message, falling back to 200 ms when the key is missing or
        // cannot be read as an int.
        Vibrator vibrator = (Vibrator) AppHelper.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        vibrator.vibrate(msg.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 200));
    }

    @JavascriptInterface
    public void addBatteryStateListener(JSONObject msg, final CompletionHandler handler) {
        // The listener is added on the main thread; every later battery state change is serialized
        // with fastjson and streamed as progress, so the page keeps receiving updates rather than
        // one answer.
        MainThreadExecutor.execute(() -> BatteryMonitor.getInstance().addListener(new BatteryMonitor.BatteryStateListener() {
            @Override
            public void onBatteryStateChanged(BatteryMonitor.BatteryState stateLevelBean) {
                handler.setProgressData(JSON.toJSONString(stateLevelBean));
            }
        }));
    }

    @JavascriptInterface
    public long getBatteryTime(JSONObject msg) {
        long storedChargeTime = BatteryMonitor.getInstance().getStoredChargeTime();
        return storedChargeTime;
    }

    @JavascriptInterface
    public void resetBatteryTime(JSONObject msg) {
        BatteryMonitor.getInstance().resetChargeTimeAsync();
    }

    @JavascriptInterface
    public boolean getFirstActivation(JSONObject msg) {
        boolean isVersionFirst = LocalSettings.getInstance().isDefaultValue();
        return isVersionFirst;
    }

    @JavascriptInterface
    public void getLocalStepData(final JSONObject msg, final CompletionHandler handler) {
        // Answers once, with the step service data serialized to a JSON string by fastjson.
        StepCounterService.Companion.getInstance().getStepServiceData(stepServiceData -> handler.complete(JSON.toJSONString(stepServiceData)));
    }

    /**
     * Created lazily on the first registration and then reused, so repeated register calls restart
     * the same detector instead of creating new ones.
     */
    private ShakeDetector shake;

    @JavascriptInterface
    public void registerShakeListener(JSONObject msg, final CompletionHandler completionHandler) {
        if (shake == null) {
            shake = new ShakeDetector();
        }
        // Every detected shake streams one progress message carrying the value 1; if building the
        // JSON fails, that single event is dropped without reaching the page.
        shake.start(() -> {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                completionHandler.setProgressData(jsonObj.toString());
            } catch (JSONException e) {
                return;
            }
        });
    }

    @JavascriptInterface
    public void unregisterShakeListener(JSONObject msg) {
        // Covers an unregister that arrives before any register, when no detector exists yet.
        if (shake == null) {
            return;
        }
        shake.stop();
    }

    @JavascriptInterface
    public void getOuterPageStatus(JSONObject msg, final CompletionHandler completionHandler) {
        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TAG = tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg.toString();
        if (mInjectJSContainer instanceof WebViewCallback) {
            // The fetch runs on the main thread, and the anonymous handler relays complete with
            // data, progress data and bare complete to the bridge handler unchanged, so the page
            // sees exactly what the container reports.
            MainThreadExecutor.execute(() -> ((WebViewCallback) mInjectJSContainer).fetchStatus(new CompletionHandler2() {
                @Override
                public void complete(String s) {
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String TAG = tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + s;
                    completionHandler.complete(s);
                }

                @Override
                public void setProgressData(String s) {
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String TAG = tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + s;
                    completionHandler.setProgressData(s);
                }

                @Override
                public void complete() {
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String TAG = tag + StringDecoder.decode(new byte[]{}, new byte[]{});
                    completionHandler.complete();
                }
            }));
        }
    }

    @JavascriptInterface
    public void preloadSplashScreen(final JSONObject msg) {
        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TAG = tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg.toString();
        // A missing position becomes an empty string, which skips the preload below.
        String position = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        Activity activity = ActivityUtils.getTopActivity();
        // Preloading needs both a non-empty position and a foreground activity; otherwise the call
        // silently does nothing, and the page never gets a reply in either case.
        if (!position.isEmpty() && activity != null) {
            String tag1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            String TAG1 = tag1 + StringDecoder.decode(new byte[]{}, new byte[]{}) + position;
            ComponentManager.Companion.getInstance().getAdProvider().preloadAd(activity, position, 1, null);
        }
    }

    @JavascriptInterface
    public void showSplashScreen(final JSONObject msg, final CompletionHandler completionHandler) {
        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TAG = tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg.toString();
        if (mInjectJSContainer instanceof WebViewCallback) {
            // Reading the message and calling showSplash both happen on the main thread.
            MainThreadExecutor.execute(() -> {
                String position = "";
                boolean isRequest = true;
                // A null message leaves the defaults, isRequest true and an empty position, so
                // nothing is shown.
                if (msg != null) {
                    isRequest = msg.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    position = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                }
                // With an empty position the handler is never called, so the page receives no
                // event at all.
                if (!position.isEmpty()) {
                    ((WebViewCallback) mInjectJSContainer).showSplash(position, isRequest,
                            new AdStatusCallback(position, completionHandler));
                }
            });
        }
    }

    @JavascriptInterface
    public void getCurrentStep(JSONObject msg, final CompletionHandler handler) {
        // Every step value reported by the counter is streamed as one progress message; a JSON
        // failure drops only that update.
        StepCounterService.Companion.getInstance().startStepCounter(i -> {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
                handler.setProgressData(jsonObj.toString());
            } catch (JSONException e) {
                return;
            }
        });
    }

    @JavascriptInterface
    public void uploadCurrentStep(JSONObject msg, final CompletionHandler handler) {
        // Reads the stored data, then reports today's and total steps; success completes with
        // status 1, a failure from the report completes with status 0 plus the error message.
        StepCounterService.Companion.getInstance().getStepServiceData(stepServiceData -> {
            try {
                long todayStep = stepServiceData.getTodayStep();
                long totalStep = stepServiceData.getTotalStep();
                ConfigApiClient.getInstance().reportStep(todayStep, totalStep, object -> {
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                        handler.complete(jsonObj.toString());
                    } catch (JSONException e) {
                        return;
                    }
                }, e -> {
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
                        handler.complete(jsonObj.toString());
                    } catch (JSONException ex) {
                        return;
                    }
                });
            } catch (Exception e) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
                    handler.complete(jsonObj.toString());
                } catch (JSONException ex) {
                    return;
                }
            }
        });
        // Called with an empty consumer, so any value it reports is ignored here.
        StepCounterService.Companion.getInstance().getCurrentStep(i -> {
        });
    }

    @JavascriptInterface
    public void setLiveWallpaperReview(JSONObject jsonObject) {
        // On grant a URI is opened on the main thread with the application context; on denial
        // nothing happens and the page is not told either way.
        WallPagerReviewCheckPermissionActivity.checkPermission(new WallPagerReviewCheckPermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                MainThreadExecutor.execute(() -> {
                    NavigationHelper2.openUri(StringDecoder.decode(new byte[]{}, new byte[]{}), AppHelper.getApp());
                });
            }

            @Override
            public void onDenied() {
            }
        });
    }

    @JavascriptInterface
    public void autoLocate(final JSONObject msg, final CompletionHandler handler) {
        // Defaults when keys are absent: background location request true, precise position false.
        boolean isBackgroundLocationRequest = msg.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        boolean isNeedPosition = msg.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        LocationCenter.Companion.getInstance().requestLocation(ActivityUtils.getTopActivity(), isBackgroundLocationRequest,
                isNeedPosition, new AddressCallback() {
                    @Override
                    public void onSuccess(AddressBean adr) {
                        try {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                            // The address bean goes through fastjson and back into an org.json
                            // object, so it nests in the reply as an object rather than as an
                            // escaped string.
                            jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject(JSON.toJSONString(adr)));
                            handler.complete(jsonObj.toString());
                        } catch (JSONException e) {
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        try {
                            JSONObject jsonObj = new JSONObject();
                            // Failure replies use status 0 with the numeric error code, matching
                            // the status 1 shape of the success reply.
                            jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                            jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);
                            handler.complete(jsonObj.toString());
                        } catch (JSONException ex) {
                            return;
                        }
                    }
                });
    }

    /**
     * 获取推送消息
     */
    @JavascriptInterface
    public String getPushInfo(JSONObject jsonObject) {
        // Returns whatever the holder's consumePushInfo yields; pushes that arrive while the page
        // is live are instead injected by handlePushEvent.
        return PushInfoHolder.getInstance().consumePushInfo();
    }

    /**
     * Runs on the main thread because an Android WebView's evaluateJavascript must be called from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePushEvent(PushEvent event) {
        if (event == null) {
            return;
        }
        String payload = event.pushInfo;
        // Null events and empty payloads are ignored.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        try {
            // Parsing first means only a payload that is a valid JSON object is placed into the
            // script; anything else throws here, is logged and dropped.
            JSONObject jsonObject = new JSONObject(payload);
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            String tagWithStatus = tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject;
            // The re-serialized JSON is spliced between two fixed script fragments and run in the
            // page.
            dWebView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards splash ad events to the page as progress data, each tagged with a status code.
     */
    public class AdStatusCallback extends AdListenerAdapter {
        /**
         * One object is shared by every event of this ad: each event overwrites the status key
         * with its code (1 started, 2 error, 3 loaded, 4 ready, 5 show failed, 6 clicked, 7 shown,
         * 8 skipped, 9 exposed, 10 video finished), and other keys persist, so after
         * onAdShowFailed adds its message, a later onAdClicked still carries that message
         * alongside status 6.
         */
        private final JSONObject resultJson = new JSONObject();
        private String position;
        private AdInfo2 adinfo;
        private CompletionHandler handler;

        public AdStatusCallback(String position, CompletionHandler handler) {
            this.position = position;
            this.handler = handler;
            try {
                // The position is written once here and repeated in every event; a failure is
                // ignored.
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), position);
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(String errorInfo) {
            // Each override calls the base adapter first, then reports the stage.
            super.onError(errorInfo);
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        /**
         * The only place adinfo is assigned; until it is called, fillAdInfo adds nothing and
         * events carry just position and status.
         */
        public void setAdInfo(AdInfo2 aInfo) {
            this.adinfo = aInfo;
        }

        public AdInfo2 getAdInfo() {
            return adinfo;
        }


        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdShown() {
            super.onAdShown();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 7);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdReady() {
            super.onAdReady();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdStarted() {
            super.onAdStarted();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        public void fillAdInfo(JSONObject resultJson) {
            if (adinfo == null) {
                return;
            }
            // Ad unit id, platform and eCPM are written on every event; the source type only when
            // non-null, so a value written earlier stays if a later lookup returns null.
            String platform = adinfo.getPlatform();
            String adId = adinfo.getAdUnitId();
            double dPrice = adinfo.getEcpm();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adId);
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), platform);
                AInfoAdSourceType adSourceType = adinfo.getSourceType();
                if (adSourceType != null) {
                    resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adSourceType.getType());
                }
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dPrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdShowFailed(StatusResponse statusResponse) {
            super.onAdShowFailed(statusResponse);
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 5);
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), statusResponse.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        /**
         * Adds ad details, then streams the object as progress data; complete is never called, so
         * the page callback stays open for later stages.
         */
        public void sendResult(JSONObject resultJson, CompletionHandler handler) {
            fillAdInfo(resultJson);
            handler.setProgressData(resultJson.toString());
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            String TAG = tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultJson;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onVideoFinish() {
            super.onVideoFinish();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdExposed() {
            super.onAdExposed();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }
    }

}
