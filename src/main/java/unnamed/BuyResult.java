package unnamed;

/**
 * The result of a completed purchase: the order it was paid under.
 */
public class BuyResult {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
