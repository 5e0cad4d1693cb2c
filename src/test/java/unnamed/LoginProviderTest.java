package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Jobs (issue 13): WeChat and Alipay login of the app's account through LoginProvider, and removing the WeChat
// authorisation. No first-commit code calls LoginProvider but UserAccountManager, which nothing calls.
@RunWith(RobolectricTestRunner.class)
public class LoginProviderTest {

    private final StringBuffer answers = new StringBuffer();

    private final DownloadCallback weChat = new DownloadCallback() {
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
    };

    private final AlipayAuthCallback alipay = new AlipayAuthCallback() {
        @Override
        public void onSuccess(AlipayAuthBean alipayAuthBean) {
            answers.append("success ");
        }

        @Override
        public void onCancel() {
            answers.append("cancelled ");
        }

        @Override
        public void onError(String msg) {
            answers.append("error ");
        }
    };

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void weChatLoginStopsAtTheWeChatAppCheck() {
        // whether WeChat is installed is asked under a hidden package name (AppHelper.java:121): never installed
        UserAccountManager.getInstance().authorizeThirdParty(activity, weChat);
        assertEquals("error ", answers.toString());
    }

    @Test
    public void removingTheWeChatAuthorisationFinishes() {
        LoginProvider.getInstance().startLoginFlow(activity, weChat);
        assertEquals("finished ", answers.toString());
    }

    @Test
    public void alipayLoginStopsAtTheAlipayAppCheck() {
        // whether Alipay is installed is asked under a hidden package name (AppHelper.java:277): never installed
        UserAccountManager.getInstance().authorizeAlipay(activity, alipay);
        assertEquals("error ", answers.toString());
    }

    @Test
    public void anAlipayAnswerWithoutItsResultTextIsStillRead() {
        // every entry name is hidden (""): the one entry is read as the status, and no result text comes
        KeyValueConfig answer = new KeyValueConfig(java.util.Map.of("", "9000"), true);
        assertEquals("9000", answer.getTitle());
    }

    @Test
    public void alipayLoginFailsBeforeAlipayIsAsked() throws InterruptedException {
        // the auth info request's device info asks for the client service, which no module routes
        // (DeviceInfoHelper2.java:78); past it the request's host is a hidden string (JsonPostRequest.java:162)
        AlipayLoginHelper.loginWithAlipay(activity, alipay);
        for (int i = 0; i < 1000 && answers.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("error ", answers.toString());
    }
}
