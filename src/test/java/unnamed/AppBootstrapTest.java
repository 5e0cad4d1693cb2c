package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    /** The default delegate can't check a login: it answers through onError, never onSuccess. */
    @Test
    public void checkLoginStateAnswersError() {
        final int[] errors = {0};
        final boolean[] success = {false};
        new AppBootstrap().checkLoginState(RuntimeEnvironment.getApplication(), new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                success[0] = true;
            }

            @Override
            public void onError(String message) {
                errors[0]++;
            }
        });
        assertEquals(1, errors[0]);
        assertFalse(success[0]);
    }
}
