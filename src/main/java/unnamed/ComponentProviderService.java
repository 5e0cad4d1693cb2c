package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.IComponentProvider;

/**
 * The host's component provider: the components' switch (the app's stored switch, SwitchSettings), the app's
 * version for crash reports and device info, the app's channel (ChannelHelper2) and the
 * wait for an ad load.
 */
@Route(path = "/base/service/provider")
public class ComponentProviderService implements IComponentProvider {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isEnabled() {
        return SwitchSettings.getInstance().isEnabled();
    }

    @Override
    public String getComponentInfo() {
        return AppUtils2.getVersionName(context, context.getPackageName());
    }

    @Override
    public String getChannelId() {
        return ChannelHelper2.getChannel(context);
    }

    /** No setting names it: the ad loader's own wait (AdLoader2.load). */
    @Override
    public long getTimeout() {
        return 5 * 1000;
    }
}
