/*
 * Filters store purchases by signature before handing them on. PurchaseSecurity checks each
 * purchase's signed data and signature against a fixed Base64 key. Matches are kept in their
 * original order, and failures are dropped after an analytics event is logged. The callback always
 * gets onSuccess, with an empty list when nothing passes.
 */
package com.jalsario.premium.coloring.book.billing;

import android.text.TextUtils;

import app.core.Analytics;

import java.util.ArrayList;
import java.util.List;

import purchasing.ResultListener;
import purchasing.StorePurchase;
import purchasing.VerifierBase;

public class PurchaseSignatureFilter extends VerifierBase {

    // Passes on only the purchases whose signature matches the public key
    @Override
    protected void verifyPurchases(List<StorePurchase> purchases, ResultListener<List<StorePurchase>> callback) {
        // The list is presized to the input count because at most every purchase survives.
        final List<StorePurchase> verifiedPurchases = new ArrayList<>(purchases.size());
        for (StorePurchase purchase : purchases) {
            String base64PublicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER";

            if (PurchaseSecurity.verifyPurchase(base64PublicKey, purchase.signedData, purchase.signature)) {
                verifiedPurchases.add(purchase);
            } else {
                // TextUtils.isEmpty treats both null and "" as empty, so a missing signature is
                // logged as its own event, separate from one that is present but does not match.
                Analytics.logEvent(TextUtils.isEmpty(purchase.signature) ? Analytics.AnalyticsEvent.PurchasesFailEmptySignature : Analytics.AnalyticsEvent.PurchasesFailWrongSignature);
            }
        }
        // Rejected purchases only reduce the list and never turn the result into an error.
        callback.onSuccess(verifiedPurchases);
    }
}
