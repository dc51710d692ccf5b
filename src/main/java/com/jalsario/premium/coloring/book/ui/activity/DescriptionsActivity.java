/*
 * Lists the descriptions of one character from one story, limited to descriptions tied to slides
 * that include the character and whose game is finished. The story and character arrive through
 * static fields that createIntent sets and onCreate consumes once. The screen closes itself when
 * either is missing, when the character has no descriptions, when none of its slides is finished,
 * or when no description matches a finished slide.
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
import com.jalsario.premium.coloring.book.model.Character2;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Description;
import com.jalsario.premium.coloring.book.model.Slide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.billing.BillingShopActivity;

import org.greenrobot.eventbus.EventBus;

public class DescriptionsActivity extends BillingShopActivity {
    
    /**
     * Hand-off slots read and cleared by onCreate. createIntent must set both right before the
     * activity starts.
     */
    private static BaseStory pendingStory;
    private static Character2 pendingCharacter;
    
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.backButton) View backBtn;
    @BindView(R.id.settings) View settingsBtn;
    @BindView(R.id.toolbarAchievementsRoot) ViewGroup toolbarAchievementsRoot;
    @BindView(R.id.energyBox) ViewGroup energyBox;

    private BaseStory story;
    private Character2 character;

    public static Intent createIntent(Context context, BaseStory story, Character2 character) {
        pendingStory = story;
        pendingCharacter = character;
        return new Intent(context, DescriptionsActivity.class);
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copy, then clear, so a later launch without createIntent cannot pick up this pair.
        this.story = pendingStory;
        this.character = pendingCharacter;
        pendingStory = null;
        pendingCharacter = null;

        if (this.story == null || this.character == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_descriptions);

        ButterKnife.bind(this);
        
        // Achievements and settings are removed from the layout; the energy box keeps its space
        // but is hidden.
        toolbarAchievementsRoot.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);
        energyBox.setVisibility(View.INVISIBLE);

        if (character.getDescriptions() != null && !character.getDescriptions().isEmpty()) {
            // Gathers the ids of slides that list this character and that DataManager marks as
            // finished.
            ArrayList<Slide> slides = story.getSlides();
            Set finishedSlideIds = new HashSet<>();
            for (Slide slide : slides) {
                if (slide.getCharacterIds() != null && slide.getCharacterIds().contains(character.getId())) {
                    if (DataManager.getInstance().isGameFinished(slide.getId())) {
                        finishedSlideIds.add(slide.getId());
                    }
                }
            }

            // With no finished slide there is nothing to show, so the screen closes.
            if (finishedSlideIds.isEmpty()) {
                finish();
                return;
            }

            // Keeps descriptions whose slide id is in the finished set. For example, with finished
            // {5} and descriptions for slides 3 and 5, only the slide-5 one is kept. Matching
            // relies on equals between getSlideId() values and slide.getId() values.
            List<Description> filteredDescriptions = new ArrayList<>();
            for (Description d : character.getDescriptions()) {
                if (finishedSlideIds.contains(d.getSlideId())) {
                    filteredDescriptions.add(d);
                }
            }

            // A character can have descriptions and finished slides without any description
            // pointing at those slides, so this second check is needed.
            if (filteredDescriptions.isEmpty()) {
                finish();
                return;
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new adapters.DescriptionAdapter(
                    story.getId(), 
                    character.getLocalizedName(), 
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
        // The isRegistered check covers the early-finish paths that never registered. The statics
        // are cleared too, so a pending pair never outlives this screen.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.story = null;
        this.character = null;
        pendingStory = null;
        pendingCharacter = null;
    }
}
