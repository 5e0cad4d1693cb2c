/*
 * Converts a protobuf strategy-file response into a ResultSet and renders a ResultSet as a counted
 * text summary. parseResponse turns flash configs into secondary entries, each carrying nested
 * reports built by convertGroups and scores built by convertItems. It turns addresses into primary
 * entries via toAddressEntry. serialize reads only the two entry lists and their names, so the
 * nested reports and scores never reach the text.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;

import java.util.ArrayList;
import java.util.List;

public class AdStrategyCodec {

    // ─── 解析（Proto → 对象） ─────────────────────────────
    public static ResultSet parseResponse(AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        ResultSet result = new ResultSet();

        // Each flash config becomes one secondary entry: strategy id to name, position type to
        // rank, and its groups to reports.
        List<AdAutoStrategyFileProto.AdAutoStrategyConfig> flashList = response.getFlashList();
        if (flashList != null) {
            ArrayList<ResultSet.Entry> entries = new ArrayList<>();
            result.setSecondary(entries);
            for (AdAutoStrategyFileProto.AdAutoStrategyConfig c : flashList) {
                ResultSet.Entry d = new ResultSet.Entry();
                d.setName(c.getAutoStrategyId());
                d.setRank(c.getAdPositionType());
                d.setReports(convertGroups(c.getAdAutoStrategyTablesList()));
                entries.add(d);
            }
        }

        // Each address becomes one primary entry, built by toAddressEntry.
        List<AdAutoStrategyFileProto.AutoStrategyAddress> addrList = response.getAddrList();
        if (addrList != null) {
            ArrayList<ResultSet.Entry> addrs = new ArrayList<>();
            result.setPrimary(addrs);
            for (AdAutoStrategyFileProto.AutoStrategyAddress a : addrList) {
                addrs.add(toAddressEntry(a));
            }
        }

        return result;
    }

    private static ResultSet.Entry toAddressEntry(AdAutoStrategyFileProto.AutoStrategyAddress a) {
        ResultSet.Entry d = new ResultSet.Entry();
        d.setName(a.getAutoStrategyId());
        d.setRank(a.getAdPositionType());
        // Address entries carry the URL as title and no reports, unlike flash entries, whose
        // reports come from convertGroups.
        d.setReports(null);
        d.setTitle(a.getUrl());
        return d;
    }

    /** 序列化为 String */
    public static String serialize(ResultSet result) {
        List<ResultSet.Entry> secondary = result.getSecondary();
        List<ResultSet.Entry> primary = result.getPrimary();

        // A null list counts as zero, so serialize also accepts a ResultSet whose lists were never
        // set.
        int secCount = secondary != null ? secondary.size() : 0;
        int prmCount = primary != null ? primary.size() : 0;

        StringBuilder sb = new StringBuilder();

        // 总数 + secondary 段
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
          .append(secCount + prmCount).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
          .append(secCount).append(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The name block is written only for a non-empty list. For example, with 2 secondary and 3
        // primary entries, the text holds total 5, then 2 and both names, then 3 and the three
        // names, each name followed by a decoded separator.
        if (secCount > 0) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (ResultSet.Entry d : secondary) sb.append(d.getName()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // primary 段
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
          .append(prmCount).append(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (prmCount > 0) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (ResultSet.Entry d : primary) sb.append(d.getName()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        return sb.toString();
    }

    // ─── 私有转换 ────────────────────────────────────────────────

    private static ArrayList<ResultSet.Report> convertGroups(
            List<AdAutoStrategyFileProto.AdAutoStrategyGroup> groups) {
        // A null or empty group list yields null rather than an empty list, so callers of
        // getReports must handle null.
        if (groups == null || groups.size() <= 0) return null;

        ArrayList<ResultSet.Report> result = new ArrayList<>();
        for (AdAutoStrategyFileProto.AdAutoStrategyGroup g : groups) {
            ResultSet.Report report = new ResultSet.Report();
            report.setHigh(g.getAbscissa());
            // The casts narrow both bid prices to int.
            report.setCount((int) g.getBidPriceHigh());
            report.setLow((int) g.getBidPriceLow());
            report.setScores(convertItems(g.getAutoStrategyDetailsList()));
            report.setLabels(g.getAdPlatformsList());
            result.add(report);
        }
        return result;
    }

    private static ArrayList<ResultSet.Score> convertItems(
            List<AdAutoStrategyFileProto.AdAutoStrategyItem> items) {
        // As with groups, a null or empty item list yields null scores instead of an empty list.
        if (items == null || items.size() <= 0) return null;

        ArrayList<ResultSet.Score> result = new ArrayList<>();
        for (AdAutoStrategyFileProto.AdAutoStrategyItem item : items) {
            ResultSet.Score data = new ResultSet.Score();
            // Both ecpm gap bounds are narrowed to int, while ordinate and probability are passed
            // through unchanged.
            data.setDepth((int) item.getEcpmGapHigh());
            data.setIndex((int) item.getEcpmGapLow());
            data.setCount(item.getOrdinate());
            data.setWeight(item.getProbability());
            result.add(data);
        }
        return result;
    }
}
