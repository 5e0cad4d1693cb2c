package unnamed;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job (issue 5, ad configuration fetched per position): a position the preset strategy does not know is asked of the
 * server (ConfigLoader.loadConfig -> AdConfigClient.requestAdConfig). Building the request reads the day's show count
 * (AdConfigClient.java:146), whose MMKV store has a hidden id: the counter cannot be made (ShowCounter.java:99) and
 * the fetch stops there, before any request goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @After
    public void forgetTheConfig() {
        AdSdk.setConfig(null);
    }

    @Test
    public void fetchOfAnUnknownPositionStopsAtTheShowCounter() {
        // the SDK's start hands it the app's config (AdSdk.initializeSdk) before it stops at ConfigManager.java:296
        AdSdk.setConfig(AdConfigManager.getInstance().getConfig(new AdSdkParams()));
        ResponseData request = ResponseData.builder().name("unknown-pos").status(1).kind(new AdLoadListener() {
            @Override
            public void onPositionConfig(PositionConfigBean positionConfigBean) {
            }

            @Override
            public void onError(int code, String message) {
            }
        }).build();

        LinkageError stop = assertThrows(LinkageError.class,
                () -> ConfigLoader.getInstance(RuntimeEnvironment.getApplication()).loadConfig(request));
        boolean inClient = false;
        for (StackTraceElement frame : stop.getStackTrace()) {
            inClient |= frame.getClassName().equals(AdConfigClient.class.getName());
        }
        assertTrue(inClient);
    }
}
