/*
 * Contract for full-screen ads: show, a loaded check, and release on destroy.
 */
package ads;

import android.app.Activity;

public interface Interstitial {
    void onDestroy();

    void show(Activity activity);

    boolean isLoaded();
}
