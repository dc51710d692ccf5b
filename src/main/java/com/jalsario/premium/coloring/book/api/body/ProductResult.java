/*
 * Maps a product purchase record from JSON, binding each annotated field to the key named in its
 * @SerializedName. The numeric states are boxed Integers, so a missing key leaves null rather than
 * zero.
 */
package com.jalsario.premium.coloring.book.api.body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductResult {

    @Expose
    @SerializedName("acknowledgementState")
    private Integer acknowledgementState;
    private int errorCode;
    @Expose
    @SerializedName("consumptionState")
    private Integer consumptionState;
    @Expose
    @SerializedName("developerPayload")
    private String developerPayload;
    @Expose
    @SerializedName("kind")
    private String kind;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("purchaseState")
    private Integer purchaseState;
    /**
     * The purchase time is kept as a String and must be parsed before any time arithmetic.
     */
    @Expose
    @SerializedName("purchaseTimeMillis")
    private String purchaseTimeMillis;
    @Expose
    @SerializedName("purchaseType")
    private Integer purchaseType;
}
