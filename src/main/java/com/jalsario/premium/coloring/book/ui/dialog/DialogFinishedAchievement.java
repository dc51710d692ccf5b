/*
 * Presents an achievement as a horizontal strip of its stages next to a detail panel for one
 * stage, where the user can claim an earned stage's energy reward. The constructor binds views,
 * fills the strip through setupStages, and posts the entry animation, which then shows the
 * achievement's current stage. updateCurrentStage redraws the panel and points the claim button at
 * whichever stage it shows; the adapter gets the same method as its callback. claimStage credits
 * energy, saves the stage, refreshes panel and adapter, and scrolls to the new current stage.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;
import com.squareup.picasso.Picasso;

import app.core.AchievementManager;
import app.core.EnergyManager;

import jp.wasabeef.picasso.transformations.GrayscaleTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.StageAdapter;

public class DialogFinishedAchievement extends AppCompatDialog {
  @BindView(R.id.achievementEnergyReward)
  TextView achievementEnergyReward;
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
  @BindView(R.id.stagesRecyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.endStoryRoot)
  ViewGroup contentRoot;
  private Achievement achievement;

  public DialogFinishedAchievement(Context context, Achievement achievement) {
    super(context, R.style.FadeOutDownDialog);
    setContentView(R.layout.dialog_finished_achievement);
    ButterKnife.bind(this);
    this.achievement = achievement;
    getWindow().getAttributes().dimAmount = 0.8f;
    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    setupStages(achievement);
    // Posting waits until the list has been laid out, so the scale animation and the first panel
    // fill run against measured views.
    recyclerView.post(() -> playEntryAnimation(achievement));
  }

  private void setupStages(Achievement achievement) {
    // Copies the stages so the null separators added below don't touch the achievement's own list.
    List<AchievementStage> newList = new ArrayList<>(achievement.getStages());
    // Insert a null entry at every odd position
    for (int i = 0; i < newList.size(); i++) {
      // Inserting at each odd index shifts the next stage to an even index, which leaves a null
      // between each pair of stages. For example, A,B,C becomes A,null,B,null,C (2n-1 entries),
      // and an empty or single-stage list stays as it is.
      if (i % 2 != 0) {
        newList.add(i, null);
      }
    }
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    recyclerView.setAdapter(new StageAdapter(achievement, newList, this::updateCurrentStage));
    // The index is searched in the padded list, so it matches adapter positions. A result of -1
    // (not found) or 0 (the first stage, already visible) skips the scroll.
    final int currentIndex = newList.indexOf(achievement.getCurrentStage());
    if (currentIndex > 0) {
      recyclerView.post(() -> scrollToStage(currentIndex));
    }
  }

  private void scrollToStage(int currentIndex) {
    recyclerView.smoothScrollToPosition(currentIndex);
  }

  private void playEntryAnimation(Achievement achievement) {
    // Scales the content from whatever scale it starts at up to full size over 500 ms,
    // overshooting slightly.
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentRoot, "scaleX", contentRoot.getScaleX(), 1.f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentRoot, "scaleY", contentRoot.getScaleY(), 1.f);
    AnimatorSet set = new AnimatorSet();
    set.setDuration(500);
    set.setInterpolator(new OvershootInterpolator());
    set.playTogether(scaleX, scaleY);
    set.start();
    // The panel is filled as the animation starts, not after it ends.
    updateCurrentStage(achievement, achievement.getCurrentStage());
  }

  private void claimStage(final AchievementStage stage, final Achievement achievement, View v) {
    // A zero or negative reward adds no energy, but the stage is still marked received and saved.
    if (stage.getReward() > 0) {
      EnergyManager.getInstance().addEnergy(stage.getReward());
    }
    stage.setReceived(true);
    AchievementManager.saveStage(stage);
    // Progress is recomputed after saving so that the refresh below reads the achievement's
    // updated current stage.
    achievement.updateProgress();
    updateCurrentStage(achievement, achievement.getCurrentStage());
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (adapter instanceof StageAdapter) {
      StageAdapter stageAdapter = (StageAdapter) adapter;
      stageAdapter.updateStage(stage);
      // Looks up the new current stage in the adapter's own list; a stage that isn't there gives
      // -1 and no scroll.
      int newPos = stageAdapter.getStages().indexOf(achievement.getCurrentStage());
      if (newPos >= 0) {
        recyclerView.smoothScrollToPosition(((StageAdapter) adapter).getStages().indexOf(achievement.getCurrentStage()));
      }
    }
  }

  private void updateCurrentStage(Achievement achievement, AchievementStage stage) {
    Picasso.get()
        .cancelRequest(currentStageImage);
    if (stage.isReceived()) {
      Picasso.get()
          .load(stage.getImageResId())
          .into(currentStageImage);
    } else {
      Picasso.get()
          .load(stage.getImageResId())
          .resizeDimen(R.dimen.achievement_width, R.dimen.achievement_height)
          .transform(new GrayscaleTransformation())
          .into(currentStageImage);
    }
    // Traced for a divided type: progress 150 and target 300 show as 2/5 by integer division, and
    // a target under 60 shows as 0.
    int progress = stage.getProgress();
    int target = stage.getTarget();
    // Values of these stage types are shown divided by 60
    if (stage.getType() > 101 && stage.getType() < 200) {
      progress = progress / 60;
      target = target / 60;
    }
    currentStageTask.setText(stage.getTask());
    currentStageProgressBar.setMax(target);
    currentStageProgressBar.setProgress(progress);
    currentStageTextProgress.setText(String.format(Locale.getDefault(), "%d/%d", progress, target));
    achievementEnergyReward.setText(String.valueOf(stage.getReward()));
    // Rebound on every refresh, so the button always claims the stage currently shown in the
    // panel.
    currentStageStatus.setOnClickListener(v -> claimStage(stage, achievement, v));
    if (stage.isReceived()) {
      currentStageStatus.setBackgroundResource(R.drawable.win_level_continue_disabled);
      currentStageStatus.setEnabled(false);
      currentStageStatus.setText(R.string.received);
    } else {
      // Uses the undivided values, so whether the button is enabled depends on raw progress, not
      // on the rounded numbers shown.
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

  @OnClick(R.id.closeBtn)
  void onCloseClick() {
    dismiss();
  }

  @Override
  public void onDetachedFromWindow() {
    if (recyclerView != null) {
      // Clearing the adapter when the window goes away lets the list drop the adapter and its
      // callback into this dialog.
      recyclerView.setAdapter(null);
    }
    super.onDetachedFromWindow();
  }
}
