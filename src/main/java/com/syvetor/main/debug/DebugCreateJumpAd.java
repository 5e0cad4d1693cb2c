package com.syvetor.main.debug;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.ActivityNavigator;

/**
 * Debug group that opens an ad's landing link (a deep link or a web address) as an ad click would, through the system.
 */
public class DebugCreateJumpAd {

    public DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "Ad jump")
                .appendItem(new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                    @Override
                    public boolean onChangeValue(Context context, String content) {
                        if (TextUtils.isEmpty(content)) {
                            return false;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            ActivityNavigator.showMessage(context, e.getMessage());
                            return false;
                        }
                    }

                    @Override
                    public String showTitle() {
                        return "Ad landing link";
                    }
                }));
    }
}
