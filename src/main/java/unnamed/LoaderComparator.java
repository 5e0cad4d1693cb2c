package unnamed;

import java.util.Comparator;

/**
 * 缓存快照的排序：价格高的在前，同价时优先级数值小的在前
 */
public class LoaderComparator implements Comparator<AdSourceSnapshot> {

    @Override
    public int compare(AdSourceSnapshot a, AdSourceSnapshot b) {
        int byPrice = Double.compare(b.price, a.price);
        if (byPrice != 0) {
            return byPrice;
        }
        return Integer.compare(a.priority, b.priority);
    }
}
