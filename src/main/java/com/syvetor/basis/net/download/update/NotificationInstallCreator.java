package com.syvetor.basis.net.download.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import unnamed.AppContextHolder2;

/**
 * The install request of a downloaded package: once the download hands it the file, execute opens the system
 * installer on it (the download notification runs it when the user is told the download is done).
 */
public class NotificationInstallCreator {

    private File file;

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void execute(Activity activity) {
        if (file == null) {
            return;
        }
        Context context = activity != null ? activity : AppContextHolder2.getContext();
        Intent intent = createInstallIntent(file);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The system installer on the package file. */
    public Intent createInstallIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
