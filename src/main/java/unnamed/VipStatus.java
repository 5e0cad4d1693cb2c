package unnamed;

/**
 * The user's VIP state as the server gave it: the paid order's id (0 when none) and number.
 */
public class VipStatus {

    private long orderId;

    private String orderNo;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
