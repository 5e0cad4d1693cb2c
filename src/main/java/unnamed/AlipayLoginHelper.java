/*
 * Runs a login through Alipay and reports the outcome to an AlipayAuthCallback.
 * AccountApi.postRequest supplies a response, and a JSON object is read from it. That object's
 * auth-info string is Base64-decoded and passed to ByteCompressor.decompress, then read as UTF-8
 * text and handed to AuthTask.authV2. The result map is wrapped in a KeyValueConfig, and its
 * status and summary choose which callback is called. Each callback goes through a helper that
 * skips a null callback, so callers may pass null.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝登录工具类
 */
public class AlipayLoginHelper {

    private static final String LOGIN_PREFIX_UNUSED = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    /**
     * The three status constants are compared against KeyValueConfig.getTitle() to pick the
     * outcome.
     */
    private static final String SUCCESS_STATUS = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    private static final String CANCELED_STATUS = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    private static final String FAILED_STATUS = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    private static final String SUCCESS_CODE = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    /**
     * Compared against getSummary() only together with a success status; a success status with any
     * other summary is not treated as success.
     */
    private static final String EXPECTED_RESULT_CODE = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    /**
     * Checked against the summary only when the status matched none of the three known statuses.
     */
    private static final String NETWORK_ERROR_CODE = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    private static final String OTHER_CODE = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    /**
     * 通知取消回调
     */
    private static void notifyCancel(AlipayAuthCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * 执行支付宝登录的核心方法
     */
    public static void loginWithAlipay(Activity activity, AlipayAuthCallback callback) {
        // Catches exceptions that escape the postRequest call and reports them through
        // notifyError.
        try {
            AccountApi.getInstance().postRequest(response -> {
                JSONObject data = response.optJSONObject(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                // A response without the expected object stops here with an error, before any
                // authorization is attempted.
                if (data == null) {
                    notifyError(callback, StringDecoder.decode(
                            new byte[]{}, new byte[]{}));
                    return;
                }

                // 提取授权信息（用于拉起支付宝授权）
                String authInfo = data.optString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                data.optString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));

                // An empty auth string is rejected before decoding, so Base64 and decompression
                // never see empty input from here.
                if (TextUtils.isEmpty(authInfo)) {
                    notifyError(callback, StringDecoder.decode(
                            new byte[]{}, new byte[]{}));
                    return;
                }

                // 解码授权信息
                byte[] decodedData = ByteCompressor.decompress(Base64.decode(authInfo, Base64.DEFAULT));
                String decodedAuthInfo = new String(decodedData, StandardCharsets.UTF_8);
                // 执行支付宝授权
                Map<String, String> authResultMap = new AuthTask(activity).authV2(decodedAuthInfo, true);
                KeyValueConfig keyValueConfig = new KeyValueConfig(authResultMap, true);

                String resultStatus = keyValueConfig.getTitle();

                // Both conditions must hold. A success status with an unexpected summary falls
                // through the branches below and ends at the network-code check or the generic
                // error.
                if (TextUtils.equals(resultStatus, SUCCESS_STATUS)
                        && TextUtils.equals(keyValueConfig.getSummary(), EXPECTED_RESULT_CODE)) {
                    // 授权成功，检查关键字段
                    if (TextUtils.isEmpty(keyValueConfig.getHeaderText())
                            || TextUtils.isEmpty(keyValueConfig.getImageUrl())) {
                        StringDecoder.decode(
                                new byte[]{}, new byte[]{});
                        notifyError(callback, StringDecoder.decode(
                                new byte[]{}, new byte[]{}));
                        return;
                    }

                    // 返回成功回调
                    notifySuccess(callback, new AlipayAuthBean(
                            keyValueConfig.getHeaderText(),
                            keyValueConfig.getImageUrl()));
                } else if (TextUtils.equals(resultStatus, CANCELED_STATUS)) {
                    notifyCancel(callback);
                } else if (TextUtils.equals(resultStatus, FAILED_STATUS)) {
                    notifyError(callback, StringDecoder.decode(
                            new byte[]{}, new byte[]{}));
                } else if (TextUtils.equals(keyValueConfig.getSummary(), NETWORK_ERROR_CODE)) {
                    notifyError(callback, StringDecoder.decode(
                            new byte[]{}, new byte[]{}));
                } else {
                    notifyError(callback, StringDecoder.decode(
                            new byte[]{}, new byte[]{}));
                }
            }, error -> notifyError(callback, error.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(callback, StringDecoder.decode(
                    new byte[]{}, new byte[]{}));

        }
    }

    // 以下为回调辅助方法
    private static void notifySuccess(AlipayAuthCallback callback, AlipayAuthBean data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    /**
     * Like the other helpers, it returns quietly when the callback is null.
     */
    private static void notifyError(AlipayAuthCallback callback, String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }
}
