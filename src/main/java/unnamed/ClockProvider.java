package unnamed;

/**
 * 当前时间（毫秒）的提供者
 */
public class ClockProvider {

    private static final ClockProvider INSTANCE = new ClockProvider();

    private ClockProvider() {
    }

    public static ClockProvider get() {
        return INSTANCE;
    }

    public static ClockProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 当前时间的毫秒数
     */
    public long now() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间的毫秒数
     */
    public long getTime() {
        return now();
    }
}
