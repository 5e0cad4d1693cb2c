package unnamed;

import android.text.TextUtils;

/**
 * Checks the app's signing certificate against the expected certificate tokens (see
 * {@link AppSignatureVerifier#verifySignature}).
 */
public final class SignatureCheck {

    public static final SignatureCheck fallbackCheck = new SignatureCheck(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}));

    private final String token;
    private final String alternateToken;

    public SignatureCheck(String token, String alternateToken) {
        this.token = token;
        this.alternateToken = alternateToken;
    }

    /** Whether the app is signed with the certificate of the main token. */
    public boolean isAllowed() {
        return matches(token);
    }

    /** Whether the app is signed with the certificate of the alternate token. */
    public boolean matchesAlternateToken() {
        return matches(alternateToken);
    }

    public boolean matchesAnyToken() {
        return isAllowed() || matchesAlternateToken();
    }

    private static boolean matches(String expected) {
        return !TextUtils.isEmpty(expected) && AppSignatureVerifier.verifySignature(AdSdk.getApplication(), expected);
    }
}
