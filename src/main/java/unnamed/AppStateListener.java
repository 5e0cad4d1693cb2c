package unnamed;

/**
 * Told when the app comes to the foreground or leaves it.
 */
public interface AppStateListener {

    void onAppStarted();

    void onAppStopped();

    void pause();

    void resume();
}
