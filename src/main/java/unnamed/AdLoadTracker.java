/*
 * Keeps, in static state shared by every caller, per-position impression limits and the last load
 * time of each position, and answers whether a loader is still inside its time limit. applyConfig
 * rebuilds a two-level table from a request result, keyed first by position type and then by
 * platform name. getConfigValue walks that table for a loader and yields the platform's
 * limitedTime in seconds, or null at the first missing or disabled step. recordLoadTime must run
 * for a position before isStillValid can return true, since isStillValid measures the time since
 * that record against the looked-up limit.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存广告展示限制配置，并记录广告的加载时刻，用于判断距上次加载是否仍在 limit 之内；
 */
public class AdLoadTracker {

   /**
    * Tag passed to every debug log call in this class.
    */
   private static final String logTag = StringDecoder.decode(new byte[]{},
      new byte[]{});

   /**
    * Last load instant per position id, taken from SystemClock.elapsedRealtime so wall-clock
    * changes do not affect it; a later record for the same id replaces the earlier one.
    */
   private static final Map<String, Long> lastLoadTimes = new HashMap<>();
   /**
    * Outer key is the position type from the config, inner key is the limited platform name; only
    * applyConfig fills it.
    */
   private static final Map<String, Map<String, AdConfig3.PlatformLimitConfig>> loadedConfigs = new HashMap<>();

   /**
    * 根据请求结果更新广告配置，如果为 null 或者 impressionLimits 为null 表示不应用任何广告配置；
    */
   public static void applyConfig(AdConfig3 requestResult) {
      AppLogger.logDebug(logTag,
         StringDecoder.decode(new byte[]{},
         new byte[]{})
      );
      // Cleared before the null checks, so a null result or null impressionLimits leaves no limits
      // at all instead of keeping the previous ones.
      loadedConfigs.clear();
      if (requestResult != null && requestResult.impressionLimits != null) {
         for (AdConfig3.ImpressionLimitConfig limitConfig : requestResult.impressionLimits) {
            Map<String, AdConfig3.PlatformLimitConfig> limitMap = new HashMap<>();
            for (AdConfig3.PlatformLimitConfig platformLimitConfig : limitConfig.platformLimits) {
               // If two entries name the same platform, the later one wins.
               limitMap.put(platformLimitConfig.limitedPlatform, platformLimitConfig);
            }
            AppLogger.logDebug(logTag,
               StringDecoder.decode(new byte[]{},
               new byte[]{}) + limitConfig.adPositionType);
            // A repeated position type replaces the map stored for the earlier entry.
            loadedConfigs.put(limitConfig.adPositionType, limitMap);
         }
      }
   }

   /**
    * 当前广告是否有可用的配置；
    */
   public static boolean hasConfig(AdLoader adLoader) {
      // Passes false so this check writes no lookup logs.
      Integer configValue = getConfigValue(adLoader, false);
      return configValue != null;
   }

   /**
    * 当前获取的配置是否为空；
    */
   private static boolean isConfigEmpty() {
      return loadedConfigs.size() == 0;
   }

   /**
    * 判断距当前广告上次加载的时间是否仍在配置的 limit 之内；
    */
   public static boolean isStillValid(AdLoader adLoader) {
      // With no record, recordLoadTime has not run for this position id, so the result is false.
      Long staleTime = lastLoadTimes.get(adLoader.getPositionId());
      if (staleTime == null) {
         AppLogger.logDebug(logTag,
            StringDecoder.decode(new byte[]{},
            new byte[]{}) +
               adLoader.getLoaderName() +
               StringDecoder.decode(new byte[]{},
               new byte[]{}) +
               adLoader.getPositionId() +
               StringDecoder.decode(new byte[]{},
               new byte[]{}) +
               adLoader.getAdId() +
               StringDecoder.decode(new byte[]{},
               new byte[]{})
         );
         return false;
      }
      Integer configValue = getConfigValue(adLoader, true);
      // Seconds become milliseconds, and with no config the limit is 0, so only a zero elapsed
      // time passes. Example: a limit of 30 gives 30000 ms; a load 12000 ms ago gives 12000 <=
      // 30000, true, while one 31000 ms ago gives false.
      long limit = configValue != null ? configValue * 1000L : 0;
      long liveDuration = SystemClock.elapsedRealtime() - staleTime;
      boolean isLimitSatisfied = liveDuration <= limit;
      AppLogger.logDebug(logTag,
         StringDecoder.decode(new byte[]{},
         new byte[]{}) +
            adLoader.getLoaderName() +
            StringDecoder.decode(new byte[]{},
            new byte[]{}) +
            adLoader.getPositionId() +
            StringDecoder.decode(new byte[]{},
            new byte[]{}) +
            adLoader.getAdId() +
            StringDecoder.decode(new byte[]{},
            new byte[]{}) +
            liveDuration +
            StringDecoder.decode(new byte[]{},
            new byte[]{}) +
            limit +
            StringDecoder.decode(new byte[]{},
            new byte[]{}) +
            isLimitSatisfied
         );
      return isLimitSatisfied;
   }

