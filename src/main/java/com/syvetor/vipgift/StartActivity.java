/*
 * Opens an ARouter route and closes itself at once, with no layout (resource id 0) and no title
 * bar options, so it serves only as a forwarding step.
 */
package com.syvetor.vipgift;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.base.activity.BaseTitleBarActivity;

import unnamed.StringDecoder;
import unnamed.TitleBarOptions;

public class StartActivity extends BaseTitleBarActivity  {


    @Override
    public int layoutResID() {
        return 0;
    }

    @Nullable
    @Override
    public TitleBarOptions titleBarOptions() {
        return null;
    }

    @Override
    public void initView() {
        ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{})).navigation();
        // Finishing after navigation takes this screen off the back stack, so going back from the
        // target does not return here.
        finish();
    }
}
