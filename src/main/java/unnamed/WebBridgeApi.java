/*
 * Static handlers behind a JavaScript bridge: each one reads fields from a request JSONObject and
 * acts on the device or the app. Synchronous handlers return a value, usually a JSON string.
 * Asynchronous ones answer through a dsbridge CompletionHandler, sending interim data with
 * setProgressData and the final answer with complete. The class holds no state of its own. Storage
 * goes to MmkvJsonStore, downloads go to TaskManager2 and RequestDispatcher, and network checks go
 * to ConnectivityManager; getNetworkType builds on isMobileConnected and getNetworkInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.base.dialog.LoadingV2Dialog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.download.update.NotificationInstallCreator;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public final class WebBridgeApi {
    /**
     * Passes the whole request to MmkvJsonStore.remove; nothing is sent back to the page.
     */
    public static void handleCommand(final JSONObject jsonObject) {
        MmkvJsonStore.remove(jsonObject);
    }

    /**
     * Converts the activity's status bar height from pixels to dp, so the value depends on that
     * activity's window and the screen density.
     */
    public static double getActivityScale(final Activity activity) {
        return DimenUtils.pxToDp(WindowUtils.getStatusBarHeight(activity));
    }

    public static void vibrate(final JSONObject jsonObject) {
        // The duration defaults to 500 ms when its key is absent and is passed unchanged to
        // Vibrator.vibrate(long).
        final int optInt = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 500);
        final Vibrator vibrator = (Vibrator) AppContextHolder2.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Devices without a vibrator are skipped without any error or answer.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(optInt);
        }
    }

    /**
     * Writes the current time into the caller's object, which changes that object, then compresses
     * the JSON text and Base64-encodes it with NO_WRAP so the result is a single line. If anything
     * throws, the plain JSON text is returned instead; it already holds the timestamp if the put
     * succeeded.
     */
    public static String encodeWithTimestamp(final JSONObject jsonObject) {
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            return new String(Base64.encode(ByteCompressor.compress(jsonObject.toString().getBytes(), 3), Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return jsonObject.toString();
        }
    }

    /**
     * Accepts null, so callers can pass back whatever showLoading returned, even when no dialog
     * could be created.
     */
    public static void dismissLoading(final LoadingV2Dialog loadingV2Dialog) {
        if (loadingV2Dialog != null) {
            loadingV2Dialog.dismiss();
        }
    }

    /**
     * Reuses the given dialog or creates one on the activity behind the context, falling back to
     * the top of the activity stack. If neither activity exists, nothing is shown and null is
     * returned. Callers must keep the returned dialog and pass it back, or each call with null
     * creates a new one.
     */
    public static LoadingV2Dialog showLoading(final Context context, LoadingV2Dialog loadingV2Dialog, final JSONObject jsonObject) {
        if (loadingV2Dialog == null) {
            Activity top = ActivityUtils.getActivityByContext(context);
            if (top == null) {
                top = ActivityStackManager.getInstance().getTopActivity();
            }
            if (top != null) {
                loadingV2Dialog = new LoadingV2Dialog(top);
            }
        }
        if (loadingV2Dialog != null) {
            // With a request, a missing image URL becomes empty and cancelable becomes false. A
            // null request leaves the dialog's earlier settings as they were.
            if (jsonObject != null) {
                final String imageUrl = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                final boolean optBoolean = jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                loadingV2Dialog.setImageUrl(imageUrl);
                loadingV2Dialog.setCancelable(optBoolean);
            }
            loadingV2Dialog.show();
        }
        return loadingV2Dialog;
    }

    /**
     * optString without a fallback yields an empty string for a missing key, so a missing package
     * name and an empty one both give false.
     */
    public static boolean isAppInstalled(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        final String optString = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return !TextUtils.isEmpty(optString) && AppUtils2.isPackageInstalled(AppContextHolder2.getContext(), optString);
    }

    /**
     * Keeps only the requested items whose file is in its cache folder and passes the APK archive
     * check. It then completes with those items wrapped in one JSON object. The work runs on
     * BackgroundExecutor, so the handler is completed off the calling thread. A missing array, or
     * an exception inside the loop, sends no answer to the page.
     */
    public static void checkCachedFiles(final JSONObject jsonObject, final CompletionHandler completionHandler) {
        final JSONArray optJSONArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (optJSONArray != null) {
            final int length = optJSONArray.length();
            BackgroundExecutor.getInstance().execute(() -> {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < length; ++i) {
                        final JSONObject item = optJSONArray.getJSONObject(i);
                        final String optString = item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        // The file name defaults to the first field's value when its own key is
                        // absent, the same defaulting that downloadFile uses for its file name.
                        final String optString2 = item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), optString);
                        // The folder comes from a third field that has a decoded default.
                        // listFiles gives null when the folder is missing or unreadable, and that
                        // item is then skipped.
                        final File[] listFiles = DiskCache.getCacheFile(item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).listFiles();
                        if (listFiles != null) {
                            for (File file : listFiles) {
                                // Only the first non-directory entry with the prefixed name is
                                // examined. The break ends the scan whether or not the archive
                                // validates, so an invalid file drops the item.
                                if (file.getName().equals(DiskCache.prefixFileName(optString2)) && !file.isDirectory()) {
                                    if (AppUtils2.isApkArchiveValid(AppContextHolder2.getContext(), file.getAbsolutePath())) {
                                        jsonArray.put(item);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    final JSONObject result = new JSONObject();
                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonArray);
                    completionHandler.complete(result.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    /**
     * Completes with an empty JSON object once the cache component's callback reports that
     * clearing has finished.
     */
    public static void clearCache(final Context context, final CompletionHandler completionHandler) {
        ComponentManager.Companion.getInstance().getCacheComponent().clearCache(context, () -> completionHandler.complete(new JSONObject().toString()));
    }

    /**
     * Stores the request through MmkvJsonStore.put and returns its boolean result unchanged.
     */
    public static boolean checkPermission(final JSONObject jsonObject) {
        return MmkvJsonStore.put(jsonObject);
    }

    /**
     * Returns null when the connectivity service or an active network is missing; getNetworkType
     * then keeps its default label.
     */
    public static NetworkInfo getNetworkInfo() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (connectivityManager == null) {
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Unlike isAppInstalled, this passes a missing or empty package name straight to the installed
     * check. The handler is completed on the calling thread in every case, and it gets an empty
     * object if the put throws.
     */
    public static void checkAppInstalled(final Context context, final JSONObject jsonObject, final CompletionHandler completionHandler) {
        final String optString = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final JSONObject jsonObject2 = new JSONObject();
        try {
            if (AppUtils2.isPackageInstalled(context, optString)) {
                jsonObject2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            } else {
                jsonObject2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        completionHandler.complete(jsonObject2.toString());
    }

    /**
     * Starts a non-resumable download into a DiskCache folder and reports status codes to the
     * page. It sends 0 at start and 1 with each progress update through setProgressData. It then
     * completes once, with 2 on success or -1 on error. An empty URL returns at once, and the
     * handler is never answered.
     */
    public static void downloadFile(final JSONObject jsonObject, final CompletionHandler completionHandler) {
        final String optString = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // The file name defaults to the URL string itself; the folder defaults to a decoded value.
        final String optString2 = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), optString);
        final String optString3 = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(optString)) {
            final TaskRequest taskRequest = new TaskRequest();
            taskRequest.setResumable(false);
            taskRequest.setUrl(optString);
            taskRequest.setFileName(optString2);
            final TaskManager2 create = TaskManager2.create();
            create.setCacheProvider(new DiskCache(optString3));
            create.setValidator(new FileExistenceValidator());
            create.setCallback(new CallbackAdapter(new ProgressCallback() {
                @Override
                public void onStart() {
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    completionHandler.setProgressData(jsonObject.toString());
                }

                @Override
                public void onProgress(final long n, final long n2) {
                    final JSONObject jsonObject = new JSONObject();
                    // Bytes done divided by total, in double arithmetic. For example, 512 of 1024
                    // gives 0.5, and 50.0 is then formatted with the decoded pattern. A ratio
                    // above 1.0, which also covers a zero total with some bytes done (Infinity),
                    // uses a fixed decoded text instead. Zero of zero gives NaN, which takes the
                    // formatting branch.
                    final double n3 = (double) n / n2;
                    // The suffix is appended only to the formatted percentage
                    final String string = n3 > 1.0
                            ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), n3 * 100.0)
                            + StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        // Raw byte counts travel with the formatted text, and the last field
                        // carries status 1 for an interim update.
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), n);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), n2);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), string);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    completionHandler.setProgressData(jsonObject.toString());
                }

                @Override
                public void onComplete(final File file) {
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // complete ends the call, so it is used only in the two final states. onStart
                    // and onProgress use setProgressData, which keeps the handler open for more
                    // updates.
                    completionHandler.complete(jsonObject.toString());
                }

                @Override
                public void onError(final Throwable t) {
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    completionHandler.complete(jsonObject.toString());
                }
            }));
            RequestDispatcher.getInstance().submit(taskRequest, create);
        }
    }

    /**
     * Null requests and empty messages are dropped. The toast is built and shown through
     * MainThreadExecutor with the application context, so no activity is needed.
     */
    public static void showToast(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        final String optString = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(optString)) {
            return;
        }
        MainThreadExecutor.execute(() -> ActivityNavigator.makeText(AppContextHolder2.getContext(), optString, 0).show());
    }

    /**
     * Parses the route as a Uri and navigates with ARouter. When the flag is true, navCallback
     * receives the navigation events. When it is false, or its key is absent (optBoolean gives
     * false), navigation runs without a callback and navCallback is ignored. Errors while building
     * or navigating are only printed.
     */
    public static void navigateRoute(final JSONObject jsonObject, final NavCallback navCallback) {
        if (jsonObject == null) {
            return;
        }
        final String optString = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final boolean optBoolean = jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(optString)) {
            return;
        }
        try {
            final Postcard build = ARouter.getInstance().build(Uri.parse(optString));
            if (optBoolean) {
                build.navigation(null, navCallback);
            } else {
                build.navigation();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 9 is ConnectivityManager.TYPE_ETHERNET, so this reports whether an Ethernet network is
     * connected or connecting, whatever the method's name. getNetworkType checks this first.
     */
    public static boolean isMobileConnected() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (connectivityManager == null) {
            return false;
        }
        final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(9);
        if (networkInfo == null) {
            return false;
        }
        final NetworkInfo.State state = networkInfo.getState();
        return state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
    }

    /**
     * Unlike downloadFile, this sends nothing back to the page. Files go to AdCacheFileProvider,
     * and the name defaults to the current time in milliseconds. The resumable flag also controls
     * the callback: only non-resumable downloads get NotificationTaskFactory. An empty URL is
     * still submitted.
     */
    public static void startDownload(final JSONObject jsonObject) {
        final boolean optBoolean = jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        final String optString = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        final String optString2 = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
        final TaskRequest taskRequest = new TaskRequest();
        taskRequest.setResumable(optBoolean);
        taskRequest.setUrl(optString);
        taskRequest.setFileName(optString2);
        final TaskManager2 create = TaskManager2.create();
        create.setCacheProvider(new AdCacheFileProvider());
        if (!optBoolean) {
            create.setCallback(new NotificationTaskFactory());
        }
        create.setNotificationCreator(new NotificationInstallCreator());
        create.setValidator(new FileExistenceValidator());
        RequestDispatcher.getInstance().submit(taskRequest, create);
    }

    /**
     * Builds one label in a fixed order: empty when offline, then Ethernet, then Wi-Fi (type 1),
     * then cellular (type 0) by subtype, then a catch-all for other types. When connected but no
     * network is available, the initial decoded label stays. The label is returned inside a
     * one-key JSON object.
     */
    public static String getNetworkType() {
        String networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (NetworkUtils.isConnected()) {
            if (isMobileConnected()) {
                networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                final NetworkInfo networkInfo = getNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == 1) {
                        networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (networkInfo.getType() == 0) {
                        // Classify the mobile network by its subtype
                        switch (networkInfo.getSubtype()) {
                            // TelephonyManager subtypes 13 (LTE) and 18 (IWLAN) share one label.
                            // 20 (NR) has its own. The two groups below cover older 2G-era and
                            // 3G-era radio types.
                            case 13:
                            case 18: {
                                networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            }
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                            case 16: {
                                networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            }
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                            case 17: {
                                networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            }
                            case 20: {
                                networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            }
                            default: {
                                // Unknown subtypes fall back to comparing the carrier-reported
                                // subtype name, ignoring case, against three decoded names. A
                                // match picks one label, and anything else picks another.
                                final String subtypeName = networkInfo.getSubtypeName();
                                if (!subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) && !subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) && !subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    break;
                                }
                                networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            }
                        }
                    } else {
                        networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        } else {
            networkType = "";
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkType);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the string that MmkvJsonStore.get looks up for this request.
     */
    public static String getSystemInfo(final JSONObject jsonObject) {
        return MmkvJsonStore.get(jsonObject);
    }

    /**
     * Serializes the info service's object with fastjson, so the JSON shape follows that object's
     * getters.
     */
    public static String getComponentInfo() {
        return JSON.toJSONString(ComponentManager.Companion.getInstance().getInfoService().getInfo());
    }
}
