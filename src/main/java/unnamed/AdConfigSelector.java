/*
 * Picks an ad strategy entry from the cached stats and turns it into a Candidate. First a group is
 * found: source type 5 matches on rank against the validated target type, and every other type
 * matches on group name against the key. Then the group's reports are scanned for one whose labels
 * contain the requested label and whose low/count range holds the factor. Default-label reports
 * are tried only if no report carried that label. Groups with no reports are written to the
 * strategy store. findRange then picks a score inside the chosen report, with its bounds shifted
 * by the candidate's offset.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class AdConfigSelector {
    /**
     * Returned by validateType for unsupported types, so under source type 5 such a target only
     * matches an entry whose rank is also -1.
     */
    private static final int INVALID_TYPE = -1;
    private static final String DEFAULT_LABEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Set lazily on first use; read it only through the synchronized getStore.
     */
    private static AdStrategyRepository store;

    /**
     * True only when a matching group exists and has at least one report. As a side effect, a
     * matching group with no reports is saved to the store.
     */
    public static boolean isEligible(int sourceType, String key, int targetType) {
        ResultSet.Entry group = findMatchingGroup(sourceType, AdConfigCache.loadAdStats(), key, targetType);
        saveConfigIfEmpty(group);
        return hasItems(group);
    }

    /**
     * Never returns null: when weighted selection fails, the result carries a null configItem, so
     * findRange returns null for it. The name goes in as the group key and key as the label, the
     * reverse of the parameter names.
     */
    @NonNull
    public static Candidate selectCandidateOrFallback(int sourceType, @Nullable String name, int targetType, double factor, String key) {
        Candidate result = selectByWeight(sourceType, name, targetType, factor, key);
        if (result == null) {
            result = buildCandidate(name, key, null, factor);
        }
        return result;
    }

    @Nullable
    private static ResultSet.Entry findMatchingGroup(int sourceType, ResultSet stats, @Nullable String key, int targetType) {
        int validType = validateType(targetType);
        // Type 5 ignores the key entirely; the other types need a non-empty key and ignore the
        // target type.
        if (sourceType == 5) {
            if (stats == null || stats.getPrimary() == null || stats.getPrimary().size() <= 0) {
                return null;
            }

            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The first entry with the matching rank wins, and later duplicates are never reached.
            for (ResultSet.Entry value : stats.getPrimary()) {
                if (validType == value.getRank()) {
                    return value;
                }
            }
        } else {
            if (TextUtils.isEmpty(key) || stats == null || stats.getPrimary() == null) {
                return null;
            }
            for (ResultSet.Entry value : stats.getPrimary()) {
                if (key.equals(value.getName())) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Runs before hasItems in both callers, so an empty group is recorded even though selection
     * then fails. A missing group does nothing.
     */
    private static void saveConfigIfEmpty(ResultSet.Entry entry) {
        if (entry == null) {
            return;
        }
        List<ResultSet.Report> items = entry.getReports();
        if (items == null || items.size() == 0) {
            AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            getStore().saveValue(entry.getName(), entry.getTitle());
        }
    }

    private static boolean hasItems(ResultSet.Entry entry) {
        return entry != null && entry.getReports() != null && entry.getReports().size() > 0;
    }

    public static Candidate selectByWeight(int sourceType, String key, int targetType, double factor, String fallback) {
        ResultSet stats = AdConfigCache.loadAdStats();
        ResultSet.Entry entry = findMatchingGroup(sourceType, stats, key, targetType);
        saveConfigIfEmpty(entry);
        // A label equal to the decoded constant is treated as DEFAULT_LABEL for matching, but the
        // unmapped value is still what gets passed to buildCandidate.
        String resolvedFallback = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(fallback) ? DEFAULT_LABEL : fallback;
        if (!hasItems(entry)) {
            return null;
        }
        // Set as soon as any report carries the requested label, even if its range misses. That
        // alone blocks the default-label pass, so the method returns null.
        boolean found = false;
        for (ResultSet.Report i : entry.getReports()) {
            if (i.getLabels() == null || i.getLabels().size() <= 0 || !i.getLabels().contains(resolvedFallback)) {
                continue;
            }
            found = true;
            // The upper bound is exclusive: with low 0.2 and count 0.5, a factor of 0.3 matches
            // but 0.5 does not.
            if (inRange(factor, i.getLow(), i.getCount())) {
                return buildCandidate(entry.getName(), fallback, i, factor);
            }
        }
        if (!found) {
            for (ResultSet.Report i : entry.getReports()) {
                if (i.getLabels() != null && i.getLabels().size() > 0 && i.getLabels().contains(DEFAULT_LABEL) && inRange(factor, i.getLow(), i.getCount())) {
                    return buildCandidate(entry.getName(), fallback, i, factor);
                }
            }
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls fetch the repository only once.
     */
    private static synchronized AdStrategyRepository getStore() {
        if (store == null) {
            store = AdStrategyRepository.getInstance();
        }
        return store;
    }

    /**
     * The bounds are reordered, so inRange(0.3, 0.5, 0.2) checks [0.2, 0.5) and is true. Equal
     * bounds give an empty range that never matches.
     */
    private static boolean inRange(double value, double startingRate, double endingRate) {
        double low = Math.min(startingRate, endingRate);
        double high = Math.max(startingRate, endingRate);
        return value >= low && value < high;
    }

    /**
     * The offset keeps the selection factor, which findRange later adds to every score bound.
     */
    private static Candidate buildCandidate(String adId, String label, ResultSet.Report rate, double startingRate) {
        Candidate candidate = new Candidate();
        candidate.placementId = adId;
        candidate.sourceTag = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(label) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : label;
        candidate.configItem = rate;
        candidate.offset = startingRate;
        return candidate;
    }

    @Nullable
    public static ResultSet.Score findRange(double value, Candidate candidate) {
        if (candidate == null || candidate.configItem == null) {
            return null;
        }
        List<ResultSet.Score> items = candidate.configItem.getScores();
        if (items == null || value < 0) {
            return null;
        }


        double domain = candidate.offset;
        for (ResultSet.Score score : candidate.configItem.getScores()) {
            if (inRange(value, score.getIndex() + domain, score.getDepth() + domain)) {
                return score;
            }
        }
        return null;
    }

    private static int validateType(int sourceType) {
        // Types 1 to 6 and 8 pass through unchanged; 7 and all other values become -1.
        switch (sourceType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                return sourceType;
        }
        return INVALID_TYPE;
    }

    /**
     * Filled in two ways: buildCandidate sets placementId, sourceTag, configItem and offset, while
     * create sets the range, label, group and sourceTag and leaves configItem null.
     */
    public static final class Candidate {
        public String group;
        public double offset;
        public ResultSet.Report configItem;
        public String sourceTag;
        public String label;
        public double rangeStart;
        public double rangeEnd;
        public String placementId;

        public static Candidate create(String adId, double leftEnd, double weight, String label) {
            Candidate candidate = new Candidate();
            candidate.placementId = adId;
            candidate.rangeStart = leftEnd;
            candidate.rangeEnd = weight;
            candidate.label = label;
            candidate.group = label;
            candidate.sourceTag = label;
            // The offset mirrors rangeStart, so findRange would shift bounds by the left end, but
            // findRange returns null here because configItem is null.
            candidate.offset = leftEnd;
            return candidate;
        }

        /**
         * Reads configItem, so it needs a candidate built by buildCandidate with a matched report.
         */
        public String describe() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + offset + StringDecoder.decode(new byte[]{}, new byte[]{}) + configItem.getLow() + StringDecoder.decode(new byte[]{}, new byte[]{}) + configItem.getCount() + StringDecoder.decode(new byte[]{}, new byte[]{}) + configItem;
        }
    }
}
