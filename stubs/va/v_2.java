package va;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.purchases.SkuPrice;

/**
 * Stand-in for the Checkout library's {@code Inventory} (minified {@code va.v_2}) and its nested
 * Callback (a_2), Product (b_2), Products (c_2) and Request (d_2). No store answers here, so no
 * SKU details (prices) come back; the purchases listed are those a test's own call set that the
 * verifier passes.
 */
public final class v_2 {
    private v_2() {
    }

    /** Inventory.Callback: f=onLoaded. */
    public interface a_2 {
        void f(c_2 products);
    }

    /** Inventory.Product: b=getSkus, a=getPurchases. */
    public static final class b_2 {
        private final List<e0_2> purchases;

        b_2(List<e0_2> purchases) {
            this.purchases = purchases;
        }

        public List<SkuPrice> b() {
            return Collections.emptyList();
        }

        public List<e0_2> a() {
            return purchases;
        }
    }

    /** Inventory.Products: b=get(product). */
    public static final class c_2 {
        private final Billing billing;
        private final d_2 request;

        c_2(Billing billing, d_2 request) {
            this.billing = billing;
            this.request = request;
        }

        public b_2 b(String product) {
            List<e0_2> purchases = request.allPurchases ? billing.verified(billing.owned(product)) : new ArrayList<>();
            return new b_2(purchases);
        }
    }

    /** Inventory.Request: b=create, d=loadAllPurchases, g=loadSkus. */
    public static final class d_2 {
        boolean allPurchases;

        private d_2() {
        }

        public static d_2 b() {
            return new d_2();
        }

        public d_2 d() {
            allPurchases = true;
            return this;
        }

        public d_2 g(String product, String... skuList) {
            return this;
        }
    }
}
