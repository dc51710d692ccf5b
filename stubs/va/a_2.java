package va;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Checkout library's {@code ActivityCheckout} (minified {@code va.a_2}):
 * f=start, h=stop, l=createPurchaseFlow, n=getPurchaseFlow, i=whenReady, d=loadInventory,
 * q=onActivityResult. Results are posted to the main looper and dropped once stopped.
 */
public class a_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Billing billing;
    private PurchaseFlow purchaseFlow;
    private boolean stopped;

    a_2(Activity activity, Billing billing) {
        this.billing = billing;
    }

    public void f() {
        stopped = false;
    }

    public void h() {
        stopped = true;
        purchaseFlow = null;
    }

    public void l(m0_2<e0_2> listener) {
        purchaseFlow = new PurchaseFlow(listener);
    }

    public PurchaseFlow n() {
        return purchaseFlow;
    }

    public void i(l_2.c_2 listener) {
        post(() -> listener.a(new g_2(this, billing)));
    }

    public void d(v_2.d_2 request, v_2.a_2 callback) {
        post(() -> callback.f(new v_2.c_2(billing, request)));
    }

    /** The purchase flow answers without an activity here, so no result is waited for. */
    public void q(int requestCode, int resultCode, Intent data) {
    }

    void post(Runnable runnable) {
        main.post(() -> {
            if (!stopped) {
                runnable.run();
            }
        });
    }
}
