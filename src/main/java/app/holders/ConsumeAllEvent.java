package app.holders;

/**
 * Asks the shop to consume every owned purchase.
 */
public class ConsumeAllEvent {
}
