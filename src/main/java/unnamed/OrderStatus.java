package unnamed;

/**
 * The server's answer on one order, parsed by fastjson from the order-status response.
 */
public class OrderStatus {
}
