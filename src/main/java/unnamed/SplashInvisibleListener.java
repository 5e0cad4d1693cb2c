package unnamed;

/** Told when the launch screen is gone and the app's launch is complete. */
public interface SplashInvisibleListener {
    void onLaunchComplete();
}
