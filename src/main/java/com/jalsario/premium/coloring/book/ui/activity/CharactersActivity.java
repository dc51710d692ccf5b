/*
 * Shows the characters of one story in a three-column grid and opens a character's descriptions
 * when one is tapped. The story is handed over through a static field that createIntent sets and
 * onCreate consumes once. So createIntent must run right before the start, and an instance that
 * finds the field empty closes at once. Each character with descriptions is checked against the
 * story's slides using DataManager's finished-game state, and the resulting lists go to the
 * adapter. Taps arrive as CharacterWrapper events on EventBus, which the activity registers for in
 * onCreate and leaves in onDestroy.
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
import com.jalsario.premium.coloring.book.model.Character2;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Slide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import app.holders.CharacterWrapper;

import animation.TutorialAnimation;

import app.billing.BillingShopActivity;

public class CharactersActivity extends BillingShopActivity {


    /**
     * Hand-off slot between createIntent and onCreate. onCreate copies it and then clears it, so a
     * later launch cannot reuse this story.
     */
    private static BaseStory pendingStory;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.roomRoot)
    ViewGroup rootView;
    @BindView(R.id.backButton)
    View backBtn;
    @BindView(R.id.mainTutorialContainer)
    ViewGroup tutorialContainer;
    @BindView(R.id.mainTutorialHand)
    ImageView tutorialHand;
    @BindView(R.id.settings)
    View settingsBtn;
    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;
    @BindView(R.id.energyBox)
    ViewGroup energyBox;
    
    private BaseStory story;

    private TutorialAnimation tutorialHelper;

    public static Intent createIntent(Context context, BaseStory story) {
        // Only the static is set; the returned intent carries no extras.
        pendingStory = story;
        return new Intent(context, CharactersActivity.class);
    }

    /**
     * Stops any running hand animation and hides the tutorial overlay, removing its background and
     * touch listener. The visibility check makes a repeated call leave the overlay untouched.
     */
    private void hideTutorial() {
        if (tutorialHelper != null) {
            tutorialHelper.stop();
            tutorialHelper = null;
        }
        if (tutorialContainer.getVisibility() != View.INVISIBLE) {
            tutorialContainer.setBackground(null);
            tutorialContainer.setVisibility(View.INVISIBLE);
            tutorialContainer.setOnTouchListener(null);
        }
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.story = pendingStory;
        pendingStory = null;

        // Without a story, for example when the activity is recreated after the static was
        // cleared, the screen closes before any layout is set.
        if (this.story == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_characters);

        // Binding must follow setContentView, because views are looked up by id in the inflated
        // layout.
        ButterKnife.bind(this);

        // Achievements and settings are removed from the layout. The energy box is only made
        // invisible, so it still takes up its space.
        toolbarAchievementsRoot.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);
        energyBox.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // A story whose character map is null or empty falls through to the finish() at the end.
        if (story.getCharacters() != null && !story.getCharacters().isEmpty()) {
            List<Character2> availableCharacters = new ArrayList<>();
            List<Character2> unavailableCharacters = new ArrayList<>();
            
            ArrayList<Slide> slides = story.getSlides();

            for (Character2 character : story.getCharacters().values()) {
                // Characters without descriptions are added to neither list and are never shown.
                if (character.getDescriptions() != null && !character.getDescriptions().isEmpty()) {
                    // Collects the ids of this character's slides whose game DataManager reports
                    // finished. For example, a character on slides 3 and 5 with only slide 5
                    // finished gives {5}.
                    Set finishedIds = new HashSet<>();
                    for (Slide slide : slides) {
                        if (slide.getCharacterIds() != null &&
                                slide.getCharacterIds().contains(character.getId())) {
                            if (DataManager.getInstance().isGameFinished(slide.getId())) {
                                finishedIds.add(slide.getId());
                            }
                        }
                    }
                    // Each character with descriptions is added to availableCharacters on the next
                    // line. Those with no finished slide are also put into unavailableCharacters
                    // here.
                    if (finishedIds.isEmpty()) {
                        unavailableCharacters.add(character);
                    }
                    availableCharacters.add(character);
                }
            }

            recyclerView.setAdapter(new adapters.CharacterAdapter(story.getId(),
                    availableCharacters, unavailableCharacters));

            // The guard avoids registering the same subscriber twice, which EventBus rejects with
            // an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // Returning skips the finish() used when there is nothing to list.
            return;
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases both the instance story and any pending one, then unregisters so no events
        // reach a destroyed activity.
        story = null;
        pendingStory = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (tutorialHelper != null) {
            tutorialHelper.stop();
            tutorialHelper = null;
        }

        super.onDestroy();
    }

    /**
     * Receives taps posted as CharacterWrapper events. It is called only while registered, that
     * is, after a successful onCreate and before onDestroy.
     */
    @Subscribe
    public void onEvent(CharacterWrapper characterWrapper) {
        // A character without descriptions is ignored. Otherwise DescriptionsActivity is started
        // for this story and character, and a visible tutorial overlay is dismissed.
        if (characterWrapper.getCharacter().getDescriptions() != null &&
                !characterWrapper.getCharacter().getDescriptions().isEmpty()) {
            startActivity(DescriptionsActivity.createIntent(this, story,
                    characterWrapper.getCharacter()));
            if (tutorialContainer.getVisibility() == View.VISIBLE) {
                hideTutorial();
            }
        }
    }
}
