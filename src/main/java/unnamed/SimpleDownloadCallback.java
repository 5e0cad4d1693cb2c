package unnamed;

/**
 * A {@link DownloadCallback} whose callers override only what they need; the account arrives through onSuccess.
 */
public class SimpleDownloadCallback implements DownloadCallback {

    @Override
    public void onFinished(AccountParams accountParams) {
        onSuccess(accountParams);
    }

    public void onSuccess(AccountParams result) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String msg) {
    }
}
