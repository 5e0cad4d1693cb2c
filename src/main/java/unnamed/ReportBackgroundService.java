package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.IBackgroundService;

/**
 * The background work started once the user agreement is signed: the SDK's scheduled reports.
 */
@Route(path = "/base/service/background")
public class ReportBackgroundService implements IBackgroundService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void start() {
        ReportScheduler.start();
    }
}
