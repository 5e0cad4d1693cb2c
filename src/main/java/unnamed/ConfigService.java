package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.IConfigService;

/** The host's config service: the switch the server's config sends (ConfigManager's override), null until it does. */
@Route(path = "/base/service/config")
public class ConfigService implements IConfigService {

    @Override
    public void init(Context context) {
    }

    @Override
    public Boolean getRemoteFlag() {
        return ConfigManager.getInstance().overrideFlag;
    }
}
