/*
 * Sets up a page that, once its view exists, builds two surface views, switches each on, binds
 * each to its own holder, and adds the first one to the layout's container. The ARouter path lets
 * other modules open this fragment by path string.
 */
package com.syvetor.step.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RomUtils;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.step.R;
import com.syvetor.wallpager.ReviewSurfaceView;
import com.syvetor.wallpager.SurfaceView1;

import unnamed.StringDecoder;

@Route(path = "/step/main/StepMain1Fragment")
public class StepMain1Fragment extends LayoutBaseFragment {

    @Override
    public int layoutResID() {
        return R.layout.fragment_step_main_1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FrameLayout container = view.findViewById(R.id.fl_container);
        // Both views are built from the fragment's current context, so this must run while the
        // fragment is attached.
        SurfaceView1 surfaceView1 = new SurfaceView1(getContext());
        ReviewSurfaceView surfaceView2 = new ReviewSurfaceView(getContext());
        surfaceView1.setVisible(true);
        surfaceView2.setPreviewEnabled(true);
        // The readiness callback answers true unconditionally, so the first view is always
        // reported ready whenever it asks.
        surfaceView1.setSurface(surfaceView1.getHolder(), new SurfaceView1.PreviewCallback() {
            @Override
            public boolean isReady() {
                return true;
            }
        });
        surfaceView2.setSurface(surfaceView2.getHolder());
        // Index 0 makes it the first child of the container, so it is drawn beneath any views the
        // layout already holds there.
        container.addView(surfaceView1, 0);

        StringDecoder.decrypt(new byte[]{}, new byte[]{});
        RomUtils.getRomInfo().toString();
    }


}
