package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.syvetor.basis.componentprovider.IStatService;

/**
 * The start statistics: the app-open event, and the logged-in user's id handed to Sensors Analytics.
 */
@Route(path = "/base/service/stat")
public class StatService implements IStatService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void openApp() {
        AppOpenTracker.trackAppOpen();
    }

    @Override
    public void reportLogin() {
        SensorsDataAPI.sharedInstance().login(AdSdk.getUserId());
    }
}
