package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

/**
 * Debug group that follows a jump link (an ARouter URI with its parameters) typed in.
 */
public class DebugCreateJump {

    public DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "Jump")
                .appendItem(new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                    @Override
                    public boolean onChangeValue(Context context, String content) {
                        if (TextUtils.isEmpty(content)) {
                            return false;
                        }
                        ARouter.getInstance().build(Uri.parse(content)).navigation(context);
                        return true;
                    }

                    @Override
                    public String showTitle() {
                        return "Jump URI";
                    }
                }));
    }
}
