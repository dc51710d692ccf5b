/*
 * Shows one achievement as a horizontal list of its stages plus a detail panel for the current
 * stage, with its image, task, progress, energy reward and claim button. The achievement arrives
 * through a static field set by newInstance; if that field is null when the view is created, the
 * fragment pops itself. The host activity must implement RewardRequestListener. A claim asks the
 * host to animate the reward, and only in the animation's stop callback is energy added, the stage
 * saved as received, and the panel and list moved on to the new current stage.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.core.AchievementManager;
import app.core.EnergyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.GrayscaleTransformation;

import com.github.florent37.viewanimator.AnimationListener;

import adapter.AchievementAdapter;

public class FragmentAchievementDetails extends Fragment {

    /**
     * The host plays the reward animation toward the given TextView and calls action when it ends.
     */
    public interface RewardRequestListener {
        void requestReward(TextView energyTextView, AnimationListener.Stop action);
    }

    private RewardRequestListener rewardListener;

    @BindView(R.id.stagesRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.currentAchievementStageImage)
    ImageView currentStageImage;
    @BindView(R.id.currentAchievementStageTask)
    TextView currentStageTask;
    @BindView(R.id.currentAchievementStageProgressBar)
    ProgressBar currentStageProgressBar;
    @BindView(R.id.currentAchievementStageTextProgress)
    TextView currentStageTextProgress;
    @BindView(R.id.currentAchievementStageStatus)
    TextView currentStageStatus;
    @BindView(R.id.achievementEnergyReward)
    TextView achievementEnergyReward;

    /**
     * Static, so it is shared by every instance and replaced by each newInstance call. It is not
     * kept in the fragment's arguments.
     */
    private static Achievement currentAchievement;

    public static Fragment newInstance(Achievement achievement) {
        currentAchievement = achievement;
        return new FragmentAchievementDetails();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host activity does not implement RewardRequestListener.
        rewardListener = (RewardRequestListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_achievement_details, container, false);
        ButterKnife.bind(this, view);

        if (currentAchievement != null) {
            for (AchievementStage stage : currentAchievement.getStages()) {
                // fetch loads each stage image into Picasso's cache without a target, so later
                // binds of the panel can load it from the cache.
                Picasso.get()
                        .load(stage.getImageResId())
                        .fetch();
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (currentAchievement == null) {
            // Without an achievement there is nothing to show, so the fragment closes itself.
            onCloseClick();
            return;
        }

        setupStages(currentAchievement);
        // Posted so the panel is filled on a later main-thread pass, after the list has been set
        // up.
        recyclerView.post(this::refreshCurrentStage);
    }

    private void setupStages(Achievement achievement) {
        List<AchievementStage> stages = new ArrayList<>(achievement.getStages());

        // Null entries are inserted at odd positions between the stages
        for (int i = 0; i < stages.size(); i++) {
            // The list grows while it is walked, so each insert pushes the next stage to an even
            // index. For example, A,B,C becomes A,null,B,null,C, with a null between each pair and
            // none at either end.
            if (i % 2 != 0) {
                stages.add(i, null);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new AchievementAdapter(achievement, stages, this::bindStage));
        // The index is taken in the padded list. A result of 0 (the first stage) or -1 (not found)
        // does not scroll, and the scroll is posted so it runs after the adapter is attached.
        int position = stages.indexOf(achievement.getCurrentStage());
        if (position > 0) recyclerView.post(() -> scrollToStage(position));
    }

    private void scrollToStage(int pos) {
        recyclerView.smoothScrollToPosition(pos);
    }

    private void refreshCurrentStage() {
        bindStage(currentAchievement, currentAchievement.getCurrentStage());
    }

    /**
     * Runs when the reward animation ends. A zero reward adds no energy, but the stage is still
     * marked received and saved. updateProgress runs before getCurrentStage is read, so the panel
     * and the scroll target can move to the next stage.
     */
    private void onStageRewarded(AchievementStage stage, Achievement achievement) {
        if (stage.getReward() > 0) {
            EnergyManager.getInstance().addEnergy(stage.getReward());
        }
        stage.setReceived(true);
        AchievementManager.saveStage(stage);
        achievement.updateProgress();
        bindStage(achievement, achievement.getCurrentStage());

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof AchievementAdapter) {
            ((AchievementAdapter) adapter).updateStage(stage);
            int position = ((AchievementAdapter) adapter).getItems().indexOf(achievement.getCurrentStage());
            if (position < adapter.getItemCount()) {
                recyclerView.smoothScrollToPosition(((AchievementAdapter) adapter).getItems().indexOf(achievement.getCurrentStage()));
            }
        }

    }

    /**
     * The claim button is disabled first so a second tap cannot request the reward twice. With no
     * listener, for example after onDetach, the tap does nothing.
     */
    private void onStageClaimClick(AchievementStage stage, Achievement achievement, View v) {
        if (rewardListener != null) {
            currentStageStatus.setEnabled(false);
            rewardListener.requestReward(achievementEnergyReward, () -> onStageRewarded(stage, achievement));

        }
    }

    private void bindStage(Achievement achievement, AchievementStage stage) {
        // Any pending load into the image view is cancelled, so an earlier, slower load cannot
        // overwrite the new stage's image.
        Picasso.get()
                .cancelRequest(currentStageImage);

        RequestCreator requestCreator = Picasso.get()
                .load(stage.getImageResId());
        // A stage not yet received is resized to the achievement dimensions and shown in
        // grayscale; a received one is loaded in color at its own size.
        if (!stage.isReceived()) {
            requestCreator.resizeDimen(R.dimen.achievement_width, R.dimen.achievement_height)
                    .transform(new GrayscaleTransformation());
        }
        requestCreator.into(currentStageImage);

        // A received stage always shows full progress, whatever progress is stored.
        int currentValue = stage.isReceived() ? stage.getTarget() : stage.getProgress();
        int targetValue = stage.getTarget();

        // For types 102 through 199, both values are divided by 60 with integer division. For
        // example, progress 150 of target 600 shows as 2/10.
        if (stage.getType() > 101 && stage.getType() < 200) {
            currentValue = currentValue / 60;
            targetValue = targetValue / 60;
        }

        currentStageTask.setText(stage.getTask());
        currentStageProgressBar.setMax(targetValue);
        currentStageProgressBar.setProgress(currentValue);
        currentStageTextProgress.setText(String.format(Locale.getDefault(), "%d/%d", currentValue, targetValue));
        achievementEnergyReward.setText(String.valueOf(stage.getReward()));
        // The listener is replaced on every bind and captures this stage, so a claim applies to
        // the stage currently shown.
        currentStageStatus.setOnClickListener(v -> onStageClaimClick(stage, achievement, v));
        if (stage.isReceived()) {
            currentStageStatus.setBackgroundResource(R.drawable.win_level_continue_disabled);
            currentStageStatus.setEnabled(false);
            currentStageStatus.setText(R.string.received);
        } else {
            // Unclaimed stages have two states: below target the button is disabled; at or above
            // target it is enabled. Both states show the receive text.
            if (stage.getProgress() < stage.getTarget()) {
                currentStageStatus.setBackgroundResource(R.drawable.win_level_continue_disabled);
                currentStageStatus.setEnabled(false);

            } else {
                currentStageStatus.setBackgroundResource(R.drawable.win_level_continue_selector);
                currentStageStatus.setEnabled(true);
            }
            currentStageStatus.setText(R.string.receive);
        }
    }

    @OnClick(R.id.achievementDetailsClose)
    void onCloseClick() {
        // Pops the top back-stack entry. onViewCreated also calls this when no achievement is set.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDetach() {
        // Detaching the adapter drops its bindStage callback to this fragment. Clearing
        // rewardListener makes later claim taps do nothing.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        rewardListener = null;
        super.onDetach();
    }

}
