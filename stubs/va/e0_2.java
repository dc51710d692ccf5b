package va;

import purchasing.StorePurchase;

/**
 * Stand-in for the Checkout library's {@code Purchase} (minified {@code va.e0_2}; the verifier
 * sees it as {@code purchasing.StorePurchase}): a=sku, e=state, g=token.
 */
public class e0_2 extends StorePurchase {
    final String product;
    public final String a;
    public final a_2 e;
    public final String g;

    e0_2(String product, String sku, a_2 state, String token, String signedData, String signature) {
        super(signedData, signature);
        this.product = product;
        this.a = sku;
        this.e = state;
        this.g = token;
    }

    /** Purchase.State */
    public enum a_2 {
        PURCHASED
    }
}
