package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeixinAuthTest {

    @Test
    public void weChatLoginWithoutWeChatIsCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder answers = new StringBuilder();
        WeixinAuth.authorize(activity, new DownloadCallback() {
            @Override
            public void onFinished(AccountParams accountParams) {
                answers.append("finished ");
            }

            @Override
            public void onCancel() {
                answers.append("cancelled ");
            }

            @Override
            public void onError(String msg) {
                answers.append("error ");
            }
        });
        assertEquals("cancelled ", answers.toString());
    }
}
