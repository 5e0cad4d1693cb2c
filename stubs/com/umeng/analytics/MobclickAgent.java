// A stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry serves.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
