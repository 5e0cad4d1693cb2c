package unnamed;

/**
 * A product offered for in-app purchase: its SKU, its name and the caller's extra data sent with the order.
 */
public class Product {

    private String skuId;

    private String productName;

    private String extra;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
