/*
 * Full-window dialog showing a story character's description: its localized name, phrase text, an
 * avatar image, and a colored preview as the background. The constructor picks a full or small
 * layout depending on whether any image is available, hides the layout's back, achievements,
 * settings and energy views, and fills the rest. The info panel springs into view half a second
 * after creation. OK plays a sound, hides the content and posts dismiss.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Character2;
import com.jalsario.premium.coloring.book.model.Description;
import com.squareup.picasso.Picasso;

import app.core.PreviewImageLoader;
import app.core.SoundManager;

@SuppressLint("NonConstantResourceId")
public class DescriptionDialog extends AppCompatDialog {
    @BindView(R.id.backButton)
    View backBtn;

    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;

    @BindView(R.id.settings)
    View settingsBtn;

    @BindView(R.id.energyBox)
    ViewGroup energyBox;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;

    @BindView(R.id.avatar)
    ImageView avatar;

    @BindView(R.id.background)
    ImageView background;

    @BindView(R.id.topFrame)
    View topFrame;

    @BindView(R.id.okButton)
    View okButton;

    @BindView(R.id.infoRoot)
    ViewGroup infoRoot;

    public DescriptionDialog(Context context, BaseStory story, Character2 character, Description description, String previewName) {
        super(context, R.style.ScaleInOutDialog);

        // Fallback image taken from the character's other descriptions when this description has
        // none.
        String usedImage = null;
        if (description.getImage() == null) {
            // The loop does not stop at the first match, so the last description with an image
            // wins: if the second and fourth have images, the fourth is used.
            for (Description d : character.getDescriptions()) {
                if (d.getImage() != null) {
                    usedImage = d.getImage();
                }
            }
            if (usedImage == null) {
                // No image is available anywhere, so the small layout is used. The binding treats
                // name and avatar as optional, which is why they are null-checked below.
                setContentView(R.layout.dialog_description_small);
            } else {
                setContentView(R.layout.dialog_description);
            }
        } else {
            setContentView(R.layout.dialog_description);
        }
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        backBtn.setVisibility(View.GONE);
        toolbarAchievementsRoot.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);
        // energyBox is INVISIBLE rather than GONE, so it still takes up its space in the layout.
        energyBox.setVisibility(View.INVISIBLE);

        // A dim amount of 0 with FLAG_DIM_BEHIND leaves the content behind the dialog undimmed.
        getWindow().getAttributes().dimAmount = 0f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setWindowAnimations(R.style.DialogDescriptionAnimation);

        if (name != null) {
            name.setText(character.getLocalizedName());
        }

        descriptionTextView.setText(description.getLocalizedPhrase());

        if (avatar != null) {
            // Uses the description's own image name when it has one, and otherwise the fallback
            // found above.
            Picasso.get().load("https://cdn.example/characters/" + story.getId() + "/" + (description.getImage() != null ? description.getImage() : usedImage) + ".2.0.webp")
                    .into(avatar);
        }

        PreviewImageLoader.loadColoredPreview(previewName + ".4.0.webp", background);

        // The panel animates in 500 ms after construction, and animateIn also makes it visible.
        infoRoot.postDelayed(this::animateIn, 500);
    }

    /**
     * Springs infoRoot's translationY to 0 from wherever the layout placed it. Damping 0.5 is
     * below 1, so it overshoots and bounces before settling, and stiffness 200 sets how fast it
     * moves.
     */
    private void animateIn() {
        infoRoot.setVisibility(View.VISIBLE);

        SpringAnimation springAnimation = new SpringAnimation(infoRoot, DynamicAnimation.TRANSLATION_Y, 0f);
        springAnimation.getSpring().setDampingRatio(0.5f);
        springAnimation.getSpring().setStiffness(200f);
        springAnimation.start();
    }

    @Override
    public void onBackPressed() {
        // Back plays the same sound as OK, after the default back handling.
        super.onBackPressed();
        SoundManager.playSoundEffect(SoundManager.SoundEffect.NEW_CHARACTER);
    }

    @OnClick(R.id.okButton)
    void onOkCLick() {
        SoundManager.playSoundEffect(SoundManager.SoundEffect.NEW_CHARACTER);
        // The content is hidden first and dismiss is posted, so it runs after this click handler
        // returns and the visibility changes have been made.
        background.setVisibility(View.GONE);
        topFrame.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);

        topFrame.post(this::dismiss);
    }
}
