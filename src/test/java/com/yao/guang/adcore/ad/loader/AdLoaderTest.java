package com.yao.guang.adcore.ad.loader;

// Jobs of issue 5, group R1 (loading).
// 1. A loader that reports success marks itself loaded/available and its chain is told (postLoaded),
//    a failed one is handed on through loadNext (postExpire): drive through AdLoaderChain.appendLoader
//    with a PlatformAdLoader (first-commit class, fails at the source step) and check isFailed()/loaded.
// 2. AdLoaderChain.prependLoader / removeLoader keep the doubly linked list consistent (head, tail, getNext/getPrev).
// 3. AdLoaderChain.compareLoaders / selectBest order by priority, then subPriority, then order.
// 4. WaterfallAdLoader.startLoad with no loader reaches the caller's AdEventListener.onError.

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    @Test
    public void platformLoaderFailsAtSourceStepAndIsMarkedFinished() {
        unnamed.PlatformAdLoader loader = new unnamed.PlatformAdLoader(
                org.robolectric.RuntimeEnvironment.getApplication(), null,
                new com.yao.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem(), null, null, "1");
        loader.load();
        assertTrue(loader.isFailed());
        assertTrue(loader.isReady());
        assertFalse(loader.isLoaded());
    }
}
