/*
 * Launches ARouter navigation from fixed paths or URI strings, optionally with transition
 * animations, and looks up fragments by path. openUri and openUriWithTransition skip blank input,
 * route unmatched destinations to onRouteLost, and catch exceptions from parsing or navigating by
 * posting a message through MainThreadExecutor: the exception text in debug builds, a fixed
 * decoded text otherwise. onRouteLost forwards to trackLostRoute, which sends a Sensors Analytics
 * event carrying the lost URI, except in debug builds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationHelper2 {

    /**
     * Builds a postcard for a decoded path, attaches value and string under decoded keys plus a
     * boolean flag set to true, then navigates with no context or callback, so a missing route is
     * not tracked.
     */
    public static void navigateWithParams(String string, String value) {
        Postcard postcard = ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}));

        postcard.withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        value).withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                        .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        string).navigation();
    }

    public static void openUri(final String uriString, final Context context) {
        DebugConfig.isDebug();
        // TextUtils.isEmpty is true for both null and "", so neither navigates nor shows a
        // message.
        if (TextUtils.isEmpty(uriString)) {
            return;
        }

        try {
            // Parsing and building happen inside the try, so any exception thrown here or while
            // navigating reaches the catch block.
            Postcard postcard = ARouter.getInstance().build(Uri.parse(uriString));

            // onArrival does nothing; onLost runs when no route matches the URI and passes the
            // postcard on for tracking after the default handling.
            postcard.navigation(context, new NavCallback() {

                @Override
                public void onArrival(Postcard postcard) {

                }

                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    onRouteLost(postcard);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Debug builds show the raw exception message, and other builds show a fixed decoded
            // text.
            if (DebugConfig.isDebug()) {
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.showMessage(context, e.getMessage());
                    }
                });
            } else {
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }


    /**
     * Both navigation callbacks in this class call this method when a route is lost.
     */
    public static void onRouteLost(Postcard postcard) {
        trackLostRoute(postcard);
    }

    public static Fragment getFragment(String path) {
        // navigation() returns Object, so the cast throws ClassCastException when the target is
        // not an androidx Fragment, while null passes through unchanged.
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

    // 带动画的路由
    public static void openUriWithTransition(final String uriString, final Activity activity, int enterAnim, int exitAnim) {
        DebugConfig.isDebug();
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        try {
            // The enter and exit values are stored on the postcard with withTransition, and
            // ARouter uses them when it starts the target from this activity.
            Postcard postcard = ARouter.getInstance().build(Uri.parse(uriString)).withTransition(enterAnim, exitAnim);
            postcard.navigation(activity, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {

                }

                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    onRouteLost(postcard);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The message is shown with the application context rather than the activity itself.
            final Context context = activity.getApplicationContext();
            if (DebugConfig.isDebug()) {
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.showMessage(context, e.getMessage());
                    }
                });
            } else {
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }

    /**
     * 上报路由对象丢失
     */
    private static void trackLostRoute(Postcard postcard) {
        Uri uri = postcard.getUri();
        // Debug builds and postcards without a URI send nothing.
        if (DebugConfig.isDebug() || uri == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The event properties hold the full URI string plus one fixed decoded key-value pair,
            // and the event is sent under a decoded name.
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    uri.toString());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            // JSONException can only come from put, so a failure is logged and no event is sent.
            e.printStackTrace();
        }
    }
}
