package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 放入有序集合的加载器：价格高的在前，同价时优先级数值小的在前；同一个加载器只算一项
 */
public class SortedLoaderWrapper implements Comparable<SortedLoaderWrapper> {
    public final AdLoader loader;

    public SortedLoaderWrapper(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compareTo(@NonNull SortedLoaderWrapper other) {
        if (loader == other.loader) {
            return 0;
        }
        int byPrice = Double.compare(other.loader.getPrice(), loader.getPrice());
        if (byPrice != 0) {
            return byPrice;
        }
        int byPriority = Integer.compare(loader.getPriority(), other.loader.getPriority());
        if (byPriority != 0) {
            return byPriority;
        }
        return Integer.compare(System.identityHashCode(loader), System.identityHashCode(other.loader));
    }
}
