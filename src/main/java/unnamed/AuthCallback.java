package unnamed;

/**
 * Result of the login / privacy page opened through {@link PluginInterface#showLoginPage}.
 */
public interface AuthCallback {

    void onResult(boolean success);
}
