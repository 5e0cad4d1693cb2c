package unnamed;

public class AdLoadTask implements AdStateCallback {
    private final AdChainBase chain;

    public AdLoadTask(AdChainBase chain) {
        this.chain = chain;
    }

    @Override
    public Runnable getLoadRunnable() {
        return this::loadAd;
    }

    private void loadAd() {
        chain.biddingEnabled2 = true;
        AppLogger.logInfoToFile(chain.logTag, chain.tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + chain.detail, chain.logToFile);

        if (chain.preloadEnabled) {
            chain.loaderAvailable = chain.findBestLoader() != null;
            chain.scheduleLoad();
        } else {
            chain.loaderAvailable = chain.hasLoader();
            chain.scheduleRetry();
        }
    }

    @Override
    public void onDismiss() {
        chain.setDismissed(true);
        showOrFinish();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void showOrFinish() {
        chain.loaderAvailable = false;
        if (chain.preloadEnabled) {
            chain.scheduleLoad();
        } else {
            chain.scheduleRetry();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (chain.parentController != null) {
            chain.parentController.destroy();
        } else {
            chain.isRootSession = true;
            chain.hasParentSession = true;
        }
        if (chain.tryPopBack()) {
            showOrFinish();
            return false;
        }
        return true;
    }

    @Override
    public void onCheckTimeout() {
        if (chain.isExpired || chain.allLoadersComplete()) {
            return;
        }
        chain.isExpired = true;
        AppLogger.logDebug(chain.logTag, chain.tag + StringDecoder.decode(new byte[]{}, new byte[]{}));
        chain.scheduleLoad();
    }
}
