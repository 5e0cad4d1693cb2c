/*
 * Wraps the UMShareAPI calls for the WEIXIN platform: authorize fetches the user's platform info
 * and logout deletes the stored authorization. Both register an anonymous UMAuthListener and
 * forward its outcome to the DownloadCallback. They do nothing when that callback is null and
 * ignore onStart. Results arrive later through the listener, never as return values.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 微信授权登录
 */
public class WeixinAuth {

    /**
     * On success, copies eleven entries from the returned data map into a new AccountParams, each
     * under a decoded key, and passes it to onFinished. Map.get gives null for an absent key, so a
     * missing entry leaves that field null.
     */
    public static void authorize(final Activity activity, final DownloadCallback callback ) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data ) {
                if ( callback != null ) {
                    AccountParams account = new AccountParams();
                    account.openId = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.unionId = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.accessToken = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.refreshToken = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.expiresIn = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.scope = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.nickname = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.gender = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.iconUrl = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.city = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    account.province = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    callback.onFinished(account);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if ( callback != null ) {
                    // The message joins a decoded prefix, the action code, a decoded separator and
                    // the throwable's message, using an empty string when there is no throwable.
                    callback.onError(new StringBuilder()
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(action)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append( (t != null ? t.getMessage() : "" ) )
                            .toString());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if ( callback != null ) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * A completed logout reports onFinished(null), so callbacks shared with authorize must accept
     * a null account.
     */
    public static void logout(final Activity activity, final DownloadCallback callback ) {
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if ( callback != null ) {
                    callback.onFinished(null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if ( callback != null ) {
                    // The throwable and action code are dropped; the caller receives only a fixed
                    // decoded message.
                    callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if ( callback != null ) {
                    callback.onCancel();
                }
            }
        });
    }

}
