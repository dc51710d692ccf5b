package app.holders;

/**
 * Posted for every product bought in the shop.
 */
public class ProductPurchasedEvent {
}
