package unnamed;

/**
 * Answer of a WeChat authorisation or its removal (WeixinAuth): the account, or cancelled, or an error.
 */
public interface DownloadCallback {

    void onFinished(AccountParams accountParams);

    void onCancel();

    void onError(String msg);
}
