package unnamed;

/**
 * The order-pay service: hands an order's pay info to the pay SDK and reports the payment's outcome.
 */
public interface OrderService {

    void queryStatus(android.content.Context context, String orderInfo, StatusCallback callback);
}
