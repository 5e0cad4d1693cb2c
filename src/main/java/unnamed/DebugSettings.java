package unnamed;

/** Whether the app's debug output runs: on while the app is in the foreground, off in the background. */
public class DebugSettings {
    public static volatile boolean enabled;
}
