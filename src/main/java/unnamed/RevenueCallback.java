package unnamed;

/**
 * Receives the value an {@link AdPriceHandler} tracks (as text, e.g. the day's ARPU).
 */
public interface RevenueCallback {

    void onRevenue(String value);
}
