package unnamed;

public class AdLoadTask implements AdStateCallback {
    private final AdChainBase chain;

    public AdLoadTask(AdChainBase chain) {
        this.chain = chain;
    }

    @Override
    public Runnable getTimeoutTask() {
        return this::loadAd;
    }

    private void loadAd() {
        chain.biddingEnabled2 = true;
        AppLogger.logInfoToFile(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + chain.logBuilder, chain.exposed);

        if (chain.preloadEnabled) {
            chain.fromFallback = chain.findBestLoader() != null;
            chain.scheduleLoad();
        } else {
            chain.fromFallback = chain.hasLoader();
            chain.scheduleRetry();
        }
    }

    @Override
    public void checkLoader() {
        chain.setDismissed(true);
        retryOrFail();
    }

    @Override
    public void startRequest() {
    }

    @Override
    public void retryOrFail() {
        chain.fromFallback = false;
        if (chain.preloadEnabled) {
            chain.scheduleLoad();
        } else {
            chain.scheduleRetry();
        }
    }

    @Override
    public boolean tryProceed() {
        if (chain.parentController != null) {
            chain.parentController.destroy();
        } else {
            chain.isRootSession = true;
            chain.hasParentSession = true;
        }
        if (chain.tryPopBack()) {
            retryOrFail();
            return false;
        }
        return true;
    }

    @Override
    public void forceRequest() {
        if (chain.isExpired || chain.allLoadersComplete()) {
            return;
        }
        chain.isExpired = true;
        AppLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        chain.scheduleLoad();
    }
}
