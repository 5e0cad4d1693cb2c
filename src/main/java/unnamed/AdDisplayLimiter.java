/*
 * Decides whether an ad placement may be shown, from limit rules that arrive as a JSON array and
 * are cached in memory as a map keyed by placement. The map is built lazily from MMKV storage on
 * the first canShowAd call and is replaced at once by refreshRules, which also writes the raw JSON
 * back to storage on a background executor. canShowAd reads the placement's day window and count
 * limit, measures days since a cache record's timestamp, and compares a stored counter against the
 * limit. A missing rule, a parse failure or an exceeded limit all give false.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdDisplayLimiter {

    private static final String sharedKeyPrefix = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * MMKV entry holding the raw JSON rule array; getRules reads it and saveRules writes it.
     */
    private static final String rulesKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{}) + AdDisplayLimiter.class.getSimpleName();

    // 广告展示规则
    private Map<String, LimitRule> rules = null;

    // 存储组件
    private final MMKV kvStore = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{},
            new byte[]{}));

    /**
     * An empty string is the default when nothing is stored. While rules stays null, every call
     * reads and parses storage again.
     */
    private Map<String, LimitRule> getRules() {
        if (this.rules == null) {
            this.parseRules(this.kvStore.decodeString(rulesKey, ""));
        }
        return this.rules;
    }

    /**
     * Leaves rules untouched on an empty device identifier, a null string, a null parse result or
     * a parse exception, so a previously loaded map survives a bad refresh.
     */
    private void parseRules(String jsonStr) {
        String deviceIdentifier = DeviceInfoHelper2.getDeviceIdentifier(AppHelper.getApp());
        // With no device identifier on first load, rules stays null and canShowAd returns false
        // for every placement.
        if (TextUtils.isEmpty(deviceIdentifier)) {
            return;
        }

        if (jsonStr != null) {
            try {
                List<LimitRule> rulesList = JSON.parseArray(jsonStr, LimitRule.class);
                if (rulesList != null) {
                    // The new map replaces the old one before the loop, so an exception partway
                    // through keeps only the rules added so far.
                    this.rules = new HashMap<>();
                    for (LimitRule rule : rulesList) {
                        String[] userGroupArr = rule.getUserGroups();
                        for (String str : userGroupArr) {
                            // 判断配置是否匹配
                            if (TokenUtils.containsCurrentSegment(str)) {
                                // A rule is kept if any of its groups matches the current segment.
                                // Rules sharing a placement overwrite each other, so the last
                                // matching one in the array wins.
                                this.rules.put(rule.adPlacement, rule);
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                // 忽略解析异常
            }
        }
    }

    /**
     * Runs on the background executor, and storage errors are swallowed there.
     */
    private void saveRules(String jsonStr) {
        try {
            this.kvStore.encode(rulesKey, jsonStr);
        } catch (Exception exp) {
            // 忽略保存异常
        }
    }

    // 单例模式
    public static final class InstanceHolder {
        /**
         * Holder idiom: INSTANCE is created when the holder class is first used, and class
         * initialization makes the creation happen once across threads.
         */
        private static final AdDisplayLimiter INSTANCE = new AdDisplayLimiter();

        private InstanceHolder() {}

        public static AdDisplayLimiter getInstance() {
            return INSTANCE;
        }
    }

    public static AdDisplayLimiter getInstance() {
        return AdDisplayLimiter.InstanceHolder.getInstance();
    }

    //检查广告展示规则
    public boolean canShowAd(String adPlacement) {
        // Returns true only when the placement has a matching rule, fewer days than the window
        // have passed, and the cap is -1 or the counter is at most the cap. Every other path
        // returns false.
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String startMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
        // 检查这个位置是否有广告
        Map<String, LimitRule> rules = this.getRules();
        // Null means nothing usable has been parsed yet, for example nothing stored or no device
        // identifier.
        if (rules == null) {
            String missingMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
            String resultMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return false;
        } else if (rules.isEmpty()) {
            // An empty map means the JSON parsed but no rule matched the current segment.
            String missingMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
            String resultMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return false;
        } else if (rules.containsKey(adPlacement)) {
            LimitRule rule = rules.get(adPlacement);
            if (rule != null) {
                String ruleMessage = adPlacement + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String dayAndTimes = rule.dayAndTimes;
                try {
                    // dayAndTimes holds the day window then the count, joined by the decoded
                    // separator; "7" and "3" give a 7-day window with at most 3 shows. A missing
                    // part, a non-number or a null value throws and lands in the catch below.
                    String[] days = dayAndTimes.split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));

                    // 限制天数
                    int limitDays = Integer.parseInt(days[0]);
                    // 限制次数
                    int limitCount = Integer.parseInt(days[1]);
                    String limitDaysMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{}) + limitDays;
                    String limitCountMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + limitCount;

                    // The window starts at the cache record's timestamp, and falls back to the
                    // current time when the provider has no record.
                    CacheRecord cacheRecord = ComponentManager.Companion.getInstance().getRecordProvider().getCacheRecord();
                    long startTime = System.currentTimeMillis();
                    if (cacheRecord != null) {
                        startTime = cacheRecord.timestamp;
                    }

                    // 记录开始时间到结束时间相差多少天
                    long daysBetween = DateUtils4.daysBetween(startTime, System.currentTimeMillis());

                    String daysMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + daysBetween + StringDecoder.decode(new byte[]{},
                            new byte[]{});

                    // 检测天数内展示次数
                    if (daysBetween < limitDays) {
                        String withinDaysMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + daysBetween;

                        // A cap of -1 means unlimited shows inside the window.
                        if (limitCount == -1) {
                            String unlimitedMessage = adPlacement + StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + limitCount;
                            String resultMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                            return true;
                        }

                        // 读取展示次数
                        long count = LocalSettings.getCounter();
                        String countMessage = adPlacement + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + count
                                + StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        // The counter takes no placement, so every placement compares against the
                        // same value. The test is inclusive: with cap 3, a counter of 3 passes and
                        // 4 fails. A cap below -1 fails any counter of 0 or more.
                        if (count <= limitCount) {
                            String allowedMessage = adPlacement + StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + limitCount;
                            String resultMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                            return true;
                        } else {
                            String exceededMessage = adPlacement + StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + daysBetween;
                            String resultMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                            return false;
                        }
                    } else {
                        String expiredMessage = adPlacement + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + daysBetween;
                        String resultMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        return false;
                    }
                } catch (Exception exp) {
                    // 解析规则失败
                    String errorMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{}) + exp.toString();
                    String resultMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    // Any exception from splitting, number parsing, the record provider or the
                    // counter denies the ad.
                    return false;
                }
            } else {
                // 没有这个规则
                String missingMessage = adPlacement + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String resultMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                return false;
            }
        } else {
            // 没有这个规则
            String missingMessage = adPlacement + StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String resultMessage = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return false;
        }
    }

    // 更新广告规则
    public void refreshRules(String jsonStr) {
        // Null or empty input is ignored and the current rules stay.
        if (!TextUtils.isEmpty(jsonStr)) {
            // json字符串转化为数据对象
            this.parseRules(jsonStr);

            // 在后台保存规则到本地存储
            BackgroundExecutor.getInstance().execute(() -> {
                // The raw JSON is saved even when parsing kept the old map, for example with an
                // empty device identifier. A later lazy load then parses this newer JSON.
                AdDisplayLimiter.this.saveRules(jsonStr);
            });
        }
    }

    /**
     * Private, so the holder's INSTANCE is the only object created.
     */
    private AdDisplayLimiter() {}

    // 数据本地模型
    public static class LimitRule {
        /**
         * Each JSONField name maps a JSON key to a field when fastjson parses the rule array.
         */
        @JSONField(name = "adPlacement")
        public String adPlacement;

        @JSONField(name = "dayAndTimes")
        public String dayAndTimes;

        /**
         * One string holding several group tokens, which getUserGroups splits apart.
         */
        @JSONField(name = "userGroup")
        public String userGroup;

        // 用户分群
        public String[] getUserGroups() {
            // A rule without userGroup yields null rather than an empty array.
            if (this.userGroup != null) {
                return this.userGroup.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return null;
        }
    }

}
