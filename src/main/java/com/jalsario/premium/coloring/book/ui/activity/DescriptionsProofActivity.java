/*
 * Shows the descriptions of one proof from a story, limited to those tied to slides that contain
 * the proof and whose game is finished. It works like DescriptionsActivity, but matches slides
 * through their proof ids and uses ProofAdapter. The story and proof come through static fields
 * that createIntent sets and onCreate takes once. Any missing input or empty result closes the
 * screen before a list is shown.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Description;
import com.jalsario.premium.coloring.book.model.Proof2;
import com.jalsario.premium.coloring.book.model.Slide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.billing.BillingShopActivity;

import org.greenrobot.eventbus.EventBus;

public class DescriptionsProofActivity extends BillingShopActivity {
    
    /**
     * Set by createIntent and cleared by onCreate and onDestroy. An instance started without
     * createIntent finds them null and finishes.
     */
    private static BaseStory pendingStory;
    private static Proof2 pendingProof;
    
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.backButton) View backBtn;
    @BindView(R.id.settings) View settingsBtn;
    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;
    @BindView(R.id.energyBox)
    ViewGroup energyBox;

    private BaseStory story;
    private Proof2 proof;

    public static Intent createIntent(Context context, BaseStory story, Proof2 proof) {
        pendingStory = story;
        pendingProof = proof;
        return new Intent(context, DescriptionsProofActivity.class);
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.story = pendingStory;
        this.proof = pendingProof;
        pendingStory = null;
        pendingProof = null;

        if (this.story == null || this.proof == null) {
            finish();
            return;
        }

        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.activity_descriptions_proof);

        ButterKnife.bind(this);

        toolbarAchievementsRoot.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);
        energyBox.setVisibility(View.INVISIBLE);

        // A proof with null or empty descriptions skips to the finish() at the end.
        if (proof.getDescriptions() != null && !proof.getDescriptions().isEmpty()) {
            ArrayList<Slide> slides = story.getSlides();
            Set finishedSlideIds = new HashSet<>();
            for (Slide slide : slides) {
                // A slide counts only if its proof-id list contains this proof and DataManager
                // marks its game finished.
                if (slide.getProofIds() != null && slide.getProofIds().contains(proof.getId())) {
                    if (DataManager.getInstance().isGameFinished(slide.getId())) {
                        finishedSlideIds.add(slide.getId());
                    }
                }
            }

            if (finishedSlideIds.isEmpty()) {
                finish();
                return;
            }

            // For example, finished slides {2, 4} and descriptions for slides 1, 2 and 4 leave the
            // two for slides 2 and 4, in their original order.
            List<Description> filteredDescriptions = new ArrayList<>();
            for (Description d : proof.getDescriptions()) {
                if (finishedSlideIds.contains(d.getSlideId())) {
                    filteredDescriptions.add(d);
                }
            }

            // Descriptions may exist while none points at a finished slide. Finishing here avoids
            // showing an empty list.
            if (filteredDescriptions.isEmpty()) {
                finish();
                return;
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // ProofAdapter receives the story id, the localized proof name and only the filtered
            // descriptions.
            recyclerView.setAdapter(new adapters.ProofAdapter(
                    story.getId(), 
                    proof.getLocalizedName(), 
                    filteredDescriptions));
            // Registered once the list is built (as in CharactersActivity), so the inherited
            // purchase subscriber of BillingShopActivity receives purchases from this screen.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            return;
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy. The isRegistered check covers the early-finish paths
        // that never registered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.story = null;
        this.proof = null;
        pendingStory = null;
        pendingProof = null;
    }
}
