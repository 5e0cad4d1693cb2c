package unnamed;

import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

/**
 * Answer of an Alipay authorisation (AlipayLoginHelper): the account, or cancelled, or an error.
 */
public interface AlipayAuthCallback {

    void onSuccess(AlipayAuthBean alipayAuthBean);

    void onCancel();

    void onError(String msg);
}
