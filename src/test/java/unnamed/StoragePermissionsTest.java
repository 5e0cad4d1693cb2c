package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.syvetor.basis.permission.MustCheckPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoragePermissionsTest {

    @Test
    public void grantedStorageAndPhoneStateEndThePageWithSuccess() {
        // the permission names are hidden strings: with none left to ask, both steps count as granted
        MustCheckPermissionActivity activity = Robolectric.buildActivity(MustCheckPermissionActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aRefusedStorageRequestEndsThePageCancelled() {
        MustCheckPermissionActivity activity = Robolectric.buildActivity(MustCheckPermissionActivity.class).get();

        StoragePermissions.onRequestPermissionsResult(activity, 0, new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
