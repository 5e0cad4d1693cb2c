/*
 * Runs the Android runtime permission flow for two groups, STORAGE_PERMISSIONS and
 * PHONE_STATE_PERMISSIONS, on behalf of a MustCheckPermissionActivity. Each request method first
 * checks whether the group is granted, then prefers showing a rationale, and otherwise requests
 * the group directly under that group's request code. The activity must forward its permission
 * result to onRequestPermissionsResult, which uses the code to pick the group and calls the
 * matching granted, denied or never-ask-again callback. The two rationale classes let the user's
 * choice resume or end the flow later without holding the activity strongly.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.syvetor.basis.permission.MustCheckPermissionActivity;

import java.lang.ref.WeakReference;

public final class StoragePermissions {

    /**
     * These codes link requestPermissions calls to onRequestPermissionsResult, so they must stay
     * distinct for the switch to tell the two groups apart.
     */
    private static final int REQUEST_CODE_STORAGE = 0;

    private static final int REQUEST_CODE_PHONE_STATE = 1;

    private static final String[] STORAGE_PERMISSIONS = {};

    private static final String[] PHONE_STATE_PERMISSIONS = {};

    private StoragePermissions() {
    }

    public static void requestStorageNotPhoneState(@NonNull MustCheckPermissionActivity activity) {
        // Uses PHONE_STATE_PERMISSIONS with REQUEST_CODE_PHONE_STATE, and each outcome goes to the
        // activity's StorageNotPhoneState callbacks.
        String[] permissions = PHONE_STATE_PERMISSIONS;
        // If the group is already granted, the flow goes straight to the activity's check with no
        // dialog; otherwise a rationale takes precedence over a direct request.
        if (PermissionChecker.hasPermissions(activity, permissions)) {
            activity.checkStorageNotPhoneStateNeedPermission();
        } else if (PermissionChecker.shouldShowRationale(activity, permissions)) {
            activity.onStorageNotPhoneStateShowRationale(new StoragePhoneStateRationale(activity));
        } else {
            ActivityCompat.requestPermissions(activity, permissions,
                    REQUEST_CODE_PHONE_STATE);
        }
    }

    public static void requestStorage(@NonNull MustCheckPermissionActivity activity) {
        // Same three-way flow with the storage array and code: granted →
        // checkStorageNeedPermission, rationale → StorageRationale, otherwise → direct request.
        String[] permissions = STORAGE_PERMISSIONS;
        if (PermissionChecker.hasPermissions(activity, permissions)) {
            activity.checkStorageNeedPermission();
        } else if (PermissionChecker.shouldShowRationale(activity, permissions)) {
            activity.onStorageShowRationale(new StorageRationale(activity));
        } else {
            ActivityCompat.requestPermissions(activity, permissions,
                    REQUEST_CODE_STORAGE);
        }
    }

    public static String[] getStoragePermissions() {
        return STORAGE_PERMISSIONS;
    }

    /**
     * allGranted on the system's grantResults decides success. On denial, a false
     * shouldShowRationale is treated as never ask again, and a true one as a plain denial. Unknown
     * request codes reach default and do nothing.
     */
    public static void onRequestPermissionsResult(@NonNull MustCheckPermissionActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                if (PermissionChecker.allGranted(grantResults)) {
                    activity.checkStorageNeedPermission();
                } else {
                    if (!PermissionChecker
                            .shouldShowRationale(activity, STORAGE_PERMISSIONS)) {
                        activity.onStorageNeverAskAgain();
                    } else {
                        activity.onStorageDenied();
                    }
                }
                break;
            case REQUEST_CODE_PHONE_STATE:
                if (PermissionChecker.allGranted(grantResults)) {
                    activity.checkStorageNotPhoneStateNeedPermission();
                } else {
                    if (!PermissionChecker
                            .shouldShowRationale(activity, PHONE_STATE_PERMISSIONS)) {
                        activity.onStorageNotPhoneStateNeverAskAgain();
                    } else {
                        activity.onStorageNotPhoneStateDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    public static String[] getStorageNotPhonePermissions() {
        return PHONE_STATE_PERMISSIONS;
    }

    public static final class StorageRationale implements
            PermissionRationale {

        /**
         * Held weakly so a pending rationale does not keep the activity reachable; both methods
         * return silently once it has been collected.
         */
        private final WeakReference<MustCheckPermissionActivity> activityRef;

        /**
         * Private, so only requestStorage creates an instance.
         */
        private StorageRationale(@NonNull MustCheckPermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void grantPermission() {
            MustCheckPermissionActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Re-requests with the same code as requestStorage, so the result lands in the
            // REQUEST_CODE_STORAGE branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, getStoragePermissions(),
                    REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            MustCheckPermissionActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Declining the rationale is reported as a plain denial, never as never-ask-again.
            activity.onStorageDenied();
        }
    }

    /**
     * Mirror of StorageRationale for PHONE_STATE_PERMISSIONS: grantPermission resumes with
     * REQUEST_CODE_PHONE_STATE, and cancel reports onStorageNotPhoneStateDenied.
     */
    public static final class StoragePhoneStateRationale implements
            PermissionRationale {

        private final WeakReference<MustCheckPermissionActivity> activityRef;

        private StoragePhoneStateRationale(@NonNull MustCheckPermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void grantPermission() {
            MustCheckPermissionActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, getStorageNotPhonePermissions(),
                    REQUEST_CODE_PHONE_STATE);
        }

        @Override
        public void cancel() {
            MustCheckPermissionActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onStorageNotPhoneStateDenied();
        }
    }
}
