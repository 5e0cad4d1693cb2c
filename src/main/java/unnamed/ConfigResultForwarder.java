package unnamed;

/**
 * 把 StartupStep 的结果记到配置上，并在主线程把服务端配置交给 ConfigManager 应用
 */
public class ConfigResultForwarder implements StartupStep.StartupCallback {

    private final ConfigResponseListener listener;
    private final ExtendedConfig result;

    public ConfigResultForwarder(ConfigResponseListener listener, ExtendedConfig result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onDone(final boolean startupResult) {
        result.startupResult = startupResult;
        ThreadHelper.runOnMainThreadImmediately(
                () -> ConfigManager.applyConfigFromServerStatic(listener.manager, result, startupResult));
    }
}
