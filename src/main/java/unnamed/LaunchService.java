package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ILaunchService;

/**
 * The launch service: binds the SDK's context to the app at launch, and refreshes the user's config once the user
 * agreement is signed, the start's last step (then what waits for the start runs).
 */
@Route(path = "/base/service/launch")
public class LaunchService implements ILaunchService {

    private Application application;

    @Override
    public void init(Context context) {
    }

    @Override
    public void attach(Application application) {
        this.application = application;
        AppContextHolder2.setApplication(application);
    }

    @Override
    public void refresh() {
        AdSdk.refreshAd(application);
        ComponentManager.StartupProvider.INSTANCE.ready();
    }
}
