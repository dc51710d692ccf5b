package app.billing;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen of the app: the splash and the billing-aware activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
