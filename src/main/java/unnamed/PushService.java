package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.IPushService;

/**
 * The push service: every message that opens the app is kept in {@link PushInfoHolder} (which posts a
 * {@link PushEvent}); the other handlers still act on it.
 */
@Route(path = "/base/service/push")
public class PushService implements IPushService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Application application) {
        PushDispatcher.addHandler(new ResponseChecker() {
            @Override
            public boolean check(Context context, String body) {
                PushInfoHolder.getInstance().setPushInfo(body);
                return false;
            }
        });
    }
}
