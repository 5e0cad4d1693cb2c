package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yao.guang.base.beans.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WxLoginPayManagerTest {

    @Test
    public void weChatsLoginAnswerReachesTheListenerWaitingForIt() {
        LoginPayApi api = new WxLoginPayManager();
        BaseResp[] received = new BaseResp[1];
        api.addListener(new ResponseListener() {
            @Override
            public void onResult(ItemInfo itemInfo) {
            }

            @Override
            public void onResp(BaseResp resp) {
                received[0] = resp;
            }

            @Override
            public void onUserInfo(UserInfo userInfo) {
            }
        });
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

        api.handleWxResponse(2, resp);

        assertSame(resp, received[0]);
    }

    @Test
    public void payingWithoutWeChatIsNotPaid() {
        boolean[] paid = new boolean[1];
        int[] state = new int[1];
        new WxLoginPayManager().pay(RuntimeEnvironment.getApplication(), "{\"appid\":\"wx0\"}", new PayCallback() {
            @Override
            public void onSuccess() {
                paid[0] = true;
            }

            @Override
            public void onError(int s, String message) {
                state[0] = s;
            }
        });
        assertFalse(paid[0]);
        assertEquals(2, state[0]);
    }
}
