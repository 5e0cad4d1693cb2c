/*
 * Stores per-ad strategy files as protobuf under a storage subdirectory and matches incoming
 * strategy entries against the ad stats held in AdConfigCache. parseStrategies (from JSON) and
 * filterStrategies (from an entry list) both attach reports found by name, first in the primary
 * stat list and then in the secondary list. They hand every entry to the callback at once. For
 * entries with no reports they then ask the repository listener to query locally, and on success
 * the cached strategy file is applied to the stats cache. A latch over those pending entries is
 * awaited for up to 30 seconds on a worker thread, only to log the outcome and elapsed time.
 * setListener must run before any entry is pending or any cached strategy is missing.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告策略缓存管理。负责策略文件的读取与查找。
 */
public class AdStrategyCache {

    /**
     * Lazily created by getInstance and bound to the application context from AdSdk.
     */
    private static AdStrategyCache instance;
    private final Context context;

    /** 策略文件缓存目录名 */
    private static final String cacheSubDir = null;
    /** 策略文件存放的子目录名 */
    private static final String cacheDirName =  StringDecoder.decode(new byte[] {}, new byte[] {});
    /**
     * Repository used to query and save strategies; it stays null until setListener is called, and
     * awaitDownloads and applyCachedStrategy call it directly.
     */
    private AdStrategyRepository listener;

    private AdStrategyCache(Context context) {
        this.context = context;
    }

    public static AdStrategyCache getInstance() {
        if (instance == null) {
            instance = new AdStrategyCache(AdSdk.getApplication());
        }
        return instance;
    }

