package unnamed;

import android.app.Activity;

/** A {@link ProgressTask} whose listener is the given callback. */
public class CallbackAdapter extends ProgressTask {

    private final ProgressCallback callback;

    public CallbackAdapter(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public ProgressCallback createListener(TaskRequest taskRequest, Activity activity) {
        return callback;
    }
}
