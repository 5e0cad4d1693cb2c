/*
 * Reports facts about the device build and the running app as boolean checks. A static initializer
 * reads two system properties once and stores them lower-cased in romProperty and buildTags.
 * Before API 26 it reads them from a properties file under the system root. Otherwise, or when the
 * file lacks a key, it calls a static getter found by reflection. Most public methods compare
 * those two strings, or the lower-cased Build.BRAND, Build.MODEL, Build.BOARD and
 * Build.MANUFACTURER, against strings from StringDecoder.decode. Other methods ask the app ops
 * service or the application flags, and one stores its screen-size answer in static fields after
 * the first call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("PrivateApi")
public class RootChecker {
    private static final String romProperty;
    private static final String buildTags;
    /**
     * Lower-cased once at class load so every contains check on brand below ignores the device's
     * casing.
     */
    private static final String brand = Build.BRAND.toLowerCase();
    private static final String unusedMarker = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String spareMarker = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String reserveMarker = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String buildTagsMarker = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String deviceModelMarker = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String emulatorModelMarker = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String brandMarker = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    /**
     * With an empty array, isBoardListed(boardNames) returns false for any board, so
     * isSuspiciousBuild depends only on hasEmulatorModelMarker.
     */
    private static final String[] boardNames = {};

    /**
     * Written together by isLargeScreenCached; cachedResult is assigned before checked, so once
     * checked is true the stored value is already in place.
     */
    private static boolean checked = false;
    private static boolean cachedResult = false;

    // Properties come from a file under the system root before API 26,
    // otherwise from a hidden getter looked up by reflection.
    static {
        // Locals collect the values so each final field is assigned exactly once at the end, as
        // null when a read fails.
        String rp = null;
        String bt = null;
        Properties properties = new Properties();
        // Before API 26 the file fills properties; from API 26 on properties stays empty and every
        // lookup in readProperty falls through to the reflected getter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(
                        Environment.getRootDirectory(),
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        )
                ));
                // A load failure is logged and leaves properties empty or partly filled; the
                // reflection step below still runs.
                properties.load(inputStream);
            } catch (Exception ex) {
                Logger.errorThrowable(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        ex
                );
            } finally {
                // Runs on both the success and the failure path of the file read.
                CommonUtils.closeQuietly(inputStream);
            }
        }
        // If the class or getter cannot be found, both fields stay null: hasRomProperty and the
        // equals-based property checks then return false, and hasEmulatorModelMarker returns
        // false.
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(
                    new byte[]{(byte) 83, (byte) 89, (byte) 85, (byte) 71, (byte) 95, (byte) 88, (byte) 82, (byte) 23, (byte) 89, (byte) 65, (byte) 25, (byte) 98, (byte) 76, (byte) 67, (byte) 69, (byte) 83, (byte) 84, (byte) 102, (byte) 64, (byte) 88, (byte) 65, (byte) 80, (byte) 66, (byte) 69, (byte) 95, (byte) 92, (byte) 69},
                    new byte[]{}
            ));
            // The getter takes a single String key and is called with a null receiver in
            // readProperty, so it must be static.
            Method declaredMethod = cls.getDeclaredMethod(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    String.class
            );
            rp = readProperty(properties, declaredMethod, StringDecoder.decode(
                    new byte[]{(byte) 64, (byte) 88, (byte) 31, (byte) 88, (byte) 89, (byte) 68, (byte) 95, (byte) 23, (byte) 67, (byte) 91, (byte) 25, (byte) 71, (byte) 80, (byte) 66, (byte) 66, (byte) 95, (byte) 86, (byte) 88, (byte) 28, (byte) 89, (byte) 80, (byte) 88, (byte) 85},
                    new byte[]{}
            ));
            bt = readProperty(properties, declaredMethod, StringDecoder.decode(
                    new byte[]{(byte) 64, (byte) 88, (byte) 31, (byte) 87, (byte) 69, (byte) 88, (byte) 90, (byte) 93, (byte) 24, (byte) 86, (byte) 94, (byte) 66, (byte) 69, (byte) 92, (byte) 80, (byte) 79, (byte) 23, (byte) 95, (byte) 86},
                    new byte[]{}
            ));
        } catch (Exception ex) {
            Logger.errorThrowable(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    ex
            );
        }
        romProperty = rp;
        buildTags = bt;
    }

    public static boolean hasBrandMarker() {
        // Substring test, so a brand that merely contains the marker also counts.
        return brand.contains(brandMarker);
    }

    public static boolean isSuspiciousBuild() {
        return isBoardListed(boardNames) || hasEmulatorModelMarker();
    }

    public static boolean isDebugPropertySet() {
        // romProperty is lower-cased, so this matches only a lower-case decoded string; a null
        // romProperty gives false.
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ).equals(romProperty);
    }

    public static boolean hasEmulatorModel() {
        String model = Build.MODEL;
        // A null Build.MODEL gives false; otherwise the lower-cased model is searched for the
        // marker.
        return model != null && model.toLowerCase().contains(emulatorModelMarker);
    }

    public static boolean brandContainsVendor() {
        return brand.contains(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
    }

    public static boolean isUserDebugPropertySet() {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ).equals(romProperty);
    }

    public static boolean isLargeScreenCached(Context context) {
        // Only the first call reads the configuration; later calls return the stored answer even
        // if the context's configuration has changed.
        if (checked) {
            return cachedResult;
        }
        cachedResult = isLargeScreen(context);
        checked = true;
        return cachedResult;
    }

    public static boolean isEngPropertySet() {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ).equals(romProperty);
    }

    /**
     * Prefers the value from the loaded file and calls the hidden getter only when the key is
     * absent there. Invocation errors are swallowed and leave the value null. A found value is
     * lower-cased, so every later comparison against it matches only lower-case text. Returns null
     * when neither source has the key.
     */
    @Nullable
    private static String readProperty(
            Properties properties,
            Method methodHidden,
            String key
    ) {
        String value = properties.getProperty(key);
        if (value == null) {
            try {
                value = (String)methodHidden.invoke(null, key);
            } catch (Exception ignored) {
            }
        }
        return (value != null)
                ? value.toLowerCase()
                : value;
    }

    /**
     * Takes the first regex match in buildTags, splits it, and compares exactly three numeric
     * parts with 5.2.4. For example, "5.2.3" sets oldVersion and makes match false, while "5.2.4"
     * or "6.0.1" leave match true. No match, or a part count other than three, also leaves match
     * true. A part that is not a decimal integer makes parseInt throw NumberFormatException out of
     * this method.
     */
    public static boolean isVersionAllowed() {
        String tags = buildTags;
        boolean match = true;
        // Null or empty tags skip parsing entirely, so the result then rests on isSuspiciousBuild
        // alone.
        if (tags != null && !tags.equals("")) {
            Matcher matcher = Pattern
                    .compile(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ))
                    .matcher(buildTags);

            if (matcher.find()) {
                String sdkVersion = matcher.group();
                if (sdkVersion != null && !sdkVersion.equals("")) {
                    String[] split = sdkVersion.split(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                    if (split.length == 3) {
                        boolean oldVersion = false;
                        int first = Integer.parseInt(split[0]);
                        // Compares component by component: a lower first part decides at once, and
                        // an equal one defers to the next part.
                        if (first < 5) {
                            oldVersion = true;
                        } else if (first == 5) {
                            int second = Integer.parseInt(split[1]);
                            if (second < 2) {
                                oldVersion = true;
                            } else if (second == 2) {
                                int third = Integer.parseInt(split[2]);
                                if (third < 4) {
                                    oldVersion = true;
                                }
                            }
                        }
                        match = !oldVersion;
                    }
                }
            }
        }

        // The version test alone is not enough; isSuspiciousBuild must also be true.
        return isSuspiciousBuild() && match;
    }

    public static boolean isKnownRomBrand() {
        return brand.contains(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ))
                || brand.contains(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
    }

    /**
     * Exact, case-sensitive comparison against the raw Build.BOARD; a null board gives false.
     */
    private static boolean isBoardListed(String[] boards) {
        String board = Build.BOARD;
        if (board == null) {
            return false;
        }
        for (String s : boards) {
            if (board.equals(s)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits of screenLayout, so LARGE and XLARGE pass, while SMALL,
        // NORMAL and UNDEFINED (zero) fail.
        int screenSizeMask = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenSizeMask >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isAppFlagSet(Context context) {
        boolean hasPermission = false;

        // From API 19 the answer comes from the app op check with op 24; on older releases it
        // comes from a bit in the application flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hasPermission = checkAppOp(
                    context,
                    24
            );
        } else {
            try {
                // True only when bit 0x8000000 is set in flags; any exception is printed and
                // leaves the result false.
                hasPermission = ((context.getApplicationInfo().flags
                        & 0x8000000)
                        == 0x8000000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return hasPermission;
    }

    public static boolean isTestKeysPropertySet() {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ).equals(romProperty);
    }

    /**
     * Starts from false, so null or empty tags, no regex match, or an empty split all give false.
     * For example, a first part of "7" gives true and "8" gives false. A non-numeric first part
     * makes parseInt throw NumberFormatException.
     */
    public static boolean isVersionBelowEight() {
        String tags = buildTags;
        boolean match = false;

        if (tags != null && !tags.equals("")) {
            Matcher matcher = Pattern
                    .compile(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ))
                    .matcher(buildTags);

            if (matcher.find()) {
                String sdkVersion = matcher.group();

                if (sdkVersion != null && !sdkVersion.equals("")) {
                    String[] split = sdkVersion.split(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));

                    if (split.length >= 1 && Integer.parseInt(split[0]) < 8) {
                        match = true;
                    }
                }
            }
        }

        // As in isVersionAllowed, isSuspiciousBuild must also hold.
        return isSuspiciousBuild() && match;
    }

    public static boolean isManufacturerMatch() {
        // Uses exact equality on the lower-cased manufacturer, unlike the substring tests on
        // brand.
        return Build.MANUFACTURER.toLowerCase().equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
    }

    public static boolean isDevKeysPropertySet() {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ).equals(romProperty);
    }

    // Asks the app ops service through reflection whether the operation is allowed for this app.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOp(Context context, int op) {
        // Looks up a three-argument (int, int, String) method with getDeclaredMethod, which finds
        // only methods declared on the runtime class of the manager itself. It passes the op, the
        // caller's uid and this app's package name. Only MODE_ALLOWED gives true. Other modes and
        // any reflection or cast failure give false; exceptions are printed.
        boolean hasAppOp = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager apm = (AppOpsManager) context.getSystemService(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )
            );

            try {
                Class<?> cls = apm.getClass();
                Class<?>[] paramTypes = new Class<?>[]{
                        int.class, int.class, String.class
                };
                Method m = cls.getDeclaredMethod(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        paramTypes
                );
                // Outside an incoming binder call, Binder.getCallingUid returns this process's own
                // uid.
                Object[] args = new Object[]{op, Binder.getCallingUid(), context.getPackageName()};
                // The reflected result is unboxed from Integer; a null return would throw here and
                // be caught below.
                int mode = (Integer)m.invoke(apm, args);

                hasAppOp = mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return hasAppOp;
    }

    public static boolean hasEmulatorModelMarker() {
        // Searches buildTags, the second property read at load, for buildTagsMarker; a null or
        // empty value gives false.
        return !TextUtils.isEmpty(buildTags) && buildTags.contains(buildTagsMarker);
    }

    public static boolean hasRomProperty() {
        // True when either source yielded a non-empty value for the first property.
        return !TextUtils.isEmpty(romProperty);
    }

    public static boolean isKnownRomBrandAlt() {
        return brand.contains(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ))
                || brand.contains(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
    }

    public static boolean hasDeviceModelMarker() {
        String model = Build.MODEL;
        // A null Build.MODEL gives false; otherwise the lower-cased model is searched for
        // deviceModelMarker.
        return model != null && model.toLowerCase().contains(deviceModelMarker);
    }
}
