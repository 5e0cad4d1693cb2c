// A stand-in for the com.android.encode SDK, which no registry serves: its text cipher lives in the SDK's native
// library, so this one encrypts with AESUtils' own key (Base64 text out) and decrypts what it encrypted.
package com.android.encode.encode24;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

public final class GZEncodeUtils {
    private GZEncodeUtils() {
    }

    public static String aEn3(String text) {
        return AESUtils.encrypt(text);
    }

    public static String aDe3(String text) {
        return new String(AESUtils.run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
