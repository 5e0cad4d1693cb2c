package com.syvetor.step.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.step.utils.UserGroupTestManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;


/** The main business service, as the launch screen and MainActivity reach it through ComponentManager. */
@RunWith(RobolectricTestRunner.class)
public class StepMainBusinessServiceTest {

    @Test
    public void launchScreenGetsTheServiceAndItsStartupCheckLetsTheAppOn() {
        IMainBusinessService service = ComponentManager.getInstance().getMainService();
        assertTrue(String.valueOf(service), service instanceof StepMainBusinessService);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean opened = new AtomicBoolean();

        service.checkStartupPermissions(activity, () -> opened.set(true));
        ShadowLooper.idleMainLooper();

        assertTrue(opened.get());
    }

    @Test
    public void userGroupConfigIsKeptForTheNextStart() throws Exception {
        JSONObject payload = new JSONObject().put("", "group-b"); // the first commit's keys are hidden strings
        ComponentManager.getInstance().getMainService().parseUserGroupConfig(new JSONObject().put("", payload));

        assertEquals("group-b", UserGroupTestManager.Companion.getInstance().getUserGroup());
    }

    /** With the feature off the home page is the stored web address; before one is stored there is nothing to load. */
    @Test
    public void noHomePageIsLoadedBeforeItsAddressIsStored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean loaded = new AtomicBoolean();

        ComponentManager.getInstance().getMainService().loadHomeFragment(activity, null, fragment -> loaded.set(true));

        assertFalse(loaded.get());
    }
}
