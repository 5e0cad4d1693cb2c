/*
 * Converts an ad auto-strategy protobuf response into ResultSet objects and renders a ResultSet as
 * a text summary. toConfig walks both strategy lists of the response and turns each strategy into
 * an Entry. Each entry's reports come from toTables, which builds each report's scores with
 * toDetails. describeConfig reads the two lists back out of a ResultSet built this way. All
 * methods are static and keep no state.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

public class AutoStrategyMapper {

    /**
     * Strategies from the first list go to the secondary slot and those from the V2 list go to the
     * primary slot. A list that comes back null leaves its slot unset rather than empty, which
     * describeConfig later treats as size 0.
     */
    public static ResultSet toConfig(AdAutoStrategyProto.AdAutoStrategyResponse response) {
        ResultSet result = new ResultSet();
        List<AdAutoStrategyProto.AdAutoStrategy> strategies = response.getAutoStrategiesList();
        if (strategies != null) {
            ArrayList<ResultSet.Entry> secondaryStrategies = new ArrayList<>();
            result.setSecondary(secondaryStrategies);
            for (AdAutoStrategyProto.AdAutoStrategy strategy : strategies) {
                // Builds the entry inline with the same three mappings that toStrategy applies to
                // V2 strategies.
                ResultSet.Entry sec = new ResultSet.Entry();
                sec.setName(strategy.getAutoStrategyId());
                sec.setRank(strategy.getAdPositionType());
                sec.setReports(toTables(strategy.getAdAutoStrategyTablesList()));
                secondaryStrategies.add(sec);
            }
        }
        List<AdAutoStrategyProto.AdAutoStrategy> autoV2Strategies = response.getAutoV2StrategiesList();
        if (autoV2Strategies != null) {
            ArrayList<ResultSet.Entry> primaryStrategies = new ArrayList<>();
            result.setPrimary(primaryStrategies);
            for (AdAutoStrategyProto.AdAutoStrategy strategy : autoV2Strategies) {
                primaryStrategies.add(toStrategy(strategy));
            }
        }
        return result;
    }

    public static ResultSet.Entry toStrategy(AdAutoStrategyProto.AdAutoStrategy strategy) {
        ResultSet.Entry item = new ResultSet.Entry();
        item.setName(strategy.getAutoStrategyId());
        item.setRank(strategy.getAdPositionType());
        item.setReports(toTables(strategy.getAdAutoStrategyTablesList()));
        return item;
    }

    /**
     * The number appended is the combined size of both lists, while the names listed are those of
     * whichever lists were added to items below. With no entries at all, only the name and count
     * parts are written and the bracketed name list is skipped.
     */
    public static String describeConfig(ResultSet result) {
        ArrayList<ResultSet.Entry> secondaries = result.getSecondary();
        ArrayList<ResultSet.Entry> primaries = result.getPrimary();
        StringBuilder detail = new StringBuilder();
        ArrayList<ResultSet.Entry> items = new ArrayList<>();
        int n1 = secondaries != null ? secondaries.size() : 0;
        String name = "";
        if (n1 > 0) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
            items.addAll(secondaries);
        }
        int n2 = n1 + (primaries != null ? primaries.size() : 0);
        // The primary list is only added when name is still empty after the secondary step.
        if (TextUtils.isEmpty(name)) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
            items.addAll(primaries);
        }
        detail.append(name);
        detail.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        detail.append(n2);
        detail.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (n2 > 0) {
            detail.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (ResultSet.Entry entry : items) {
                detail.append(entry.getName());
                detail.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            detail.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return detail.toString();
    }

    /**
     * Returns null, not an empty list, for a null or empty table list, so anyone reading an
     * entry's reports must check for null. The (int) casts narrow the bid prices, so any part
     * outside int range or precision is lost.
     */
    private static ArrayList<ResultSet.Report> toTables(List<AdAutoStrategyProto.AdAutoStrategyTable> tables) {
        ArrayList<ResultSet.Report> children = null;
        if (tables != null && tables.size() > 0) {
            children = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyTable table : tables) {
                ResultSet.Report item = new ResultSet.Report();
                item.setHigh(table.getAbscissa());
                item.setCount((int) table.getBidPriceHigh());
                item.setLow((int) table.getBidPriceLow());
                item.setScores(toDetails(table.getAutoStrategyDetailsList()));
                item.setLabels(table.getAdPlatformsList());
                children.add(item);
            }
        }
        return children;
    }

    /**
     * Follows the same null-for-empty rule as toTables. The two ECPM gaps are narrowed to int,
     * while ordinate and probability are copied as they are.
     */
    private static ArrayList<ResultSet.Score> toDetails(List<AdAutoStrategyProto.AdAutoStrategyDetail> details) {
        ArrayList<ResultSet.Score> children = null;
        if (details != null && details.size() > 0) {
            children = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyDetail detail : details) {
                ResultSet.Score item = new ResultSet.Score();
                item.setDepth((int) detail.getEcpmGapHigh());
                item.setIndex((int) detail.getEcpmGapLow());
                item.setCount(detail.getOrdinate());
                item.setWeight(detail.getProbability());
                children.add(item);
            }
        }
        return children;
    }

}
