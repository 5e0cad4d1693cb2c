package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yao.guang.base.beans.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login listeners registered for good (LoginPayApi.addListener): each login result, WeChat response and user
 * information goes to all of them.
 */
public class ListenerRegistry implements ResponseListener {

    private final List<ResponseListener> listeners = new CopyOnWriteArrayList<>();

    public void register(ResponseListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onResult(ItemInfo itemInfo) {
        for (ResponseListener listener : listeners) {
            listener.onResult(itemInfo);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        for (ResponseListener listener : listeners) {
            listener.onResp(resp);
        }
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        for (ResponseListener listener : listeners) {
            listener.onUserInfo(userInfo);
        }
    }
}
