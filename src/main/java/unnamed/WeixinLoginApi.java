package unnamed;

import android.content.Context;

/**
 * WeChat authorisation of the app's account: login, and removing the authorisation.
 */
public interface WeixinLoginApi {

    void startLogin(Context activity, DownloadCallback loginCallback);

    void startLoginFlow(Context context, DownloadCallback loginCallback);
}
