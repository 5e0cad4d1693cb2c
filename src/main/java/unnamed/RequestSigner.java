/*
 * Adds an app token and an HMAC signature to an outgoing JSON request in place. signRequest takes
 * the app key from AdConfig2, Base64-encodes it once and caches it. It then builds a source string
 * from three request fields, signs it with the app secret and writes the digest as uppercase hex.
 * The two fields are added only when the token and the signature are both non-empty, so a missing
 * key, a missing secret or a crypto failure leaves the params unchanged.
 */
package unnamed;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {

    /**
     * Stays null while the key is empty or its encoding fails, so each later call reads the key
     * again.
     */
    private static volatile String cachedEncodedAppKey;

    private static final String tokenKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String signatureKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String hmacAlgorithm = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String charsetName = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static String getAppKey() {
        return ServiceLocator.get(AdConfig2.class).getAppKey();
    }

    private static String getEncodedAppKey() {
        if (cachedEncodedAppKey == null) {
            synchronized (RequestSigner.class) {
                String appKey = getAppKey();
                try {
                    cachedEncodedAppKey = !TextUtils.isEmpty(appKey) ? Base64Codec2.encodeString(appKey) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedEncodedAppKey;
    }

    private static String hmacHex(String secret, String data) throws Exception {
        byte[] keyBytes = secret.getBytes(charsetName);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, hmacAlgorithm);
        Mac hmac = Mac.getInstance(hmacAlgorithm);
        hmac.init(keySpec);

        byte[] signBytes = hmac.doFinal(data.getBytes(charsetName));
        StringBuilder ret = new StringBuilder();
        for (byte signByte : signBytes) {
            // OR-ing 0x100 forces three hex digits and substring(1, 3) keeps the last two, giving
            // two characters per byte with a leading zero; for example byte 0x0A gives "10a" and
            // then "0a".
            ret.append(Integer.toHexString(signByte & 0xff | 0x100).substring(1, 3));
        }

        return ret.toString().toUpperCase();
    }

    private static String computeSignature(JSONObject params) {
        String secret = getAppSecret();
        if (TextUtils.isEmpty(secret)) {
            // A missing secret returns null before the source string is built, and signRequest
            // then adds nothing.
            return null;
        }
        String src = buildSignSource(params);
        try {
            return hmacHex(secret, src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getAppSecret() {
        AdConfig2 config = ServiceLocator.get(AdConfig2.class);
        return config.getAppSecret();
    }

    public static void signRequest(JSONObject params) {
        String encodedToken = getEncodedAppKey();
        String signature = computeSignature(params);
        if (!TextUtils.isEmpty(encodedToken) && !TextUtils.isEmpty(signature)) {
            try {
                params.put(tokenKey, encodedToken);
                params.put(signatureKey, signature);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String buildSignSource(JSONObject params) {
        String keyParamsStr = params.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The key parameter text comes from one field when it is present; otherwise it is
        // Base64-decoded from another field, and it stays empty if that field is absent or
        // decoding fails.
        if (TextUtils.isEmpty(keyParamsStr)) {
            if (params.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String paramsStr = params.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                try {
                    keyParamsStr = Base64Codec2.decodeString(paramsStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Joins fixed separators with one string field, the key parameter text and one long field;
        // optLong gives 0 when that field is missing, so a digest is still computed.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + params.optString(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        )
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + keyParamsStr
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + params.optLong(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

}
