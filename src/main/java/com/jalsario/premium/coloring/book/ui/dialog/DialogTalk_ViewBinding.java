/*
 * Binds a DialogTalk to its layout. The constructor finds each required view by id, casts it where
 * the field has a narrower type, and stores it on the dialog. Five views also get debounced click
 * listeners that call the dialog's handlers. The fields cover the person image, name and text
 * views, three numbered answer slots, a choose group with left, right and pay views, particle and
 * animation containers, and energy views. unbind reverses all of this and throws if called twice.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.ui.view.PrintTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogTalk_ViewBinding implements Unbinder {
  /**
   * unbind nulls this; that null is what makes a second unbind throw.
   */
  private DialogTalk target;

  /**
   * Each of these five views is kept only so unbind can detach its click listener.
   */
  private View viewBackground;

  private View viewBackButton;

  private View viewChooseLeft;

  private View viewChooseRight;

  private View viewChoosePayButton;

  /**
   * Lookups run in order and any missing id throws at once. Fields assigned before the failing one
   * stay set on the dialog, while later ones stay null.
   */
  public DialogTalk_ViewBinding(final DialogTalk target, View source) {
    this.target = target;

    View view;
    target.personImage = Utils.findRequiredViewAsType(source, R.id.personImage, "field 'personImage'", ImageView.class);
    // Field and id names differ here: personName comes from personNameText, and reactionView comes
    // from reaction further down. Search by id when changing the layout.
    target.personName = Utils.findRequiredViewAsType(source, R.id.personNameText, "field 'personName'", TextView.class);
    // The view at personText must be a PrintTextView, or the type check throws
    // IllegalStateException.
    target.personText = Utils.findRequiredViewAsType(source, R.id.personText, "field 'personText'", PrintTextView.class);
    // background is both a field and the tap target that calls onNextClick, which takes no view
    // argument.
    view = Utils.findRequiredView(source, R.id.background, "field 'background' and method 'onNextClick'");
    target.background = Utils.castView(view, R.id.background, "field 'background'", ImageView.class);
    viewBackground = view;
    // DebouncingOnClickListener shares one flag across instances. Of several taps on these five
    // views in one main-loop pass, only the first runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.continueLabel = Utils.findRequiredViewAsType(source, R.id.continueLabel, "field 'continueLabel'", TextView.class);
    target.textBg = Utils.findRequiredViewAsType(source, R.id.textBg, "field 'textBg'", ImageView.class);
    target.personNameBg = Utils.findRequiredView(source, R.id.personNameBg, "field 'personNameBg'");
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loadingContainer, "field 'loadingContainer'", ViewGroup.class);
    target.branchFrame = Utils.findRequiredViewAsType(source, R.id.branchFrame, "field 'branchFrame'", ViewGroup.class);
    target.branchQuestion = Utils.findRequiredViewAsType(source, R.id.branchQuestion, "field 'branchQuestion'", TextView.class);
    // Answer slots 1 to 3 each bind a frame, a spacer, an answer text and a gem price, with their
    // crowns further down. A new slot needs all five ids and fields.
    target.frameAnswer1 = Utils.findRequiredViewAsType(source, R.id.frameAnswer1, "field 'frameAnswer1'", ViewGroup.class);
    target.space1 = Utils.findRequiredView(source, R.id.space1, "field 'space1'");
    target.answer1 = Utils.findRequiredViewAsType(source, R.id.answer1, "field 'answer1'", TextView.class);
    target.gemsAnswerPrice1 = Utils.findRequiredViewAsType(source, R.id.gemsAnswerPrice1, "field 'gemsAnswerPrice1'", TextView.class);
    target.frameAnswer2 = Utils.findRequiredViewAsType(source, R.id.frameAnswer2, "field 'frameAnswer2'", ViewGroup.class);
    target.space2 = Utils.findRequiredView(source, R.id.space2, "field 'space2'");
    target.answer2 = Utils.findRequiredViewAsType(source, R.id.answer2, "field 'answer2'", TextView.class);
    target.gemsAnswerPrice2 = Utils.findRequiredViewAsType(source, R.id.gemsAnswerPrice2, "field 'gemsAnswerPrice2'", TextView.class);
    target.frameAnswer3 = Utils.findRequiredViewAsType(source, R.id.frameAnswer3, "field 'frameAnswer3'", ViewGroup.class);
    target.space3 = Utils.findRequiredView(source, R.id.space3, "field 'space3'");
    target.answer3 = Utils.findRequiredViewAsType(source, R.id.answer3, "field 'answer3'", TextView.class);
    target.gemsAnswerPrice3 = Utils.findRequiredViewAsType(source, R.id.gemsAnswerPrice3, "field 'gemsAnswerPrice3'", TextView.class);
    // These containers and the energy views share id names with the story details layout, but here
    // they are looked up in this dialog's own source.
    target.animationContainer = Utils.findRequiredViewAsType(source, R.id.animationContainer, "field 'animationContainer'", ViewGroup.class);
    target.particleContainer = Utils.findRequiredViewAsType(source, R.id.particleContainer, "field 'particleContainer'", ViewGroup.class);
    target.energyAnimationImage = Utils.findRequiredViewAsType(source, R.id.energyAnimationImage, "field 'energyAnimationImage'", ImageView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
    target.premiumAnswer1Crown = Utils.findRequiredViewAsType(source, R.id.premiumAnswer1Crown, "field 'premiumAnswer1Crown'", ImageView.class);
    target.premiumAnswer2Crown = Utils.findRequiredViewAsType(source, R.id.premiumAnswer2Crown, "field 'premiumAnswer2Crown'", ImageView.class);
    target.premiumAnswer3Crown = Utils.findRequiredViewAsType(source, R.id.premiumAnswer3Crown, "field 'premiumAnswer3Crown'", ImageView.class);
    target.reactionView = Utils.findRequiredViewAsType(source, R.id.reaction, "field 'reactionView'", TextView.class);
    target.toolbarAchievementsRoot = Utils.findRequiredViewAsType(source, R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    target.settings = Utils.findRequiredView(source, R.id.settings, "field 'settings'");
    target.energyBox = Utils.findRequiredViewAsType(source, R.id.energyBox, "field 'energyBox'", ViewGroup.class);
    // Both particle views must be FrameLayout, a narrower type than the ViewGroup used for the
    // other containers.
    target.dialogParticleView = Utils.findRequiredViewAsType(source, R.id.dialogParticleView, "field 'dialogParticleView'", FrameLayout.class);
    target.dialogParticleView2 = Utils.findRequiredViewAsType(source, R.id.dialogParticleView2, "field 'dialogParticleView2'", FrameLayout.class);
    // backButton is a plain View field, so it is assigned without a cast; its tap calls
    // onBackClick.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onBackClick'");
    target.backButton = view;
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.frameChoose = Utils.findRequiredView(source, R.id.frameChoose, "field 'frameChoose'");
    // The left and right choice views call onLeftClick and onRightClick with no argument.
    view = Utils.findRequiredView(source, R.id.chooseLeft, "field 'chooseLeft' and method 'onLeftClick'");
    target.chooseLeft = view;
    viewChooseLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseRight, "field 'chooseRight' and method 'onRightClick'");
    target.chooseRight = view;
    viewChooseRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
    target.chooseText = Utils.findRequiredViewAsType(source, R.id.chooseText, "field 'chooseText'", TextView.class);
    target.chooseAnswer = Utils.findRequiredViewAsType(source, R.id.chooseAnswer, "field 'chooseAnswer'", TextView.class);
    target.chooseSpace = Utils.findRequiredView(source, R.id.chooseSpace, "field 'chooseSpace'");
    target.chooseImageContainer = Utils.findRequiredView(source, R.id.chooseImageContainer, "field 'chooseImageContainer'");
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.chooseImage, "field 'chooseImage'", ImageView.class);
    // choosePayButton passes the clicked view on to OnChooseClick.
    view = Utils.findRequiredView(source, R.id.choosePayButton, "field 'choosePayButton' and method 'OnChooseClick'");
    target.choosePayButton = view;
    viewChoosePayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnChooseClick(p0);
      }
    });
    // gemsAnswerPrice and premiumAnswerCrown are separate from the numbered slot views. This crown
    // is a plain View, unlike the ImageView crowns.
    target.gemsAnswerPrice = Utils.findRequiredViewAsType(source, R.id.gemsAnswerPrice, "field 'gemsAnswerPrice'", TextView.class);
    target.premiumAnswerCrown = Utils.findRequiredView(source, R.id.premiumAnswerCrown, "field 'premiumAnswerCrown'");
    target.chooseContainer = Utils.findRequiredView(source, R.id.chooseContainer, "field 'chooseContainer'");
    target.chooseImageParticleContainer = Utils.findRequiredViewAsType(source, R.id.chooseImageParticleContainer, "field 'chooseImageParticleContainer'", ViewGroup.class);
    // The same four energy views as in the story details binding, with the same types.
    target.timeToIncrease = Utils.findRequiredViewAsType(source, R.id.timeToIncrease, "field 'timeToIncrease'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.energyBackground = Utils.findRequiredViewAsType(source, R.id.energyBackground, "field 'energyBackground'", ImageView.class);
    target.totalEnergy = Utils.findRequiredViewAsType(source, R.id.totalEnergy, "field 'totalEnergy'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogTalk target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set, in the same order; keep the two lists in step.
    target.personImage = null;
    target.personName = null;
    target.personText = null;
    target.background = null;
    target.continueLabel = null;
    target.textBg = null;
    target.personNameBg = null;
    target.loadingContainer = null;
    target.branchFrame = null;
    target.branchQuestion = null;
    target.frameAnswer1 = null;
    target.space1 = null;
    target.answer1 = null;
    target.gemsAnswerPrice1 = null;
    target.frameAnswer2 = null;
    target.space2 = null;
    target.answer2 = null;
    target.gemsAnswerPrice2 = null;
    target.frameAnswer3 = null;
    target.space3 = null;
    target.answer3 = null;
    target.gemsAnswerPrice3 = null;
    target.animationContainer = null;
    target.particleContainer = null;
    target.energyAnimationImage = null;
    target.hintText = null;
    target.premiumAnswer1Crown = null;
    target.premiumAnswer2Crown = null;
    target.premiumAnswer3Crown = null;
    target.reactionView = null;
    target.toolbarAchievementsRoot = null;
    target.settings = null;
    target.energyBox = null;
    target.dialogParticleView = null;
    target.dialogParticleView2 = null;
    target.backButton = null;
    target.frameChoose = null;
    target.chooseLeft = null;
    target.chooseRight = null;
    target.chooseText = null;
    target.chooseAnswer = null;
    target.chooseSpace = null;
    target.chooseImageContainer = null;
    target.chooseImage = null;
    target.choosePayButton = null;
    target.gemsAnswerPrice = null;
    target.premiumAnswerCrown = null;
    target.chooseContainer = null;
    target.chooseImageParticleContainer = null;
    target.timeToIncrease = null;
    target.progressBar = null;
    target.energyBackground = null;
    target.totalEnergy = null;

    // Detaching the five listeners lets the views release the anonymous classes that reference the
    // dialog.
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewChooseLeft.setOnClickListener(null);
    viewChooseLeft = null;
    viewChooseRight.setOnClickListener(null);
    viewChooseRight = null;
    viewChoosePayButton.setOnClickListener(null);
    viewChoosePayButton = null;
  }
}
