/*
 * Maps a subscription record from JSON, binding each annotated field to its @SerializedName key.
 * The states and the auto-renew flag are boxed, so an absent key stays null instead of becoming 0
 * or false.
 */
package com.jalsario.premium.coloring.book.api.body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionResult {

    @Expose
    @SerializedName("acknowledgementState")
    private Integer acknowledgementState;
    @Expose
    @SerializedName("autoRenewing")
    private Boolean autoRenewing;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("developerPayload")
    private String developerPayload;
    /**
     * The expiry and start times are Strings, as is priceAmountMicros, so each must be parsed
     * before it is compared or used in arithmetic.
     */
    @Expose
    @SerializedName("expiryTimeMillis")
    private String expiryTimeMillis;
    private int errorCode;
    @Expose
    @SerializedName("kind")
    private String kind;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("paymentState")
    private Integer paymentState;
    @Expose
    @SerializedName("priceAmountMicros")
    private String priceAmountMicros;
    @Expose
    @SerializedName("priceCurrencyCode")
    private String priceCurrencyCode;
    @Expose
    @SerializedName("purchaseType")
    private Integer purchaseType;
    @Expose
    @SerializedName("startTimeMillis")
    private String startTimeMillis;
}
