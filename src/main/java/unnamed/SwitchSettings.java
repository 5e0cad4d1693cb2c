/*
 * Persists a single on/off switch in the app's shared preferences under a decoded key, defaulting
 * to false. setEnabled writes and commits the value and returns the commit result. The one
 * instance is created by the nested holder class the first time getInstance is called.
 */
package unnamed;

public class SwitchSettings implements SwitchStore {

    public static SwitchSettings getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public boolean setEnabled(boolean isEnabled) {
        SharedPrefsHelper helper = SharedPrefsHelper.getAppPrefs(AppHelper.getApp());
        helper.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isEnabled);
        return helper.commitChanges();
    }

    @Override
    public boolean isEnabled() {
        return SharedPrefsHelper.getAppPrefs(AppHelper.getApp())
                .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static class SingletonHolder {
        private static final SwitchSettings INSTANCE
                = new SwitchSettings();

        private SingletonHolder() {
        }

        public static SwitchSettings getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
