package com.pelritia.xllh.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.PayCallback;
import unnamed.PayEvent;
import unnamed.PayInfo;
import unnamed.PayManager;
import unnamed.WxPayHelper;

@RunWith(RobolectricTestRunner.class)
public class WxPayEntryTest {

    static class Recorder implements PayCallback {
        boolean paid;
        Integer state;

        @Override
        public void onSuccess() {
            paid = true;
        }

        @Override
        public void onError(int state, String message) {
            this.state = state;
        }
    }

    private final List<PayEvent> events = new ArrayList<>();

    @Subscribe
    public void onPayEvent(PayEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        PayManager.getInstance().setCallback(null);
    }

    @Test
    public void thePayEntryHandsWeChatsAnswerToTheWaitingPayment() {
        Recorder waiting = new Recorder();
        PayManager.getInstance().setCallback(waiting);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(cancelled);

        assertEquals(Integer.valueOf(1), waiting.state);
        assertFalse(waiting.paid);
        assertEquals(1, events.get(0).code);
    }

    @Test
    public void payingWithoutWeChatIsNotPaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder callback = new Recorder();
        PayInfo order = new PayInfo();
        order.appId = "wx0";

        WxPayHelper.launchPay(activity, order, callback);

        assertFalse(callback.paid);
        assertEquals(1, events.size());
        assertEquals(3, events.get(0).code);
    }
}
