package events;

/**
 * Opens the shop dialog.
 */
public class ShowShopDialogEvent {
}
