package events;

/**
 * Posted once a purchase has been granted.
 */
public class PurchaseSuccessEvent {
}
