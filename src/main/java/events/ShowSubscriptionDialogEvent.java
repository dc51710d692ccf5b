package events;

/**
 * Opens the premium subscription dialog.
 */
public class ShowSubscriptionDialogEvent {
}
