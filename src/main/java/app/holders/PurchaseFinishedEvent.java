package app.holders;

/**
 * Posted once a purchase has been granted.
 */
public class PurchaseFinishedEvent {
}
