package unnamed;

import android.app.Activity;

/**
 * The plugin service: its login page.
 */
public interface PluginInterface {

    void showLoginPage(Activity activity, boolean useServiceLevel, AuthCallback authCallback);
}
