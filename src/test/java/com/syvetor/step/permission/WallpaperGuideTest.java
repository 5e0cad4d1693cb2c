package com.syvetor.step.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.wallpager.Live1WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.WallpaperGuideManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperGuideTest {

    @Test
    public void guideOpensThePickerForTheLiveWallpaperAndReportsTheOutcome() {
        List<String> events = new ArrayList<>();
        WallPagerCheckPermissionActivity.checkPermission(new WallPagerCheckPermissionActivity.WallPagerCallback() {
            @Override public void onShow() { events.add("show"); }
            @Override public void onSystemSettings() { events.add("settings"); }
            @Override public void onAllow() { events.add("allow"); }
            @Override public void onReject() { events.add("reject"); }
            @Override public void onDeny() { events.add("deny"); }
        });
        Activity guide = Robolectric.buildActivity(WallPagerCheckPermissionActivity.class).setup().get();

        Intent picker = shadowOf(guide).getNextStartedActivityForResult().intent;
        boolean namesLiveWallpaper = false;
        for (String key : picker.getExtras().keySet()) {
            Object value = picker.getExtras().get(key);
            namesLiveWallpaper |= value instanceof ComponentName
                    && Live1WallpaperService.class.getName().equals(((ComponentName) value).getClassName());
        }
        assertTrue(namesLiveWallpaper);
        assertEquals(List.of("show", "settings"), events);

        // the guide pictures come from the app's drawables, scaled to the screen width
        Bitmap guide1 = WallpaperGuideManager.getInstance().getGuide1Bitmap();
        assertNotNull(guide1);
        assertEquals(ScreenUtils.getScreenWidth(), guide1.getWidth());

        // back from the picker without the app's wallpaper set
        shadowOf(guide).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("show", "settings", "reject", "deny"), events);
        assertTrue(guide.isFinishing());
    }
}
