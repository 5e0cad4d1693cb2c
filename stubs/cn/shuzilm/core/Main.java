// A stand-in for the Shuzilm (数盟) device-id SDK's entry class (cn.shuzilm.core.Main), which no registry serves:
// it has no id service behind it, so every id query answers null (no id).
package cn.shuzilm.core;

import android.content.Context;

public class Main {

    public static void init(Context context, String publicKey) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        listener.handler(null);
    }

    public static void getQueryID(Context context, String channel, String message, int option, Listener listener) {
        listener.handler(null);
    }

    public static void getHMSOpenAnmsID(Context context, Listener listener) {
        listener.handler(null);
    }
}
