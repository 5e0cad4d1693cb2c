package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 平台请求通道：记录进行中的请求，并行个数达到上限时不再发起新请求
 */
public class AdSourceImpl implements AdSource {

    private final String name;
    private int priority = AdSourceResolver.AdSourceBase.DEFAULT_PRIORITY;
    private final Set<AdLoader> running = new LinkedHashSet<>();

    public AdSourceImpl(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public synchronized boolean tryRequest(AdLoader loader) {
        if (runningCount() >= priority) {
            return false;
        }
        running.add(loader);
        loader.load();
        return true;
    }

    @Override
    public void load(AdLoader loader, boolean isBatchMode) {
        synchronized (this) {
            runningCount();
            running.add(loader);
        }
        loader.load();
    }

    /**
     * 清掉已结束的请求，返回仍在进行的个数
     */
    private int runningCount() {
        Iterator<AdLoader> iterator = running.iterator();
        while (iterator.hasNext()) {
            AdLoader loader = iterator.next();
            if (loader.isFinished() || loader.released) {
                iterator.remove();
            }
        }
        return running.size();
    }
}
