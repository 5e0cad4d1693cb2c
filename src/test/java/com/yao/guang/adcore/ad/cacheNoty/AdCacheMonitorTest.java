package com.yao.guang.adcore.ad.cacheNoty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdData;
import unnamed.AdSdk;
import unnamed.AdSourceSnapshot;

// Job: the high-price cache notice (AdSdk.bindAdLifecycle / loadAd, told by AdChannelGate's snapshots).
@RunWith(RobolectricTestRunner.class)
public class AdCacheMonitorTest {

    private static AdSourceSnapshot snapshotOf(int position) {
        return new AdSourceSnapshot(new AdData("source", "ad", 10.0, null, "title"), 2, position);
    }

    @Test
    public void observersAreToldTheCacheCountOfTheSnapshotPosition() {
        List<int[]> told = new ArrayList<>();
        AdSdk.bindAdLifecycle(null, (position, count) -> told.add(new int[]{position, count}));
        List<Integer> ready = new ArrayList<>();
        AdSdk.loadAd(7, ready::add);

        AdCacheMonitor monitor = new AdCacheMonitor();
        monitor.init();
        monitor.onSnapshot(snapshotOf(7));

        assertEquals(1, told.size());
        assertEquals(7, told.get(0)[0]);
        assertEquals(0, told.get(0)[1]);
        assertTrue(ready.isEmpty()); // nothing cached yet: the load callback waits
    }

    @Test
    public void anObserverBoundToALifecycleLeavesWhenItIsDestroyed() {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        List<Integer> told = new ArrayList<>();
        AdSdk.bindAdLifecycle(owner, (position, count) -> told.add(position));
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);

        new AdCacheMonitor().onSnapshot(snapshotOf(3));

        assertTrue(told.isEmpty());
    }
}
