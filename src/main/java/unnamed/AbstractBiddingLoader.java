package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Base loader for networks that participate in bidding.
 */
public abstract class AbstractBiddingLoader extends AdLoader {
    public String posId;
    public AdLoader winner;
    public AdLoader loser;
    public String reportKey;
    public String lossKey;
    public Double price;
    public int lowPrice;
    public int floorPrice;
    public AdLoader nextLoader;
    /** Extra value sent with the server bid request */
    public String bidParams;
    /** Video sound of full-screen ads: 0 the SDK's default, 1 muted (from the position item) */
    public int soundMode;

    @Deprecated
    public boolean isWinner;

    public AbstractBiddingLoader(Context ctx, AbstractLoader owner, PositionConfigBean.PositionConfigItem cfg, AdListener listener, AdViewState state, String extra) {
        super(ctx, owner, cfg, listener, state, extra);
        this.soundMode = cfg != null && cfg.getMuted() ? 1 : 0;
    }

    /**
     * Called when the bid result is available and the price is known.
     */
    public void onBidReady(String positionId, Double bidPrice, String reportKey, String lossKey) {
        this.posId = positionId;
        this.price = bidPrice;
        this.reportKey = reportKey;
        this.lossKey = lossKey;
        updatePrice(bidPrice);
        refreshState();
        adInfoStore.setBidStartTime(SystemClock.uptimeMillis());
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getConfig().getAdPosName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + isFinished + StringDecoder.decode(new byte[]{}, new byte[]{}) + bidPrice);
        notifyBidReady();
    }

    @Override
    public void onWin(AdLoader winnerLoader) {
        super.onWin(winnerLoader);
        if (!isEligible()) return;

        // Record win state and participants
        isWinner = true;
        setFlag(4);
        clearFlag(8);
        this.winner = winnerLoader;
        this.floorPrice = calcFloorPrice();

        // Notify & report outcomes
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getConfig().getAdPosName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + floorPrice + StringDecoder.decode(new byte[]{}, new byte[]{}));
        notifyWin();
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getConfig().getAdPosName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + isFinished + StringDecoder.decode(new byte[]{}, new byte[]{}) + floorPrice);
        if (!TextUtils.isEmpty(reportKey)) {
            EventReporter3.reportWithResult(adInfoStore, true, floorPrice);
        }
    }

    @Override
    public void onLose(AdLoader loserLoader) {
        super.onLose(loserLoader);
        if (!isEligible()) return;

        // Record loss state and participants
        isWinner = false;
        setFlag(8);
        clearFlag(4);
        this.loser = loserLoader;
        this.lowPrice = calcSettlePrice(this.loser.getPrice());

        // Logs & notifications
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.loser.getPrice() + StringDecoder.decode(new byte[]{}, new byte[]{}) + lowPrice + StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getConfig().getAdPosName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + lowPrice + StringDecoder.decode(new byte[]{}, new byte[]{}));
        notifyLose();
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getConfig().getAdPosName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + isFinished + StringDecoder.decode(new byte[]{}, new byte[]{}) + lowPrice);

        if (!AdConfigManager3.getInstance().isFallbackEnabled()) {
            reportWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (!TextUtils.isEmpty(lossKey)) {
            EventReporter3.reportWithResult(adInfoStore, false, lowPrice);
        }
    }

    /**
     * Adds the configured increment to the loser's price, truncates it to a whole number and scales it by 100.
     */
    public int calcSettlePrice(double loserPrice) {
        BigDecimal interval = AdConfigManager3.getInstance().getMinRatio();
        return BigDecimal.valueOf(loserPrice).add(interval).setScale(0, RoundingMode.DOWN).multiply(BigDecimal.valueOf(100)).intValue();
    }

    /** Compute the price reported on a win, scaled by 100 and never below 0. */
    public int calcFloorPrice() {
        BigDecimal raw = AdConfigManager3.getInstance().getPriceRatio();
        double random = Math.floor(Math.random() * 5.0 + 1.0);
        double baseLoser = (winner != null) ? winner.getPrice() : this.getPrice();
        double candidate = Math.min(this.getPrice() - random * 0.01d, baseLoser + raw.doubleValue());
        return Math.max(0, BigDecimal.valueOf(candidate).multiply(BigDecimal.valueOf(100)).intValue());
    }

    /** Reset bidding state and load again without the bid. */
    public void cleanup() {
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getConfig().getAdPosName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + isFinished + StringDecoder.decode(new byte[]{}, new byte[]{}));
        clearBidState();
        doLoad();
    }

    /** Notify that this loader has won the auction. */
    public abstract void notifyWin();

    /** Requests the network's bid price (answered by onBidReady). */
    public abstract void requestBidding();

    /** The network's own data of the loaded ad (read from its SDK object). */
    public abstract Object getAdInfo() throws Throwable;

    /** Copies the loaded ad's app and description into the report info. */
    public void applyAdBaseInfo() {
    }

    public boolean isRewardVideo() {
        return false;
    }

    public boolean isFullScreenAd() {
        return false;
    }

    public boolean isBiddingEnabled() {
        return supportsBidding();
    }

    /** The network's SDK has been initialized (its initializer started). */
    public boolean isSdkReady() {
        return adSource != null && adSource.isRunning();
    }

    /** The bid request has ended. */
    private void refreshState() {
        loading = false;
    }

    /** Hands the answered bid to the loader chain, which compares the prices. */
    private void notifyBidReady() {
        AdLoaderChain owner = getChain();
        if (owner != null) {
            owner.postLoaded(this);
        }
    }

    /** Only a loader that answered with a bid takes part in the win and loss notices. */
    private boolean isEligible() {
        return !released && bidResponded;
    }

    private void reportWithKey(String reason) {
        adInfoStore.setLossReason(reason);
    }

    private void clearBidState() {
        posId = null;
        price = null;
        reportKey = null;
        lossKey = null;
        winner = null;
        loser = null;
        isWinner = false;
        bidResponded = false;
        clearFlag(4);
        clearFlag(8);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public boolean isBiddable() {
        return true;
    }

    /** Notify that this loader has lost. */
    public abstract void notifyLose();
}
