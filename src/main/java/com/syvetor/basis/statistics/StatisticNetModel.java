package com.syvetor.basis.statistics;

import com.android.volley.Response;

import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.BaseApiClient2;
import unnamed.DebugConfig;
import unnamed.DeviceInfoHelper2;
import unnamed.JsonPostRequest;
import unnamed.StringDecoder;

/**
 * 统计接口：把统计值连同设备信息发给统计服务
 */
public class StatisticNetModel extends BaseApiClient2 {

    private static volatile StatisticNetModel instance;

    private StatisticNetModel() {
        super(AppHelper.getApp());
    }

    public static StatisticNetModel getInstance() {
        if (instance == null) {
            synchronized (StatisticNetModel.class) {
                if (instance == null) {
                    instance = new StatisticNetModel();
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void uploadStatistic(int value, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) throws Exception {
        String url = DeviceInfoHelper2.buildSignedRequest(StringDecoder.decode(new byte[]{}, new byte[]{}),
                getBaseUrl(), DebugConfig.isDebug());
        JSONObject params = DeviceInfoHelper2.getFullDeviceInfo(context);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        JsonPostRequest request = new JsonPostRequest(url, DeviceInfoHelper2.buildWrappedJson(params, DebugConfig.isDebug()),
                listener::onResponse, errorListener::onErrorResponse);
        request.setUseTestHost(true);
        requestQueue.add(request);
    }
}
