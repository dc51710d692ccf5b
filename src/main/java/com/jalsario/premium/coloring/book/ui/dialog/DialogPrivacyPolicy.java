/*
 * Shows a non-cancelable, dimmed dialog with privacy text whose links can be tapped; its only
 * control is the accept button, which calls the listener's onAccept and then dismisses the dialog.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;

public class DialogPrivacyPolicy extends AppCompatDialog {
    @BindView(R.id.privacyText)
    TextView text;

    private final PrivacyPolicyListener listener;

    public DialogPrivacyPolicy(Context context, PrivacyPolicyListener listener) {
        super(context, R.style.AppTheme);
        this.listener = listener;
        // Turning off cancel blocks dismissal by back press or by tapping outside, so the dialog's
        // own controls can close it only through accept.
        setCancelable(false);
        setContentView(R.layout.dialog_privacy_policy);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // LinkMovementMethod makes link spans in the text respond to taps; without it the links
        // still display but do nothing when tapped.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.acceptBtn)
    void onAcceptClick() {
        // The listener is called before dismiss and is not null-checked, so it must be non-null
        // when passed to the constructor.
        listener.onAccept();
        dismiss();
    }

    public interface PrivacyPolicyListener {
        void onAccept();
    }
}
