// A stand-in for the ByteDance UROI statistics SDK (com.bytedance.uroi), which no registry serves: only the members the app calls.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {

    /** the ad networks the SDK tells apart */
    public enum ADN {
        bytedance_pangle,
        gdt,
        baidu,
        other
    }
}
