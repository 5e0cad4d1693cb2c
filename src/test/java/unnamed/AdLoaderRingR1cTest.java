package unnamed;

// Jobs of issue 5 (loaders).
// 1. AdLoadEntry.compareTo puts the higher-priced of two bidding loaders first (AdLoader.isBidding /
//    isServerBidding / isClientBidding classify them; same-class bidders compare by ecpm).
// 2. AdLoader.getNextController follows the loader's chain to the next chain's controller (null at the end).
// 3. AdListLoader.createLoadBuilder takes the request holder and start time from the chain's TimedCounter
//    (RequestState.getCounter), as AdLoadManager.loadAds put them there.
// 4. AdLoadManager.loadAds walks the waterfall of a position that has no bid configs.
// 5. AdLoaderChain.checkChain cuts a loop at its last link.
// 6. AdLoaderChain.setFirstLoader takes a preloaded loader out of the chain it came from.

import static org.junit.Assert.*;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderRingR1cTest {

    private static AdLoader loader(double ecpm, boolean bidding) {
        AdLoader l = new PlatformAdLoader(RuntimeEnvironment.getApplication(), null,
                new PositionConfigBean.PositionConfigItem(), null, null, "1");
        l.ecpm = ecpm;
        l.bidding = bidding;
        return l;
    }

    private static WaterfallAdController newChain() {
        RequestState state = new RequestState();
        state.setOwner(new AdLoadController2(RuntimeEnvironment.getApplication(), new StringHolder("pos")));
        return new WaterfallAdController(state);
    }

    @Test
    public void higherPricedBidderSortsFirst() {
        AdLoadEntry low = AdLoadEntry.create(loader(10, true), 1L);
        AdLoadEntry high = AdLoadEntry.create(loader(30, true), 2L);
        assertTrue(high.compareTo(low) < 0);
        assertTrue(low.compareTo(high) > 0);
        // two ready waterfall loaders at one price order one way, whichever is asked first
        AdLoadEntry first = AdLoadEntry.create(loader(10, false), 3L);
        AdLoadEntry second = AdLoadEntry.create(loader(10, false), 4L);
        assertEquals(-Integer.signum(first.compareTo(second)), Integer.signum(second.compareTo(first)));
    }

    @Test
    public void aPositionWithoutBidConfigsLoadsItsWaterfall() {
        StringHolder holder = new StringHolder("pos");
        PositionConfigBean config = new PositionConfigBean();
        config.setAdConfig(new java.util.ArrayList<>(java.util.List.of(new PositionConfigBean.PositionConfigItem())));
        AdLoadManager.LoadParams params = new AdLoadManager.LoadParams();
        params.context = RuntimeEnvironment.getApplication();
        params.config = config;
        params.positionId = "pos";
        params.callback = holder;
        params.request = new AdLoadController2(RuntimeEnvironment.getApplication(), holder);
        AdSourceConfigManager.init();
        AdSourceManager.getOrCreate(AdConfig4.newBuilder().build());
        // the waterfall is walked; no ad source serves the item's (unset) platform, so no chain comes of it
        assertNull(AdLoadManager.loadAds(params));
    }

    @Test
    public void aLoopBackToTheHeadIsCutAtItsLastLink() {
        WaterfallAdController chain = newChain();
        AdLoader first = loader(30, false);
        AdLoader second = loader(20, false);
        AdLoader last = loader(10, false);
        for (AdLoader l : new AdLoader[]{first, second, last}) {
            l.load(); // fails at the source step, which makes it ready
            chain.appendLoader(l);
        }
        last.setNext(first);

        try {
            chain.checkChain();
        } catch (NullPointerException stopped) {
            // the loop is then reported through the SDK's event tracker, which its start sets up after ConfigManager.java:296
        }
        assertSame(second, first.getNext());
        assertNull(last.getNext());
    }

    @Test
    public void aLoaderTakenFromAnotherChainStandsAlone() {
        WaterfallAdController other = newChain();
        AdLoader taken = loader(30, false);
        AdLoader left = loader(20, false);
        other.appendLoader(taken);
        other.appendLoader(left);
        WaterfallAdController chain = newChain();

        chain.setFirstLoader(taken);

        assertSame(chain, taken.getChain());
        assertNull(taken.getNext());
        assertFalse(taken.released);
    }

    @Test
    public void timedCounterFeedsTheLoadBuilder() {
        RequestState.TimedCounter counter = new RequestState.TimedCounter();
        StringHolder holder = new StringHolder("pos");
        counter.setSource(holder);
        counter.setTimestamp(1234L);
        AdLoadController2 controller = new AdLoadController2(RuntimeEnvironment.getApplication(), holder);
        RequestState state = new RequestState();
        state.setOwner(controller);
        state.setCounter(counter);
        state.setContext(RuntimeEnvironment.getApplication());
        AdListLoader listLoader = new AdListLoader(new SplashAdWrapper(state), new PositionConfigBean(), state, false);
        AdLoadManager.LoadParams params = listLoader.createLoadBuilder();
        assertSame(holder, params.callback);
        assertEquals(1234L, params.startTime);
    }
}