    /**
     * The latch starts at the pending count. Entries that already have reports count down at once,
     * and the others count down on either callback; for example, three pending entries with one
     * already reported drop the latch to 2 and then need two callbacks.
     */
    private void awaitDownloads(List<ResultSet.Entry> allEntries, List<ResultSet.Entry> pending){

        // An empty pending list returns without starting the waiter.
        if(pending.size()==0) return;
        // 已带报表数据的条目无需请求，其余条目等待回调返回，最长等待 30 秒
        CountDownLatch latch = new CountDownLatch(pending.size());
        // The start time is taken before the queries are sent, so the logged cost covers them.
        long current = System.currentTimeMillis();
        for(ResultSet.Entry entry: pending){
            String title = entry.getTitle();
            String name = entry.getName();
            // Relies on Entry.equals; entries already in the list are not added again.
            if (!allEntries.contains(entry)) allEntries.add(entry);
            if (entry.getReports()!=null && entry.getReports().size()>0 ){
                latch.countDown();
            }else{
                this.listener.queryLocal(name, title, new ResultCallback2<String>() {
                    @Override
                    public void onError(String message) {
                        latch.countDown();
                    }
                    @Override
                    public void onSuccess(String data) {
                        latch.countDown();
                        // The strategy is applied after the count drops, so the waiter may log
                        // completion before this entry's strategy is recorded.
                        applyCachedStrategy(name,title);
                    }
                });
            }
        }

        // The wait runs on the worker pool so the caller is not blocked. Its result only chooses
        // which message is logged along with the remaining count and elapsed milliseconds, and an
        // interrupt ends the task without logging.
        ThreadHelper.runOnWorkerPool(()-> {
            try{
                String reason;
                if (latch.await(30, TimeUnit.SECONDS)){
                    reason = StringDecoder.decode(new byte[] {}, new byte[] {});;
                }else{
                    reason = StringDecoder.decode(new byte[] {}, new byte[] {});;
                }
                long cost = System.currentTimeMillis() - current;
                String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + reason + StringDecoder.decode(new byte[] {}, new byte[] {}) +
                        latch.getCount() + StringDecoder.decode(new byte[] {}, new byte[] {}) + cost + StringDecoder.decode(new byte[] {}, new byte[] {});;
                AppLogger.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}), message);
            } catch (InterruptedException e) {
            }
        });
    }
    /**
     * The first primary entry whose name matches wins, and the secondary list is searched only if
     * there is no primary match. The reports come back as stored, possibly null or empty, and name
     * must not be null.
     */
    private ArrayList<ResultSet.Report> findMatchingItems(ResultSet resultSet, String name) {
        if (resultSet == null) return null;
        if (resultSet.getPrimary() != null && resultSet.getPrimary().size() > 0) {
            for (ResultSet.Entry stat : resultSet.getPrimary()) {
                if (name.equals(stat.getName())) {
                    return stat.getReports();
                }
            }
        }
        if (resultSet.getSecondary() != null && resultSet.getSecondary().size() > 0) {
            for (ResultSet.Entry stat : resultSet.getSecondary()) {
                if (name.equals(stat.getName())) {
                    return stat.getReports();
                }
            }
        }
        return null;
    }
    /**
     * 解析本地策略文件。
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategyFile(File file) throws Exception {
        // try-with-resources closes the stream even when parseFrom throws, and the exception goes
        // to the caller.
        try (FileInputStream in = new FileInputStream(file)) {
            return AdAutoStrategyProto.AdAutoStrategy.parseFrom(in);
        }
    }

    /**
     * 读取本地策略文件。
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readStrategy(String adName) throws Exception {
        // Returns null when the file is missing or unreadable, while parse errors propagate.
        File cacheFile = getStrategyFile(adName);
        if (cacheFile.exists() && cacheFile.canRead()) {
            return parseStrategyFile(cacheFile);
        }
        return null;
    }

    /**
     * 获取策略文件路径。若目录不存在则自动创建。
     */
    public File getStrategyFile(String adName) {
        // The directory is resolved on each call, and mkdirs runs when it is absent.
        File mediaDir = FileUtils2.getStorageDir(context, cacheSubDir);
        File cacheDir = new File(mediaDir, cacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, adName);
    }

    /** 记录策略条目。 */
    public void saveStrategy(ResultSet.Entry data) {
        AdConfigCache.recordAdEvent(data);
    }

    /** 删除指定文件。 */
    public boolean deleteFile(File file) {
        // Returns false for a null or missing file, or when delete throws; the throw is logged
        // with the path.
        if (file != null && file.exists()) {
            try {
                return file.delete();
            } catch (Exception e) {
                AppLogger.logWarn(null, StringDecoder.decode(new byte[] {}, new byte[] {}) + file.getAbsoluteFile());
            }
        }
        return false;
    }

    /** 查询并返回指定策略文件（若存在且可读）。 */
    public File getCachedFile(String adName) {
        File file = getStrategyFile(adName);
        if (file.exists() && file.canRead()) {
            return file;
        }
        return null;
    }

    /**
     * 应用缓存的策略。
     */
    public void applyCachedStrategy(String adName, String adTitle) {
        // A read or parse failure is printed and then handled like missing data.
        AdAutoStrategyProto.AdAutoStrategy cacheData = null;
        try {
            cacheData = readStrategy(adName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no strategy tables, the listener is asked to save this name and title.
        if (cacheData == null || cacheData.getAdAutoStrategyTablesList() == null || cacheData.getAdAutoStrategyTablesList().size() <= 0) {
            AppLogger.logWarn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + adName);

            listener.saveLocal(adName, adTitle);
        }

        // This condition is the exact opposite of the one above, so only one branch runs; the
        // proto is mapped to an Entry, titled, and recorded through recordAdShow.
        if (cacheData != null && cacheData.getAdAutoStrategyTablesList() != null && cacheData.getAdAutoStrategyTablesList().size() > 0) {
            ResultSet.Entry cache = AutoStrategyMapper.toStrategy(cacheData);
            cache.setTitle(adTitle);

            AdConfigCache.recordAdShow(cache);
        }
    }

    public void setListener(AdStrategyRepository listener) {
        this.listener = listener;
    }
    @WorkerThread
    public void parseStrategies(JSONArray data, AdResultCallback<List<ResultSet.Entry>> callback) {
        List<ResultSet.Entry> pendings;
        // Null or empty input gives null to the callback, when there is one, and does no work,
        // whereas filterStrategies gives an empty list.
        if (data == null || data.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        pendings = new ArrayList<>();
        List<ResultSet.Entry> allLongTermEntries = new ArrayList<>();
        // Stats are loaded once per call and shared by all entries.
        ResultSet resultSet = AdConfigCache.loadAdStats();
        for (int i = 0; i < data.length(); i++) {

            JSONObject jsonObject = data.optJSONObject(i);
            // Each element is turned back into text and bound to Entry with fastjson.
            ResultSet.Entry entry = JSON.parseObject(jsonObject.toString(), ResultSet.Entry.class);
            ArrayList<ResultSet.Report> items = findMatchingItems(resultSet, entry.getName());

            // Entries with reports are complete. Those whose name matched nothing (null) or
            // matched an empty report list log different messages and become pending, and both
            // kinds stay in the full list, so every input entry is returned in order.
            if (items != null && items.size() > 0) {
                entry.setReports(items);
                allLongTermEntries.add(entry);
            } else {
                if (items == null) {
                    AppLogger.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + entry.getName() + StringDecoder.decode(new byte[] {}, new byte[] {}));
                } else {
                    AppLogger.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + entry.getName() + StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                pendings.add(entry);
                allLongTermEntries.add(entry);
            }
        }
        // The callback gets the list before pending queries start, and awaitDownloads receives
        // this same list.
        callback.onResult(allLongTermEntries);
        if (pendings.size() > 0) awaitDownloads(allLongTermEntries, pendings); // 策略缓存判断

    }

    @WorkerThread
    public void filterStrategies(ArrayList<ResultSet.Entry> data, AdResultCallback<List<ResultSet.Entry>> callback) {

        // pendings 存放没有匹配到报表数据的条目
        List<ResultSet.Entry> pendings;
        // 所有条目，作为回调结果
        List<ResultSet.Entry> allLongTermEntries;

        // Null or empty input gives the callback an empty list.
        if (data == null || data.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            return;
        }
        pendings = new ArrayList<>();
        allLongTermEntries = new ArrayList<>();

        ResultSet resultSet = AdConfigCache.loadAdStats();
        for (int i = 0; i < data.size(); i++) {

            ResultSet.Entry entry = data.get(i);
            ArrayList<ResultSet.Report> items = findMatchingItems(resultSet, entry.getName());
            if (items != null && items.size() > 0) {
                entry.setReports(items);
                allLongTermEntries.add(entry);
            } else {
                if (items == null) {
                    AppLogger.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + entry.getName() + StringDecoder.decode(new byte[] {}, new byte[] {}));
                } else {
                    AppLogger.logDebug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + entry.getName() + StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                pendings.add(entry);
                allLongTermEntries.add(entry);
            }
        }
        callback.onResult(allLongTermEntries);
        if (pendings.size() > 0) awaitDownloads(allLongTermEntries, pendings); // 策略缓存判断

    }
}
