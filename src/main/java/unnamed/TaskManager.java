/*
 * Tracks a fixed list of three checklist tasks in a shared singleton and, in debug mode only,
 * shows a dialog listing them. Callers mark tasks done by order through completeTask and query
 * them with isTaskDone or allTasksDone. showDialogIfNeeded is meant to be called repeatedly: the
 * first call records a start time, and later calls wait until more than 20 seconds have passed. It
 * then reads a stored flag, so the dialog step runs at most once while that flag is kept, even
 * across restarts. Task state lives only in memory and resets with the process.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.yao.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {

    private static volatile TaskManager instance = null;

    private List<Task> tasks = new ArrayList<>();

    /**
     * A value of -1 means no start time has been recorded yet.
     */
    private long lastCheckTime = -1;

    /**
     * Once true, from the stored flag or after the dialog step, showDialogIfNeeded returns at once
     * for the rest of the process.
     */
    private boolean dialogShown = false;

    private TaskManager() {
        // Orders are 0, 1 and 2, while ids are 1, 2 and 3. completeTask and isTaskDone match on
        // order, not id.
        tasks.add(new Task(1, 0, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false));

        tasks.add(new Task(2, 1, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false));

        tasks.add(new Task(3, 2, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false));
    }

    public static void completeTask(int order) {
        TaskManager taskManager = TaskManager.getInstance();
        for (Task task : taskManager.tasks) {
            // Only the first task with a matching order is marked; an unknown order changes
            // nothing.
            if (Task.getOrder(task) == order) {
                task.markDone();
                break;
            }
        }
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public static void showDialogIfNeeded(Activity activity) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        TaskManager taskManager = TaskManager.getInstance();
        if (taskManager.dialogShown) {
            return;
        }

        // The first call only stamps elapsedRealtime, which counts from boot and ignores
        // wall-clock changes.
        if (taskManager.lastCheckTime <= 0) {
            taskManager.lastCheckTime = SystemClock.elapsedRealtime();
            return;
        }

        long offset = 1000 * 20;
        // For example, with a stamp at 5,000 ms, a call at 25,000 ms is not yet past the limit (a
        // difference of 20,000 is not greater than 20,000), but a call at 25,001 ms is.
        if (SystemClock.elapsedRealtime() - taskManager.lastCheckTime > offset) {
            PrefStore prefStore = new PrefStore(activity.getApplicationContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            taskManager.dialogShown = prefStore.getBoolean( StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            if (!taskManager.dialogShown) {
                // The flag is set before the check, so if every task is already done no dialog
                // appears, but the stored flag is still written and the step never runs again.
                taskManager.dialogShown = true;
                if (!taskManager.allTasksDone()) {
                    new CheckStandardDialog(activity).showMessage(describeTasks());
                }
                prefStore.putBoolean( StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            }
        }
    }

    public static String describeTasks() {
        TaskManager taskManager = TaskManager.getInstance();

        StringBuffer stringBuffer = new StringBuffer();

        int i = 0;
        for (Task task : taskManager.tasks) {
            // Newlines go between entries only, never before the first or after the last.
            if (i != 0) {
                stringBuffer.append("\n");
            }
            i++;
            stringBuffer.append(task.toString());
        }

        return stringBuffer.toString();
    }

    public static boolean isTaskDone(int order) {
        TaskManager taskManager = TaskManager.getInstance();
        for (Task task : taskManager.tasks) {
            if (Task.getOrder(task) == order) {
                return Task.isDone(task);
            }
        }

        // An order with no matching task reports done, so an unknown order never counts as
        // pending.
        return true;
    }

    public boolean allTasksDone() {
        for (Task task : tasks) {
            if (!Task.isDone(task)) {
                return false;
            }
        }

        return true;
    }

    public interface TaskState {
        int STATE_PENDING = 0;
        int STATE_ACTIVE = 1;
        int STATE_FINISHED = 2;
    }

    public static class Task {
        private int id;
        private int order;
        private String title;
        private String description;
        private boolean done;

        public Task(int id, int order, String title, String description, boolean done) {
            this.id = id;
            this.order = order;
            this.title = title;
            this.description = description;
            this.done = done;
        }

        public static int getOrder(Task task) {
            return task.order;
        }

        public static boolean isDone(Task task) {
            return task.done;
        }

        public void markDone() {
            this.done = true;
        }

        @Override
        public String toString() {
            // Joins the id, the title and a done or pending marker with decoded separators. A task
            // that is not done adds its description on a new, indented line, and this text is what
            // the dialog shows.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(id);
            stringBuffer.append( StringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuffer.append(title);
            stringBuffer.append( StringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuffer.append(done ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!done) {
                stringBuffer.append("\n ");
                stringBuffer.append(description);
            }

            return stringBuffer.toString();
        }
    }
}
