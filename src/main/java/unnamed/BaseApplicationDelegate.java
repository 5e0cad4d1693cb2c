package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Base of the SDK's services that {@link ServiceLocator} hands out: holds the Application they were attached to.
 */
public class BaseApplicationDelegate {

    private Application application;

    /**
     * Attaches the service to the Application.
     */
    public void initApplication(Application application) {
        this.application = application;
    }

    /**
     * Called once the Application is created, after {@link #initApplication}.
     */
    public void onAppCreate(Application application) {
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }
}
