/*
 * Two-column grid of a story's proofs. createIntent stores the story in a static field, and
 * onCreate takes it and clears it, so createIntent must come right before the matching
 * startActivity. onCreate keeps only proofs that have descriptions. It also marks those that no
 * finished slide lists, and hands both lists to ProofsAdapter. Proof2Wrapper events from EventBus
 * open DescriptionsProofActivity for the chosen proof.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Proof2;
import com.jalsario.premium.coloring.book.model.Slide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adapters.ProofsAdapter;
import animation.TutorialAnimation;
import app.billing.BillingShopActivity;
import app.holders.Proof2Wrapper;

public class ProofsActivity extends BillingShopActivity {

    // Story handed over by createIntent; taken and cleared in onCreate.
    private static BaseStory pendingStory;

    @BindView(R.id.roomRoot)
    ViewGroup rootView;

    @BindView(R.id.energyBox)
    ViewGroup energyBox;

    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;

    @BindView(R.id.backButton)
    View backBtn;

    @BindView(R.id.settings)
    View settingsBtn;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.mainTutorialContainer)
    ViewGroup tutorialContainer;

    @BindView(R.id.mainTutorialHand)
    ImageView tutorialHand;

    private BaseStory story;

    private TutorialAnimation tutorialAnimator;

    public static Intent createIntent(Context context, BaseStory story) {
        pendingStory = story;
        return new Intent(context, ProofsActivity.class);
    }

    private void hideTutorial() {
        if (tutorialAnimator != null) {
            tutorialAnimator.stop();
            tutorialAnimator = null;
        }

        if (tutorialContainer.getVisibility() != View.INVISIBLE) {
            tutorialContainer.setBackground(null);
            tutorialContainer.setVisibility(View.INVISIBLE);
            tutorialContainer.setOnTouchListener(null);
        }
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        story = pendingStory;
        // Clearing the static field keeps a later instance, created without createIntent, from
        // showing a stale story.
        pendingStory = null;

        // Without a pending story there is nothing to show. The activity finishes before any
        // layout is set or EventBus subscription is made.
        if (story == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_proofs);
        // All @BindView fields stay null until this call, so every view access in this class must
        // come after it.
        ButterKnife.bind(this);

        toolbarAchievementsRoot.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);
        // INVISIBLE hides the energy box but keeps its space in the toolbar layout, whereas GONE
        // removes the other two from it.
        energyBox.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        if (story.getProofs() == null || story.getProofs().isEmpty()) {
            finish();
            return;
        }

        List<Proof2> proofs = new ArrayList<>();
        List<Proof2> proofsWithoutSlides = new ArrayList<>();

        ArrayList<Slide> baseStorySlide = story.getSlides();
        // Proofs with null or empty descriptions are left out of both lists. For example, suppose
        // proof P is listed by slide S1 (finished) and slide S2 (not finished). Then secrets is
        // {S1} and P goes only into proofs. If neither slide were finished, P would also go into
        // proofsWithoutSlides.
        for (Proof2 proof : story.getProofs().values()) {
            if (proof.getDescriptions() != null && !proof.getDescriptions().isEmpty()) {
                // Finished slides that reveal this proof
                Set<String> secrets = new HashSet<>();
                for (Slide slide : baseStorySlide) {
                    if (slide.getProofIds() != null) {
                        if (slide.getProofIds().contains(proof.getId())) {
                            if (DataManager.getInstance().isGameFinished(slide.getId())) {
                                secrets.add(slide.getId());
                            }
                        }
                    }
                }
                if (secrets.isEmpty()) {
                    proofsWithoutSlides.add(proof);
                }
                proofs.add(proof);
            }
        }

        recyclerView.setAdapter(new ProofsAdapter(story.getId(), proofs, proofsWithoutSlides));
        // Registration happens only after both early finish checks have passed, so an activity
        // that finished early never subscribes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        story = null;
        // Also clears any story still pending from createIntent.
        pendingStory = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (tutorialAnimator != null) {
            tutorialAnimator.stop();
            tutorialAnimator = null;
        }

        super.onDestroy();
    }

    @Subscribe
    public void onEvent(Proof2Wrapper proofWrapper) {
        // Only proofs with descriptions open the detail screen. Events for other proofs are
        // ignored and leave the tutorial as it is.
        if (proofWrapper.getProof().getDescriptions() == null || proofWrapper.getProof().getDescriptions().isEmpty()) {
            return;
        }

        startActivity(DescriptionsProofActivity.createIntent(this, story, proofWrapper.getProof()));

        if (tutorialContainer.getVisibility() == View.VISIBLE) {
            hideTutorial();
        }
    }
}
