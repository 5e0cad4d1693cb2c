// A stand-in for the com.android.encode SDK, which no registry serves: its AES key lives in the SDK's native
// library, so this one encrypts with AES under a key of its own (Base64 text out).
package com.android.encode.encode24;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {
    private static final SecretKeySpec KEY = new SecretKeySpec("stand-in-aes-key".getBytes(StandardCharsets.UTF_8), "AES");

    private AESUtils() {
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
