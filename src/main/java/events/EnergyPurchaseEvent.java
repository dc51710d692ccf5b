package events;

/**
 * Posted for every product bought in the shop.
 */
public class EnergyPurchaseEvent {
}
