/*
 * Runs an in-app store for an activity: it sets up a billing object when created, requests the
 * product catalogue, and turns each completed purchase into energy, hints, buckets, combined packs
 * or premium status stored through AppPreferences and EnergyManager. Purchase requests arrive as
 * StringPair events, are checked for network and lifecycle state, then started through
 * launchPurchaseFlow. Results come back through onSuccess for a single purchase and through f for
 * a whole inventory, and both route consumable SKUs to the grant methods. Those methods add a
 * reward only inside the success callback of session.d. The static helpers build the lists the
 * shop displays, mixing ShopItem, ShopPackItem and an optional ShopPremiumItem.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.SyncDataAsyncTask;
import com.jalsario.premium.coloring.book.model.ShopItem;
import com.jalsario.premium.coloring.book.model.ShopPackItem;
import com.jalsario.premium.coloring.book.model.ShopPremiumItem;

import app.core.Analytics;
import app.core.AppFiles;
import app.core.AppPreferences;
import app.core.EnergyManager;
import app.core.RemoteConfigHelper;

import app.holders.AllImagesUnlockedEvent;
import app.holders.ConsumeAllEvent;
import app.holders.PurchaseFinishedEvent;
import app.holders.ExceptionWrapper;
import app.holders.ProductPurchasedEvent;
import app.holders.StringHolder;
import app.holders.StringPair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

import va.d0_2;
import va.e0_2;
import va.g_2;
import va.l_2;
import va.m0_2;
import va.v_2;

/**
 * Abstract, so a concrete subclass supplies the screen itself. Each instance builds its own
 * billing object and releases it in onDestroy. onSuccess(e0_2) and g(int, Exception) receive
 * single purchase results, and f(v_2.c_2) receives a whole inventory.
 */
public abstract class BillingShopActivity extends BaseActivity implements m0_2<e0_2>, v_2.a_2 {

    /**
     * Built in the constructor rather than in onCreate, so it exists before any lifecycle callback
     * runs; every grant and every purchase launch goes through its i(...) call.
     */
    private final va.a_2 billingClient;

    /**
     * Each group pairs base energy SKUs with their _x2 counterparts and adds one pack SKU. The
     * lists are public and static, so callers can test membership without an activity instance.
     */
    public static final List<String> smallEnergySkus = new ArrayList<String>() {{
        add("energy1dollar");
        add("energy3dollar");
        add("energy5dollar");

        add("energy1dollar_x2");
        add("energy3dollar_x2");
        add("energy5dollar_x2");

        add("pack2");
    }};

    public static final List<String> mediumEnergySkus = new ArrayList<String>() {{
        add("energy10dollar");
        add("energy25dollar");
        add("energy50dollar");

        add("energy10dollar_x2");
        add("energy25dollar_x2");
        add("energy50dollar_x2");

        add("pack3");
    }};

    /**
     * Holds the 10 and 25 energy tiers with their _x2 variants and pack3, leaving out the 50 tier
     * that energy50Skus holds on its own.
     */
    public static final List<String> promoEnergySkus = new ArrayList<String>() {{

        add("energy10dollar");
        add("energy25dollar");

        add("energy10dollar_x2");
        add("energy25dollar_x2");

        add("pack3");
    }};

    public static final List<String> energy50Skus = new ArrayList<String>() {{
        add("energy50dollar");
    }};

    /**
     * A purchase whose SKU is in this set turns premium on, both in onSuccess and when f
     * reconciles the inventory. These three SKUs are the ones initBilling requests under "subs".
     */
    public static final Set<String> premiumSkus = new HashSet<String>() {{
        add("yearlypremium2");
        add("monthlypremium");
        add("weeklypremium");
    }};

    /**
     * Holds the same three SKUs as premiumSkus, but it is a separate set, so editing one does not
     * change the other.
     */
    public static final Set<String> premiumSubscriptionSkus = new HashSet<String>() {{
        add("yearlypremium2");
        add("monthlypremium");
        add("weeklypremium");
    }};

    /**
     * Calls App.getInstance(), so the application object must already exist when the activity is
     * constructed.
     */
    public BillingShopActivity() {
        billingClient = l_2.c(this, App.getInstance().getBillingClient());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs f, then l(this), then initBilling, all before the first purchase can be launched;
        // initBilling passes this activity to billingClient.d along with the catalogue request.
        billingClient.f();
        billingClient.l(this);
        initBilling();
    }

