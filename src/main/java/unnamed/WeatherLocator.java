/*
 * Singleton that locates the user in two ways. One is a single high-accuracy AMap fix delivered to
 * LocateCallback, and the other is an IP lookup through JsonRequestManager turned into an
 * AddressBean for AddressCallback. init must run before locateWithCallback, because it builds the
 * shared locationClient that startLocation uses. The client's listener feeds handleResult, which
 * drives the loading dialog, delays success by one second while that dialog is shown, and on error
 * either shows a toast or calls onFailure. notifySuccess and notifyFailure clear the stored
 * callback and reset both display flags to true after each delivery.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.step.location.AddressBean;
import com.syvetor.step.location.dialog.WeatherLocateFailureDialog;
import com.syvetor.step.location.dialog.WeatherLocateLoadingDialog;

/**
 * 天气定位管理器
 * 提供 AMap 定位与 IP 定位两种定位方式
 */
public class WeatherLocator {

   /**
    * volatile is needed so the double-checked locking in getInstance never publishes a partly
    * built object.
    */
   private static volatile WeatherLocator instance;

    public interface LocateCallback {
        void onSuccess(@NonNull AMapLocation location);
        void onFailure();
    }

    private WeatherLocateLoadingDialog loadingDialog;
    private WeatherLocateFailureDialog failureDialog;

    /**
     * Only one request is tracked, so a second locateWithCallback before the result arrives
     * replaces the earlier callback.
     */
    private LocateCallback locateCallback;

    /** 是否显示加载动画 */
    private boolean showLoadingDialog = true;

    /** 是否显示失败提示 */
    private boolean showFailureDialog = true;


    /**
     * Built once by init and reused for every request; it stays null if construction throws.
     */
    private AMapLocationClient locationClient;

    public static WeatherLocator getInstance() {
        if (instance == null) {
            synchronized (WeatherLocator.class) {
                if (instance == null) {
                    instance = new WeatherLocator();
                }
            }
        }
        return instance;
    }

    private WeatherLocator() {
    }

    public void init() {
        setupLocationClient();
        onStarted();
    }

    private void onStarted() {
    }

    // ==================== 对外方法 ====================

    public void locateAddress(AddressCallback callback) {
        // A failed IP request and a response carrying the decoded sentinel code both report
        // failure code 3.
        requestIpLocate(new IpLocateCallback() {
            @Override
            public void onFailure() {
                callback.onFailure(3);
            }

            @Override
            public void onSuccess(IpLocateBean bean) {
                if (TextUtils.equals(bean.code,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    callback.onFailure(3);
                    return;
                }

                // IP results are always tagged type 2 and areaType 2, and areaCode is a decoded
                // prefix followed by the response's code.
                AddressBean addressBean = new AddressBean();
                addressBean.type = 2;
                addressBean.areaType = 2;
                addressBean.city = bean.city;
                addressBean.areaCode = StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        + bean.code;
                addressBean.province = bean.province;

                // 处理经纬度
                if (!TextUtils.isEmpty(bean.coordinates)) {
                    // The coordinates string holds two corner points, each with a longitude and a
                    // latitude, and the stored position is their midpoint. For example, corners
                    // (116.0, 39.0) and (117.0, 40.0) give longitude 116.5 and latitude 39.5.
                    String[] coordinates = bean.coordinates.split(
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}));

                    if (coordinates.length == 2) {
                        String[] leftCornerString = coordinates[0].split(
                                StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        String[] rightCornerString = coordinates[1].split(
                                StringDecoder.decode(new byte[]{},
                                new byte[]{}));

                        if (leftCornerString.length == 2 && rightCornerString.length == 2) {
                            // A parse error is ignored and the address is still delivered; if only
                            // a latitude fails to parse, the longitude already computed stays set.
                            try {
                                double leftLongitude = Double.parseDouble(leftCornerString[0]);
                                double rightLongitude = Double.parseDouble(rightCornerString[0]);
                                addressBean.longitude = (leftLongitude + rightLongitude) / 2.0;

                                double leftLatitude = Double.parseDouble(leftCornerString[1]);
                                double rightLatitude = Double.parseDouble(rightCornerString[1]);
                                addressBean.latitude = (leftLatitude + rightLatitude) / 2.0;
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                }

                // Reached even when the coordinates are missing or malformed, so longitude and
                // latitude may hold their defaults.
                callback.onSuccess(addressBean);
            }
        });
    }

    /**
     * 主入口：使用 AMap 定位
     *
     * @param context           Activity 上下文（用于显示 Dialog）
     * @param showLoadingDialog 是否显示加载动画
     * @param showFailureDialog 定位失败是否显示提示 Toast
     * @param callback          定位结果回调
     */
    public void locateWithCallback(
            Context context,
            boolean showLoadingDialog,
            boolean showFailureDialog,
            LocateCallback callback
    ) {
        // The flags and callback are stored on the singleton because handleResult reads them
        // later, when the asynchronous fix arrives.
        this.showLoadingDialog = showLoadingDialog;
        this.showFailureDialog = showFailureDialog;
        this.locateCallback = callback;

        if (showLoadingDialog) {
            showLoadingDialog(context);
        }

        startLocation();
    }

    public void clearCallback() {
        this.locateCallback = null;
    }

    /**
     * 定位结果处理
     *
     * @param success   是否定位成功
     * @param location  定位信息（失败时可为 null）
     */
    public void handleResult(boolean success, @Nullable AMapLocation location) {
        if (!showLoadingDialog && !showFailureDialog) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // Success needs both the flag and a non-null location, and a true flag with a null
        // location takes the failure path.
        if (success && location != null) {
            if (showLoadingDialog) {
                showLocateSuccess(location.getAoiName());

                // The one-second delay keeps the dialog showing the located area name before
                // onDelayedLocation dismisses it and notifies the caller.
                ThreadHelper.postToMainDelayed(() -> onDelayedLocation(location), 1000L);
            } else {
                notifySuccess(location);
            }
        } else {
            if (showLoadingDialog) {
                dismissLoadingDialog();
            }

            if (showFailureDialog) {
                showFailureToast(ActivityUtils.getTopActivity());
            } else {
                notifyFailure();
            }
        }
    }

    private void onDelayedLocation(AMapLocation location) {
        dismissLoadingDialog();
        notifySuccess(location);
    }

    // ==================== 私有方法 ====================

    /**
     * 初始化高德定位客户端
     */
    private void setupLocationClient() {
        // 更新隐私合规状态
        AMapLocationClient.updatePrivacyShow(AppHelper.getApp(), true, true);
        // Both privacy states are set before the client is constructed, and any constructor
        // exception is swallowed, leaving locationClient null.
        AMapLocationClient.updatePrivacyAgree(AppHelper.getApp(), true);

        try {
            locationClient = new AMapLocationClient(AppHelper.getApp());
        } catch (Exception ignored) {
        }

        if (locationClient != null) {
            locationClient.setLocationListener(this::onLocationReceived);
            locationClient.setLocationOption(createLocationOption());
        }
    }

    /**
     * Error code 0 means a fix. A null location calls neither handleResult branch, so the caller
     * is not notified, but stopLocation still runs on every path.
     */
    private void onLocationReceived(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                // 定位成功
                handleResult(true, location);
            } else {
                // 定位失败
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{})
                        + location.getErrorCode() + StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        + location.getErrorInfo();
                handleResult(false, null);
            }
        }

        // Stopped after each result, since the option already asks for a single fix.
        locationClient.stopLocation();
    }

