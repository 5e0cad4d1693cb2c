/*
 * Opens a debug panel after a runtime permission request. When the permission is granted, it
 * gathers debug models from the debug creators and the component service, chains them and shows
 * the chain; when it is denied, it tells the user instead. The request runs on a full-screen
 * permission screen.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.debug.DebugCreateJump;
import com.syvetor.main.debug.DebugCreateJumpAd;
import com.syvetor.main.debug.DebugCreateRoute;
import com.syvetor.main.debug.FunctionSwitch;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.InformationEdit;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPanelLauncher2 {

    /**
     * Nothing is built until the permission callback fires, so the panel is only shown from
     * onGranted; the activity passed in is captured by both callbacks and used for every model and
     * message.
     */
    public static void showDebugPanel(Activity activity) {

            // The rationale handler always calls again(true), so a request that needs a rationale
            // is simply repeated without any explanation being shown.
            PermissionUtils
                    .permission(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .rationale((transActivity, shouldRequest) -> shouldRequest.again(true))
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            // Models are created in this order but appended in a different one.
                            DebugModel informationDisplayModel = InformationDisplay.create(activity);
                            DebugModel routeDebugModel = new DebugCreateRoute().getDebugModel(activity);
                            DebugModel jumpDebugModel = new DebugCreateJump().getDebugModel(activity);
                            DebugModel jumpAdDebugModel = new DebugCreateJumpAd().getDebugModel(activity);
                            DebugModel informationEditModel = InformationEdit.create(activity);
                            // The chain takes a freshly built model holding one InformationEdit
                            // item, then jump-ad, display, route, jump, edit and the function
                            // switch.
                            DebugChain chain = DebugChainBuilder.create(AppHelper.getApp())
                                    .append(DebugModel.newDebugModel(AppHelper.getApp(), StringDecoder.decode(new byte[]{}, new byte[]{})).appendItem(InformationEdit.createItem(activity)))
                                    .append(jumpAdDebugModel)
                                    .append(informationDisplayModel)
                                    .append(routeDebugModel)
                                    .append(jumpDebugModel)
                                    .append(informationEditModel)
                                    .append(FunctionSwitch.create());
                            DebugModel componentDebugModel = ComponentManager.getInstance().getMainService().getDebugModel();
                            // The main service may have no debug model; only a non-null one is
                            // added, after the function switch.
                            if (componentDebugModel != null) {
                                chain.append(componentDebugModel);
                            }
                            chain.show();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            // A permanently denied permission additionally gets an alert, since
                            // asking again will not bring up the system prompt; the message below
                            // is shown for either kind of denial.
                            if (!permissionsDeniedForever.isEmpty()) {
                                AppHelper.showAlertDialog(activity,
                                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        false);
                            }
                            ActivityNavigator.showMessage(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    })
                    .theme(ScreenUtils::setFullScreen)
                    .request();

    }
}
