/*
 * Runs in-app purchases, order lookups and VIP status checks against a remote order API, and
 * reports each outcome only through the ResultCallback or ErrorCallback the caller passes in, with
 * failures wrapped as ApiError. Every network call goes through the single orderApi client. The
 * order id, order number, last check time and a user key are kept both in fields and in an MMKV
 * store, so VIP status can often be answered without a request, and a change of user key drops
 * that cache. A purchase hands the server reply to PurchaseCallback, which reaches this object's
 * private state through the static accessor methods.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallbacks.ErrorListener;
import unnamed.ApiCallbacks.SuccessListener;

public class InnerBuyService implements FunctionInnerBuy {

    /**
     * Name of the MMKV store that persistOrderId writes to and clearCache wipes in full.
     */
    private static final String storeName = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String keyOrderId = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String keyLastCheckTime = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String keyOrderNo = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String keyUserKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Set only through setUserId and sent with buy, getOrderList and redeemCode, so those calls
     * send null until setUserId has run.
     */
    private String userId;

    private final ApiRequestClient orderApi;

    private Application application;

    /**
     * A value above zero makes queryVipStatus answer from cache without any request; zero means no
     * known order.
     */
    private long cachedOrderId;

    /**
     * Time in milliseconds from System.currentTimeMillis at the last successful config fetch; zero
     * means never checked, and a recent value lets queryVipStatus skip the request.
     */
    private long lastCheckTime;

    private String cachedOrderNo;

    /**
     * User key read from the store at construction; queryVipStatus compares it with a freshly
     * built key to notice that the device or SDK setup has changed.
     */
    private String cachedUserId;

    /**
     * Loads the cached VIP state once, at construction; later writes go to both the fields and the
     * store.
     */
    public InnerBuyService(Application application) {
        this.application = application;
        this.orderApi = new ApiRequestClient(application);

        MMKV store = ProcessStorage.getStore(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The order id and order number reads fall back to 0 and "" when the keys are missing.
        this.cachedOrderId = store.decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        this.lastCheckTime = store.decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.cachedOrderNo = store.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // MMKV's decodeString without a default gives null when the key is missing, which
        // TextUtils.isEmpty in queryVipStatus treats as no stored key.
        this.cachedUserId = store.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void queryOrderStatus(String orderId, final ResultCallback<OrderStatus> resultCallback,
        final ErrorCallback errorCallback) {
        orderApi.fetchNotice(orderId,
            new SuccessListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // fastjson maps the whole response onto OrderStatus; a null result is reported
                    // as an error with code -1 rather than passed on.
                    OrderStatus status = JSON.parseObject(response.toString(), OrderStatus.class);
                    if (status != null) {
                        resultCallback.onSuccess(status);
                    } else {
                        errorCallback.onError(
                            new ApiError(-1, StringDecoder.decode(
                                new byte[]{}, new byte[]{})));
                    }
                }
            },
            new ErrorListener() {
                @Override
                public void onError(final VolleyError error) {
                    // Volley failures are turned into ApiError by ApiError.from, so callers see
                    // one error type on every path.
                    errorCallback.onError(ApiError.from(error));
                }
            });
    }

    /**
     * Only payment methods 0, 1 and 2 are accepted; 0 is treated as 1, so PurchaseCallback only
     * ever sees 1 or 2.
     */
    @Override
    public void buy(final Activity activity, int paymentMethod,
        final Product product, final ResultCallback<BuyResult> resultCallback,
        final ErrorCallback errorCallback) {

        // Any other value, for example 5, fails at once with code -1 and sends no request.
        if (paymentMethod != 0
            && paymentMethod != 1
            && paymentMethod != 2) {
            errorCallback.onError(
                new ApiError(-1, StringDecoder.decode(
                    new byte[]{}, new byte[]{})));
            return;
        }

        // Example: a call with paymentMethod 0 submits method 1 and takes PurchaseCallback's type
        // 1 branch.
        if (paymentMethod == 0) {
            paymentMethod = 1;
        }
        // On success PurchaseCallback persists the order id and starts the payment step; the
        // listener below handles transport failures only.
        orderApi
            .submitReport(userId, product.getSkuId(), product.getProductName(), paymentMethod,
                product.getExtra(), new PurchaseCallback(this, errorCallback, paymentMethod, resultCallback, activity),
                new ErrorListener() {
                    @Override
                    public void onError(final VolleyError error) {
                        // The error is logged with its code before being passed on, unlike the
                        // other request methods, which only forward it.
                        ApiError apiError = ApiError.from(error);
                        AdLogger.logErrorCode(apiError.getCode(), StringDecoder
                            .decode(new byte[]{}, new byte[]{})
                            + apiError
                            .getMessage());
                        errorCallback.onError(apiError);
                    }
                });
    }

    @Override
    public void getOrderList(final ResultCallback<JSONArray> resultCallback,
        final ErrorCallback errorCallback) {
        orderApi
            .queryAccount(userId,
                new SuccessListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply without the expected array is reported as code -1, so
                        // resultCallback never receives null.
                        final JSONArray orderList = response.optJSONArray(
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (orderList != null) {
                            resultCallback.onSuccess(orderList);
                        } else {
                            errorCallback.onError(new ApiError(-1,
                                StringDecoder.decode(new byte[]{},
                                    new byte[]{})));
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(final VolleyError error) {
                        errorCallback.onError(ApiError.from(error));
                    }
                });
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void getAllOrders(final ResultCallback<JSONArray> callback,
        final ErrorCallback errorCallback) {
        // A null order id is passed through to checkVersion, so the request runs without an id
        // filter.
        getOrders(null, callback, errorCallback);
    }

    @Override
    public void buyInDefaultActivity(final Product product,
        final ResultCallback<BuyResult> resultCallback, final ErrorCallback errorCallback) {
        // Uses whichever activity is on top at call time and always pays with method 1.
        Activity activity = ActivityUtils.getTopActivity();
        buy(activity, 1, product, resultCallback, errorCallback);
    }

    /**
     * Writes the user key next to the order id so a later queryVipStatus can tell whether this
     * cached order belongs to the current user setup.
     */
    private void persistOrderId(final long orderId) {
        this.cachedOrderId = orderId;
        final MMKV pmmkv = ProcessStorage
            .getStore(storeName);
        pmmkv.encode(keyOrderId, orderId);
        pmmkv.encode(keyUserKey, buildUserKey());
    }

    /**
     * 由设备信息与 SDK 配置拼接出的用户标识。
     */
    private String buildUserKey() {
        // Concatenates one device-info field, the SDK source and the string form of
        // isInitializing(), so the key changes whenever any of these change; for example "d1" +
        // "s" + false gives "d1sfalse".
        return DeviceInfoHelper.buildDeviceInfo(application)
            .optString(StringDecoder.decode(new byte[]{}, new byte[]{}))
            + AdSdk.getSdkSource() + AdSdk.getConfig().isInitializing();
    }

    private void clearCache() {
        final MMKV pmmkv = ProcessStorage
            .getStore(storeName);
        // Removes every key in the store, not only the order keys.
        pmmkv.clearAll();
    }

    /**
     * Sends one stats event carrying name, type, status and message.
     */
    private void reportEvent(final String name, int type, final int status, final String message) {
        final JSONObject buyInfo = new JSONObject();
        try {
            buyInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            buyInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            buyInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
            buyInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(StatUploader.class)
            .report(StringDecoder.decode(new byte[]{}, new byte[]{}), buyInfo);
    }

    /**
     * These static accessors expose private fields and methods to other classes; PurchaseCallback
     * calls persistOrderIdOf and getApplication.
     */
    public static long setCachedOrderId(InnerBuyService service, long orderId) {
        service.cachedOrderId = orderId;
        return orderId;
    }

    public static void reportEventOf(InnerBuyService service, String name, int type, int status, String message) {
        service.reportEvent(name, type, status, message);
    }

    public static String buildUserKeyOf(InnerBuyService service) {
        return service.buildUserKey();
    }

    public static void persistOrderIdOf(InnerBuyService service, long orderId) {
        service.persistOrderId(orderId);
    }

    public static String setCachedOrderNo(InnerBuyService service, String orderNo) {
        service.cachedOrderNo = orderNo;
        return orderNo;
    }

    public static long setLastCheckTime(InnerBuyService service, long lastCheckTime) {
        service.lastCheckTime = lastCheckTime;
        return lastCheckTime;
    }

    public static Application getApplication(InnerBuyService service) {
        return service.application;
    }

    public static long getLastCheckTime(InnerBuyService service) {
        return service.lastCheckTime;
    }

    /**
     * Both getAllOrders (null id) and direct callers use this path; a reply without the expected
     * array is reported as code -1.
     */
    @Override
    public void getOrders(String orderId,
        final ResultCallback<JSONArray> resultCallback,
        final ErrorCallback errorCallback) {
        orderApi
            .checkVersion(orderId,
                new SuccessListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        final JSONArray orderList = response
                            .optJSONArray(StringDecoder
                                .decode(new byte[]{}, new byte[]{}));
                        if (orderList != null) {
                            resultCallback.onSuccess(orderList);
                        } else {
                            errorCallback.onError(new ApiError(-1, StringDecoder.decode(new byte[]{},
                                new byte[]{})));
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(final VolleyError error) {
                        errorCallback.onError(ApiError.from(error));
                    }
                });
    }

    /**
     * Always answers through resultCallback, even when the request fails, so a caller cannot tell
     * a network failure from a user with no order.
     */
    @Override
    public void queryVipStatus(final ResultCallback<VipStatus> resultCallback) {
        // The user key check runs only when a key was stored; if it differs, the whole store and
        // all three in-memory values are reset before the cache is consulted.
        if (!TextUtils.isEmpty(cachedUserId)) {
            String userId = buildUserKey();
            if (!userId.equals(cachedUserId)) {
                clearCache();
                this.cachedOrderId = 0;
                this.cachedOrderNo = "";
                this.lastCheckTime = 0;
            }
        }
        // A known order id answers at once from the in-memory fields.
        if (cachedOrderId > 0) {
            VipStatus vipStatus = new VipStatus();
            vipStatus.setOrderId(cachedOrderId);
            vipStatus.setOrderNo(cachedOrderNo);
            resultCallback.onSuccess(vipStatus);
        } else {
            // Reached only with cachedOrderId at zero or below, so a recent check inside the
            // DateUtils3.isWithin window replies with that empty status instead of asking again.
            if (lastCheckTime > 0) {
                if (DateUtils3.isWithin(System.currentTimeMillis(), lastCheckTime)) {
                    VipStatus vipStatus = new VipStatus();
                    vipStatus.setOrderId(cachedOrderId);
                    vipStatus.setOrderNo(cachedOrderNo);
                    resultCallback.onSuccess(vipStatus);
                    return;
                }
            }
            orderApi.fetchAppConfig(
                new SuccessListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String orderNo = response
                            .optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        long orderId = response
                            .optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // A reply whose order number equals this decoded constant is stored and
                        // returned as an empty order number.
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(orderNo)) {
                            orderNo = "";
                        }
                        VipStatus vipStatus = new VipStatus();
                        vipStatus.setOrderId(orderId);
                        vipStatus.setOrderNo(orderNo);
                        // Fields are updated before persisting so the store gets the new values,
                        // and the time stamp starts the window checked above.
                        setCachedOrderId(InnerBuyService.this, orderId);
                        setCachedOrderNo(InnerBuyService.this, orderNo);
                        lastCheckTime = System.currentTimeMillis();
                        final MMKV pmmkv = ProcessStorage
                            .getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The user key is stored together with the order data so the next call can
                        // detect a user change.
                        pmmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedOrderId);
                        pmmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedOrderNo);
                        pmmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), lastCheckTime);
                        pmmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), buildUserKey());
                        resultCallback.onSuccess(vipStatus);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(final VolleyError error) {
                        // On failure the caller receives an empty status with id 0, and neither
                        // the cache nor lastCheckTime is touched, so the next call requests again.
                        final VipStatus vipStatus = new VipStatus();
                        vipStatus.setOrderId(0);
                        vipStatus.setOrderNo("");
                        resultCallback.onSuccess(vipStatus);
                    }
                });
        }

    }

    /**
     * Requires a given package to be installed, then reports a payment with method 2 and installs
     * a plugin from the Base64 payload of the reply.
     */
    @Override
    public void redeemCode(final Product product,
        final ResultCallback<BuyResult> resultCallback, final ErrorCallback errorCallback) {
        // Fails with code -1 without any request when the package is missing.
        if (!PackageUtils
            .isPackageInstalled(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            errorCallback.onError(
                new ApiError(-1, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        orderApi
            .reportPayment(userId, product.getSkuId(), 2,
                new SuccessListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            errorCallback.onError(new ApiError(-1, StringDecoder
                                .decode(new byte[]{}, new byte[]{})));
                            return;
                        }
                        final String info = response.optString(StringDecoder
                            .decode(new byte[]{}, new byte[]{}));
                        String orderNo =
                            response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        long oi = response.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The order id is persisted before the payload is decoded, so it stays
                        // cached even if decoding or installing fails below.
                        persistOrderId(oi);
                        try {
                            // Any exception from decoding or installing becomes an error with code
                            // -1 instead of a result.
                            String decode = Base64Codec2.decodeString(info);
                            ServiceLocator.get(PluginInterface.class)
                                .installPlugin(AdSdk.getApplication(), decode);
                            final BuyResult buyResult = new BuyResult();
                            buyResult.setOrderInfo(orderNo);
                            resultCallback.onSuccess(buyResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorCallback.onError(new ApiError(-1,
                                StringDecoder.decode(new byte[]{}, new byte[]{})));
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(final VolleyError error) {
                        errorCallback.onError(ApiError.from(error));
                    }
                });
    }

    /**
     * Confirms an order number locally when one is cached, otherwise asks the server and caches
     * the number when the server confirms it.
     */
    @Override
    public void checkOrderStatus(final String orderId,
        final ResultCallback<String> resultCallback,
        final ErrorCallback errorCallback) {
        // An empty or null id fails with code -1; this is the only branch that checks
        // errorCallback for null.
        if (TextUtils.isEmpty(orderId)) {
            if (errorCallback != null) {
                errorCallback.onError(new ApiError(-1, StringDecoder
                    .decode(new byte[]{}, new byte[]{})));
            }
            return;
        }
        // Once an order number is cached, only that number succeeds; any other id fails with code
        // 2 without a request.
        if (!TextUtils.isEmpty(cachedOrderNo)) {
            if (cachedOrderNo.equals(orderId)) {
                resultCallback.onSuccess(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                errorCallback.onError(new ApiError(2,
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            return;
        }
        orderApi
            .submitFeedback(orderId,
                new SuccessListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing field reads as 0 and falls to the default branch with code 0.
                        int type = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        switch (type) {
                            case 1:
                                // Only status 1 caches and persists the order number, so later
                                // calls take the cached branch above.
                                setCachedOrderNo(InnerBuyService.this, orderId);
                                final MMKV pmmkv = ProcessStorage
                                    .getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                pmmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);
                                resultCallback
                                    .onSuccess(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                break;
                            case 2:
                                errorCallback.onError(new ApiError(2, StringDecoder
                                    .decode(new byte[]{}, new byte[]{})));
                                break;
                            case 3:
                                errorCallback.onError(new ApiError(3,
                                    StringDecoder.decode(new byte[]{}, new byte[]{})));
                                break;
                            default:
                                errorCallback.onError(new ApiError(0, StringDecoder
                                    .decode(new byte[]{}, new byte[]{})));
                                break;
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(final VolleyError error) {
                        // Transport failures use code 500 with Volley's message, not ApiError.from
                        // as the other methods do.
                        errorCallback.onError(new ApiError(500, error.getMessage()));
                    }
                });
    }
}
