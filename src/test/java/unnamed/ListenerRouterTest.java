package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yao.guang.base.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerRouterTest {

    static class Recorder implements ResponseListener {
        final List<ItemInfo> results = new ArrayList<>();

        @Override
        public void onResult(ItemInfo itemInfo) {
            results.add(itemInfo);
        }

        @Override
        public void onResp(BaseResp resp) {
        }

        @Override
        public void onUserInfo(UserInfo userInfo) {
        }
    }

    @Test
    public void typeTwoReachesThePendingListenerAndTheHeadListOnce() {
        Recorder pending = new Recorder();
        Recorder head = new Recorder();
        Recorder tail = new Recorder();
        List<ResponseListener> headList = new ArrayList<>();
        headList.add(head);
        List<ResponseListener> tailList = new ArrayList<>();
        tailList.add(tail);

        ResponseListener listener = new ListenerRouter(headList, tailList, pending).selectListener(2);
        listener.onResult(null);
        listener.onResult(null);

        assertEquals(2, pending.results.size());
        assertEquals(-1, pending.results.get(0).getPosition());
        assertEquals(1, head.results.size());
        assertTrue(tail.results.isEmpty());
    }

    @Test
    public void otherTypesGoToTheTailList() {
        Recorder tail = new Recorder();
        List<ResponseListener> tailList = new ArrayList<>();
        tailList.add(tail);
        ItemInfo info = new ItemInfo();
        info.setPosition(3);

        new ListenerRouter(new ArrayList<>(), tailList, null).selectListener(7).onResult(info);

        assertEquals(1, tail.results.size());
        assertEquals(3, tail.results.get(0).getPosition());
    }
}
