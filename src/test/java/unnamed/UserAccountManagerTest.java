package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvetor.basis.componentprovider.ComponentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

// Jobs (issue 13): the user's id, profile and user info that the account manager keeps. The SDK reads the profile through
// ComponentManager's record provider; nothing else in the first commit calls UserAccountManager.
@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest {

    @After
    public void dropTheStoredId() {
        // the store outlives the test (SharedPrefsHelper keeps the first Application): leave no string in it
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(RuntimeEnvironment.getApplication());
        prefs.putString("", null);
        prefs.commitChanges();
    }

    @Test
    public void theSignedInUsersIdIsStored() {
        UserAccountManager.getInstance().updateUserId("1024");
        // the store and its key are hidden strings ("")
        assertEquals("1024", SharedPrefsHelper.getDefaultPrefs(RuntimeEnvironment.getApplication()).getString("", null));
    }

    @Test
    public void profileRequestFailsBeforeItIsSent() throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        UserAccountManager.getInstance().requestProfile(new ProfileCallback() {
            @Override
            public void onSuccess(CacheRecord record) {
                answer.set("success");
            }

            @Override
            public void onFailure(String msg) {
                answer.set("failure");
            }
        });
        // the device info the request carries asks for the client service, which no module routes
        // (DeviceInfoHelper2.java:78); past it the request's host is a hidden string (JsonPostRequest.java:162)
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("failure", answer.get());
    }

    @Test
    public void storedProfileIsReadFromANamelessStore() {
        UserAccountManager.reset();
        // the readers of the cached profile ask ComponentManager's record provider; MMKV gives no store for the hidden
        // id "" (UserAccountManager.java:204): reading the profile stops there
        assertThrows(NullPointerException.class,
                () -> ComponentManager.getInstance().getRecordProvider().getCacheRecord());
    }
}
