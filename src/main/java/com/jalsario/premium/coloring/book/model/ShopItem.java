/*
 * Describes one shop offer: an sku, a separate first-purchase sku, a title, a price string, a
 * reward amount, and icon and button background resource ids. The constructor sets every field.
 * Only isFirstPurchase can change afterwards, through setFirstPurchase.
 */
package com.jalsario.premium.coloring.book.model;

public class ShopItem {

    private String sku;
    private String firstPurchaseSku;
    private String title;
    private String price;
    private int reward;
    private int icon;
    private boolean isFirstPurchase;
    private int buttonBg;

    /**
     * The parameters take icon before buttonBg and the first-purchase flag last, an order that
     * differs from the field order above. Callers must follow this parameter list.
     */
    public ShopItem(String sku, String firstPurchaseSku, String title, String price, int reward, int icon,
                    int buttonBg, boolean isFirstPurchase) {
        this.sku = sku;
        this.firstPurchaseSku = firstPurchaseSku;
        this.title = title;
        this.price = price;
        this.reward = reward;
        this.icon = icon;
        this.buttonBg = buttonBg;
        this.isFirstPurchase = isFirstPurchase;
    }

    public int getButtonBg() {
        return buttonBg;
    }

    public String getFirstPurchaseSku() {
        return firstPurchaseSku;
    }

    public int getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public int getReward() {
        return reward;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFirstPurchase() {
        return isFirstPurchase;
    }

    public void setFirstPurchase(boolean firstPurchase) {
        isFirstPurchase = firstPurchase;
    }
}
