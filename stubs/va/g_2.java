package va;

import java.util.Collections;

/**
 * Stand-in for the Checkout library's {@code BillingRequests} (minified {@code va.g_2}):
 * d=consume(token, listener), c=purchase(product, sku, payload, flow). A purchase flow ends with
 * USER_CANCELED (1) unless a test's own call made the account own that sku, and with
 * WRONG_SIGNATURE (10001) when the verifier drops that purchase.
 */
public class g_2 {
    private final a_2 checkout;
    private final Billing billing;

    g_2(a_2 checkout, Billing billing) {
        this.checkout = checkout;
        this.billing = billing;
    }

    public void d(String token, m0_2<Object> listener) {
        checkout.post(() -> {
            if (billing.consume(token)) {
                listener.onSuccess(new Object());
            } else {
                listener.g(8, new Exception("Item not owned: " + token));
            }
        });
    }

    public void c(String product, String sku, String payload, PurchaseFlow flow) {
        checkout.post(() -> {
            if (flow == null) {
                return;
            }
            e0_2 purchase = billing.find(product, sku);
            if (purchase != null && billing.verified(Collections.singletonList(purchase)).isEmpty()) {
                flow.listener.g(10001, new Exception("Purchase dropped: its signature does not verify"));
            } else if (purchase != null) {
                flow.listener.onSuccess(purchase);
            } else {
                flow.listener.g(1, new Exception("Purchase canceled: no payment can be made here"));
            }
        });
    }
}
