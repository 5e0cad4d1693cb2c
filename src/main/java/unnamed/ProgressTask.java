package unnamed;

import android.app.Activity;

/** Makes the listener of a download task when the task starts; the task's manager is handed to it first. */
public abstract class ProgressTask {

    public TaskManager2 taskManager;

    public abstract ProgressCallback createListener(TaskRequest taskRequest, Activity activity);
}
