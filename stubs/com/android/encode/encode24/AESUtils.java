// A stand-in for the com.android.encode SDK (its native AES cipher is served by no registry): passes text through unchanged.
package com.android.encode.encode24;

public final class AESUtils {

    private AESUtils() {
    }

    public static String encrypt(String text) {
        return text;
    }
}
