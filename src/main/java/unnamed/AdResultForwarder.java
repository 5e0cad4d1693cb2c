package unnamed;

/**
 * 把 StartupStep 的结果记到应用配置结果上，并在主线程交给 ConfigManager 应用
 */
public class AdResultForwarder implements StartupStep.StartupCallback {

    private final ConfigManager manager;
    private final AdResult2 result;

    public AdResultForwarder(ConfigManager manager, AdResult2 result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onDone(final boolean startupResult) {
        result.startupResult = startupResult;
        ThreadHelper.runOnMainThreadImmediately(
                () -> ConfigManager.applyResultAsync(manager, result, startupResult));
    }
}
