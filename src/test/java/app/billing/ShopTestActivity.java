package app.billing;

import org.greenrobot.eventbus.EventBus;

/**
 * A billing-aware screen for the tests: BillingShopActivity as the app's screens use it, on the
 * bus while started.
 */
public class ShopTestActivity extends BillingShopActivity {
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
