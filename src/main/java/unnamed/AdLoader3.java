/*
 * A platform ad loader that keeps the loading behaviour of PlatformAdLoader and adds only logging.
 * On load it logs the source id at info level. On failure it writes one formatted error line
 * naming this class, the position id, whether loading had finished and the ad source.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

public class AdLoader3 extends PlatformAdLoader {

    /**
     * Passes every argument unchanged to PlatformAdLoader. sourceId is the ad source identifier
     * that both log methods read later.
     */
    public AdLoader3(Context context,
                                 AbstractLoader abstractLoader,
                                 PositionConfigBean.PositionConfigItem positionConfigItem,//接入广告信息
                                 AdListener adListener,
                                 AdViewState adViewState,
                                 String sourceId) {//广告来源
        super(context, abstractLoader, positionConfigItem, adListener, adViewState, sourceId);
    }


    /**
     * 加载时输出日志
     */
    @Override
    public void logAdLoad() {
        // The parent's load logging runs first, so this class's info line follows it.
        super.logAdLoad();
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceId);
        String loadValue = StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + adPlatform
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 加载失败
     */
    @Override
    public void logAdFailure(String e) {
        String tempSourceId = sourceId;
        // When sourceId is empty or equals one fixed decoded value, adPlatform is logged in its
        // place so the message still names a source.
        if (TextUtils.isEmpty(tempSourceId) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(tempSourceId)) {
            tempSourceId = adPlatform;
        }

        // Locale.CHINA fixes the formatting so the output does not vary with the device's default
        // locale.
        String error = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), AdLoader3.class.getSimpleName(), positionId, isFinished, tempSourceId);

        AppLogger.logError(logTag, error);
    }

}
