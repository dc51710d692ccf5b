package app.billing;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.core.LocaleHelper;

/**
 * Base of every screen of the app: the splash and the billing-aware activities. Each screen shows
 * the saved language.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.createLocalizedContext(newBase));
    }
}
