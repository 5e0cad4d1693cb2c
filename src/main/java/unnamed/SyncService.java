package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.ISyncService;

/**
 * The sync service: resumes the ad SDK's pending preloads.
 */
@Route(path = "/base/service/sync")
public class SyncService implements ISyncService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void sync() {
        AdSdk.syncData();
    }
}
