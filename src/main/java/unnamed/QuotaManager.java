/*
 * Decides whether this device qualifies under a stored quota rule, and can first advance a
 * day-based counter and streak. consumeQuota reads a counter, a streak, a stored date and a JSON
 * rule list from the default shared preferences. It picks the rule whose idSuffix matches the last
 * character of the device identifier, then computes the day gap from the stored date. When asked
 * to consume, it derives and saves a new counter and streak. matchesRule then turns the rule's two
 * keys and the two numbers into the answer, and every missing value, mismatch or exception yields
 * false.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

/**
 * 配额管理器
 */
public class QuotaManager {

    public static final String tagText = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Each of the first two arguments picks a test: 0 needs its number above 1, 1 needs it equal
     * to 1, and 2 accepts any value. The first key governs the third argument and the second key
     * governs the fourth. Both tests must pass, and any key outside 0 to 2 gives false. Example:
     * keys 1 and 0 with numbers 1 and 3 give true, since 1 == 1 and 3 > 1.
     */
    public static boolean matchesRule(int primaryKay, int minuteKey, int streakCount, int totalCount) {
        boolean result = false;

        if (primaryKay == 0 && minuteKey == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            result = streakCount > 1 && totalCount > 1;

        } else if (primaryKay == 0 && minuteKey == 1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            result = streakCount > 1 && totalCount == 1;

        } else if (primaryKay == 0 && minuteKey == 2) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            result = streakCount > 1;

        } else if (primaryKay == 1 && minuteKey == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            result = streakCount == 1 && totalCount > 1;

        } else if (primaryKay == 1 && minuteKey == 1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            result = streakCount == 1 && totalCount == 1;

        } else if (primaryKay == 1 && minuteKey == 2) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            result = streakCount == 1;

        } else if (primaryKay == 2 && minuteKey == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            result = totalCount > 1;

        } else if (primaryKay == 2 && minuteKey == 1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            result = totalCount == 1;

        } else if (primaryKay == 2 && minuteKey == 2) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            result = true;
        }

        return result;
    }

    /**
     * Preferences are written only on the shouldConsume path, after every validity check has
     * passed; any earlier failure returns false and leaves storage unchanged.
     */
    public static boolean consumeQuota(boolean shouldConsume) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        int totalCount = prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        int streakCount = prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        String lastQuotaDate = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String rulesJsonStr = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

        StringDecoder.decode(new byte[]{}, new byte[]{});
        String lastQuotaDateLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + totalCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + streakCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastQuotaDate;

        StringDecoder.decode(new byte[]{}, new byte[]{});
        String rulesJsonStrLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + rulesJsonStr;

        // A stored counter or streak of exactly -1 cannot be told apart from one that was never
        // set.
        boolean isInvalidQuotaData = TextUtils.isEmpty(lastQuotaDate) || totalCount == -1 || streakCount == -1 || TextUtils.isEmpty(rulesJsonStr);
        if (isInvalidQuotaData) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            return false;
        }

        try {
            // Malformed JSON makes fastjson throw, so the call ends in the catch block and returns
            // false.
            List<QuotaRule> rules = JSON.parseArray(rulesJsonStr, QuotaRule.class);
            if (rules == null) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                return false;
            }

            String deviceId = DeviceInfoHelper2.getDeviceIdentifier(AppHelper.getApp());
            // Rejecting an empty identifier also keeps the last-character substring below from
            // failing on length 0.
            if (TextUtils.isEmpty(deviceId)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                return false;
            }

            // 按设备标识最后一个字符匹配规则
            String lastChar = deviceId.substring(deviceId.length() - 1);

            // Only the first rule whose idSuffix equals that character is used, and later rules
            // with the same suffix are ignored.
            Integer targetPrimaryKey = null;
            Integer targetMinuteKey = null;
            for (QuotaRule rule : rules) {
                if (lastChar.equals(rule.idSuffix)) {
                    targetPrimaryKey = rule.primaryKey;
                    targetMinuteKey = rule.minuteKey;

                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String ruleLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + rule.idSuffix + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetPrimaryKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetMinuteKey;

                    break;
                }
            }

            if (targetPrimaryKey == null || targetMinuteKey == null) {
                return false;
            }

            String todayDate = DateUtils2.formatDay(new Date());
            // The code treats a gap of -1 as a failure and rejects the call.
            int daysDiff = DateUtils2.daysBetweenStrings(todayDate, lastQuotaDate);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String daysDiffLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + todayDate + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastQuotaDate + StringDecoder.decode(new byte[]{}, new byte[]{}) + daysDiff;

            boolean isInvalidDaysDiff = daysDiff == -1;
            if (isInvalidDaysDiff) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                return false;
            }

            // The counter is the day gap plus one, so a stored date of today gives 1. The stored
            // date is never rewritten here, so later calls keep measuring from it.
            if (shouldConsume) {
                // 更新配额数据
                int newQuotaCount = daysDiff + 1;

                int newQuotaStreak;

                // If the new counter equals the stored one, the streak grows; otherwise the streak
                // restarts at 1 and the new counter is saved. Example: a stored counter of 3 and
                // streak of 2 with a gap of 2 give counter 3 and streak 3, while a gap of 4 gives
                // counter 5 and streak 1.
                if (totalCount == newQuotaCount) {
                    newQuotaStreak = streakCount + 1;
                } else {
                    newQuotaStreak = 1;
                    prefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), newQuotaCount);
                }

                prefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), newQuotaStreak);
                prefs.commitChanges();

                StringDecoder.decode(new byte[]{}, new byte[]{});
                String quotaUpdateLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + newQuotaStreak + StringDecoder.decode(new byte[]{}, new byte[]{}) + newQuotaCount;

                // The local copies take the new values, so the rule test below sees the updated
                // counter and streak.
                totalCount = newQuotaCount;
                streakCount = newQuotaStreak;
            }

            // The counter is passed as the third argument and the streak as the fourth, so the
            // rule's primaryKey tests the counter and its minuteKey tests the streak.
            boolean aBoolean = matchesRule(targetPrimaryKey, targetMinuteKey, totalCount, streakCount);

            StringDecoder.decode(new byte[]{}, new byte[]{});
            String resultLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + aBoolean;

            return aBoolean;

        } catch (Exception e) {
            // Any exception, including one from JSON parsing, is printed and reported as false.
            e.printStackTrace();
            return false;
        }
    }

}
