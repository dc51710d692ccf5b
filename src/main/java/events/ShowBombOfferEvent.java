package events;

/**
 * Posted when the bomb button is tapped before it is charged.
 */
public class ShowBombOfferEvent {
}
