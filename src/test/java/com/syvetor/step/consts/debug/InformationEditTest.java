package com.syvetor.step.consts.debug;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.MediaStoreSettings;

@RunWith(RobolectricTestRunner.class)
public class InformationEditTest {

    // Building the step module's debug group reads the current values first; their store opens under a hidden
    // name (MediaStoreSettings.java:51), so the group stops there.
    @Test
    public void debugGroupStopsAtTheSettingsStoresHiddenName() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        RuntimeException e = assertThrows(RuntimeException.class, InformationEdit::buildDebugModel);
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(frame ->
                frame.getClassName().equals(MediaStoreSettings.class.getName())));
    }
}
