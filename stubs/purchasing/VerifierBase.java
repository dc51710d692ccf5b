package purchasing;

import java.util.List;

/**
 * Stand-in for the Checkout library's {@code BasePurchaseVerifier}: a purchase verifier whose
 * subclass checks a list of purchases and hands the verified ones to the listener.
 */
public abstract class VerifierBase {
    /** PurchaseVerifier.verify: the library hands the purchases it reports to the subclass first. */
    public void verify(List<StorePurchase> purchases, ResultListener<List<StorePurchase>> callback) {
        verifyPurchases(purchases, callback);
    }

    protected abstract void verifyPurchases(List<StorePurchase> purchases, ResultListener<List<StorePurchase>> callback);
}
