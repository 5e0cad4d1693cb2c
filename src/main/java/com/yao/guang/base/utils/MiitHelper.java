package com.yao.guang.base.utils;

import android.content.Context;

/**
 * Reads the device's OAID through the MSA (MIIT) identifier SDK. This build carries no MSA SDK, so every request
 * answers the SDK's "device not supported" code.
 */
public class MiitHelper {

    /** MSA's InfoCode.INIT_ERROR_DEVICE_NOSUPPORT. */
    public static final int ERROR_DEVICE_NOT_SUPPORTED = 1008612;

    private final OaidListener listener;

    public MiitHelper(OaidListener listener) {
        this.listener = listener;
    }

    public void requestOaid(Context context) {
        if (listener != null) {
            listener.onOaidFailed(ERROR_DEVICE_NOT_SUPPORTED);
        }
    }

    public interface OaidListener {
        void onOaidReceived(String id);

        void onOaidFailed(int errorCode);
    }
}