   /**
    * Returns the limit in seconds for the loader's ad id and platform name, or null when the table
    * is empty, the id has no or an empty platform map, the platform is absent, or the platform is
    * not bidding-limited while the loader is cached or preloaded; needLog only switches debug
    * logging.
    */
   public static Integer getConfigValue(AdLoader adLoader, boolean needLog) {
      if (isConfigEmpty()) {
         //配置为空，直接返回 null；
         if (needLog) {
            AppLogger.logDebug(logTag,
               StringDecoder.decode(new byte[]{},
               new byte[]{}) +
                  adLoader.getLoaderName() +
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}) +
                  adLoader.getPositionId());
         }
         return null;
      }
      // The ad id becomes a string because the outer map keys are strings.
      String adId = String.valueOf(adLoader.getAdId());
      String platform = adLoader.getAdSource().getName();
      boolean canCache = adLoader.isCached() || adLoader.isPreloaded();
      Map<String, AdConfig3.PlatformLimitConfig> platformLimitConfigMap = loadedConfigs.get(adId);
      if (platformLimitConfigMap == null || platformLimitConfigMap.size() == 0) {
         //当前广告位没有配置；
         if (needLog) {
            AppLogger.logDebug(logTag,
               StringDecoder.decode(new byte[]{},
               new byte[]{}) +
                  adId +
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}) +
                  adLoader.getLoaderName() +
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}) +
                  adLoader.getPositionId());
         }
         return null;
      }
      AdConfig3.PlatformLimitConfig platformLimitConfig = platformLimitConfigMap.get(platform);
      if (platformLimitConfig == null) {
         //当前广告位没有该平台的配置；
         if (needLog) {
            AppLogger.logDebug(logTag,
               StringDecoder.decode(new byte[]{},
               new byte[]{}) +
                  adId +
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}) +
                  platform +
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}) +
                  adLoader.getLoaderName() +
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}) +
                  adLoader.getPositionId()
            );
         }
         return null;
      }
      // 当前平台未开启，且为缓存加载时，返回 null；
      if (!platformLimitConfig.limitedBidding && canCache) {
         if (needLog) {
            AppLogger.logDebug(logTag,
               StringDecoder.decode(new byte[]{},
               new byte[]{}) +
                  adId +
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}) +
                  platform +
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}) +
                  adLoader.getLoaderName() +
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}) +
                  adLoader.getPositionId()
            );
         }
         return null;
      }
      if (needLog) {
         AppLogger.logDebug(logTag,
            StringDecoder.decode(new byte[]{},
            new byte[]{}) +
               adId +
               StringDecoder.decode(new byte[]{},
               new byte[]{}) +
               platform +
               StringDecoder.decode(new byte[]{},
               new byte[]{}) +
               platformLimitConfig.limitedTime +
               StringDecoder.decode(new byte[]{},
               new byte[]{}) +
               adLoader.getLoaderName()
         );
      }
      return platformLimitConfig.limitedTime;
   }

   /**
    * 记录广告某次加载的时刻；
    */
   public static void recordLoadTime(AdLoader adLoader) {
      // Keyed by position id, the same key isStillValid reads, and any earlier time for it is
      // overwritten.
      String adId = adLoader.getPositionId();
      lastLoadTimes.put(adId, SystemClock.elapsedRealtime());
   }
}
