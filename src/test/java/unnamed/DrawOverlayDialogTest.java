package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.syvetor.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawOverlayDialogTest {

    @Test
    public void theDrawOverlayDialogsRunTheCallbackOfTheButtonTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();

        DrawOverlayDialog dialog = new DrawOverlayDialog(activity);
        dialog.setOpenCallback(() -> heard.add("open"));
        dialog.setRejectCallback(() -> heard.add("reject"));
        dialog.setCloseCallback(() -> heard.add("close"));
        dialog.show();
        dialog.findViewById(R.id.tv_open).performClick();
        dialog.findViewById(R.id.tv_reject).performClick();
        dialog.findViewById(R.id.iv_close).performClick();

        DrawOverlayAgainDialog again = new DrawOverlayAgainDialog(activity);
        again.setOpenCallback(() -> heard.add("open again"));
        again.show();
        again.findViewById(R.id.tv_open).performClick();

        assertEquals(List.of("open", "reject", "close", "open again"), heard);
    }
}
