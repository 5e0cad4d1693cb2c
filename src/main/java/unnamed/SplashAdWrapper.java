/*
 * A waterfall loader for splash ads. It keeps only loaders that support bidding and moves each
 * loader that becomes ready to the front of its chain. It never shows or fills an ad itself:
 * canShow and tryFill always return false and showAd does nothing. The constructor builds the log
 * prefix that the other methods add to their log lines.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class SplashAdWrapper extends WaterfallAdLoader {


    public SplashAdWrapper(RequestState requestState) {
        super(requestState);

        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String suffix;
        // The environment checks run in order and the first match wins. Sandbox mode also replaces
        // the prefix, and production leaves the suffix empty.
        if (AdEnvironment.isTestServer()) {
            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AdEnvironment.isDevServer()) {
            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AdEnvironment.isPreServer()) {
            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AdEnvironment.isSandboxMode()) {
            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
            prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            suffix = "";
        }

        // unitId and adType are read after super(requestState), so they hold the values set by the
        // parent constructor.
        this.logPrefix =  prefix  + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                this.unitId + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                requestState.getLabel() + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                this.adType + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                suffix + StringDecoder.decode(new byte[]{}, new byte[]{});

    }

    @Override
    public void appendLoader(final AdLoader adLoader) {
        // Loaders that do not support bidding are logged and never reach the parent chain.
        if (!adLoader.supportsBidding()) {
            AppLogger.logInfo(this.logTag, this.logPrefix + adLoader + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            super.appendLoader(adLoader);
        }
    }


    @Override
    public void onLoaderReady(final AdLoader adLoader) {
        AppLogger.logInfoToFile(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), this.exposed);
        // With no observers the loader is only stored under adSource. Otherwise it is unlinked,
        // stored and prepended, which moves it to the front of the chain. The parent's
        // onLoaderReady then runs in both cases.
        if (null == this.observers) {
            this.putLoader(this.adSource, adLoader);
        } else {
            this.logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.unlinkLoader(adLoader, false);
            this.putLoader(this.adSource, adLoader);
            this.prependLoader(adLoader);
        }
        super.onLoaderReady(adLoader);
    }


    @Override
    public boolean canShow() {
        return false;
    }


    @Override
    public void showAd(Activity activity, int i) {
    }


    @Override
    public boolean tryFill(final AdLoader adLoader) {
        return false;
    }
}