    @Override
    protected void onDestroy() {
        // Releases the billing object before the base class tears the activity down.
        billingClient.h();
        super.onDestroy();
    }

    /**
     * Grants buckets only after session.d, called with the purchase's g field, reports success
     * through onSuccess. On the failure path g nothing is added, so the reward depends on that
     * call succeeding. After adding, it clears the AppFiles cache and starts SyncDataAsyncTask.
     */
    private void grantBuckets(final e0_2 purchase, final int amount) {
        billingClient.i(new l_2.c_2() {
            @Override
            public void a(g_2 session) {
                session.d(purchase.g, new m0_2<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        AppFiles.clearCache();
                        AppPreferences.addBuckets(amount);
                        SyncDataAsyncTask.startSync();
                    }

                    @Override
                    public void g(int code, Exception exception) {

                    }
                });
            }
        });
    }

    /**
     * Works like grantBuckets, but on success adds the same amount both to EnergyManager and to
     * AppPreferences.addLoggingEnergy. For example, energy3dollar passes 350 to each.
     */
    private void grantEnergy(final e0_2 purchase, final int amount) {
        billingClient.i(new l_2.c_2() {
            @Override
            public void a(g_2 session) {
                session.d(purchase.g, new m0_2<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        AppFiles.clearCache();
                        EnergyManager.getInstance().addEnergy(amount);
                        AppPreferences.addLoggingEnergy(amount);
                        SyncDataAsyncTask.startSync();
                    }

                    @Override
                    public void g(int code, Exception exception) {

                    }
                });
            }
        });
    }

    /**
     * Works like grantBuckets, but on success adds the amount to the stored hint count before
     * clearing the cache and starting the sync.
     */
    private void grantHints(final e0_2 purchase, final int amount) {
        billingClient.i(new l_2.c_2() {
            @Override
            public void a(g_2 session) {
                session.d(purchase.g, new m0_2<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        AppFiles.clearCache();
                        AppPreferences.addHints(amount);
                        SyncDataAsyncTask.startSync();
                    }

                    @Override
                    public void g(int code, Exception exception) {

                    }
                });
            }
        });
    }

    /**
     * Grants all three resources of a pack in one success callback of session.d. The amounts are
     * chosen by SKU, so a single call can add energy, buckets and hints together.
     */
    private void grantPack(final e0_2 purchase) {
        billingClient.i(new l_2.c_2() {
            @Override
            public void a(g_2 session) {
                session.d(purchase.g, new m0_2<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        int energyAmount = 0;
                        int bucketAmount = 0;
                        int hintAmount = 0;

                        // Each _x2 SKU doubles every figure of its base pack. For example, pack2
                        // gives 1800 energy, 30 buckets and 50 hints, while pack2_x2 gives 3600,
                        // 60 and 100. These figures match the ones passed to ShopPackItem in the
                        // shop lists, so a change here must be made there too.
                        switch (purchase.a) {
                            case "pack1":
                                energyAmount = 500;
                                bucketAmount = 10;
                                hintAmount = 20;
                                break;
                            case "pack1_x2":
                                energyAmount = 1000;
                                bucketAmount = 20;
                                hintAmount = 40;
                                break;
                            case "pack2":
                                energyAmount = 1800;
                                bucketAmount = 30;
                                hintAmount = 50;
                                break;
                            case "pack2_x2":
                                energyAmount = 3600;
                                bucketAmount = 60;
                                hintAmount = 100;
                                break;
                            case "pack3":
                                energyAmount = 3500;
                                bucketAmount = 75;
                                hintAmount = 120;
                                break;
                            case "pack3_x2":
                                energyAmount = 7000;
                                bucketAmount = 150;
                                hintAmount = 240;
                                break;
                        }
                        // An SKU that matches no case leaves all three amounts at zero, so these
                        // guards add nothing for it.
                        if (energyAmount > 0) {
                            EnergyManager.getInstance().addEnergy(energyAmount);
                            AppPreferences.addLoggingEnergy(energyAmount);
                        }
                        if (bucketAmount > 0) {
                            AppPreferences.addBuckets(bucketAmount);
                        }
                        if (hintAmount > 0) {
                            AppPreferences.addHints(hintAmount);
                        }
                    }

                    @Override
                    public void g(int code, Exception exception) {

                    }
                });
            }
        });
    }


    /**
     * Handles one finished purchase. Any state other than PURCHASED returns at once, so nothing is
     * recorded, granted or posted for it. For a purchased item it records the SKU, hides the
     * starter pack, turns on premium for subscription SKUs, sets the login-offer flag, and then
     * grants the matching consumable.
     */
    @Override
    public void onSuccess(e0_2 purchase) {
        if (!e0_2.a_2.PURCHASED.equals(purchase.e)) {
            return;
        }

        AppPreferences.recordPurchase(purchase.a);
        AppPreferences.setShowStarterPack(false);

        if (premiumSkus.contains(purchase.a)) {
            AppPreferences.activatePremium(purchase.a);
            // Stores the day of the year on which premium started; for example, February 1 is
            // stored as 32.
            AppPreferences.setLastPremiumGemsAddedDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            sa.c_2.c().l(new AllImagesUnlockedEvent());
        }

        AppPreferences.setLoginOfferRequested();

        // Stays "unknown" for any SKU the switch below does not match, which includes the three
        // premium subscription SKUs.
        String productType = "unknown";
        // The amounts in this switch must stay equal to the ones in f, because f uses its own copy
        // of the table to grant purchases returned in an inventory. Each _x2 SKU doubles its base,
        // for example energy3dollar_x2 gives 700 against 350.
        switch (purchase.a) {
            case "energy1dollar":
                grantEnergy(purchase, 100);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy1dollar_x2":
                grantEnergy(purchase, 200);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy3dollar":
                grantEnergy(purchase, 350);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy3dollar_x2":
                grantEnergy(purchase, 700);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy5dollar":
                grantEnergy(purchase, 600);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy5dollar_x2":
                grantEnergy(purchase, 1200);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy10dollar":
                grantEnergy(purchase, 1300);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy10dollar_x2":
                grantEnergy(purchase, 2600);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy25dollar":
                grantEnergy(purchase, 3500);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy25dollar_x2":
                grantEnergy(purchase, 7000);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy50dollar":
                grantEnergy(purchase, 8000);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            case "energy50dollar_x2":
                grantEnergy(purchase, 16000);
                sa.c_2.c().l(new ProductPurchasedEvent());
                productType = "energy";
                break;

            // Pack purchases also post a StringHolder carrying the SKU, in addition to the
            // ProductPurchasedEvent that energy purchases post.
            case "pack1":
            case "pack2":
            case "pack3":
            case "pack1_x2":
            case "pack2_x2":
            case "pack3_x2":
                grantPack(purchase);
                sa.c_2.c().l(new ProductPurchasedEvent());
                sa.c_2.c().l(new StringHolder(purchase.a));
                productType = "pack";
                break;

            // Hint and bucket purchases post no ProductPurchasedEvent; they only grant the amount
            // and set productType.
            case "10hints":
                grantHints(purchase, 10);
                productType = "hints";
                break;
            case "10hints_x2":
                grantHints(purchase, 20);
                productType = "hints";
                break;
            // 50hints_x2 falls through to the 100hints case, so both SKUs grant 100 hints.
            case "50hints_x2":
            case "100hints":
                grantHints(purchase, 100);
                productType = "hints";
                break;
            case "50hints":
                grantHints(purchase, 50);
                productType = "hints";
                break;
            case "100hints_x2":
                grantHints(purchase, 200);
                productType = "hints";
                break;

            case "20buckets":
                grantBuckets(purchase, 20);
                productType = "buckets";
                break;
            case "50buckets":
                grantBuckets(purchase, 50);
                productType = "buckets";
                break;
            // 50buckets_x2 falls through to the 100buckets case, so both SKUs grant 100 buckets.
            case "50buckets_x2":
            case "100buckets":
                grantBuckets(purchase, 100);
                productType = "buckets";
                break;
            case "100buckets_x2":
                grantBuckets(purchase, 200);
                productType = "buckets";
                break;
            case "300buckets":
                grantBuckets(purchase, 300);
                productType = "buckets";
                break;
            case "20buckets_x2":
                grantBuckets(purchase, 40);
                productType = "buckets";
                break;
            case "300buckets_x2":
                grantBuckets(purchase, 600);
                productType = "buckets";
                break;
        }

        // Posted for every purchase that passed the PURCHASED check, including ones whose SKU
        // matched no case.
        sa.c_2.c().l(new PurchaseFinishedEvent());

        Analytics.logEventWithValue(Analytics.AnalyticsEvent.PurchasesSuccess, purchase.a);
        Bundle params = new Bundle();
        params.putString("sku", purchase.a);
        params.putString("productType", productType);
    }


    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when that network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds the energy shop in a fixed order: six energy items, then the packs if remote config
     * allows them, then a premium tile for users without premium. Each ShopItem pairs a base SKU
     * with its _x2 SKU, and its amount equals the base grant in onSuccess, for example 1300 for
     * energy10dollar. Prices come from AppPreferences, where f saved them from the inventory.
     */
    public static List<Object> getEnergyShopItems() {
        List<ShopItem> shopItems = new ArrayList<>();
        shopItems.add(new ShopItem("energy1dollar", "energy1dollar_x2", App.getInstance().getString(R.string.energypack), AppPreferences.getSkuPrice("energy1dollar"), 100, R.drawable.energy_1, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("energy3dollar", "energy3dollar_x2", App.getInstance().getString(R.string.energypack), AppPreferences.getSkuPrice("energy3dollar"), 350, R.drawable.energy_2, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("energy5dollar", "energy5dollar_x2", App.getInstance().getString(R.string.megapack), AppPreferences.getSkuPrice("energy5dollar"), 600, R.drawable.energy_3, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("energy10dollar", "energy10dollar_x2", App.getInstance().getString(R.string.superpack), AppPreferences.getSkuPrice("energy10dollar"), 1300, R.drawable.energy_4, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("energy25dollar", "energy25dollar_x2", App.getInstance().getString(R.string.giantpack), AppPreferences.getSkuPrice("energy25dollar"), 3500, R.drawable.energy_5, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("energy50dollar", "energy50dollar_x2", App.getInstance().getString(R.string.superpack), AppPreferences.getSkuPrice("energy50dollar"), 8000, R.drawable.energy_6, R.drawable.shop_buy_btn_ripple, false));

        // The energy list and the pack list are marked separately, so each gets its own count of
        // offers. With a count of 2, energy25dollar and energy50dollar are flagged, and so are
        // pack2 and pack3.
        if (!AppFiles.isLimitedOffersDisabled()) {
            markLimitedShopItems(shopItems);
        }

        List<ShopPackItem> packItems = new ArrayList<>();

        // When remote config hides the packs, packItems stays empty and marking it does nothing.
        if (RemoteConfigHelper.getInstance().isShowPacksInShop()) {
            packItems.add(new ShopPackItem("pack1", "pack1_x2", AppPreferences.getSkuPrice("pack1"), R.drawable.pack_blue_bg, 500, 10, 20, R.drawable.pack_off_blue, Color.parseColor("#4BAFFC"), false));
            packItems.add(new ShopPackItem("pack2", "pack2_x2", AppPreferences.getSkuPrice("pack2"), R.drawable.pack_yellow_bg, 1800, 30, 50, R.drawable.pack_off_yellow, Color.parseColor("#FEB64D"), false));
            packItems.add(new ShopPackItem("pack3", "pack3_x2", AppPreferences.getSkuPrice("pack3"), R.drawable.pack_violet_bg, 3500, 75, 120, R.drawable.pack_off_violet, Color.parseColor("#E177E1"), false));
        }

        if (!AppFiles.isLimitedOffersDisabled()) {
            markLimitedPackItems(packItems);
        }

        List<Object> resultList = new ArrayList<>();
        resultList.addAll(shopItems);
        resultList.addAll(packItems);

        // The premium tile is shown only to users who do not have premium yet.
        if (!AppPreferences.hasPremium()) {
            resultList.add(new ShopPremiumItem());
        }
        return resultList;
    }

    /**
     * Hints and buckets share one list of seven items, so the first-purchase marking counts back
     * from the last bucket item. With a count of 2, only 100buckets and 300buckets are flagged and
     * no hint item is. The pack and premium handling is the same as in getEnergyShopItems.
     */
    public static List<Object> getHintShopItems() {
        List<ShopItem> shopItems = new ArrayList<>();
        shopItems.add(new ShopItem("10hints", "10hints_x2", App.getInstance().getString(R.string.hintspack), AppPreferences.getSkuPrice("10hints"), 10, R.drawable.shop_hint_icon, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("50hints", "50hints_x2", App.getInstance().getString(R.string.hintspack), AppPreferences.getSkuPrice("50hints"), 50, R.drawable.shop_hint_icon, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("100hints", "100hints_x2", App.getInstance().getString(R.string.hintspack), AppPreferences.getSkuPrice("100hints"), 100, R.drawable.shop_hint_icon, R.drawable.shop_buy_btn_ripple, false));

        shopItems.add(new ShopItem("20buckets", "20buckets_x2", App.getInstance().getString(R.string.bucketpack), AppPreferences.getSkuPrice("20buckets"), 20, R.drawable.shop_bucket_icon, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("50buckets", "50buckets_x2", App.getInstance().getString(R.string.bucketpack), AppPreferences.getSkuPrice("50buckets"), 50, R.drawable.shop_bucket_icon, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("100buckets", "100buckets_x2", App.getInstance().getString(R.string.bucketpack), AppPreferences.getSkuPrice("100buckets"), 100, R.drawable.shop_bucket_icon, R.drawable.shop_buy_btn_ripple, false));
        shopItems.add(new ShopItem("300buckets", "300buckets_x2", App.getInstance().getString(R.string.bucketpack), AppPreferences.getSkuPrice("300buckets"), 300, R.drawable.shop_bucket_icon, R.drawable.shop_buy_btn_ripple, false));

        if (!AppFiles.isLimitedOffersDisabled()) {
            markLimitedShopItems(shopItems);
        }

        List<ShopPackItem> packItems = new ArrayList<>();

        if (RemoteConfigHelper.getInstance().isShowPacksInShop()) {
            packItems.add(new ShopPackItem("pack1", "pack1_x2", AppPreferences.getSkuPrice("pack1"), R.drawable.pack_blue_bg, 500, 10, 20, R.drawable.pack_off_blue, Color.parseColor("#4BAFFC"), false));
            packItems.add(new ShopPackItem("pack2", "pack2_x2", AppPreferences.getSkuPrice("pack2"), R.drawable.pack_yellow_bg, 1800, 30, 50, R.drawable.pack_off_yellow, Color.parseColor("#FEB64D"), false));
            packItems.add(new ShopPackItem("pack3", "pack3_x2", AppPreferences.getSkuPrice("pack3"), R.drawable.pack_violet_bg, 3500, 75, 120, R.drawable.pack_off_violet, Color.parseColor("#E177E1"), false));
        }

        if (!AppFiles.isLimitedOffersDisabled()) {
            markLimitedPackItems(packItems);
        }

        List<Object> resultList = new ArrayList<>();
        resultList.addAll(shopItems);
        resultList.addAll(packItems);

        if (!AppPreferences.hasPremium()) {
            resultList.add(new ShopPremiumItem());
        }
        return resultList;
    }

    // Flags the last N items (counted from the end of the list) as first-purchase offers.
    public static void markLimitedShopItems(List<ShopItem> shopItems) {
        // Reverses the caller's list in place and reverses it back at the end, so the list must be
        // modifiable and its original order is restored. A count of zero or less flags nothing,
        // and a count larger than the list flags every item. The method only sets flags and never
        // clears one that is already set.
        Collections.reverse(shopItems);

        int quantity = RemoteConfigHelper.getInstance().getFirstPurchaseItemsCount();

        for (ShopItem item : shopItems) {
            if (quantity <= 0) break;
            item.setFirstPurchase(true);
            quantity--;
        }

        Collections.reverse(shopItems);
    }

    /**
     * Uses the same reverse, flag, reverse steps as markLimitedShopItems, applied to pack items
     * and read from the same remote count.
     */
    public static void markLimitedPackItems(List<ShopPackItem> shopItems) {
        Collections.reverse(shopItems);

        int quantity = RemoteConfigHelper.getInstance().getFirstPurchaseItemsCount();

        for (ShopPackItem item : shopItems) {
            if (quantity <= 0) break;
            item.setFirstPurchase(true);
            quantity--;
        }

        Collections.reverse(shopItems);
    }

    /**
     * Reconciles the full inventory. It first saves prices for every SKU type in d0_2.a, then
     * works out which premium SKU, if any, is currently purchased, and finally passes each in-app
     * purchase still listed to the same grant methods as onSuccess. This path records nothing and
     * logs no analytics. It also posts no ProductPurchasedEvent.
     */
    @Override
    public void f(v_2.c_2 inventory) {
        for (String skuType : d0_2.a) {
            AppPreferences.saveSkuPrices(inventory.b(skuType).b());
        }

        // Stays null when no purchased premium SKU is found. When several are found, the last one
        // in iteration order wins.
        String premiumSku = null;
        for (String skuType : d0_2.a) {
            for (e0_2 purchase : inventory.b(skuType).a()) {
                if (e0_2.a_2.PURCHASED.equals(purchase.e) && premiumSkus.contains(purchase.a)) {
                    premiumSku = purchase.a;
                }
            }
        }

        // Objects.equals handles null on either side. When the found SKU equals the stored one,
        // nothing here runs and no event is posted.
        if (!Objects.equals(premiumSku, AppPreferences.getPremiumSku())) {
            if (premiumSku != null) {
                AppPreferences.activatePremium(premiumSku);
            } else {
                // A start time of 0 means no grace period is running, so the first check without
                // premium stamps the current time. Premium is turned off only after more than
                // getPremiumDisableDurationTime milliseconds have passed. For example, with a
                // duration of 86,400,000 ms a check one hour after the stamp keeps premium, while
                // one 25 hours later calls activatePremium(null). Math.abs keeps a clock moved
                // backwards from shortening the wait.
                if (AppPreferences.getPremiumDisableStartTime() == 0) {
                    AppPreferences.setPremiumDisableStartTime(System.currentTimeMillis());
                }
                if (Math.abs(System.currentTimeMillis() - AppPreferences.getPremiumDisableStartTime()) > AppPreferences.getPremiumDisableDurationTime()) {
                    AppPreferences.activatePremium(null);
                }
            }
            // Posted on every mismatch, including calls that fall inside the grace period and
            // leave premium unchanged.
            sa.c_2.c().l(new AllImagesUnlockedEvent());
        }

        // Only purchases of type "inapp" are granted here; subscriptions were handled by the
        // premium check above.
        for (e0_2 purchase : inventory.b("inapp").a()) {
            switch (purchase.a) {
                case "energy1dollar":
                    grantEnergy(purchase, 100);
                    break;

                // Each case grants the same amount as the matching case in onSuccess; an SKU
                // missing from this switch receives nothing on the inventory path.
                case "energy1dollar_x2":
                    grantEnergy(purchase, 200);
                    break;

                case "energy3dollar":
                    grantEnergy(purchase, 350);
                    break;

                case "energy3dollar_x2":
                    grantEnergy(purchase, 700);
                    break;

                case "energy5dollar":
                    grantEnergy(purchase, 600);
                    break;

                case "energy5dollar_x2":
                    grantEnergy(purchase, 1200);
                    break;

                case "energy10dollar":
                    grantEnergy(purchase, 1300);
                    break;

                case "energy10dollar_x2":
                    grantEnergy(purchase, 2600);
                    break;

                case "energy25dollar":
                    grantEnergy(purchase, 3500);
                    break;

                case "energy25dollar_x2":
                    grantEnergy(purchase, 7000);
                    break;

                case "energy50dollar":
                    grantEnergy(purchase, 8000);
                    break;

                case "energy50dollar_x2":
                    grantEnergy(purchase, 16000);
                    break;

                case "10hints":
                    grantHints(purchase, 10);
                    break;
                case "10hints_x2":
                    grantHints(purchase, 20);
                    break;
                // Falls through as in onSuccess, so 50hints_x2 and 100hints both grant 100 hints.
                case "50hints_x2":
                case "100hints":
                    grantHints(purchase, 100);
                    break;
                case "50hints":
                    grantHints(purchase, 50);
                    break;
                case "100hints_x2":
                    grantHints(purchase, 200);
                    break;

                case "20buckets":
                    grantBuckets(purchase, 20);
                    break;
                case "50buckets":
                    grantBuckets(purchase, 50);
                    break;
                // Falls through as in onSuccess, so 50buckets_x2 and 100buckets both grant 100
                // buckets.
                case "50buckets_x2":
                case "100buckets":
                    grantBuckets(purchase, 100);
                    break;
                case "300buckets":
                    grantBuckets(purchase, 300);
                    break;
                case "20buckets_x2":
                    grantBuckets(purchase, 40);
                    break;
                case "100buckets_x2":
                    grantBuckets(purchase, 200);
                    break;
                case "300buckets_x2":
                    grantBuckets(purchase, 600);
                    break;

                case "pack1":
                case "pack2":
                case "pack3":
                case "pack1_x2":
                case "pack2_x2":
                case "pack3_x2":
                    grantPack(purchase);
                    break;
            }
        }
        // An ExceptionWrapper holding null marks a finished inventory pass with no error; g posts
        // one holding the real exception instead.
        sa.c_2.c().l(new ExceptionWrapper(null));
    }

    /**
     * Error path for billing results. It posts the same AllImagesUnlockedEvent as a premium
     * change, followed by the exception wrapped in an ExceptionWrapper.
     */
    @Override
    public void g(int responseCode, Exception exception) {
        sa.c_2.c().l(new AllImagesUnlockedEvent());
        sa.c_2.c().l(new ExceptionWrapper(exception));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to the billing object after the base class has seen it.
        billingClient.q(requestCode, resultCode, data);
    }

    @Subscribe
    public void onConsumeAllEvent(ConsumeAllEvent event) {
    }

    /**
     * The pair's key is the product type, "inapp" or "subs" as initBilling uses them, and its
     * value is the product id. Without a network it shows a toast and stops. Below the STARTED
     * lifecycle state the request is silently dropped. Otherwise the pair is passed to
     * sa.c_2.c().r before the purchase flow starts.
     */
    @Subscribe
    public void purchase(StringPair stringPair) {
        if (!isNetworkAvailable()) {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            sa.c_2.c().r(stringPair);
            launchPurchaseFlow(stringPair.getKey(), stringPair.getValue());
        }
    }

    /**
     * Starts a purchase once billingClient.i supplies a session. The PurchasesInit analytics event
     * is logged inside that callback, so it fires only when a session is actually delivered. The
     * trailing arguments are null and billingClient.n().
     */
    public void launchPurchaseFlow(String productType, String productId) {
        System.err.println("purchase " + productId + " - " + this);
        billingClient.i(new l_2.c_2() {
            @Override
            public void a(g_2 session) {
                Analytics.logEventWithValue(Analytics.AnalyticsEvent.PurchasesInit, productId);
                session.c(productType, productId, null, billingClient.n());
            }
        });
    }

    /**
     * Requests every SKU the store handles. Adding a product means listing it here and adding it
     * to both grant switches, in onSuccess and in f, and to a shop list if it should be shown;
     * otherwise it is never priced or never granted.
     */
    public void initBilling() {
        v_2.d_2 request = v_2.d_2.b();
        request.d();
        request.g(
                "inapp",
                "energy1dollar",
                "energy3dollar",
                "energy5dollar",
                "energy10dollar",
                "energy25dollar",
                "energy50dollar",
                "energy1dollar_x2",
                "energy3dollar_x2",
                "energy5dollar_x2",
                "energy10dollar_x2",
                "energy25dollar_x2",
                "energy50dollar_x2",
                "10hints",
                "50hints",
                "100hints",
                "10hints_x2",
                "50hints_x2",
                "100hints_x2",
                "20buckets",
                "50buckets",
                "100buckets",
                "300buckets",
                "20buckets_x2",
                "50buckets_x2",
                "100buckets_x2",
                "300buckets_x2",
                "pack1",
                "pack2",
                "pack3",
                "pack1_x2",
                "pack2_x2",
                "pack3_x2"
        );
        // These subscription SKUs are the same three that premiumSkus checks.
        request.g(
                "subs",
                "yearlypremium2",
                "monthlypremium",
                "weeklypremium"
        );
        // Sends the request with this activity, which is the object the inventory results are
        // meant to reach.
        billingClient.d(request, this);
    }

}
