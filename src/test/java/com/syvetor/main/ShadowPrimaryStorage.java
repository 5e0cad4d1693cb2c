// The device's primary shared storage: Robolectric's UserEnvironment lists no external storage volume unless a test
// adds one, where a device always has its primary one (Environment.isExternalStorageManager() reads the first).
package com.syvetor.main;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@Implements(className = "android.os.Environment$UserEnvironment", isInAndroidSdk = false)
public class ShadowPrimaryStorage extends ShadowEnvironment.ShadowUserEnvironment {

    @Implementation
    @Override
    protected File[] getExternalDirs() {
        File[] dirs = super.getExternalDirs();
        return dirs.length > 0 ? dirs : new File[] {Environment.getExternalStorageDirectory()};
    }
}
