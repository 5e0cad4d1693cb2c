package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.ActivityNavigator;

/**
 * Debug group that opens any ARouter path typed in.
 */
public class DebugCreateRoute {

    public DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "Route")
                .appendItem(new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                    @Override
                    public boolean onChangeValue(Context context, String content) {
                        return open(context, content);
                    }

                    @Override
                    public String showTitle() {
                        return "ARouter path";
                    }
                }));
    }

    /** Opens the route at the path; a path must start with '/'. */
    static boolean open(Context context, String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            ActivityNavigator.showMessage(context, "/group/name");
            return false;
        }
        ARouter.getInstance().build(path).navigation(context);
        return true;
    }
}
