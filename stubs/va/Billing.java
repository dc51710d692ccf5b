package va;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import purchasing.StorePurchase;
import purchasing.VerifierBase;

/**
 * Stand-in for the Checkout library's {@code Billing} (in-app billing through Google Play, not
 * served here). It answers unpaid: nothing is owned and a purchase flow ends without a purchase.
 * Only a test's own call ({@link #setPurchaseForTests}, not in the library) puts a purchase here;
 * it is then listed as owned until consumed. Like the library, it reports only the purchases that
 * the app's verifier passes; no store signs the ones set here.
 */
public class Billing {
    private final Context context;
    private final List<e0_2> owned = new ArrayList<>();
    private final VerifierBase verifier;
    private int tokens;

    public Billing(Context context, VerifierBase verifier) {
        this.context = context.getApplicationContext();
        this.verifier = verifier;
    }

    /** Not in the library: a test's own call; the account now owns {@code sku} of {@code product}. */
    public void setPurchaseForTests(String product, String sku) {
        String token = "token-" + sku + "-" + (++tokens);
        String data = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
        owned.add(new e0_2(product, sku, e0_2.a_2.PURCHASED, token, data, ""));
    }

    /** The purchases among these that the verifier passes. */
    List<e0_2> verified(List<e0_2> purchases) {
        List<e0_2> result = new ArrayList<>();
        verifier.verify(new ArrayList<>(purchases), passed -> {
            for (StorePurchase purchase : passed) {
                result.add((e0_2) purchase);
            }
        });
        return result;
    }

    List<e0_2> owned(String product) {
        List<e0_2> result = new ArrayList<>();
        for (e0_2 purchase : owned) {
            if (purchase.product.equals(product)) {
                result.add(purchase);
            }
        }
        return result;
    }

    e0_2 find(String product, String sku) {
        for (e0_2 purchase : owned) {
            if (purchase.product.equals(product) && purchase.a.equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    boolean consume(String token) {
        for (e0_2 purchase : owned) {
            if (purchase.g.equals(token)) {
                owned.remove(purchase);
                return true;
            }
        }
        return false;
    }
}
