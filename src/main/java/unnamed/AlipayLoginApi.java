package unnamed;

import android.content.Context;

/**
 * Alipay authorisation of the app's account.
 */
public interface AlipayLoginApi {

    void startPhoneLogin(Context context, AlipayAuthCallback l);

    void prefetchLogin(Context context, AlipayAuthCallback alipayAuthCallback);
}
