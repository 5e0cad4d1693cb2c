/*
 * Keeps a per-day set of keys taken from event results and uses it to refuse a share of later
 * requests for those keys. setConfig must run first, since both checks do nothing until a
 * non-empty whitelist enables the tracker. recordResult adds a key when the check code and id
 * match this tracker's own event values, and removes it on any other outcome. checkStatus returns
 * 5 only for a whitelisted URL hint whose key is in the set, with probability limitPercent out of
 * 100. Both paths share seenKeys, which is cleared when the day of the month changes.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 按天记录请求键，并对已记录的键按百分比拦截
 */
public class DailyQuotaTracker implements EventReporter5 {

    // 事件代码
    private final int eventCode = 20001;

    // 事件类型
    private final String eventTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    // 白名单
    private List<String> whitelist;

    // 限制百分比
    private int limitPercent;

    // 当前日期（月中的第几天）
    private int currentDay = -1;

    // 已记录的键集合
    private Set<String> seenKeys = new HashSet<>();

    // 是否启用
    private boolean enabled = false;

    /**
     * 如果进入新的一天则清空记录
     */
    private void resetIfNewDay() {
        // Calendar.DATE is the day of the month, 1 to 31, so only a change of that number triggers
        // a reset.
        int day = Calendar.getInstance().get(Calendar.DATE);
        // The first call only records the day, because there is no earlier set to discard.
        if (currentDay == -1) {
            currentDay = day;
            return;
        }
        // Any change clears every key; for example, going from day 14 to day 15 empties the set.
        if (currentDay != day) {
            seenKeys.clear();
            currentDay = day;
        }
    }

    /**
     * 检查状态
     *
     * @return 0 表示不拦截，5 表示拦截
     */
    @Override
    public int checkStatus(String adTag, String actionTag, String urlHint, boolean preloaded, boolean filtered) {
        if (!enabled) {
            return 0;
        }

        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(actionTag)) {
            return 0;
        }

        // Preloaded or filtered requests, and requests with no URL hint, are never limited.
        if (preloaded || filtered || TextUtils.isEmpty(urlHint)) {
            return 0;
        }

        // The hint must equal a whitelist entry exactly; a missing whitelist passes everything.
        if (whitelist == null || !whitelist.contains(urlHint)) {
            return 0;
        }

        // Resetting before the lookup stops keys recorded on an earlier day from counting today.
        resetIfNewDay();

        if (!seenKeys.contains(normalizeKey(adTag))) {
            return 0;
        } else if (new Random().nextInt(100) < limitPercent) {
            AdChannelManager.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adTag);
            return 5;
        } else {
            AdChannelManager.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adTag);
        }

        return 0;
    }

    /**
     * 记录事件结果
     */
    @Override
    public void recordResult(String adTag, String result, String eventTag, int checkCode, String adId) {
        if (!enabled) {
            return;
        }

        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventTag)) {
            return;
        }

        resetIfNewDay();

        // Only event code 20001 with an equal tag marks a key; any other code or id unmarks it.
        if (checkCode == this.eventCode && this.eventTag.equals(adId)) {
            // add returns false for a key that is already present, so the message is logged once
            // per key per day.
            if (seenKeys.add(normalizeKey(result))) {
                AdChannelManager.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result + "   " + adTag);
            }
        } else {
            if (seenKeys.remove(normalizeKey(result))) {
                AdChannelManager.getInstance().logMessage(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + result + "   " + adTag + checkCode + "  " + adId
                );
            }
        }
    }

    @Override
    public void logEvent(String showTag, String checkCode, String requestId) {
    }

    /**
     * 设置配置
     *
     * @param percent 限制百分比
     * @param urlWhitelist 白名单
     */
    public void setConfig(int percent, List<String> urlWhitelist) {
        limitPercent = percent;
        whitelist = urlWhitelist;
        // The whitelist alone decides enabling; with a null or empty list both checks return
        // early, whatever the percent.
        enabled = urlWhitelist != null && urlWhitelist.size() > 0;
        String whitelistStr = urlWhitelist != null ? urlWhitelist.toString() : StringDecoder.decode(new byte[]{}, new byte[]{});
        AdChannelManager.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + percent + StringDecoder.decode(new byte[]{}, new byte[]{}) + whitelistStr + StringDecoder.decode(new byte[]{}, new byte[]{}) + (enabled ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 归一化键
     *
     * @param value 原始值
     * @return 原值
     */
    private String normalizeKey(String value) {
        // Keys are used unchanged, so adTag in checkStatus must equal the result string passed to
        // recordResult.
        return value;
    }
}
