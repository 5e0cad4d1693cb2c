/*
 * Holds one ad-app click, which Gson reads from or writes to JSON, and reports whether the click
 * is older than a fixed window.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 广告应用的点击数据
 */
public class ClickRecord {
    /**
     * This field has no SerializedName, so Gson maps it under its own field name.
     */
    private String appName;
    @SerializedName("adAppPackageName")
    private String appPackageName;
    @SerializedName("clickTime")
    private long clickTime;

    //adAppPackageName包名，clickTime点击时间

    /**
     * 点击时间是否已超过3天
     * @return true 点击已过期
     */
    public boolean isExpired() {
        // 259200000 ms is 3 × 24 × 3600 × 1000. A click exactly three days old already counts as
        // expired.
        return (System.currentTimeMillis() - clickTime) >= 259200000L;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    @Override
    public String toString() {
        // The text includes the package name and the click time but leaves appName out.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                appPackageName + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                clickTime +
                '}';
    }
}
