/*
 * Shows a dialog describing a proof: its localized name, the description's localized phrase, an
 * avatar and a colored background preview. The constructor picks a full or a small layout
 * depending on whether any image is available. It then binds views through ButterKnife, hides
 * toolbar controls the layout includes, and sets up the window. Half a second later the info panel
 * appears and springs into place. The OK button or back closes the dialog, each with a sound.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Description;
import com.jalsario.premium.coloring.book.model.Proof2;
import com.squareup.picasso.Picasso;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import app.core.PreviewImageLoader;
import app.core.SoundManager;

@SuppressLint("NonConstantResourceId")
public class DescriptionProofDialog extends AppCompatDialog {

    @BindView(R.id.backButton)
    View backBtn;
    @BindView(R.id.settings)
    View settingsBtn;
    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;
    @BindView(R.id.okButton)
    View okButton;
    @BindView(R.id.topFrame)
    View topFrame;
    @BindView(R.id.infoRoot)
    ViewGroup infoRoot;
    @BindView(R.id.energyBox)
    ViewGroup energyBox;

    /**
     * description is read at once, while proof is read only for its descriptions, and only when
     * description has no image of its own; in that case smallAvatar stays null.
     */
    public DescriptionProofDialog(Context context, BaseStory story, Proof2 proof, Description description,
                                  String backgroundUrl) {
        super(context, R.style.ScaleInOutDialog);

        String smallAvatar = null;
        if (description.getImage() == null) {
            // fall back to the last description of the proof that has an image
            for (Description d : proof.getDescriptions()) {
                if (d.getImage() != null) {
                    smallAvatar = d.getImage();
                }
            }
            // No description in the proof has an image, so the smaller layout is inflated; for
            // example, three descriptions all without images leave smallAvatar null.
            if (smallAvatar == null) {
                setContentView(R.layout.dialog_proof_description_small);
            } else {
                setContentView(R.layout.dialog_proof_description);
            }

        } else {
            setContentView(R.layout.dialog_proof_description);
        }


        // Binding must follow setContentView, because views are looked up in whichever layout was
        // inflated; name and avatar are optional and stay null when that layout lacks them.
        ButterKnife.bind(this);

        backBtn.setVisibility(View.GONE);
        toolbarAchievementsRoot.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);
        energyBox.setVisibility(View.INVISIBLE);

        // With dimAmount 0 the FLAG_DIM_BEHIND flag leaves the content behind undarkened, and the
        // transparent background lets only the layout's own views show.
        getWindow().getAttributes().dimAmount = 0.0f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setWindowAnimations(R.style.DialogDescriptionAnimation);

        if (name != null) {
            name.setText(proof.getLocalizedName());
        }
        descriptionTextView.setText(description.getLocalizedPhrase());

        if (avatar != null) {
            // The avatar file is the description's own image when it has one, otherwise the image
            // found by the fallback loop above.
            Picasso.get().load("https://media.example/proofs/" + story.getId() + "/" + (description.getImage() != null ? description.getImage() : smallAvatar) + ".2.0.webp").into(avatar);
        }
        PreviewImageLoader.loadColoredPreview(backgroundUrl + ".4.0.webp", background);

        // The panel appears 500 ms after construction; the runnable runs on the main thread
        // through infoRoot's queue.
        infoRoot.postDelayed(this::animateInfoIn, 500);
    }

    private void animateInfoIn() {
        infoRoot.setVisibility(View.VISIBLE);

        // spring the info panel into place
        SpringAnimation animX = new SpringAnimation(infoRoot, DynamicAnimation.TRANSLATION_Y, 0f);
        animX.getSpring().setDampingRatio(0.5f);
        animX.getSpring().setStiffness(200f);
        animX.start();
    }

    @Override
    public void onBackPressed() {
        // super closes the dialog first, then the sound plays.
        super.onBackPressed();
        SoundManager.playSoundEffect(SoundManager.SoundEffect.NEW_CHARACTER);
    }

    @OnClick(R.id.okButton)
    void onOkCLick() {
        SoundManager.playSoundEffect(SoundManager.SoundEffect.NEW_CHARACTER);
        // These views are hidden before dismissal, so they should be gone while the exit window
        // animation set in the constructor plays.
        background.setVisibility(View.GONE);
        topFrame.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);

        // Dismissal is queued on topFrame instead of being called directly, so it runs after this
        // click handler returns.
        topFrame.post(this::dismiss);
    }
}
