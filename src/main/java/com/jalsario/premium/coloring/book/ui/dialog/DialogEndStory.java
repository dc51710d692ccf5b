/*
 * Dims the screen over a story-end layout that shows the finished story's icon, hides the back,
 * settings, achievements and energy views of that layout, and closes with a sound effect when OK
 * is pressed.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.squareup.picasso.Picasso;

import app.core.SoundManager;
import app.core.SoundManager.SoundEffect;

public class DialogEndStory extends AppCompatDialog {

    @BindView(R.id.backButton)
    View backBtn;

    @BindView(R.id.settings)
    View settingsBtn;

    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;

    @BindView(R.id.energyBox)
    ViewGroup energyBox;

    /**
     * Bound through com.applovin.sdk.R.id.icon rather than the app's own R class.
     */
    @BindView(com.applovin.sdk.R.id.icon)
    ImageView icon;

    public DialogEndStory(final Context context, BaseStory story) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_end_story);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The icon is loaded only for a story with a non-zero resource id; otherwise the layout's
        // own image stays.
        if (story != null && story.getIconResId() != 0) {
            Picasso.get().load(story.getIconResId()).into(icon);
        }

        // Hidden so these controls cannot be used from this dialog, which leaves OK as its button.
        backBtn.setVisibility(View.GONE);
        toolbarAchievementsRoot.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);
        energyBox.setVisibility(View.GONE);
    }

    @OnClick(R.id.okBtn)
    void onOkClick() {
        // The sound is started before dismiss closes the dialog.
        SoundManager.playSoundEffect(SoundEffect.GEM_GAIN);
        dismiss();
    }
}
