/*
 * Callback the ad classes call when an ad closes or cannot show.
 */
package ads;

public interface AdCloseListener {
    void onAdClosed();
}
