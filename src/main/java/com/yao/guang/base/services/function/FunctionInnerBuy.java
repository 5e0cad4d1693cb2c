package com.yao.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.BuyResult;
import unnamed.ErrorCallback;
import unnamed.OrderStatus;
import unnamed.Product;
import unnamed.ResultCallback;
import unnamed.VipStatus;

/**
 * The in-app purchase function, handed out by {@code AdSdk.getInnerBuyFunction()}.
 */
public interface FunctionInnerBuy {

    void setUserId(String userId);

    String getUserId();

    /**
     * Binds the signed-in user: later orders are placed under this user id.
     */
    default void bindUser(String userId, ResultCallback<String> resultCallback, ErrorCallback errorCallback) {
        setUserId(userId);
        resultCallback.onSuccess(userId);
    }

    void queryOrderStatus(String orderId, ResultCallback<OrderStatus> resultCallback, ErrorCallback errorCallback);

    void buy(Activity activity, int paymentMethod, Product product, ResultCallback<BuyResult> resultCallback,
             ErrorCallback errorCallback);

    void buyInDefaultActivity(Product product, ResultCallback<BuyResult> resultCallback, ErrorCallback errorCallback);

    void getOrderList(ResultCallback<JSONArray> resultCallback, ErrorCallback errorCallback);

    void getAllOrders(ResultCallback<JSONArray> callback, ErrorCallback errorCallback);

    void getOrders(String orderId, ResultCallback<JSONArray> resultCallback, ErrorCallback errorCallback);

    void queryVipStatus(ResultCallback<VipStatus> resultCallback);

    void redeemCode(Product product, ResultCallback<BuyResult> resultCallback, ErrorCallback errorCallback);

    void checkOrderStatus(String orderId, ResultCallback<String> resultCallback, ErrorCallback errorCallback);
}
