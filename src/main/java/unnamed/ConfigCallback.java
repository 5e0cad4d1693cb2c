package unnamed;

/**
 * Receives the app configuration loaded by {@link ConfigManager#loadConfigAsync}.
 */
public interface ConfigCallback {

    void onResult(ExtendedConfig config);
}
