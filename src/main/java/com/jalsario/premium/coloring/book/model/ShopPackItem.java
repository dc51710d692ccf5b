/*
 * Describes one shop bundle of energy, buckets and hints. It also carries an sku, an x2sku, a
 * price string, and display values: a plate image, a discount image and a plus color. Every field
 * is final except isFirstPurchase, which setFirstPurchase can flip after construction.
 */
package com.jalsario.premium.coloring.book.model;

public class ShopPackItem {

    private final String sku;
    private final String x2sku;
    private final String price;
    private final int plateResId;
    private final int energy;
    private final int hints;
    private final int buckets;
    private final int discountImageResId;
    private final int plusColor;
    private boolean isFirstPurchase;

    /**
     * The parameters come as energy, buckets, hints, while the fields list hints before buckets,
     * so passing them in field order would swap the two counts. For example, a call with
     * plateResId followed by 10, 3, 5 gives energy 10, buckets 3 and hints 5.
     */
    public ShopPackItem(String sku, String x2sku, String price, int plateResId, int energy,
                        int buckets, int hints, int discountImageResId, int plusColor, boolean isFirstPurchase) {
        this.sku = sku;
        this.x2sku = x2sku;
        this.price = price;
        this.plateResId = plateResId;
        this.energy = energy;
        this.buckets = buckets;
        this.hints = hints;
        this.discountImageResId = discountImageResId;
        this.plusColor = plusColor;
        this.isFirstPurchase = isFirstPurchase;
    }

    public int getBuckets() {
        return buckets;
    }

    public int getDiscountImageResId() {
        return discountImageResId;
    }

    public int getEnergy() {
        return energy;
    }

    public int getHints() {
        return hints;
    }

    public int getPlateResId() {
        return plateResId;
    }

    public int getPlusColor() {
        return plusColor;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public String getX2sku() {
        return x2sku;
    }

    public boolean isFirstPurchase() {
        return isFirstPurchase;
    }

    public void setFirstPurchase(boolean firstPurchase) {
        isFirstPurchase = firstPurchase;
    }
}
