/*
 * Opens a device-maker-specific system screen, chosen by the device manufacturer, and falls back
 * to a generic screen when no maker matches or the launch fails. openAutoStartSettings reads the
 * maker through getManufacturer and fills one Intent in the first matching branch. It then starts
 * that intent and shows a message through ActivityNavigator. Any exception along the way is
 * logged, and a second, action-only intent is started instead.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

    public class AutoStartHelper {
    /**
     * Returns the raw Build.MANUFACTURER value; the branches below compare it with equals, so a
     * match must be exact, including letter case.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

   
        /**
         * 适配不同厂商的手机
         */
        public static void openAutoStartSettings(Context context) {
            Intent intent = new Intent();
            try {
                // NEW_TASK lets startActivity succeed when context is not an Activity, such as an
                // application or service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.e(StringDecoder.decode(new byte[]{},new byte[]{}) , StringDecoder.decode(new byte[]{},new byte[]{}) + getManufacturer());
                // Branches are tested in order and only the first equal maker fills the intent;
                // each one either names a component directly or sets an action.
                if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})));
                } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    intent.setAction(StringDecoder.decode(new byte[]{},new byte[]{}));
                } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    // unflattenFromString parses a single package/class string into a component
                    // and yields null if the string lacks the separator.
                    intent.setComponent(ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{},new byte[]{})));
                } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    intent.setComponent(ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{},new byte[]{})));
                } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    intent.setComponent(ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    intent.setComponent(ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{},new byte[]{})));
                } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    intent.setComponent(ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{},new byte[]{})));
                } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})));
                }
                else {
                    // No maker matched, so the screen is targeted by action, with a URI whose
                    // scheme-specific part is this app's package name so that it opens for this
                    // app.
                    Log.e(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
                    intent.setAction(StringDecoder.decode(new byte[]{},new byte[]{}));
                    intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{},new byte[]{}), context.getPackageName(), null));

                }
                // Throws when no activity resolves, for example when the named component is absent
                // on this device, which sends control to the catch block.
                context.startActivity(intent);
                ActivityNavigator.showMessage(context, StringDecoder.decode(new byte[]{},new byte[]{}));
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{},new byte[]{}), e.getLocalizedMessage());
                // The fallback intent is built from an action alone; its startActivity is not
                // wrapped, so a failure here reaches the caller.
                intent = new Intent(StringDecoder.decode(new byte[]{},new byte[]{}));
                context.startActivity(intent);
            }
        }
    }
