package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位统计记录：按广告位 id 保存在内存里，首次查询时创建；
 * AdLoadController2 为每个新会话的 AdCache 取一份（见 getOrCreateCache），上报时读出其中的统计项
 */
public class PositionStatsStore {

    private static final PositionStatsStore INSTANCE = new PositionStatsStore();

    private final Map<String, PositionStats> records = new HashMap<>();

    public static PositionStatsStore getInstance() {
        return INSTANCE;
    }

    private PositionStatsStore() {
    }

    public synchronized PositionStats query(String positionId) {
        PositionStats stats = records.get(positionId);
        if (stats == null) {
            stats = new PositionStats(positionId);
            records.put(positionId, stats);
        }
        return stats;
    }

    /**
     * 一个广告位的统计记录
     */
    public static class PositionStats {
        private final String name;
        private boolean missing;
        private int showTimes;
        private int moduleIdNum;
        private int sortRank;
        private String rankKey;

        public PositionStats(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isMissing() {
            return missing;
        }

        public int getShowTimes() {
            return showTimes;
        }

        public int getModuleIdNum() {
            return moduleIdNum;
        }

        public int getSortRank() {
            return sortRank;
        }

        public String getRankKey() {
            return rankKey;
        }
    }
}
