package events;

/**
 * Handed to the rewarded ad manager as one of the events it posts.
 */
public class RewardedCloseCallback {
}
