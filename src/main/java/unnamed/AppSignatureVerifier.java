/*
 * Computes a digest of the app's first signing certificate as colon-separated upper-case hex and
 * uses it in two ways. uploadAppInfo, only in debug mode, sends it with the device identity and
 * SDK source as JSON to a URL chosen by environment type, then logs the response code.
 * verifySignature encodes the digest with Convert and compares it with an expected string.
 * Algorithm and certificate type names come from StringDecoder, and failures are swallowed: the
 * upload does nothing and the check returns false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.volley.Request;
import com.yao.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSignatureVerifier {

    /**
     * Constants decoded once, when the interface is initialized.
     */
    public interface SignatureKeys {
        String HASH_ALGORITHM = StringDecoder.decode(new byte[]{}, new byte[]{});
        String EXPECTED_HASH = StringDecoder.decode(new byte[]{}, new byte[]{});
        String CERT_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // Digest of the app's signing certificate, as colon-separated upper-case hex
    private static String getCertificateHash(Context context, String algorithm) throws Exception {
        // Only signatures[0] is hashed, so any further signers are ignored; lookup, parsing or an
        // unknown algorithm throw out to the caller.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature signature = packageInfo.signatures[0];
        byte[] certBytes = signature.toByteArray();

        ByteArrayInputStream bais = new ByteArrayInputStream(certBytes);
        CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);

        MessageDigest md = MessageDigest.getInstance(algorithm);
        // Hashes the re-encoded certificate from getEncoded rather than the raw signature bytes.
        byte[] digest = md.digest(cert.getEncoded());

        return bytesToHex(digest);
    }

    public static void uploadAppInfo(Context context) {
        // Outside debug mode nothing is computed or sent.
        if (!AdSdk.isDebugMode()) {
            return;
        }
        try {
            String certHash = getCertificateHash(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONObject params = new JSONObject();
            // JSONException is caught separately, so the request still goes out with whatever keys
            // were put.
            try {
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getDeviceIdentity(AdSdk.getApplication()));
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getSdkSource());
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), certHash);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdConfig2 config = ServiceLocator.get(AdConfig2.class);
            // Environment type 0 selects the first suffix; any other value selects the second.
            String urlSuffix = config.getEnvironmentType() == 0
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{});
            String url = DeviceInfoHelper.buildToken(
                    urlSuffix,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            ((JsonRequestFactory) JsonRequestFactory.create(context)
                    .setUrl(url)
                    .setJsonParams(params)
                    .setRetryCount(Request.Method.POST)
                    .setListener(response -> {
                        // A missing code defaults to -1; only 1 logs an error, and every other
                        // value logs info.
                        int subCode = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                        if (subCode == 1) {
                            AppLogger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    })
                    .setErrorListener(error -> AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .build())
                    .send();
        } catch (Exception ignored) {
        }
    }

    /**
     * Integer.toHexString sign-extends, so byte -1 gives "ffffffff" (length 8), trimmed to "ff";
     * byte 0x7F stays "7f"; single-digit results get a decoded prefix. For {0x7F, -1} the result
     * is "7F:FF", and an empty array gives "".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            String hexByte = Integer.toHexString(bytes[i]);
            int len = hexByte.length();
            if (len == 1) {
                hexByte = StringDecoder.decode(new byte[]{}, new byte[]{}) + hexByte;
            }
            // negative bytes are sign-extended; keep only the last two digits
            if (len > 2) {
                hexByte = hexByte.substring(len - 2, len);
            }
            sb.append(hexByte.toUpperCase());
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    public static boolean verifySignature(Context context, String expectedHash) {
        // Runs before any check, so task 2 is completed even when verification fails.
        TaskManager.completeTask(2);
        // A null or empty expected value skips hashing, logs, and returns false.
        if (expectedHash != null && expectedHash.length() != 0) {
            try {
                String algorithm = StringDecoder.decode(new byte[]{}, new byte[]{});
                String actualHash = getCertificateHash(context, algorithm);
                String selfReferenceHash = Convert.encode(actualHash);
                // Compares the encoded digest, not the raw hex; any exception while hashing yields
                // false.
                return TextUtils.equals(selfReferenceHash, expectedHash);
            } catch (Exception e) {
                return false;
            }
        }
        AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }
}
