/*
 * Groups a package name, a product id and a purchase token into one request body that has no
 * accessors.
 */
package com.jalsario.premium.coloring.book.api.body;

public class PurchaseBody {

    private String packageName;
    private String productId;
    private String token;
}
