package va;

import android.app.Activity;

/** Stand-in for the Checkout library's {@code Checkout} (minified {@code va.l_2}). */
public class l_2 {
    private l_2() {
    }

    /** forActivity: a checkout bound to the activity's lifecycle. */
    public static a_2 c(Activity activity, Billing billing) {
        return new a_2(activity, billing);
    }

    /** Checkout.EmptyListener: {@code a} is onReady(BillingRequests). */
    public abstract static class c_2 {
        public abstract void a(g_2 requests);
    }
}
