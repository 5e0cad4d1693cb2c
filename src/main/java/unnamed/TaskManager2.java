package unnamed;

import com.syvetor.basis.net.download.update.NotificationInstallCreator;

/** How one download task runs: where its file goes, when a file counts as done, who hears its progress, and the
 * notification that offers the downloaded package for install. */
public class TaskManager2 {

    private AbstractFileProvider cacheProvider = new AdCacheFileProvider();
    private FileExistenceValidator validator = new FileExistenceValidator();
    private ProgressTask callback;
    private NotificationInstallCreator notificationCreator;

    public static TaskManager2 create() {
        return new TaskManager2();
    }

    public void setCacheProvider(AbstractFileProvider cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public AbstractFileProvider getCacheProvider() {
        return cacheProvider;
    }

    public void setValidator(FileExistenceValidator validator) {
        this.validator = validator;
    }

    public FileExistenceValidator getValidator() {
        return validator;
    }

    public void setCallback(ProgressTask callback) {
        this.callback = callback;
        if (callback != null) {
            callback.taskManager = this;
        }
    }

    public ProgressTask getCallback() {
        return callback;
    }

    public void setNotificationCreator(NotificationInstallCreator notificationCreator) {
        this.notificationCreator = notificationCreator;
    }

    public NotificationInstallCreator getNotificationCreator() {
        return notificationCreator;
    }

    /** The install request of the downloaded package (the notification creator, once the file is there). */
    public NotificationInstallCreator getRequest() {
        return notificationCreator;
    }
}
