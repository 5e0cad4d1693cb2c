package com.syvetor.basis.crashreport;

/**
 * How the user takes part when a crash report goes out: not at all, told by a toast, or asked through a notification.
 */
public enum ReportingInteractionMode {
    SILENT,
    TOAST,
    NOTIFICATION
}
