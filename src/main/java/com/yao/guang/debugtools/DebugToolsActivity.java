package com.yao.guang.debugtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug panel: lists each group's title (tappable when the group has an action) and its rows.
 */
public class DebugToolsActivity extends Activity {

    private static final List<DebugModel> shownModels = new ArrayList<>();

    /** Opens the panel with the given groups, in their order. */
    public static void show(Context context, List<DebugModel> models) {
        synchronized (shownModels) {
            shownModels.clear();
            shownModels.addAll(models);
        }
        Intent intent = new Intent(context, DebugToolsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The groups the panel shows. */
    public static List<DebugModel> getShownModels() {
        synchronized (shownModels) {
            return new ArrayList<>(shownModels);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        for (DebugModel model : getShownModels()) {
            TextView title = new TextView(this);
            title.setText(model.getTitle());
            if (model.isClickable()) {
                title.setOnClickListener(v -> model.performClick());
            }
            content.addView(title);
            for (DebugModelItem item : model.getItems()) {
                content.addView(item.createView(this));
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }
}
