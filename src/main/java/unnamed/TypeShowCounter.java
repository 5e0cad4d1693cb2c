/*
 * Counts how often each string key has been shown, both for the current day and in total, and
 * keeps the counts across restarts. One shared instance holds a CounterData that is loaded lazily
 * from MMKV as fastjson text. getData rolls the daily map over when the day changes.
 * incrementCount raises both maps and queues the whole object on a single-thread executor, which
 * writes tasks in the order they were submitted. The getters only read, and they return 0 for
 * unknown keys.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TypeShowCounter {
    private static final String KEY_ENCODED_A = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_ENCODED_B = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * KEY_ENCODED_B selects the MMKV instance and CACHE_FILE_KEY names the entry in it; loadData
     * and saveData use the same pair.
     */
    private static final String CACHE_FILE_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});

    private CounterData cachedData;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TypeShowCounter() {
    }

    public static class InstanceHolder {
        private static final TypeShowCounter INSTANCE = new TypeShowCounter();

        private InstanceHolder() {
        }

        public static TypeShowCounter getInstance() {
            return INSTANCE;
        }
    }

    public static TypeShowCounter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JSONField names equal the field names, so fastjson reads and writes exactly these keys
     * in the stored text.
     */
    public static class CounterData {
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<String, Integer> totalTypeShowCountMap;
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<String, Integer> todayTypeShowCountMap;
    }

    /**
     * Any read or parse failure, including a missing entry, yields a fresh object stamped with the
     * current time. Stored data that lacks either map gets an empty one, so callers never see a
     * null map.
     */
    private CounterData loadData() {
        CounterData data = null;
        try {
            String json = MmkvProvider.getInstance().getMmkv(KEY_ENCODED_B).decodeString(CACHE_FILE_KEY);
            data = JSON.parseObject(json, CounterData.class);
        } catch (Exception e) {
        }
        if (data == null) {
            data = new CounterData();
            data.creationTime = System.currentTimeMillis();
            data.todayTypeShowCountMap = new ConcurrentHashMap<>();
            data.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (data.todayTypeShowCountMap == null) {
            data.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (data.totalTypeShowCountMap == null) {
            data.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        return data;
    }

    private void saveData(CounterData data) {
        // The lambda holds the live object, so the JSON is built only when the task runs and may
        // already include later increments. Write errors are discarded.
        executor.execute(() -> {
            try {
                MmkvProvider.getInstance().getMmkv(KEY_ENCODED_B).encode(CACHE_FILE_KEY, JSON.toJSONString(data));
            } catch (Exception e) {
            }
        });
    }

    // Resets today's counts once the stored creation time is no longer on the current day
    private CounterData getData() {
        if (cachedData == null) {
            cachedData = loadData();
        }
        long creationTime = cachedData.creationTime;
        if (!DateUtils3.isSameDay(System.currentTimeMillis(), creationTime)) {
            // Only today's map is replaced, so totals carry across days. The reset stays in memory
            // until the next incrementCount saves it.
            cachedData.creationTime = System.currentTimeMillis();
            cachedData.todayTypeShowCountMap = new ConcurrentHashMap<>();
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return cachedData;
    }

    public int getTodayCount(String key) {
        CounterData data = getData();
        ConcurrentHashMap<String, Integer> map = data.todayTypeShowCountMap;
        if (!map.isEmpty() && map.containsKey(key)) {
            Integer count = map.get(key);
            if (count != null) return count;
        }
        return 0;
    }

    /**
     * A key with no entry starts at 1 in each map. For example, today 2 and total 5 become 3 and
     * 6, and the new state is then queued for saving.
     */
    public void incrementCount(String key) {
        CounterData data = getData();
        ConcurrentHashMap<String, Integer> todayMap = data.todayTypeShowCountMap;
        int todayCount = 1;
        if (!todayMap.isEmpty() && todayMap.containsKey(key)) {
            Integer current = todayMap.get(key);
            if (current != null) {
                todayCount = current + 1;
            }
        }
        todayMap.put(key, todayCount);

        ConcurrentHashMap<String, Integer> totalMap = data.totalTypeShowCountMap;
        int totalCount = 1;
        if (!totalMap.isEmpty() && totalMap.containsKey(key)) {
            Integer current = totalMap.get(key);
            if (current != null) {
                totalCount = current + 1;
            }
        }
        totalMap.put(key, totalCount);

        String logMsgA = StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + todayCount;
        String logMsgB = StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + totalCount;
        saveData(data);
    }

    public int getTotalCount(String key) {
        CounterData data = getData();
        ConcurrentHashMap<String, Integer> map = data.totalTypeShowCountMap;
        if (!map.isEmpty() && map.containsKey(key)) {
            Integer count = map.get(key);
            if (count != null) return count;
        }
        return 0;
    }
}
