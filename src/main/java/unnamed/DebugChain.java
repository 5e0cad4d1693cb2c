package unnamed;

import android.content.Context;

import com.yao.guang.debugtools.DebugToolsActivity;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of one debug panel, gathered in order and then shown together.
 */
public class DebugChain {

    private final Context context;
    private final List<DebugModel> models = new ArrayList<>();

    DebugChain(Context context) {
        this.context = context;
    }

    public DebugChain add(DebugModel model) {
        if (model != null) {
            models.add(model);
        }
        return this;
    }

    public DebugChain append(DebugModel model) {
        return add(model);
    }

    public List<DebugModel> getModels() {
        return models;
    }

    /** Opens the debug panel with the gathered groups. */
    public void show() {
        DebugToolsActivity.show(context, models);
    }

    public void start() {
        show();
    }
}
