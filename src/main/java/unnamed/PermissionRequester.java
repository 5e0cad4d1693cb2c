/*
 * Requests a runtime permission through PermissionUtils for the activity given to the constructor,
 * with the request dialog shown full screen. When the permission is granted, it shows a debug
 * chain for the application holding one DebugModel with an InformationEdit item for the activity.
 * When it is denied, a message appears, preceded by an alert dialog if any permission was denied
 * forever. A static helper maps the type string from DeviceInfoHelper2.getChannelName(true) to a
 * label.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationEdit;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

/**
 * @Description 权限申请
 */
public class PermissionRequester {
    private Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission() {
        // The rationale callback always calls again(true), so every rationale step goes straight
        // into a new request.
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .rationale((activity,shouldRequest)->shouldRequest.again(true)
        ).callback(new PermissionUtils.FullCallback(){
            @Override
            public void onGranted(List<String> permissionsGranted) {
                DebugChainBuilder.with(AppHelper.getApp()).add(
                        DebugModel.newDebugModel(AppHelper.getApp(), StringDecoder.decode(new byte[]{}, new byte[]{})).appendItem(
                                InformationEdit.createItem(activity))
                ).show();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // The alert appears only for permissions denied forever, but the message below is
                // shown on every denial.
                if (!permissionsDeniedForever.isEmpty()) {
                    AppHelper.showAlertDialog(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), false);

                }
                ActivityNavigator.showMessage(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

        }).theme(ScreenUtils::setFullScreen).request();
    }

    public static String getNetworkType() {
        // Remains empty when the type matches none of the four comparisons; each equals is called
        // on the constant, so a null type matches nothing.
        String mNetWorkType = "";
        String type = DeviceInfoHelper2.getChannelName(true);
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
            mNetWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AppConfig2.WIFI.equals(type)) {
            mNetWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
            mNetWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
            mNetWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return mNetWorkType;
    }
}
