/*
 * Asks for a single runtime permission and opens a chain of debug panels once it is granted. The
 * rationale handler always asks again, and the request dialog runs full screen. If the permission
 * is refused, the user sees a message, plus an alert when it is refused permanently.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.SdkInformationDisplay;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPanelLauncher {

    public static void requestDebugPanel(Activity activity) {
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .rationale((pActivity, request) -> request.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        // This first model is built from the activity, and its content comes from
                        // InformationDisplay.
                        DebugModel debugModel = InformationDisplay.createDebugModel(activity);
                        // The second model opens the SDK information view for the same activity
                        // when selected.
                        DebugModel debugModel1 = DebugModel.newDebugModel(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), () ->
                                SdkInformationDisplay.show(activity)
                        );
                        // The chain is built on the application context, and the two models are
                        // added in display order.
                        DebugChainBuilder
                                .create(AppHelper.getApp())
                                .add(debugModel)
                                .add(debugModel1)
                                .start();
                    }

                    @Override
                    public void onDenied(List<String> permanentDenied, List<String> denied) {
                        if (!permanentDenied.isEmpty()) {
                            AppHelper.showAlertDialog(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                        }
                        // This message is shown on every denial, whether or not the alert was
                        // shown above it.
                        ActivityNavigator.showMessage(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                })
                .theme(ScreenUtils::setFullScreen)
                .request();
    }
}
