package app.purchases;

/**
 * Stand-in for the Checkout library's {@code Sku} (SKU details from the store): details.productId
 * is the SKU's id, formattedPrice its price text and amount.micros its price in micros.
 */
public class SkuPrice {
    public final Details details;
    public final String formattedPrice;
    public final Amount amount;

    public SkuPrice(String productId, String formattedPrice, long micros) {
        this.details = new Details(productId);
        this.formattedPrice = formattedPrice;
        this.amount = new Amount(micros);
    }

    public static final class Details {
        public final String productId;

        Details(String productId) {
            this.productId = productId;
        }
    }

    public static final class Amount {
        public final long micros;

        Amount(long micros) {
            this.micros = micros;
        }
    }
}
