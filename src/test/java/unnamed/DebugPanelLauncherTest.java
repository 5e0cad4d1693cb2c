package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.yao.guang.debugtools.DebugToolsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelLauncherTest {

    @Before
    public void startApp() {
        // as the app's start does
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    private static void collect(ViewGroup group, List<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            out.add(child);
            if (child instanceof ViewGroup) collect((ViewGroup) child, out);
        }
    }

    @Test
    public void sdkPanelOpensWithItsInformationRowsAndSdkGroup() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DebugPanelLauncher.requestDebugPanel(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolsActivity.class.getName(), started.getComponent().getClassName());

        DebugToolsActivity panel = Robolectric.buildActivity(DebugToolsActivity.class, started).setup().get();
        List<View> views = new ArrayList<>();
        collect(panel.findViewById(android.R.id.content), views);
        List<Button> rows = new ArrayList<>();
        List<TextView> titles = new ArrayList<>();
        for (View v : views) {
            if (v instanceof Button) rows.add((Button) v);
            else if (v instanceof TextView) titles.add((TextView) v);
        }
        assertEquals(2, titles.size());
        assertEquals(5, rows.size());

        // an information row copies its value
        rows.get(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getPackageName(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the second group's title opens the SDK information
        titles.get(1).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
