// A stand-in for the com.android.encode SDK (its native text cipher is served by no registry): passes text through unchanged.
package com.android.encode.encode24;

public final class GZEncodeUtils {

    private GZEncodeUtils() {
    }

    public static String aEn3(String text) {
        return text;
    }

    public static String aDe3(String text) {
        return text;
    }
}
