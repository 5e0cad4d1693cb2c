/*
 * Loads a protobuf-encoded preset ad strategy bundle from app assets, or in debug mode from the
 * external cache directory, and parses it into AdConfigGroup position items. It then reports the
 * outcome through logs and debug toasts. loadConfig drives the flow: readStrategyBytes, then
 * parseStrategies, then reportState. In debug mode it also hands the group to a worker-pool task
 * that writes the items as JSON through StrategyCache, or deletes that cache file when there are
 * none.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.yao.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PresetStrategyLoader {

    private static final boolean enabled = true;
    /**
     * 离线策略文件名
     */
    public static final String presetFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * @param configGroup 配置组
     */
    private void saveConfig(AdConfigGroup configGroup) {
        // items may be null when parsing failed; cacheStrategies treats null like an empty list.
        cacheStrategies(configGroup.items);
    }

    /**
     * 将离线策略写入外部缓存目录，列表为空时删除缓存文件
     */
    @WorkerThread
    private void cacheStrategies(List<AdConfigGroup.PositionItem> list) {
        // A null or empty list deletes the cached file, so JSON from an earlier load does not
        // outlive a failed one.
        if (list != null && list.size() > 0) {
            // writeListToFile invokes this callback right after writing, on the same thread, and
            // it only logs whether the file exists.
            StrategyCache.writeCache(list, (AdResultCallback<File>) file -> {
                if (!file.exists()) {
                    AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getAbsoluteFile());
                }

            });

        } else {
            StrategyCache.clear();
        }
    }

    /**
     * 上报结果
     */
    public static void reportState(boolean preset, boolean valid) {
        //正常加载成功
        String desc;
        String toast = null;
        boolean success = false;
        // valid decides success on its own; preset only separates "bytes found but unparsable"
        // (true) from "no bytes at all" (false) when choosing the failure text and toast.
        if (valid) {
            desc = StringDecoder.decode(new byte[]{}, new byte[]{});
            success = true;
        } else {
            if (preset) {
                desc = StringDecoder.decode(new byte[]{}, new byte[]{});
                toast = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                desc = StringDecoder.decode(new byte[]{}, new byte[]{});
                toast = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        String txt = StringDecoder.decode(new byte[]{}, new byte[]{}) + desc;
        // Success is logged at info level, both failures at warn level; a toast exists only for
        // failures and is shown only in debug mode.
        if (success) {
            AppLogger.logInfo(logTag, txt);
        } else {
            AppLogger.logWarn(logTag, txt);
        }
        //如果是调试模式
        if (AdSdk.isDebugMode()) {
            if (!TextUtils.isEmpty(toast)) {
                ToastUtils.showLong(toast);
            }
        }
    }


    /**
     * 读取离线策略字节数组
     */
    private byte[] readStrategyBytes(String fileName) {
        byte[] buffer = null;
        InputStream readStream = null;
        // A missing asset raises IOException, which is swallowed so readStream stays null and the
        // fallback below can run.
        try {
            readStream = Utils.getApp().getAssets().open(fileName);
        } catch (IOException e) {
        }
        // The external cache directory is consulted only in debug mode and only when the asset
        // could not be opened.
        if (AdSdk.isDebugMode() && readStream == null) { //外部资源目录
            try {
                String path = AdSdk.getApplication().getExternalCacheDir() + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName;
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + path);
                readStream = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The whole stream is copied into memory; null is returned when neither source could be
        // opened.
        if (readStream != null) {
            ByteArrayOutputStream bis = ConvertUtils.input2OutputStream(readStream);
            buffer = bis.toByteArray();
        }
        return buffer;
    }

    /**
     * 解析离线策略数据为广告配置集合
     */
    private List<AdConfigGroup.PositionItem> parseStrategies(byte[] strategyData) {
        // Returns null, not an empty list, when parsing throws or yields zero entries; loadConfig
        // treats null as failure, so any non-null result holds at least one item.
        List<AdConfigGroup.PositionItem> positionList = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData presetData = null;
        try {
            presetData = AdPresetStrategyProto.PresetStrategyData.parseFrom(strategyData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (presetData != null && presetData.getDataCount() != 0) {
            for (int j = 0; j < presetData.getDataCount(); j++) {
                AdConfigGroup.PositionItem item = new AdConfigGroup.PositionItem();
                AdPresetStrategyProto.PersetStrategy persetStrategy = presetData.getData(j);
                item.positionBean = ConfigConverter.convertAdConfig(persetStrategy.getAdConfig());
                item.adIds = persetStrategy.getAdPositionIdListList();
                // The log runs later on the worker pool and captures item, so it may already show
                // positionType and the type name set below.
                ThreadHelper.runOnWorkerPool(() -> AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + item));

                item.positionType = persetStrategy.getAdPositionType();
                // convertAdConfig may return null; the item is still added, just without a type
                // name.
                if (item.positionBean != null) {
                    item.positionBean.setAdPositionTypeName(persetStrategy.getAdPositionTypeName());
                }
                positionList.add(item);
            }
            return positionList;
        } else {
            return null;
        }
    }

    /**
     * 加载离线策略配置
     */
    @NonNull
    public AdConfigGroup loadConfig(Context context) {
        // Example: a zero-length read leaves preset false, items null and enabled false, reporting
        // (false, false); bytes that parse into three entries give enabled true and report (true,
        // true).
        AdConfigGroup configGroup = new AdConfigGroup();
        // 读代码
        byte[] strategyData = readStrategyBytes(AdSdk.getSdkSource() + presetFileName);
        boolean preset = false;
        List<AdConfigGroup.PositionItem> positionList = null;
        // 解析离线策略数据
        if (strategyData != null && strategyData.length > 0) {
            preset = true;
        }
        if (preset) {
            positionList = parseStrategies(strategyData);
        }
        configGroup.items = positionList;
        // preload records only that bytes were found, not that they parsed.
        configGroup.preload = preset;
        configGroup.enabled = configGroup.items != null;
        if (positionList == null) {
            if (!preset) {
                reportState(false, false);
            } else {
                //策略数据解析失败,错误log
                reportState(true, false);
            }
        } else {
            reportState(true, true);
        }
        if (AdSdk.isDebugMode()) {
            // The task runs after this method returns and reads the same configGroup the caller
            // receives.
            ThreadHelper.runOnWorkerPool(() -> saveConfig(configGroup));
        }
        return configGroup;
    }

    public static final class StrategyCache {

        private static final String cacheDirName = StringDecoder.decode(new byte[]{}, new byte[]{});
        /**
         * Computed once when StrategyCache is first initialized, so the SDK source prefix is fixed
         * from then on.
         */
        public static final String cacheFileName = AdSdk.getSdkSource() + StringDecoder.decode(new byte[]{}, new byte[]{});

        private StrategyCache() {
        }

        private static File getCacheDir() {
            return AdSdk.getApplication().getExternalCacheDir();
        }

        private static void deleteCacheFile() {
            File cacheFile = resolveCacheFile(getCacheDir(), cacheFileName);
            // The file is deleted only if it exists and is writable, and the delete result is
            // ignored.
            if (cacheFile.exists() && cacheFile.canWrite()) {
                cacheFile.delete();
            }
        }

        /**
         * 缓存离线策略文件到外部缓存目录
         */
        public static void writeCache(List result, AdResultCallback callback) {
            writeListToFile(result, callback);
        }

        private static File resolveCacheFile(File dir, String name) {
            return new File(dir, name);
        }

        public static void clear() {
            deleteCacheFile();
        }

        private static void writeListToFile(List<AdConfigGroup.PositionItem> list, AdResultCallback<File> callback) {
            File cacheDir = getCacheDir();
            // Creates the cache directory on first write so the file can be created inside it.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File cacheFile = resolveCacheFile(cacheDir, cacheFileName);
            // The whole list is serialized with fastjson, replacing any previous contents of the
            // file.
            FileIOUtils.writeFileFromString(cacheFile, JSON.toJSONString(list));
            callback.onResult(cacheFile);
        }

    }
}
