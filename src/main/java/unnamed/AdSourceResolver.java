/*
 * Maps an ad loader's source name to a cached AdSource whose priority comes from a shared
 * waterfall configuration. resolveSource compares the name against four decoded strings in turn.
 * On the first match it builds that branch's AdSource through the matching factory subclass and
 * keeps it in a field, so later calls for the same kind reuse one object; any other name gets the
 * default source. Each subclass supplies only getPriority, reading one integer from the cached
 * config item or falling back to DEFAULT_PRIORITY. AdSourceBase.createSource wraps the type,
 * applies that priority and logs both.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdSourceResolver {

    private AdSource showCountSource;
    private AdSource ecpmSource;
    private AdSource dailyArpuSource;
    private AdSource accumulativeArpuSource;
    private AdSource defaultSource;

    /**
     * Priority is read from config only when a branch's source is first created, so later config
     * changes do not reach a source already cached here.
     */
    public AdSource resolveSource(AdLoader loader) {
        // A null loader or a null ad source on it throws NullPointerException here.
        String type = loader.getAdSource().getName();
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
            if (showCountSource == null)
                showCountSource = new ShowCountSource().createSource(type);
            return showCountSource;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
            if (ecpmSource == null)
                ecpmSource = new EcpmSource().createSource(type);
            return ecpmSource;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
            if (dailyArpuSource == null)
                dailyArpuSource = new DailyArpuSource().createSource(type);
            return dailyArpuSource;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
            if (accumulativeArpuSource == null)
                accumulativeArpuSource = new AccumulativeArpuSource().createSource(type);
            return accumulativeArpuSource;
        }
        // The default source is named by a fixed decoded string rather than the loader's name.
        if (defaultSource == null)
            defaultSource = new DefaultSource().createSource(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return defaultSource;
    }

    /**
     * The private constructor means only the nested subclasses of this class can extend it.
     */
    public static abstract class AdSourceBase implements AdSourceFactory {

        public static final int DEFAULT_PRIORITY = 1;

        private AdSourceBase() {
        }

        /**
         * Returns null when the cache has no config or its waterfallParallel item is unset; every
         * getPriority treats that null as DEFAULT_PRIORITY.
         */
        public AdConfig3.AdConfigItem2 getConfigItem() {
            AdConfig3 config = AdConfigCache.loadCountRecords();
            if (config != null)
                if (config.waterfallParallel != null)
                    return config.waterfallParallel;
            return null;
        }

        @Override
        public AdSource createSource(String type) {
            // For example, an EcpmSource with a loaded item whose gdtNum is 3 yields priority 3,
            // and with no config it yields 1.
            AdSource source = new AdSourceImpl(type);
            int priority = getPriority(type);
            source.setPriority(priority);
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + type
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority);
            return source;
        }

    }

    public static final class AccumulativeArpuSource extends AdSourceBase {

        private AccumulativeArpuSource() {
        }

        @Override
        public int getPriority(String type) {
            AdConfig3.AdConfigItem2 item = getConfigItem();
            return item != null ? item.ksNum : DEFAULT_PRIORITY;
        }

    }

    public static final class DailyArpuSource extends AdSourceBase {

        private DailyArpuSource() {
        }

        @Override
        public int getPriority(String type) {
            AdConfig3.AdConfigItem2 item = getConfigItem();
            return item != null ? item.baiduNum : DEFAULT_PRIORITY;
        }

    }

    public static final class DefaultSource extends AdSourceBase {

        private DefaultSource() {
        }

        @Override
        public int getPriority(String type) {
            AdConfig3.AdConfigItem2 item = getConfigItem();
            return item != null ? item.elsePlatformNum : DEFAULT_PRIORITY;
        }

    }

    public static final class EcpmSource extends AdSourceBase {

        private EcpmSource() {
        }

        @Override
        public int getPriority(String type) {
            AdConfig3.AdConfigItem2 item = getConfigItem();
            return item != null ? item.gdtNum : DEFAULT_PRIORITY;
        }

    }

    public static final class ShowCountSource extends AdSourceBase {

        private ShowCountSource() {
        }

        @Override
        public int getPriority(String type) {
            AdConfig3.AdConfigItem2 item = getConfigItem();
            return item != null ? item.csjNum : DEFAULT_PRIORITY;
        }

    }

}
