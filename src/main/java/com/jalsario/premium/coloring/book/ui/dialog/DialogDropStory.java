/*
 * Dims the screen and drops a panel into view that offers to restart the story or the chapter, or
 * to close. The reset choices go to a DropStoryListener supplied by the caller and leave the
 * dialog open, and the listener is dropped when the dialog detaches.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;

public class DialogDropStory extends AppCompatDialog {

    @BindView(R.id.winRoot)
    ViewGroup root;

    /**
     * Receives reset clicks; it is null after detach, so the handlers check it.
     */
    private DropStoryListener listener;

    public DialogDropStory(final Context context, DropStoryListener listener) {
        super(context, R.style.FadeOutDownDialog);
        this.listener = listener;

        setContentView(R.layout.dialog_story_drop);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Posted so the animation starts after layout, when root has a real height; before layout,
        // getHeight returns 0 and there would be no drop.
        root.post(this::animateIn);
    }

    private void animateIn() {
        // Starts half its height above the rest position, for example -400 for an 800-pixel root,
        // then animates back to 0 while raising alpha to 1; the overshoot interpolator carries it
        // briefly past 0 before it settles.
        root.setTranslationY(- root.getHeight() / 2f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(root, "translationY",
                root.getTranslationY(), 0f);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(root, "alpha",
                root.getAlpha(), 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(500);
        animatorSet.playTogether(translation, alpha);
        animatorSet.start();
    }

    @OnClick(R.id.restartChapterBtn)
    void onChapterReset() {
        if (listener != null) {
            listener.onResetChapter();
        }
    }

    @OnClick(R.id.closeBtn)
    void onCloseClick() {
        dismiss();
    }

    /**
     * Clearing the listener keeps later clicks from reaching the caller once the dialog is gone.
     */
    @Override
    public void onDetachedFromWindow() {
        listener = null;
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.restartStoryBtn)
    void onStoryReset() {
        if (listener != null) {
            listener.onResetStory();
        }
    }

    public interface DropStoryListener {
        void onResetStory();

        void onResetChapter();
    }
}
