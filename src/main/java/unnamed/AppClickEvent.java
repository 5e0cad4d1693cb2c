package unnamed;

/**
 * A click on an ad that downloads an app: the app's package, the click time, and the ad's position info.
 */
public class AppClickEvent {

    public AdPositionInfo info;
    private String packageName;
    private long clickTime;

    public AppClickEvent(String packageName, long clickTime, AdPositionInfo info) {
        this.packageName = packageName;
        this.clickTime = clickTime;
        this.info = info;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getClickTime() {
        return clickTime;
    }
}
