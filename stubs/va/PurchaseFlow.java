package va;

/** Stand-in for the Checkout library's {@code PurchaseFlow}: where a purchase's result goes. */
public class PurchaseFlow {
    final m0_2<e0_2> listener;

    PurchaseFlow(m0_2<e0_2> listener) {
        this.listener = listener;
    }
}
