package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebNavigationTest {

    @Test
    public void aPageOpensAnOutsideAppByItsUri() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(IntentLauncher.openUri(app, "weixin://dl/scan"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("weixin://dl/scan"), started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(IntentLauncher.openUri(app, ""));
    }

    @Test
    public void aMissingParameterIsAppendedToThePageUrl() {
        String url = UrlParamUtil.appendParams("https://example.com/page?a=1",
                Collections.singletonMap("token", "t0"));
        Uri uri = Uri.parse(url);
        assertEquals("1", uri.getQueryParameter("a"));
        assertEquals("t0", uri.getQueryParameter("token"));
    }
}
