/*
 * Launches a WeChat Pay request and maps the response to a numeric result plus a message.
 * launchPay registers the caller's callback with PayManager before sending. On either failure path
 * it reports code 3 to the result handler and clears the callback. parsePayResult maps a BaseResp
 * to 0 success, 1 cancelled, 2 communication error or 3 for anything else. postEvent publishes a
 * PayEvent on the default EventBus.
 */
package unnamed;

import android.app.Activity;
import android.util.Pair;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WxPayHelper {

    public static void postEvent(int code, String message) {
        PayEvent event = new PayEvent();
        event.code = code;
        event.message = message;

        EventBus.getDefault().post(event);
    }

    public static void launchPay(Activity context, PayInfo weChatInfo, PayCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, weChatInfo.appId, false);
        // The request is attempted only when WeChat reports a supported API level of at least this
        // threshold. Otherwise the else branch fails at once and also shows a message.
        if (api.getWXAppSupportAPI() >= 570425345) {
            // Registered before sendReq so the callback is in place when the response arrives
            // later.
            PayManager.getInstance().setCallback(callback);

            PayReq payReq = new PayReq();
            payReq.appId = weChatInfo.appId;
            payReq.partnerId = weChatInfo.partnerId;
            payReq.prepayId = weChatInfo.prepayId;
            payReq.packageValue = weChatInfo.packageValue;
            payReq.nonceStr = weChatInfo.nonceStr;
            payReq.timeStamp = weChatInfo.timeStamp;
            payReq.sign = weChatInfo.sign;
            //这行调用的是wxapi里面的
            boolean success = api.sendReq(payReq);
            // When sendReq returns false, the failure is reported here instead of waiting for a
            // response.
            if (!success) {
                PayManager.getInstance().getResultHandler()
                        .handle(Pair.create(3, StringDecoder.decode(new byte[]{}, new byte[]{})));
                PayManager.getInstance().setCallback(null);
            }

        } else {

            PayManager.getInstance().getResultHandler()
                    .handle(Pair.create(3, StringDecoder.decode(new byte[]{}, new byte[]{})));
            PayManager.getInstance().setCallback(null);
            ActivityNavigator.showMessage(context,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static Pair<Integer, String> parsePayResult(BaseResp resp) {
        // These defaults also cover responses that are not pay responses: result 3 with this
        // initial decoded message.
        int result = 3;
        String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = 0;
                    msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = 1;
                    msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    result = 2;
                    msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                default:
                    // Unknown error codes keep result 3. They use the SDK's errStr as the message,
                    // or a decoded message when errStr is null or empty.
                    if (resp.errStr == null || "".equals(resp.errStr)) {
                        msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        msg = resp.errStr;
                    }
                    break;
            }
        }

        return Pair.create(result, msg);
    }
}
