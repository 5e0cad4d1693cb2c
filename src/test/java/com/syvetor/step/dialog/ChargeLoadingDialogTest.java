package com.syvetor.step.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.syvetor.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeLoadingDialogTest {

    @Test
    public void showsTheSpinningLoadingViewUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChargeLoadingDialog dialog = new ChargeLoadingDialog(activity);

        dialog.show();
        View progress = dialog.findViewById(R.id.animationView);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNotNull(progress.getAnimation());

        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }
}
