/*
 * Runs WeChat login and WeChat Pay through the WeChat OpenSDK and routes the results back to
 * callers. login records the caller's listener in one of two lists chosen by tempFrom. It then
 * answers at once from a user already bound to WeChat, reports failure when a required package is
 * missing, or sends an auth request. pay keeps a single pending PayCallback that handleWxResponse
 * completes and clears. Every other WeChat response, and every login result through
 * dispatchLoginResult, goes to the listener that ListenerRouter selects for tempFrom; the two
 * lists and the registry are handed to that router.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.pack.activity.WXEntryActivity;
import com.yao.guang.pack.bean.AppWXPayBean;

import java.util.ArrayList;
import java.util.List;

public class WxLoginPayManager extends BaseApplicationDelegate implements LoginPayApi {

    private final List<ResponseListener> defaultListeners = new ArrayList<>();
    private final List<ResponseListener> secondaryListeners = new ArrayList<>();
    /**
     * Must stay declared before dispatcher: field initializers run in declaration order, so moving
     * it below would hand the router a null registry.
     */
    private ListenerRegistry listenerRegistry = new ListenerRegistry();
    private final ListenerRouter dispatcher = new ListenerRouter(
            defaultListeners, secondaryListeners, listenerRegistry);
    /**
     * Holds at most one pending payment. A later pay call that reaches sendReq replaces it, and it
     * is cleared once a result is delivered or sending fails.
     */
    private PayCallback payCallback;

    /**
     * 根据已登录用户信息 微信登录 成功
     *
     * @param userInfo 微信登录成功 获得到的 用户信息
     */
    private void loginWithUserInfo(int tempFrom, UserInfo userInfo) {
        ItemInfo weChatItemInfo = new ItemInfo();
        // Position 0 marks a successful login here, while the failure paths in login and
        // dispatchLoginResult use -1.
        weChatItemInfo.setPosition(0);
        ItemInfo.ItemDetail detail = new ItemInfo.ItemDetail();
        // Stored user fields are packed into the generic ItemInfo: sex into count, head image URL
        // into label and WeChat name into genre, then access token, union id and open id into
        // title text, subtitle and link.
        detail.setCount(userInfo.getSex());
        detail.setLabel(userInfo.getHeadImgUrl());
        detail.setGenre(userInfo.getWeixinName());
        weChatItemInfo.setDetail(detail);
        weChatItemInfo.setTitleText(userInfo.getAccessToken());
        weChatItemInfo.setSubtitle(userInfo.getWeixinUnionId());
        weChatItemInfo.setLink(userInfo.getWeixinOpenId());
        weChatItemInfo.setEnabled(true);
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logWarn(null, message);
        dispatchLoginResult(tempFrom, weChatItemInfo);
    }

    @Override
    public void pay(Context context, String orderInfo, PayCallback payCallback) {
        // The order string must be JSON carrying the fields read below: appid, partnerId,
        // prepayId, replacePackage, nonceStr, timestamp and sign.
        AppWXPayBean payBean = JSON.parseObject(orderInfo, AppWXPayBean.class);
        String packageName = StringDecoder.decode(new byte[]{}, new byte[]{});
        // State 2 is reported both when the package is missing and when the WeChat API level is
        // too low, and in neither case is payCallback stored.
        if (!PackageUtils.isPackageInstalled(context, packageName)) {
            String description = StringDecoder.decode(new byte[]{}, new byte[]{});
            payCallback.onError(2, description);
            return;
        }
        String appId = payBean.appid;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId, false);
        // minimum WeChat API level that supports payment
        if (wxapi.getWXAppSupportAPI() >= 570425345) {
            // Stored before sendReq so that handleWxResponse can find it when the result arrives.
            this.payCallback = payCallback;
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = payBean.partnerId;
            payReq.prepayId = payBean.prepayId;
            payReq.packageValue = payBean.replacePackage;
            payReq.nonceStr = payBean.nonceStr;
            payReq.timeStamp = payBean.timestamp;
            payReq.sign = payBean.sign;
            boolean sendResult = wxapi.sendReq(payReq);
            // A rejected send is reported as state 3, and the callback is cleared so that no later
            // response is delivered to it.
            if (!sendResult) {
                this.payCallback.onError(3, StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.payCallback = null;
            }
        } else {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            payCallback.onError(2, message);
        }
    }

    @Override
    public void addListener(ResponseListener listener) {
        // Adds only to listenerRegistry; listeners passed to login go into the two lists instead,
        // and the router receives both the registry and the lists.
        listenerRegistry.register(listener);
    }

    @Override
    public void dispatchLoginResult(int tempFrom, ItemInfo result) {
        // A null result is replaced by a failure item with position -1, so the selected listener
        // always gets a non-null ItemInfo.
        if (result == null) {
            result = new ItemInfo();
            result.setPosition(-1);
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            result.setTitle(message);
        }
        ResponseListener responseListener = dispatcher.selectListener(tempFrom);
        responseListener.onResult(result);
    }

    @Override
    public void handleWxResponse(int tempFrom, BaseResp baseResp) {
        // Response type 5 is handled as a payment result only while a payCallback is pending;
        // otherwise it falls through to the listener route like any other response.
        if (baseResp.getType() == 5 && payCallback != null) {
            // Maps errCode to a state: ERR_OK gives 0, ERR_USER_CANCEL 1, ERR_COMM 2, and any
            // other code keeps 3. For example, ERR_AUTH_DENIED gives state 3, with errStr as the
            // message when errStr is non-empty.
            int state = 3;
            String info = StringDecoder.decode(new byte[]{}, new byte[]{});
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    state = 0;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    state = 1;
                    info = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    state = 2;
                    info = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                default:
                    String errorMsg = baseResp.errStr;
                    if (errorMsg != null && !"".equals(errorMsg)) {
                        info = baseResp.errStr;
                    } else {
                        info = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                    break;
            }
            if (state == 0) {
                payCallback.onSuccess();
            } else {
                payCallback.onError(state, info);
            }
            // Cleared after one delivery, so a repeated or late pay response goes to the listener
            // route instead.
            payCallback = null;
        } else {
            ResponseListener responseListener = dispatcher.selectListener(tempFrom);
            responseListener.onResp(baseResp);
        }
    }

    @Override
    public void login(Context context, int tempFrom, ResponseListener listener) {
        // tempFrom 1 selects the secondary list and any other value the default list; listeners
        // are appended on every call and never removed here.
        if (tempFrom == 1) {
            secondaryListeners.add(listener);
        } else {
            defaultListeners.add(listener);
        }
        UserService userService = ServiceLocator.get(UserService.class);
        // A user already bound to WeChat with stored info is answered at once from that info, with
        // no WeChat round trip.
        if (userService.isBindWeixin()) {
            UserInfo userInfo = userService.getUserInfo();
            if (userInfo != null) {
                loginWithUserInfo(tempFrom, userInfo);
                return;
            }
        }
        String packageName = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Without the package, a failure item with position -1 is dispatched and no auth request
        // is sent.
        if (!PackageUtils.isPackageInstalled(context, packageName)) {
            ItemInfo weChatItemInfo = new ItemInfo();
            weChatItemInfo.setPosition(-1);
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            weChatItemInfo.setTitle(message);
            AppLogger.logWarn(null, weChatItemInfo.getDescription());
            dispatchLoginResult(tempFrom, weChatItemInfo);
            return;
        }
        // Uses the WeChat app id from the SDK config, unlike pay, which takes the app id from the
        // order JSON.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AdSdk.getConfig().getWxAppId(), true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = StringDecoder.decode(new byte[]{}, new byte[]{});
        req.state = StringDecoder.decode(new byte[]{}, new byte[]{});
        wxapi.sendReq(req);
        // Held in a static field, so if two logins overlap only the most recent tempFrom is kept.
        WXEntryActivity.tempFrom = tempFrom;
    }

    public static int toPlatformType(int position) {
        // Maps 1 to 1 and every other value to 2; for example, 0 and -1 both give 2.
        return position != 1 ? 2 : 1;
    }
}
