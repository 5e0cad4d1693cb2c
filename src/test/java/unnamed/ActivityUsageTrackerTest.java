package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SDK's activity callbacks (ActivityLifecycleTracker2, registered by AdSdk's start) count the day's entries into
 * the activity that the SDK config names (ActivityUsageTracker). The app's config (AdConfigManager.getConfig) names
 * none, so the running app counts nothing; here the config names the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUsageTrackerTest {

    private final Application earlier = ReflectionHelpers.getStaticField(AdSdk.class, "application");

    /** The SDK keeps its Application in a static, and utilcode may hand this test's Application to later tests: they
     * get the SDK Application they had, and the hidden store without the numbers written here. */
    @After
    public void restoreTheSdkApplication() {
        ReflectionHelpers.setStaticField(AdSdk.class, "application", earlier);
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().remove("").commit();
    }

    /** The day's count and the day are kept under hidden keys of one hidden store (ActivityUsageTracker.java:131-132):
     * both land under one key, and the day written last is what stays. */
    @Test
    public void enteringTheNamedActivityKeepsTheDayInPlaceOfTheCount() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AdSdk.class, "application", app); // as AdSdk's start sets it
        ActivityLifecycleTracker2 callbacks = new ActivityLifecycleTracker2(
                AdConfig4.newBuilder().setLimit(Activity.class.getCanonicalName()).build());

        callbacks.onActivityCreated(Robolectric.buildActivity(Activity.class).get(), null);

        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), new PrefStore(app, "").getInt(""));
    }
}
