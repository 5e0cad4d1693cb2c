package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdClickTrackerTest {

    @Test
    public void aTouchRepeatedAtTheSamePointCountsAsAClick() {
        AdClickTracker tracker = AdClickTracker.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        tracker.recordTouch(1f, 2f);
        tracker.onActivityDestroyed(activity);

        tracker.recordTouch(10f, 20f);
        assertFalse(tracker.isClicked());
        tracker.recordTouch(10f, 20f);
        assertTrue(tracker.isClicked());

        tracker.onActivityDestroyed(activity);
        assertFalse(tracker.isClicked());
    }

    @Test
    public void aSecondClickOnTheSameUrlOfATypeIsARepeat() {
        AdClickTracker tracker = AdClickTracker.getInstance();
        assertFalse(tracker.isRepeatClick("rewardA", "https://a.example/1"));
        assertTrue(tracker.isRepeatClick("rewardA", "https://a.example/1"));
        assertFalse(tracker.isRepeatClick("rewardA", "https://a.example/2"));
        assertFalse(tracker.isRepeatClick("rewardB", "https://a.example/1"));
        assertFalse(tracker.isRepeatClick("rewardA", ""));
    }

    @Test
    public void anActivityMatchingAKeywordMarksItsKeyOnce() {
        AdClickTracker tracker = AdClickTracker.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String name = activity.getLocalClassName();
        tracker.putActivityKeywords("ad1", new ArrayList<>(Collections.singletonList(name)));
        assertFalse(tracker.consumeAdClick("ad1"));

        tracker.onActivityCreated(activity, null);
        assertTrue(tracker.consumeAdClick("ad1"));
        assertFalse(tracker.consumeAdClick("ad1"));
    }
}
