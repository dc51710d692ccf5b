package app.holders;

/**
 * Posted when a rewarded ad finished loading (loaded or failed) or could not be shown.
 */
public class RewardedAdStateEvent {
}
