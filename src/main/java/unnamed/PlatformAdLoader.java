/*
 * An ad loader that never produces an ad and reports its source type as ERROR. Each load logs,
 * reports a failure naming the inherited positionId, the source name and the platform, then hands
 * over to the next loader. Showing does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

public class PlatformAdLoader extends AdLoader {

    public String sourceId;
    public String adPlatform;
    public AbstractLoader adSource;

    public PlatformAdLoader(Context context, AbstractLoader adSource, PositionConfigBean.PositionConfigItem item,
                            AdListener adListener, AdViewState adViewState, String response) {
        super(context, adSource, item, adListener, adViewState, response);
        // With no source given, sourceId becomes the empty string. The stored source falls back to
        // a DefaultBehavior, so getAdSource still has an object to return.
        this.sourceId = adSource != null ? adSource.getName() : "";
        this.adPlatform = item.getAdPlatform();
        this.adSource = adSource == null ? new DefaultBehavior() : adSource;
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.ERROR;
    }

    @Override
    public AbstractLoader getAdSource() {
        return adSource;
    }

    @Override
    public void doLoad() {
        AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId);
        onLoadFailed(StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + sourceId
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + adPlatform
                + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Runs after onLoadFailed, so this loader's failure is reported before the next loader is
        // tried.
        loadNext();
    }

    @Override
    public void doShow(final Activity activity) {

    }
}
