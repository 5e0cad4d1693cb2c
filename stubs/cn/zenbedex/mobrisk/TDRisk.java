// A stand-in for the TongDun risk SDK (cn.zenbedex.mobrisk.TDRisk), which no registry serves:
// it has no risk service behind it, so the black box it hands out is empty.
package cn.zenbedex.mobrisk;

import android.content.Context;

public final class TDRisk {

    public static final String COUNTRY_CN = "cn";

    private TDRisk() {
    }

    public static void initWithOptions(Context context, Builder builder) {
    }

    public static void getBlackBox(TDRiskCallback callback) {
        callback.onEvent("");
    }

    public static String getBlackBox() {
        return "";
    }

    public static final class Builder {

        public Builder partnerCode(String partnerCode) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder country(String country) {
            return this;
        }

        public Builder disableInstallPackageList() {
            return this;
        }

        public Builder disableSensor() {
            return this;
        }
    }
}
