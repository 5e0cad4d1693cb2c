package com.syvetor.step.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start progress bar fills up over the loading's duration once it is inflated. */
@RunWith(RobolectricTestRunner.class)
public class StepAppStartProgressBarTest {

    @Test
    public void progressRunsToTheEndOverTheDuration() {
        StepAppStartProgressBar bar = new StepAppStartProgressBar(RuntimeEnvironment.getApplication());
        bar.setDuration(2000);
        ProgressBar progress = bar.findViewById(com.syvetor.step.R.id.progress_bar);

        bar.onFinishInflate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertEquals(1000, progress.getMax());
        assertEquals(1000, progress.getProgress());
        bar.release();
    }
}
