/*
 * Shows the progress layout as a dialog with a transparent window background, and binds its views
 * with ButterKnife.
 */
package app.screens;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.coloring.book.stories.R;

/**
 * Non-cancelable progress dialog with a dimmed background
 */

public class ProgressDialog extends AppCompatDialog {

    public ProgressDialog(Context context) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_progress);
        // Because back presses and outside taps are ignored, the caller has to dismiss it.
        setCancelable(false);
        ButterKnife.bind(this);

        //  setup dialog window
        getWindow().getAttributes().dimAmount = 0.7f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dim amount set above only takes effect once this flag is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
