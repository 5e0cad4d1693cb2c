package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.IDeviceService;

/**
 * The device service: asks the device-id SDK for the device's query id with the ad SDK's config.
 */
@Route(path = "/base/service/device")
public class DeviceIdService implements IDeviceService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Application application) {
        DeviceIdManager.getInstance().init(application, AdSdk.getConfig());
    }
}
