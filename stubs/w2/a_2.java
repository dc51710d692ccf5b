package w2;

import android.app.Activity;
import android.util.Log;

import models.Model;

/**
 * Stand-in for the Facebook SDK's {@code ShareDialog} (minified w2.a_2): k=canShow, g=show.
 * Sharing photos needs the Facebook app, which is not here: canShow answers false, and a show
 * has nothing to open.
 */
public class a_2 {
    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public static boolean k(Class<? extends Model> contentType) {
        return false;
    }

    public void g(Model content) {
        Log.w("ShareDialog", "No Facebook app to share with");
    }
}
