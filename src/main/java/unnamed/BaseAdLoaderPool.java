/*
 * Holds a capacity-limited set of AdLoader instances behind a read-write lock, as the common base
 * for named pools. addLoader checks the count against maxSize, flags the loader as pooled through
 * ThreadHelper, inserts it under the write lock and writes a debug log line. removeLoader drops a
 * loader under the write lock, falling back to a match on source type and position id. getCount
 * takes the read lock, while size reads the set directly.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseAdLoaderPool implements AdLoaderPool {
    public String logPath;
    /**
     * Stays 0 until setMaxSize is called, and since the count is never below 0, every addLoader
     * call is refused until then.
     */
    public int maxSize;

    public Set<AdLoader> loaders = new HashSet<>();

    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Runs with the write lock held by removeLoader and removes at most one loader, the first in
     * HashSet order whose source type and position id both equal the argument's; equals is called
     * on the pooled loader's values, so these must be non-null.
     */
    private void removeSameKey(AdLoader siteId) {
        Iterator<AdLoader> iterator = loaders.iterator();
        while (iterator.hasNext()) {
            final AdLoader it = iterator.next();
            if (it.getSourceType().equals(siteId.getSourceType())
                    && it.getPositionId().equals(siteId.getPositionId())) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        lock.readLock().lock();
        try {
            return loaders.size();
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void removeLoader(AdLoader adLoader, boolean reflect) {
        lock.writeLock().lock();
        try {
            // Exact removal by equals/hashCode is tried first, and the key match runs only when
            // that instance is not in the set.
            if (!loaders.remove(adLoader)) {
                removeSameKey(adLoader);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void setMaxSize(int i) {
        this.maxSize = i;
    }

    public void writeLog(AdLoader loader, String message) {
        if (TextUtils.isEmpty(logPath)) {
            // Built once from a decoded prefix plus the tag of the first loader logged, then
            // reused for later loaders even if their tags differ.
            logPath = StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoaderTag();
        }
        AppLogger.logDebug(logPath, message);
    }

    @Override
    public boolean addLoader(AdLoader adLoader) {
        int size = size();
        // Example: with maxSize 3 and three pooled loaders, 3 >= 3, so the loader is logged and
        // refused with false; with two pooled, it is added.
        if (size >= maxSize) {
            writeLog(adLoader,
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + getPoolName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + size + StringDecoder.decode(new byte[]{}, new byte[]{}) + maxSize + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getPositionId()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }

        ThreadHelper.runOnMainThreadImmediately(new Runnable() {
            @Override
            public void run() {
                adLoader.setPooled(true);
            }
        });
        lock.writeLock().lock();
        try {
            loaders.add(adLoader);
        } finally {
            lock.writeLock().unlock();
        }
        // The size written here is the count read before this insertion.
        writeLog(adLoader,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + getPoolName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + size + StringDecoder.decode(new byte[]{}, new byte[]{}) + maxSize + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getPositionId()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return true;
    }

    public int size() {
        return loaders.size();
    }
}
