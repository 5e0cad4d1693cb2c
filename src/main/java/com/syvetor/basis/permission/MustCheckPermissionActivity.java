package com.syvetor.basis.permission;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.PermissionRationale;
import unnamed.StoragePermissions;

/**
 * Asks for the storage permissions, then for the phone state ones (StoragePermissions runs the requests), and
 * finishes with RESULT_OK when both are granted, RESULT_CANCELED when the user refuses.
 */
public class MustCheckPermissionActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            StoragePermissions.requestStorage(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** Storage is granted: go on to the phone state permissions. */
    public void checkStorageNeedPermission() {
        StoragePermissions.requestStorageNotPhoneState(this);
    }

    /** Everything is granted. */
    public void checkStorageNotPhoneStateNeedPermission() {
        setResult(RESULT_OK);
        finish();
    }

    public void onStorageShowRationale(PermissionRationale rationale) {
        rationale.grantPermission();
    }

    public void onStorageNotPhoneStateShowRationale(PermissionRationale rationale) {
        rationale.grantPermission();
    }

    public void onStorageDenied() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onStorageNeverAskAgain() {
        onStorageDenied();
    }

    public void onStorageNotPhoneStateDenied() {
        onStorageDenied();
    }

    public void onStorageNotPhoneStateNeverAskAgain() {
        onStorageDenied();
    }
}
