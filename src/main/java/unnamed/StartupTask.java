/*
 * Startup step that reports whether a flag is enabled. load first resolves the static flag,
 * reading it from default shared preferences when a stored key exists or else polling for another
 * component to set it, then calls back with true or with the result's own value.
 */
package unnamed;

public class StartupTask implements StartupStep {

    /**
     * Tri-state and shared by all instances: null means not yet resolved.
     */
    public static Boolean enabled;

    @Override
    public void load(AdResult2 result, StartupCallback callback) {
        ensureInitialized();

        Boolean enabledFlag = enabled;
        // A flag still null after the wait takes the else branch, the same as false.
        if (enabledFlag != null && enabledFlag) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            callback.onDone(true);
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String errorMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + result.value;
            callback.onDone(result.value);
        }
    }

    public void ensureInitialized() {
        if (LocalSettings.getInstance().hasStoredKey()) {
            if (enabled == null) {
                enabled = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp())
                        .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String splashValue = StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled;
            return;
        }

        // Wait briefly for another component to set the flag
        int retry = 0;
        // Polls at most 20 times at 50 ms, about one second, then returns even if the flag is
        // still null.
        while (enabled == null && retry < 20) {
            try {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String waitMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + retry;
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                retry++;
            }
        }
    }
}
