package w1;

import android.content.Intent;

import com.facebook.CallbackManager;

/** Alias of the Facebook SDK's {@code CallbackManager} (minified w1.n_2; n_2.a_2.a()=Factory.create). */
public class n_2 {
    final CallbackManager manager;

    n_2(CallbackManager manager) {
        this.manager = manager;
    }

    public CallbackManager manager() {
        return manager;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return manager.onActivityResult(requestCode, resultCode, data);
    }

    /** CallbackManager.Factory */
    public static final class a_2 {
        private a_2() {
        }

        public static n_2 a() {
            return new n_2(CallbackManager.Factory.create());
        }
    }
}
