package purchasing;

/** Stand-in for the Checkout library's {@code Purchase} as a verifier sees it: the signed data and its signature. */
public class StorePurchase {
    public final String signedData;
    public final String signature;

    public StorePurchase(String signedData, String signature) {
        this.signedData = signedData;
        this.signature = signature;
    }
}
