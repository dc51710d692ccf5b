package events;

/**
 * Posted when a rewarded ad grants its reward.
 */
public class RewardedVideoRewardEvent {
}