    /**
     * 启动 AMap 定位
     */
    private void startLocation() {
        locationClient.startLocation();
    }

    /**
     * 创建定位配置
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();

        // 设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置单次定位
        option.setOnceLocation(true);
        // 设置是否获取最新定位
        option.setOnceLocationLatest(true);
        // 设置是否返回地址信息
        option.setNeedAddress(true);
        // 设置是否允许模拟位置
        option.setMockEnable(true);
        // 设置超时时间
        option.setHttpTimeOut(20000L);
        // 关闭缓存机制
        option.setLocationCacheEnable(false);

        return option;
    }

    /**
     * Success needs a non-null result whose decoded status field equals a decoded value and a
     * non-null fastjson parse of it. Network errors, thrown exceptions and every other case go to
     * onFailure.
     */
    private void requestIpLocate(IpLocateCallback callback) {
        try {
            JsonRequestManager.getInstance().requestJson(result -> {
                if (result != null
                        && StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        .equals(result.optString(
                                StringDecoder.decode(new byte[]{},
                                new byte[]{})))) {
                    IpLocateBean ipLocateBean = JSON.parseObject(result.toString(), IpLocateBean.class);

                    if (ipLocateBean == null) {
                        callback.onFailure();
                    } else {
                        callback.onSuccess(ipLocateBean);
                    }
                } else {
                    callback.onFailure();
                }
            }, error -> callback.onFailure());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    private void showLoadingDialog(Context context) {
        loadingDialog = new WeatherLocateLoadingDialog(context);
        loadingDialog.show();
    }

    /**
     * Nulling the reference makes repeated dismiss calls harmless.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Does nothing if the loading dialog was never shown or was already dismissed.
     */
    private void showLocateSuccess(String cityName) {
        if (loadingDialog != null) {
            loadingDialog.locateSuccess(cityName);
        }
    }

    private void showFailureToast(Context activity) {
        ToastUtils.showShort(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * 通知定位成功回调
     */
    private void notifySuccess(@NonNull AMapLocation location) {
        // Clearing the callback drops any later delivery, and resetting the flags restores the
        // defaults for the next request.
        if (locateCallback != null) {
            locateCallback.onSuccess(location);

            clearCallback();

            resetFlags();
        }
    }

    /**
     * 通知定位失败回调
     */
    private void notifyFailure() {
        if (locateCallback != null) {
            locateCallback.onFailure();

            clearCallback();

            resetFlags();
        }
    }

    /**
     * 重置显示标记
     */
    private void resetFlags() {
        // True matches the field initializers, so each request starts with both dialogs enabled
        // unless the caller says otherwise.
        showLoadingDialog = true;
        showFailureDialog = true;
    }
}
