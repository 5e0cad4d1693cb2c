package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job: task manager (TaskManager): the integration checklist.
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void completingEveryTaskFinishesTheChecklist() {
        assertFalse(TaskManager.getInstance().allTasksDone());
        TaskManager.completeTask(0);
        assertTrue(TaskManager.isTaskDone(0));
        assertFalse(TaskManager.getInstance().allTasksDone());
        TaskManager.completeTask(1);
        TaskManager.completeTask(2);
        assertTrue(TaskManager.getInstance().allTasksDone());
    }

    @Test
    public void unknownOrderCountsAsDone() {
        assertTrue(TaskManager.isTaskDone(42));
    }
}
