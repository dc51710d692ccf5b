/*
 * Shows a story conversation as a full-screen dialog. Phrases play one at a time over a blurred or
 * downloaded background, and the dialog ends with a branch choice: either up to three inline
 * answer buttons or a swipeable carousel of answer images. The constructor binds the views, gives
 * each personage a bubble colour, loads the background and calls showNextDialog. After that, taps
 * on the background go through onNextClick, which either completes the typewriter print or
 * advances. Shared state (dialogIndex, lastSpeakerId, canContinue, choicesShown, currentTail)
 * decides which step runs next. A chosen answer goes through processAnswer, which checks and
 * spends energy, stores the unlocked tail, shows a reaction and then closes through onBackClick,
 * which may first show an interstitial or rewarded ad. pendingAction, pendingFallback and
 * adRewarded carry the state of rewarded-ad gated answers across asynchronous ad callbacks.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.Branch2;
import com.jalsario.premium.coloring.book.model.Conversation;
import com.jalsario.premium.coloring.book.model.ConversationDialog;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.model.Personage;
import com.jalsario.premium.coloring.book.model.SlideWrapper;
import com.jalsario.premium.coloring.book.model.Tail;
import com.jalsario.premium.coloring.book.ui.view.PrintTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import app.core.AchievementManager;
import app.core.Analytics;
import app.core.AppPreferences;
import app.core.BitmapSticker;
import app.core.EnergyManager;
import app.core.PreviewImageLoader;
import app.core.RemoteConfigHelper;
import app.core.SoundManager;
import app.core.SwipeTouchListener;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ads.Interstitial;
import ads.InterstitialAdManager;
import ads.RewardedAdManager;
import ads.RewardedAdManager2;

import holders.NotEnoughEnergyEvent;
import events.RewardedCloseCallback;
import events.RewardedFailCallback;
import events.RewardedRewardCallback;
import events.ShowSubscriptionDialogEvent;

import particles.ParticleSystem;
import particles.ParticleView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;

import com.github.jinatonic.confetti.confetto.Confetto;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NonConstantResourceId")
public class DialogTalk extends AppCompatDialog {
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * dialog. It drives the energyUpdater loop.
     */
    private final Handler handler = new Handler();
    // Keeps the energy counter and timer refreshed while the dialog is shown, once a frame (16 ms)
    private final Runnable energyUpdater = new Runnable() {
        @Override
        public void run() {
            // Besides updating the text, refreshEnergy spawns a confetti puff on every tick while
            // the energy fly animation is visible, so this loop also draws that trail.
            refreshEnergy();
            // Reposts itself with no end condition. onDetachedFromWindow calls removeCallbacks,
            // which removes every queued copy of this runnable and so stops the loop.
            handler.postDelayed(energyUpdater, 16);
        }
    };
    @BindView(R.id.backButton)
    View backButton;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.personText)
    PrintTextView personText;
    /**
     * Set in onDetachedFromWindow. The repeating pulse animators check it in onAnimationEnd and
     * stop restarting once it is true.
     */
    private boolean detached;
    @BindView(R.id.personNameText)
    TextView personName;
    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;
    @BindView(R.id.settings)
    View settings;
    @BindView(R.id.particleContainer)
    ViewGroup particleContainer;
    @BindView(R.id.hintText)
    TextView hintText;
    @BindView(R.id.answer1)
    TextView answer1;
    @BindView(R.id.answer2)
    TextView answer2;
    @BindView(R.id.answer3)
    TextView answer3;
    @BindView(R.id.frameAnswer1)
    ViewGroup frameAnswer1;
    @BindView(R.id.frameAnswer2)
    ViewGroup frameAnswer2;
    @BindView(R.id.frameAnswer3)
    ViewGroup frameAnswer3;
    @BindView(R.id.premiumAnswerCrown)
    View premiumAnswerCrown;
    @BindView(R.id.premiumAnswer1Crown)
    ImageView premiumAnswer1Crown;
    @BindView(R.id.premiumAnswer2Crown)
    ImageView premiumAnswer2Crown;
    @BindView(R.id.premiumAnswer3Crown)
    ImageView premiumAnswer3Crown;
    @BindView(R.id.space1)
    View space1;
    @BindView(R.id.space2)
    View space2;
    @BindView(R.id.space3)
    View space3;
    @BindView(R.id.gemsAnswerPrice1)
    TextView gemsAnswerPrice1;
    @BindView(R.id.gemsAnswerPrice2)
    TextView gemsAnswerPrice2;
    @BindView(R.id.gemsAnswerPrice3)
    TextView gemsAnswerPrice3;
    @BindView(R.id.chooseAnswer)
    TextView chooseAnswer;
    @BindView(R.id.chooseSpace)
    View chooseSpace;
    @BindView(R.id.gemsAnswerPrice)
    TextView gemsAnswerPrice;
    @BindView(R.id.frameChoose)
    View frameChoose;
    @BindView(R.id.chooseLeft)
    View chooseLeft;
    @BindView(R.id.chooseText)
    TextView chooseText;
    @BindView(R.id.chooseRight)
    View chooseRight;
    @BindView(R.id.dialogParticleView2)
    FrameLayout dialogParticleView2;
    @BindView(R.id.dialogParticleView)
    FrameLayout dialogParticleView;
    /**
     * Decoded lazily by the first playEnergyAnimation call, then shared by every confetto that
     * createParticle builds.
     */
    private Bitmap particleBitmap;
    @BindView(R.id.personImage)
    ImageView personImage;
    @BindView(R.id.continueLabel)
    TextView continueLabel;
    @BindView(R.id.branchFrame)
    ViewGroup branchFrame;
    @BindView(R.id.branchQuestion)
    TextView branchQuestion;
    @BindView(R.id.chooseContainer)
    View chooseContainer;
    @BindView(R.id.chooseImageContainer)
    View chooseImageContainer;
    @BindView(R.id.chooseImage)
    ImageView chooseImage;
    @BindView(R.id.textBg)
    ImageView textBg;
    @BindView(R.id.personNameBg)
    View personNameBg;
    @BindView(R.id.loadingContainer)
    ViewGroup loadingContainer;
    @BindView(R.id.totalEnergy)
    TextView totalEnergy;
    @BindView(R.id.choosePayButton)
    View choosePayButton;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.energyBackground)
    ImageView energyBackground;
    @BindView(R.id.timeToIncrease)
    TextView timeToIncrease;
    @BindView(R.id.energyAnimationImage)
    ImageView energyAnimationImage;
    @BindView(R.id.animationContainer)
    ViewGroup animationContainer;
    @BindView(R.id.energyBox)
    ViewGroup energyBox;
    @BindView(R.id.chooseImageParticleContainer)
    ViewGroup chooseImageParticleContainer;
    @BindView(R.id.reaction)
    TextView reactionView;
    /**
     * Assigned to personages in the constructor by cycling through this array in map key order.
     * With five personages, the fifth wraps back to the first drawable (index 4 % 4 = 0).
     */
    private final int[] bubbleBackgrounds = {
            R.drawable.person_text_blue,
            R.drawable.person_text_purple,
            R.drawable.person_text_red,
            R.drawable.person_text_yellow
    };
    /**
     * Read once when the dialog is built. Together with adsEnabled it picks one of the four
     * binding schemes in bindAnswer.
     */
    private final boolean gemsEnabled = RemoteConfigHelper.getInstance().isTalkDialogAnswers1();
    private final boolean adsEnabled = RemoteConfigHelper.getInstance().isTalkDialogAnswers2();
    /**
     * Used in the portrait, background and branch image URLs and in the alternative-intro check in
     * processAnswer.
     */
    private final String storyId;
    private final SlideWrapper slide;
    private final Conversation conversation;
    private final Map<String, Personage> personages;
    private final List<ConversationDialog> dialogs;
    /**
     * Maps a person id to a drawable resource id, not to an index. showSpeaker looks it up to tint
     * the speech bubble.
     */
    private final Map<String, Integer> bubbleColorIndexes;
    private Activity activity;
    private Interstitial interstitialAd;
    /**
     * Index of the next phrase to display. For the same speaker or the narrator it advances as
     * soon as the phrase starts. For a new speaker it advances only when the portrait load
     * succeeds or fails.
     */
    private int dialogIndex;
    /**
     * Holds the id of the last named speaker, or an empty string after a narrator line. Comparing
     * against it decides whether the full speaker-change animation runs.
     */
    private String lastSpeakerId;
    /**
     * Becomes true when onTextFinished starts fading in the continue label. onNextClick and the
     * speaker-change paths set it back to false.
     */
    private boolean canContinue;
    /**
     * True while moveChoice plays its animated swap. The left and right handlers ignore input
     * until unlockChoice or pulseChoosePayButton clears it.
     */
    private boolean choiceAnimating;
    /**
     * While true, onNextClick and onBackClick return immediately, so neither a background tap nor
     * the back button can leave the branch choice. Answer flows clear it before closing.
     */
    private boolean choicesShown;
    private List<ParticleSystem> particles;
    /**
     * The tail currently shown in the carousel. Branch tails are always matched by reference (==),
     * never by id.
     */
    private Tail currentTail;
    /**
     * Set when a rewarded ad pays out. Afterwards the ad-gated answers resolve for free, and
     * onBackClick skips its interstitial logic for the rest of this dialog.
     */
    private boolean adRewarded;
    // Run after a rewarded ad was watched, or when it could not be shown
    private Runnable pendingAction;
    /**
     * Runs instead of pendingAction when the rewarded ad fails to load or show. The ad-gated
     * answer handlers set it to rebind the button as an ordinary paid answer.
     */
    private Runnable pendingFallback;

    /**
     * The layout must be set before ButterKnife.bind, because binding looks up the views by id.
     * setCancelable(false) keeps the system back key from closing the dialog, so closing always
     * goes through onBackClick.
     */
    public DialogTalk(Context context, String storyId, SlideWrapper slideWrapper) {
        super(context, R.style.FadeOutDownDialog);
        setContentView(R.layout.dialog_talk);
        setCancelable(false);

        ButterKnife.bind(this);

        // When the context is not an Activity, activity stays null. No interstitial manager is
        // created and the rewarded-ad callbacks treat the dialog as gone.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        particles = new ArrayList<>();
        this.storyId = storyId;
        slide = slideWrapper;
        conversation = slide.getConversation();
        personages = conversation.getPersons();
        dialogs = conversation.getPhrases();
        String conversationBg = conversation.getBackgroundImage();
        toolbarAchievementsRoot.setVisibility(View.GONE);
        settings.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        // Fills the energy views at once so they are not blank until the first posted tick runs.
        refreshEnergy();
        handler.post(energyUpdater);

        bubbleColorIndexes = new HashMap<>();
        int idx = 0;
        // With two personages, "a" and "b" in iteration order, "a" gets the blue bubble and "b"
        // the purple one.
        for (String key : personages.keySet()) {
            bubbleColorIndexes.put(key, bubbleBackgrounds[idx % bubbleBackgrounds.length]);
            idx++;
        }

        // The level image file is looked up even when a custom background is used. It is only
        // needed in the else branch.
        Level level = slide.getSlide().toLevel();
        File imageFile = DataManager.getInstance().getLevelImageFile(level);
        if (!TextUtils.isEmpty(conversationBg)) {
            float density = App.getInstance().getResources().getDisplayMetrics().density;
            // Maps screen density to the image scale suffix. Values below 1.1 give "1.0", below
            // 1.6 give "1.5", below 2.1 give "2.0" and below 3.1 give "3.0"; anything higher gives
            // "4.0". For example, density 2.625 gives "3.0" and density 1.5 gives "1.5".
            // showSpeaker and branchImageUrl repeat the same buckets.
            String scale = density < 1.1f ? "1.0"
                    : density < 1.6f ? "1.5"
                    : density < 2.1f ? "2.0"
                    : density < 3.1f ? "3.0"
                    : "4.0";
            // The remote background name is loaded as-is, without blur, unlike the two level-image
            // fallbacks below.
            Picasso.get().load("https://cdn.example//dialogs/" + storyId + "/" + conversationBg + "." + scale + ".webp").into(background);
        } else {
            // With no local level image, the coloured preview at the 4.0 scale is fetched through
            // PreviewImageLoader. The callback adds the blur to its request before it loads into
            // the background.
            if (imageFile == null) {
                PreviewImageLoader.loadColoredPreviewWithCallback(
                        level.getFileName() + ".4.0.webp",
                        background,
                        requestCreator -> loadBlurredImage(context, requestCreator)
                );
            } else {
                // Blurs the local level image with radius 25 and sampling 1 before showing it
                // behind the conversation.
                Picasso.get().load(imageFile).transform(new BlurTransformation(context, 25, 1)).into(background);
            }
        }

        if (activity != null) {
            // dismiss is passed as the manager's callback. onBackClick returns right after showing
            // the interstitial without dismissing, so closing then depends on this callback.
            interstitialAd = new InterstitialAdManager("ca-app-pub-0000000000000000/0000000000", this::dismiss);
        }
        // Starts the first phrase at once. With an empty phrase list, this goes straight to the
        // branch carousel or to closing.
        showNextDialog();
    }

    /**
     * Only adds a blur transformation to the request it receives. Loading and the target stay with
     * PreviewImageLoader.
     */
    private static void loadBlurredImage(Context context, RequestCreator requestCreator) {
        requestCreator.transform(new BlurTransformation(context, 25, 1));
    }

    @OnClick(R.id.background)
    void onNextClick() {
        // While answers or the carousel are visible, background taps do nothing. Only an answer
        // can move the dialog on.
        if (choicesShown) {
            return;
        }
        if (!canContinue) {
            // A tap during printing shows the whole phrase. Advancing needs a further tap once
            // onTextFinished has set canContinue.
            personText.finishPrint();
            return;
        }
        // Cleared before advancing, so a quick double tap cannot skip over the phrase that is
        // about to start.
        canContinue = false;
        showNextDialog();
    }

    /**
     * Picks one of three paths. A narrator line, or another line from the same speaker, is retyped
     * in place. A new speaker fades everything out, loads the portrait and then types. Past the
     * last phrase, the dialog opens the image carousel or finishes the conversation.
     */
    private void showNextDialog() {
        Branch2 branch2 = conversation.getBranch2();
        if (dialogIndex < dialogs.size()) {
            ConversationDialog dialog = dialogs.get(dialogIndex);
            // A null entry stops progress. dialogIndex is not advanced and canContinue is already
            // false, so later taps only call finishPrint on the old text.
            if (dialog == null) {
                return;
            }
            Personage personage = personages.get(dialog.getPerson());
            // A person id with no personage is treated as a narrator. The narrator case and a
            // repeated speaker both skip the portrait reload.
            if (personage == null || dialog.getPerson().equals(lastSpeakerId)) {
                if (personage == null) {
                    // The narrator bubble is twice the 85 dp height used for named speakers,
                    // because no name or portrait takes up room.
                    final ViewGroup.LayoutParams layoutParams = textBg.getLayoutParams();
                    layoutParams.height = App.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_85_dp) * 2;
                    textBg.setLayoutParams(layoutParams);
                    // Only when the conversation opens with a narrator line do the text views fade
                    // in, since nothing has shown them yet.
                    if (dialogIndex == 0) {
                        ViewAnimator.animate(personText, personName, textBg, personNameBg)
                                .duration(300)
                                .fadeIn()
                                .start();
                    }
                    personName.setText("...");
                    personImage.setImageDrawable(null);
                    hideLoading();
                    // Resets the last speaker, so the next named speaker always differs and gets
                    // the full portrait change.
                    lastSpeakerId = "";
                }
                // Hides the continue prompt while the new text prints. canContinue is cleared
                // again on animation start.
                ViewAnimator.animate(continueLabel)
                        .duration(300)
                        .onStart(() -> canContinue = false)
                        .fadeOut()
                        .start();
                personText.setText("");
                // On the last phrase, an inline-answer branch turns the phrase into the branch
                // question, and the typewriter is skipped.
                if (!showBranch(dialog.getLocalizedPhrase())) {
                    typeSpeech(dialog.getLocalizedPhrase());
                }
                // Advanced immediately, because this path waits for no image load.
                dialogIndex++;
            } else {
                // The fade starts from the portrait's current alpha, and all six views get the
                // same values. prepareSpeakerChange runs at the start, and showSpeaker runs when
                // the fade ends.
                ViewAnimator.animate(continueLabel, personImage, personText, personName, textBg, personNameBg)
                        .duration(300)
                        .alpha(personImage.getAlpha(), 0f)
                        .onStart(() -> prepareSpeakerChange())
                        .onStop(() -> showSpeaker(personage, dialog))
                        .start();

                // Recorded before the portrait arrives. The next phrase is compared against this
                // speaker even while the load is still in progress.
                lastSpeakerId = dialog.getPerson();
            }
        } else {
            // A branch with a first image uses the carousel. Inline-answer branches were already
            // shown by showBranch on the last phrase, so reaching here without image1 ends the
            // conversation.
            if (branch2 != null && branch2.getImage1() != null) {
                showBranchChoice();
            } else {
                Analytics.logEvent(Analytics.AnalyticsEvent.StoryDialogFinished);
                // Marks the conversation as seen, under the conversation id. processAnswer sets
                // the same flag when an answer is chosen.
                AppPreferences.setFlag(conversation.getId(), true);
                // Must be false, or onBackClick would return without closing.
                choicesShown = false;
                onBackClick();
            }
        }
    }

    private void prepareSpeakerChange() {
        // Blocks taps during the fade and the portrait load. The loading overlay appears only for
        // the very first phrase, when nothing is on screen yet.
        canContinue = false;
        if (dialogIndex == 0) {
            showLoading();
        }
    }

    /**
     * Uses the single 85 dp bubble height and shows the speaker name right away. Portrait, typing
     * and index advance all wait for the Picasso target below.
     */
    private void showSpeaker(Personage personage, ConversationDialog dialog) {
        final ViewGroup.LayoutParams layoutParams = textBg.getLayoutParams();
        layoutParams.height = App.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_85_dp);
        textBg.setLayoutParams(layoutParams);
        personName.setText(personage.getLocalizedName());
        Target target = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // On failure the bitmap is null, which clears the portrait.
                personImage.setImageBitmap(bitmap);
                ViewAnimator.animate(personImage)
                        .duration(300)
                        .onStart(this::clearText)
                        .fadeIn()
                        .start();
                // For a last phrase that opens inline answers, the text views are not faded in and
                // nothing is typed.
                if (!showBranch(dialog.getLocalizedPhrase())) {
                    ViewAnimator.animate(personText, personName, textBg, personNameBg)
                            .duration(300)
                            .onStop(() -> typeDialog(dialog))
                            .fadeIn()
                            .start();
                }
                // Hides the loading overlay shown by prepareSpeakerChange for the first phrase.
                // For later phrases it is already hidden.
                hideLoading();
                // The index advances only here, after load or failure, so the next tap reads the
                // following phrase.
                dialogIndex++;
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failed portrait load takes the success path with a null bitmap, so the
                // conversation still continues without a portrait.
                onBitmapLoaded(null, null);

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            private void clearText() {
                personText.setText("");
            }

            private void typeDialog(ConversationDialog dialog) {
                typeSpeech(dialog.getLocalizedPhrase());
            }
        };
        // Picasso keeps only a weak reference to a Target. Storing it as the view tag keeps it
        // from being collected before the load completes.
        personImage.setTag(target);

        float density = App.getInstance().getResources().getDisplayMetrics().density;
        String scale = density < 1.1f ? "1.0"
                : density < 1.6f ? "1.5"
                : density < 2.1f ? "2.0"
                : density < 3.1f ? "3.0"
                : "4.0";
        // Portrait URL: story id, then the personage image name, then the density scale and the
        // webp extension.
        Picasso.get().load("https://storage.example/dialogs/" + storyId + "/" + personage.getImage() + "." + scale + ".webp").into(target);
        // The person id here always matches a personage key, and every key got an entry in the
        // constructor. The null check only guards the map lookup.
        Integer bubbleColor = bubbleColorIndexes.get(dialog.getPerson());
        if (bubbleColor != null) {
            textBg.setImageResource(bubbleColor);
        }
    }

    /**
     * Acts only on the last phrase. With 5 phrases, that is dialogIndex 4, since 4 + 1 >= 5. It
     * returns true when it replaced the phrase with inline answer buttons, and false when the
     * caller should type the phrase as usual.
     */
    private boolean showBranch(String question) {
        if (dialogIndex + 1 >= dialogs.size()) {
            Branch2 branch2 = conversation.getBranch2();
            // With no branch, or with an image-based branch (handled later by showBranchChoice),
            // both answer layouts stay hidden.
            if (branch2 == null || branch2.getImage1() != null) {
                branchFrame.setVisibility(View.GONE);
                chooseContainer.setVisibility(View.GONE);
            } else {
                branchFrame.setVisibility(View.VISIBLE);
                // The hint appears 2 seconds after the answers, and it stays up once shown.
                branchFrame.postDelayed(this::showHint, 2000);
                // Both colours are the same purple. bindAnswer uses borderColor as text colour for
                // premium, paid and ad answers, and branchColor for free ones.
                int branchColor = Color.parseColor("#5f2f9b");
                int borderColor = Color.parseColor("#5f2f9b");
                branchQuestion.setText(question);
                String answer1Text = branch2.getAnswer1();
                String answer2Text = branch2.getAnswer2();
                String answer3Text = branch2.getAnswer3();
                // Counts the non-empty answers. For example, answers "A", "B" and "" give 2.
                // bindAnswer uses the count to choose the pricing layout.
                int answersCount = 0;
                if (!TextUtils.isEmpty(answer1Text)) {
                    answersCount++;
                }
                if (!TextUtils.isEmpty(answer2Text)) {
                    answersCount++;
                }
                if (!TextUtils.isEmpty(answer3Text)) {
                    answersCount++;
                }
                // getTail1/2/3().getId() is called for all three answers, even empty ones, so
                // every tail must be present in the branch data. The branch id is passed where
                // bindAnswer expects a storyId.
                bindAnswer(answer1Text, frameAnswer1, answer1, gemsAnswerPrice1, premiumAnswer1Crown, space1, dialogParticleView, borderColor, branchColor, R.drawable.talk_answer_bg_premium_selector, R.drawable.talk_answer_bg_gem_selector, R.drawable.talk_answer_bg_selector, branch2.isAnswer1Premium(), branch2.getAnswer1Price(), branch2.getId(), branch2.getTail1().getId(), branch2.getReaction1(), 1, answersCount);
                bindAnswer(answer2Text, frameAnswer2, answer2, gemsAnswerPrice2, premiumAnswer2Crown, space2, dialogParticleView, borderColor, branchColor, R.drawable.talk_answer_bg_premium_selector, R.drawable.talk_answer_bg_gem_selector, R.drawable.talk_answer_bg_selector, branch2.isAnswer2Premium(), branch2.getAnswer2Price(), branch2.getId(), branch2.getTail2().getId(), branch2.getReaction2(), 2, answersCount);
                bindAnswer(answer3Text, frameAnswer3, answer3, gemsAnswerPrice3, premiumAnswer3Crown, space3, dialogParticleView, borderColor, branchColor, R.drawable.talk_answer_bg_premium_selector, R.drawable.talk_answer_bg_gem_selector, R.drawable.talk_answer_bg_selector, branch2.isAnswer3Premium(), branch2.getAnswer3Price(), branch2.getId(), branch2.getTail3().getId(), branch2.getReaction3(), 3, answersCount);
                // Set after binding, so background taps and the back button are ignored from now
                // on.
                choicesShown = true;
                // The pulse starts 5 seconds after the answers appear.
                pulseAnswers();
                return true;
            }
        }
        return false;
    }

    private void showHint() {
        hintText.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the carousel. choicesShown is set first, so taps and back do nothing while the
     * speech views fade out.
     */
    private void showBranchChoice() {
        choicesShown = true;
        final Branch2 branch2 = conversation.getBranch2();
        chooseContainer.setVisibility(View.VISIBLE);
        dialogParticleView2.setVisibility(View.VISIBLE);
        ViewAnimator.animate(continueLabel, personImage, personText, personName, textBg, personNameBg)
                .duration(300)
                .alpha(personImage.getAlpha(), 0f)
                .start();
        // An empty image name gives an empty URL, and that slot is not prefetched.
        String url1 = branchImageUrl(branch2.getImage1());
        String url2 = branchImageUrl(branch2.getImage2());
        String url3 = branchImageUrl(branch2.getImage3());
        if (!TextUtils.isEmpty(url1)) {
            // fetch() only warms Picasso's cache. When bindChoice later loads these URLs into
            // chooseImage, they can come from the cache.
            Picasso.get().load(url1).fetch();
        }
        if (!TextUtils.isEmpty(url2)) {
            Picasso.get().load(url2).fetch();
        }
        if (!TextUtils.isEmpty(url3)) {
            Picasso.get().load(url3).fetch();
        }
        // Swiping right acts like the left arrow (previous tail), and swiping left like the right
        // arrow (next tail). Vertical swipes are ignored.
        chooseContainer.setOnTouchListener(new SwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                onLeftClick();
            }

            @Override
            public void onSwipeLeft() {
                onRightClick();
            }

            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeDown() {
            }
        });
        // The first tail appears 200 ms later, while the speech views are still fading out.
        chooseContainer.postDelayed(() -> showBranchTail(branch2), 200);
    }

    // Styles an answer button and sets its click action depending on which paid answer modes are enabled
    private void bindAnswer(String text, ViewGroup answerFrame, TextView answerView, TextView answerPrice, ImageView crown, View space, FrameLayout dialogParticleView, int borderColor, int branchColor, int premiumBg, int priceBg, int regularBg, boolean premium, int cost, String storyId, String answerId, String reactionName, int answerIndex, int answerCount) {
        // Lets the answer text autosize between half and one and a half times its current size, in
        // 1 dp steps; unit 1 is TypedValue.COMPLEX_UNIT_DIP. For example, 48 px at density 3 is 16
        // dp, giving a range of 8 to 24 dp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(answerView,
                (int) (answerView.getTextSize() * 0.5f / App.getInstance().getResources().getDisplayMetrics().density),
                (int) (answerView.getTextSize() * 1.5f / App.getInstance().getResources().getDisplayMetrics().density), 1, 1);
        // An empty answer hides its frame. Its old click listener is left untouched.
        if (TextUtils.isEmpty(text)) {
            answerFrame.setVisibility(View.GONE);
        } else {
            answerFrame.setVisibility(View.VISIBLE);
            answerView.setText(text);
            // With both modes on and exactly two answers, a paid answer the player cannot
            // currently afford becomes a watch-ad answer.
            if (gemsEnabled && adsEnabled) {
                if (answerCount == 2) {
                    if (premium) {
                        stylePremiumAnswer(answerPrice, crown, space, answerView, answerFrame, borderColor, premiumBg);
                        answerFrame.setOnClickListener(view -> premiumAnswerDirect(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                    } else if (cost > 0) {
                        // Energy is compared when the buttons are bound, not when tapped. With
                        // cost 5 and 3 energy, the button shows the ad icon. processAnswer checks
                        // energy again on every paid tap.
                        if (EnergyManager.getInstance().getEnergy() < cost) {
                            styleAdAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg);
                            answerFrame.setOnClickListener(view -> adGatedCostAnswer(answerPrice, dialogParticleView, storyId, answerId, reactionName, crown, space, answerView, answerFrame, borderColor, priceBg, cost, view));
                        } else {
                            styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, cost);
                            answerFrame.setOnClickListener(view -> payAnswerCost(answerPrice, dialogParticleView, storyId, answerId, cost, reactionName, view));
                        }
                    } else {
                        styleFreeAnswer(crown, space, answerPrice, answerView, answerFrame, branchColor, regularBg);
                        answerFrame.setOnClickListener(view -> freeAnswer(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                    }
                } else {
                    // With both modes on and one or three answers, premium answers need a
                    // subscription. Paid answers are normally charged their real cost, but with
                    // three answers the middle one (index 2) becomes ad-gated when a rewarded ad
                    // is already loaded.
                    if (premium) {
                        stylePremiumAnswer(answerPrice, crown, space, answerView, answerFrame, borderColor, premiumBg);
                        answerFrame.setOnClickListener(view -> premiumAnswerTap(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                    } else if (cost > 0) {
                        if (answerCount != 3) {
                            styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, cost);
                            answerFrame.setOnClickListener(view -> payAnswerCustom(answerPrice, dialogParticleView, storyId, answerId, cost, reactionName, view));
                        } else if (answerIndex != 2) {
                            styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, cost);
                            answerFrame.setOnClickListener(view -> payAnswer(answerPrice, dialogParticleView, storyId, answerId, cost, reactionName, view));
                        } else if (RewardedAdManager.getInstance().isLoaded()) {
                            styleAdAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg);
                            answerFrame.setOnClickListener(view -> adGatedAnswer(answerPrice, dialogParticleView, storyId, answerId, reactionName, crown, space, answerView, answerFrame, borderColor, priceBg, view));
                        } else {
                            styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, 10);
                            answerFrame.setOnClickListener(view -> tenCostDirect(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                        }
                    } else {
                        styleFreeAnswer(crown, space, answerPrice, answerView, answerFrame, branchColor, regularBg);
                        answerFrame.setOnClickListener(view -> freeAnswerTap(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                    }
                }
            } else if (gemsEnabled) {
                if (premium) {
                    stylePremiumAnswer(answerPrice, crown, space, answerView, answerFrame, borderColor, premiumBg);
                    answerFrame.setOnClickListener(view -> premiumAnswerLater(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                } else if (cost > 0) {
                    if (answerCount != 3) {
                        styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, cost);
                        answerFrame.setOnClickListener(view -> payAnswerItem(answerPrice, dialogParticleView, storyId, answerId, cost, reactionName, view));
                    } else if (answerIndex != 2) {
                        styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, cost);
                        answerFrame.setOnClickListener(view -> payAnswerEnergy(answerPrice, dialogParticleView, storyId, answerId, cost, reactionName, view));
                    } else if (RewardedAdManager.getInstance().isLoaded()) {
                        styleAdAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg);
                        answerFrame.setOnClickListener(view -> adGatedAnswerB(answerPrice, dialogParticleView, storyId, answerId, reactionName, crown, space, answerView, answerFrame, borderColor, priceBg, view));
                    } else {
                        styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, 10);
                        answerFrame.setOnClickListener(view -> tenCostPending(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                    }
                } else {
                    styleFreeAnswer(crown, space, answerPrice, answerView, answerFrame, branchColor, regularBg);
                    answerFrame.setOnClickListener(view -> freeAnswerLater(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                }
            } else if (adsEnabled) {
                if (premium) {
                    stylePremiumAnswer(answerPrice, crown, space, answerView, answerFrame, borderColor, premiumBg);
                    answerFrame.setOnClickListener(view -> premiumAnswerAlt(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                } else if (cost > 0) {
                    if (answerCount == 3) {
                        if (answerIndex == 2) {
                            styleAdAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg);
                            answerFrame.setOnClickListener(view -> adGatedCostAnswerC(answerPrice, dialogParticleView, storyId, answerId, reactionName, crown, space, answerView, answerFrame, borderColor, priceBg, cost, view));
                        } else {
                            styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, cost);
                            answerFrame.setOnClickListener(view -> payAnswerQueued(answerPrice, dialogParticleView, storyId, answerId, cost, reactionName, view));
                        }
                    } else if (answerCount == 2) {
                        if (EnergyManager.getInstance().getEnergy() < cost) {
                            styleAdAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg);
                            answerFrame.setOnClickListener(view -> adGatedCostAnswerB(answerPrice, dialogParticleView, storyId, answerId, reactionName, crown, space, answerView, answerFrame, borderColor, priceBg, cost, view));
                        } else {
                            styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, cost);
                            answerFrame.setOnClickListener(view -> payAnswerPending(answerPrice, dialogParticleView, storyId, answerId, cost, reactionName, view));
                        }
                    } else {
                        styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, cost);
                        answerFrame.setOnClickListener(view -> payAnswerGem(answerPrice, dialogParticleView, storyId, answerId, cost, reactionName, view));
                    }
                } else {
                    styleFreeAnswer(crown, space, answerPrice, answerView, answerFrame, branchColor, regularBg);
                    answerFrame.setOnClickListener(view -> freeAnswerSecond(answerPrice, dialogParticleView, storyId, answerId, reactionName, view));
                }
            } else {
                if (premium) {
                    stylePremiumAnswer(answerPrice, crown, space, answerView, answerFrame, borderColor, premiumBg);
                } else if (cost > 0) {
                    styleCostAnswer(crown, space, answerPrice, answerView, answerFrame, borderColor, priceBg, cost);
                } else {
                    styleFreeAnswer(crown, space, answerPrice, answerView, answerFrame, branchColor, regularBg);
                }
                answerFrame.setOnClickListener(view -> gatedAnswer(premium, answerPrice, dialogParticleView, storyId, answerId, cost, reactionName, view));
            }
        }
    }

    /**
     * Builds one 300 ms grow-and-shrink pulse per visible answer frame. The pulses play one after
     * another after a 5 second delay. When the whole sequence ends it replays with a 3 second
     * delay, until the dialog detaches.
     */
    private void pulseAnswers() {
        List<Animator> pulses = new ArrayList<>();
        View[] answerFrames = {frameAnswer1, frameAnswer2, frameAnswer3};
        for (int i = 0; i < 3; i++) {
            View frame = answerFrames[i];
            // Only frames visible when the branch opens take part. With three visible answers, one
            // round takes 900 ms, so rounds then start every 3.9 seconds.
            if (frame.getVisibility() == View.VISIBLE) {
                // The scale keyframes capture the frame's scale at build time and return to it,
                // ending exactly where they started.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(frame, "scaleX", frame.getScaleX(), 1.1f, frame.getScaleX());
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(frame, "scaleY", frame.getScaleY(), 1.1f, frame.getScaleY());
                AnimatorSet scale = new AnimatorSet();
                scale.playTogether(scaleX, scaleY);
                scale.setDuration(300);
                pulses.add(scale);
            }
        }
        AnimatorSet sequence = new AnimatorSet();
        sequence.setStartDelay(5000);
        sequence.playSequentially(pulses);
        sequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (detached) {
                    return;
                }
                // The finished AnimatorSet is restarted in place. From now on the delay is 3
                // seconds instead of the initial 5.
                animation.setStartDelay(3000);
                animation.start();
            }
        });
        sequence.start();
    }

    private void showBranchTail(Branch2 branch) {
        // The carousel opens on the first tail, with the in-animation only and no slide-out.
        moveChoice(branch.getTail1(), false, false);
    }

    /**
     * Switches the carousel to a tail. currentTail is set before any animation, so the left/right
     * handlers and the pay button already act on the new tail. The left flag sets the slide
     * direction: with left true, the old image leaves to the right and the new one enters from the
     * left.
     */
    private void moveChoice(Tail tail, boolean left, boolean anim) {
        clearParticles();
        currentTail = tail;
        // The base slide distance in pixels. At density 3, 128 dp is 384 px, so the frame drops
        // 768 px and each arrow moves 384 px sideways.
        final int translation = getContext().getResources().getDimensionPixelOffset(R.dimen.margin_128_dp);
        if (anim) {
            choiceAnimating = true;
            // Alpha keyframes of 1, 1, 1, 0 keep the views opaque for most of the 200 ms and fade
            // them near the end. The new tail is bound only once this first stage stops, while
            // everything is out of view.
            ViewAnimator.animate(frameChoose)
                    .translationY(translation * 2)
                    .alpha(1, 1, 1, 0)
                    .duration(200)
                    .andAnimate(chooseLeft)
                    .translationX(-translation)
                    .alpha(1, 1, 1, 0)
                    .duration(200)
                    .andAnimate(chooseRight)
                    .translationX(translation)
                    .alpha(1, 1, 1, 0)
                    .duration(200)
                    .andAnimate(chooseImageContainer)
                    .translationX(0, left ? translation : -translation)
                    .alpha(1, 1, 0)
                    .duration(200)
                    .onStop(() -> showChoiceTail(tail))
                    .thenAnimate(frameChoose)
                    .translationY(0)
                    .alpha(0, 1, 1, 1)
                    .duration(200)
                    .andAnimate(chooseLeft)
                    .translationX(0)
                    .alpha(0, 1, 1, 1)
                    .duration(200)
                    .andAnimate(chooseRight)
                    .translationX(0)
                    .alpha(0, 1, 1, 1)
                    .duration(200)
                    .andAnimate(chooseImageContainer)
                    .translationX(left ? -translation : translation, 0)
                    .alpha(0, 1, 1)
                    .duration(200)
                    .onStop(() -> unlockChoice())
                    .start();
        } else {
            // Without animation, the content is bound right away and every view is placed at its
            // off-screen offset before sliding in.
            bindChoice(tail);
            frameChoose.setTranslationY(translation * 2);
            chooseLeft.setTranslationX(-translation);
            chooseRight.setTranslationX(translation);
            chooseImageContainer.setTranslationX(left ? translation : -translation);
            ViewAnimator.animate(frameChoose)
                    .translationY(0)
                    .alpha(0, 1, 1, 1)
                    .duration(200)
                    .andAnimate(chooseLeft)
                    .translationX(0)
                    .alpha(0, 1, 1, 1)
                    .duration(200)
                    .andAnimate(chooseRight)
                    .translationX(0)
                    .alpha(0, 1, 1, 1)
                    .duration(200)
                    .andAnimate(chooseImageContainer)
                    .translationX(left ? -translation : translation, 0)
                    .alpha(0, 1, 1)
                    .duration(200)
                    .onStop(() -> pulseChoosePayButton())
                    .start();
        }
    }

    /**
     * Used as the confetti fade curve: alpha falls linearly from 1 to 0 over a particle's life.
     * For example, 0.25 of the life gives 0.75 alpha.
     */
    private static float invertFraction(float input) {
        return 1.0f - input;
    }

    /**
     * Returns an empty string for a missing name. bindChoice treats that as "clear the image", and
     * showBranchChoice as "nothing to prefetch".
     */
    private String branchImageUrl(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        float density = App.getInstance().getResources().getDisplayMetrics().density;
        String scale = density < 1.1f ? "1.0"
                : density < 1.6f ? "1.5"
                : density < 2.1f ? "2.0"
                : density < 3.1f ? "3.0"
                : "4.0";
        // Branch image URL: story id, then the image name, then the density scale and the webp
        // extension.
        return "https://cdn.example//branch/" + storyId + "/" + name + "." + scale + ".webp";
    }

    private void showChoiceTail(Tail tail) {
        bindChoice(tail);
    }

    /**
     * Fills the carousel for a tail matched by reference. The left arrow is hidden on the first
     * tail, and the right arrow is hidden when the next answer is empty. For example, with answers
     * "A", "B" and "", the second tail shows only the left arrow. An unknown tail shows no arrows,
     * blank text and the free style, and leaves the image as it is.
     */
    private void bindChoice(Tail tail) {
        final Branch2 branch = conversation.getBranch2();
        String url = null;
        String text;
        boolean premium = false;
        int cost = 0;
        if (tail == branch.getTail1()) {
            url = branchImageUrl(branch.getImage1());
            chooseLeft.setVisibility(View.INVISIBLE);
            text = branch.getAnswer1();
            if (TextUtils.isEmpty(branch.getAnswer2())) {
                chooseRight.setVisibility(View.INVISIBLE);
            } else {
                chooseRight.setVisibility(View.VISIBLE);
            }
            premium = branch.isAnswer1Premium();
            cost = branch.getAnswer1Price();
        } else if (tail == branch.getTail2()) {
            url = branchImageUrl(branch.getImage2());
            if (TextUtils.isEmpty(branch.getAnswer1())) {
                chooseLeft.setVisibility(View.INVISIBLE);
            } else {
                chooseLeft.setVisibility(View.VISIBLE);
            }
            text = branch.getAnswer2();
            if (TextUtils.isEmpty(branch.getAnswer3())) {
                chooseRight.setVisibility(View.INVISIBLE);
            } else {
                chooseRight.setVisibility(View.VISIBLE);
            }
            premium = branch.isAnswer2Premium();
            cost = branch.getAnswer2Price();
        } else if (tail == branch.getTail3()) {
            url = branchImageUrl(branch.getImage3());
            if (TextUtils.isEmpty(branch.getAnswer2())) {
                chooseLeft.setVisibility(View.INVISIBLE);
            } else {
                chooseLeft.setVisibility(View.VISIBLE);
            }
            text = branch.getAnswer3();
            chooseRight.setVisibility(View.INVISIBLE);
            premium = branch.isAnswer3Premium();
            cost = branch.getAnswer3Price();
        } else {
            chooseLeft.setVisibility(View.INVISIBLE);
            text = "";
            chooseRight.setVisibility(View.INVISIBLE);
        }
        // This orange is applied only to free answers. Paid and premium answers use white text on
        // their own backgrounds.
        int color = Color.parseColor("#b44f30");
        // A null URL (unknown tail) leaves the current image. An empty one clears it.
        if (url != null) {
            if (!TextUtils.isEmpty(url)) {
                Picasso.get().load(url).into(chooseImage);
            } else {
                chooseImage.setImageBitmap(null);
            }
        }
        chooseText.setText(text);
        if (premium) {
            gemsAnswerPrice.setVisibility(View.GONE);
            premiumAnswerCrown.setVisibility(View.VISIBLE);
            chooseSpace.setVisibility(View.VISIBLE);
            chooseAnswer.setTextColor(Color.WHITE);
            choosePayButton.setBackgroundResource(R.drawable.talk_answer_bg_premium_selector);
        } else {
            premiumAnswerCrown.setVisibility(View.GONE);
            if (cost > 0) {
                chooseSpace.setVisibility(View.VISIBLE);
                gemsAnswerPrice.setVisibility(View.VISIBLE);
                gemsAnswerPrice.setText(String.valueOf(cost));
                chooseAnswer.setTextColor(Color.WHITE);
                choosePayButton.setBackgroundResource(R.drawable.talk_answer_bg_gem_selector);
            } else {
                chooseSpace.setVisibility(View.GONE);
                gemsAnswerPrice.setVisibility(View.GONE);
                chooseAnswer.setTextColor(color);
                choosePayButton.setBackgroundResource(R.drawable.talk_answer_bg_selector);
                // Free answers return early, so the particle burst below plays only for premium or
                // paid tails.
                return;
            }
        }
        spawnChooseBurst();
    }

    /**
     * Ends an animated carousel swap. Arrow input is accepted again.
     */
    private void unlockChoice() {
        choiceAnimating = false;
    }

    /**
     * Also clears choiceAnimating, since the first unanimated show ends here. The pay button then
     * pulses for 300 ms and repeats every 3.3 seconds until the dialog detaches.
     */
    private void pulseChoosePayButton() {
        choiceAnimating = false;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(choosePayButton, "scaleX", choosePayButton.getScaleX(), 1.1f, choosePayButton.getScaleX());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(choosePayButton, "scaleY", choosePayButton.getScaleY(), 1.1f, choosePayButton.getScaleY());
        AnimatorSet scale = new AnimatorSet();
        scale.playTogether(scaleX, scaleY);
        scale.setDuration(300);
        scale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (detached) {
                    return;
                }
                animation.setStartDelay(3000);
                animation.start();
            }
        });
        scale.start();
    }

    private void typeSpeech(String text) {
        // Sets the full text first, and then startPrint reveals it progressively.
        personText.setText(text);
        // The finish runnable is replaced on every phrase, so only the newest phrase's completion
        // enables continuing.
        personText.setFinishPrintRunnable(() -> onTextFinished());
        personText.startPrint(true);
    }

    private void onTextFinished() {
        // canContinue becomes true as soon as the fade begins, so a tap is accepted before the
        // label is fully visible.
        ViewAnimator.animate(continueLabel)
                .duration(300)
                .onStart(() -> canContinue = true)
                .fadeIn()
                .start();
    }

    private float dpToPx(float dp) {
        // For example, 60 dp at density 2.5 gives 150 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        return dp * density;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the energy loop, which onDetachedFromWindow removes. The isRegistered check
        // keeps a repeated attach from registering with EventBus twice.
        handler.post(energyUpdater);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The rewarded ad shown on close (onBackClick) posts one of these three events; each runs the
     * pending close.
     */
    @Subscribe
    public void onRewardedReward(RewardedRewardCallback event) {
        // adRewarded is set before the pending action runs. The close that follows then takes the
        // early exit in onBackClick, and ad-gated answers become free.
        adRewarded = true;
        runPendingAction();
    }

    @Subscribe
    public void onRewardedClose(RewardedCloseCallback event) {
        runPendingAction();
    }

    @Subscribe
    public void onRewardedFail(RewardedFailCallback event) {
        runPendingAction();
    }

    /**
     * Both fields are cleared before the action runs. When a reward event and a close event both
     * arrive, only the first of them runs the action.
     */
    private void runPendingAction() {
        Runnable action = pendingAction;
        pendingAction = null;
        pendingFallback = null;
        if (action != null) {
            action.run();
        }
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        // Back is ignored while answers are on screen. Answer flows clear choicesShown before they
        // call this.
        if (choicesShown) {
            return;
        }
        // A closing counts toward an ad only if no reward was earned here, the player has no
        // premium subscription and the interval is positive. A zero or negative interval turns ads
        // off and avoids a modulo by zero.
        int interstitialInterval = RemoteConfigHelper.getInstance().getTalkDialogInterstitialInterval();
        if (!adRewarded && !AppPreferences.hasPremium() && interstitialInterval > 0) {
            // The counters are stored in AppPreferences, so they count closings across all talk
            // dialogs. With an interval of 3, the 3rd, 6th and 9th closings are ad moments.
            int counter = AppPreferences.getDialogTalkInterstitialCounter();
            counter++;
            AppPreferences.setDialogTalkInterstitialCounter(counter);
            if ((counter % interstitialInterval) == 0) {
                int rewardedInterval = RemoteConfigHelper.getInstance().getRewardedInsteadInterstitialInterval();
                int rewardedCounter = AppPreferences.getDialogRewardedCounter();
                rewardedCounter++;
                AppPreferences.setDialogRewardedCounter(rewardedCounter);
                // Among ad moments, every rewardedInterval-th one tries a rewarded ad first. With
                // intervals 3 and 2, the 6th closing tries the rewarded ad. If it is not loaded,
                // the interstitial is tried; if that is not loaded either, the dialog simply
                // dismisses.
                if (rewardedInterval > 0 && (rewardedCounter % rewardedInterval) == 0) {
                    if (RewardedAdManager.getInstance().isLoaded()) {
                        // One of the three rewarded event handlers runs dismiss through
                        // runPendingAction.
                        pendingAction = this::dismiss;
                        RewardedAdManager.getInstance().showRewardedAd2(activity, new RewardedFailCallback(), new RewardedRewardCallback(), new RewardedCloseCallback());
                        return;
                    }
                    if (interstitialAd.isLoaded()) {
                        // Returns without dismissing. The manager was created with dismiss as its
                        // callback.
                        interstitialAd.show(activity);
                        return;
                    }
                } else {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show(activity);
                        return;
                    }
                }
            }
        }
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Teardown: stop the energy loop, unregister from EventBus and release the interstitial.
        // detached stops the repeating pulses. A null activity makes the later rewarded-ad
        // callbacks skip their UI work.
        handler.removeCallbacks(energyUpdater);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
            interstitialAd = null;
        }
        detached = true;
        activity = null;
        super.onDetachedFromWindow();
    }

    /**
     * Clears any previous burst, then starts eight emitters, one per particle drawable, in the
     * carousel's particle container.
     */
    private void spawnChooseBurst() {
        clearParticles();
        spawnChooseParticles(R.drawable.choose_particle_1);
        spawnChooseParticles(R.drawable.choose_particle_2);
        spawnChooseParticles(R.drawable.choose_particle_3);
        spawnChooseParticles(R.drawable.choose_particle_4);
        spawnChooseParticles(R.drawable.choose_particle_5);
        spawnChooseParticles(R.drawable.choose_particle_6);
        spawnChooseParticles(R.drawable.choose_particle_7);
        spawnChooseParticles(R.drawable.choose_particle_8);
    }

    private void spawnChooseParticles(int drawableRes) {
        // Each emitter holds up to 50 particles with a 3500 ms lifetime and is kept in particles,
        // so clearParticles can cancel it.
        ParticleSystem p = new ParticleSystem(chooseImageParticleContainer, 50,
                ResourcesCompat.getDrawable(App.getInstance().getResources(), drawableRes, null), 3500)
                .configure(0.025f, 0.05f, 0, 365, 0.5f, 1f, 255, 255)
                .setDelay(200);
        p.emitAt(chooseImageParticleContainer, 17, 5, 0);
        particles.add(p);
    }

    /**
     * Called before every carousel move and every new burst, so old particles and their views do
     * not pile up in the container.
     */
    private void clearParticles() {
        for (ParticleSystem p : particles) {
            p.cancel();
        }
        particles.clear();
        chooseImageParticleContainer.removeAllViews();
    }

    @OnClick(R.id.chooseLeft)
    void onLeftClick() {
        // Ignored during an animated swap, or when bindChoice hid the arrow because there is no
        // earlier answer.
        if (choiceAnimating || chooseLeft.getVisibility() == View.INVISIBLE) {
            return;
        }
        Branch2 branch2 = conversation.getBranch2();
        // Moves back one tail, from the third to the second or from the second to the first. On
        // the first tail nothing happens.
        if (currentTail == branch2.getTail2()) {
            moveChoice(branch2.getTail1(), true, true);
        } else if (currentTail == branch2.getTail3()) {
            moveChoice(branch2.getTail2(), true, true);
        }
    }

    @OnClick(R.id.chooseRight)
    void onRightClick() {
        // Ignored during a swap, or when there is no next answer.
        if (choiceAnimating || chooseRight.getVisibility() == View.INVISIBLE) {
            return;
        }
        Branch2 branch2 = conversation.getBranch2();
        // Moves forward one tail, from the first to the second or from the second to the third.
        if (currentTail == branch2.getTail2()) {
            moveChoice(branch2.getTail3(), false, true);
        } else if (currentTail == branch2.getTail1()) {
            moveChoice(branch2.getTail2(), false, true);
        }
    }

    /**
     * Resolves the carousel choice from currentTail. Premium without a subscription only asks for
     * the subscription dialog. Otherwise processAnswer runs with the configured cost, with the
     * price label as the energy fly source and the second particle layer. The carousel has no
     * ad-gated variant.
     */
    @OnClick(R.id.choosePayButton)
    void OnChooseClick(View view) {
        Branch2 branch2 = conversation.getBranch2();
        boolean premium = false;
        int cost = 0;
        String reactionName = "";
        if (currentTail == branch2.getTail1()) {
            premium = branch2.isAnswer1Premium();
            cost = branch2.getAnswer1Price();
            reactionName = branch2.getReaction1();
        } else if (currentTail == branch2.getTail2()) {
            premium = branch2.isAnswer2Premium();
            cost = branch2.getAnswer2Price();
            reactionName = branch2.getReaction2();
        } else if (currentTail == branch2.getTail3()) {
            premium = branch2.isAnswer3Premium();
            cost = branch2.getAnswer3Price();
            reactionName = branch2.getReaction3();
        } else {
            // An unmatched tail does nothing.
            return;
        }
        if (premium) {
            if (!AppPreferences.hasPremium()) {
                EventBus.getDefault().post(new ShowSubscriptionDialogEvent());
                return;
            }
        }
        processAnswer(view, gemsAnswerPrice, dialogParticleView2, branch2.getId(), currentTail.getId(), cost, premium, reactionName);
    }

    /**
     * Charges the configured cost. processAnswer rejects the tap with a not-enough-energy event if
     * the balance is now too low.
     */
    private void payAnswerCost(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    /**
     * Zero cost, so processAnswer skips charging and goes straight to the reaction.
     */
    private void freeAnswer(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, 0, false, reactionName);
    }

    /**
     * Plays the reaction popup, then calls onFinished, always with a null view. A null or
     * unrecognised reaction name calls onFinished at once. Each of the five known names increments
     * its stored emotion counter once per call.
     */
    private void showReactionIcon(String reactionName, View.OnClickListener onFinished) {
        if (reactionName == null) {
            onFinished.onClick(null);
            return;
        }

        int iconRes;
        String emotionName;
        switch (reactionName) {
            case "Romantic":
                iconRes = R.drawable.reaction_romantic;
                emotionName = App.getInstance().getString(R.string.emotion_romantic);
                AppPreferences.incrementEmotion("Romantic");
                break;
            case "Brain":
                iconRes = R.drawable.reaction_brain;
                emotionName = App.getInstance().getString(R.string.emotion_brain);
                AppPreferences.incrementEmotion("Brain");
                break;
            case "Power":
                iconRes = R.drawable.reaction_power;
                emotionName = App.getInstance().getString(R.string.emotion_power);
                AppPreferences.incrementEmotion("Power");
                break;
            case "Style":
                iconRes = R.drawable.reaction_style;
                emotionName = App.getInstance().getString(R.string.emotion_style);
                AppPreferences.incrementEmotion("Style");
                break;
            case "Dislike":
                iconRes = R.drawable.reaction_dislike;
                emotionName = App.getInstance().getString(R.string.emotion_dislike);
                AppPreferences.incrementEmotion("Dislike");
                break;
            default:
                onFinished.onClick(null);
                return;
        }

        reactionView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // Shows the localized emotion name followed by " +1" next to its icon.
        reactionView.setText(String.format("%s +1", emotionName));

        // Dislike floats down, every other reaction floats up
        int direction = -1;
        if ("Dislike".equals(reactionName)) {
            direction = 1;
        }

        // Pops in from scale 0 through 1.1 to 1 over 200 ms. It then accelerates a quarter of the
        // screen height over 1 second while fading out. On a 2000 px tall screen, it moves 500 px
        // up, or down for Dislike.
        ViewAnimator.animate(reactionView)
                .duration(200)
                .scale(0f, 1.1f, 1f)
                .onStart(() -> reactionView.setVisibility(View.VISIBLE))
                .thenAnimate(reactionView)
                .interpolator(new AccelerateInterpolator())
                .duration(1000)
                .translationY(direction * App.getInstance().getResources().getDisplayMetrics().heightPixels / 4f)
                .alpha(1f, 0f)
                .onStop(() -> runClick(onFinished))
                .start();
    }

    /**
     * Always passes null, so callbacks must not rely on the view argument.
     */
    private static void runClick(View.OnClickListener listener) {
        listener.onClick(null);
    }

    /**
     * The storyId parameter receives a branch id and shadows the field. The answer-unlock key uses
     * this parameter, while the intro check reads this.storyId explicitly. The gems value is the
     * energy to charge.
     */
    private void processAnswer(View answer, View amount, ViewGroup particles, String storyId, String currentTailId, int gems, boolean premium, String reactionName) {
        if (!premium) {
            // Premium answers skip the balance check. For others, a cost of 5 against 3 energy
            // posts NotEnoughEnergyEvent and leaves the button clickable.
            if (EnergyManager.getInstance().getEnergy() < gems) {
                Analytics.logEvent(Analytics.AnalyticsEvent.NotEnoughEnergy);
                EventBus.getDefault().post(new NotEnoughEnergyEvent());
                return;
            }
        }
        // The listener is removed first, so a second tap during the animations cannot take the
        // answer twice.
        answer.setOnClickListener(null);
        // Only one hard-coded story and slide combination sets the story's alternative-intro
        // preference when an answer is taken. The premium and free paths below set it.
        boolean useCafeIntro = this.storyId != null && this.storyId.equals("story2") && slide.getSlide().getId().equals("2020.10.21_12.45.11.284");
        // The unlock and the seen flag are saved before any animation, so the choice persists even
        // if the dialog is torn down mid-animation.
        AppPreferences.setUnlockedTail(storyId, currentTailId, true);
        AppPreferences.setFlag(conversation.getId(), true);
        if (premium) {
            if (useCafeIntro) {
                AppPreferences.setUseStory2AlternativeIntro(true);
            }
            // Premium path: purple burst, then the reaction, then a close 700 ms after the
            // reaction ends.
            choicesShown = false;
            burstParticles(answer, particles, true, false);
            showReactionIcon(reactionName, v -> closeAfterDelay(answer, v));
        } else {
            if (gems > 0) {
                Analytics.logEventWithValue("new_crystals_spent_branch", AppPreferences.getLastStartedAnalyticsSlide());
                // The running count of paid answers is stored. Milestone events fire only at
                // exactly 1, 2, 3, 5, 10, 15, 25 and 50; other counts log nothing extra.
                int gemsUsed = AppPreferences.incrementGemsAnswerUsed();
                if (gemsUsed == 1) {
                    Analytics.logEvent("GemsAnswerUsed1");
                } else if (gemsUsed == 2) {
                    Analytics.logEvent("GemsAnswerUsed2");
                } else if (gemsUsed == 3) {
                    Analytics.logEvent("GemsAnswerUsed3");
                } else if (gemsUsed == 5) {
                    Analytics.logEvent("GemsAnswerUsed5");
                } else if (gemsUsed == 10) {
                    Analytics.logEvent("GemsAnswerUsed10");
                } else if (gemsUsed == 15) {
                    Analytics.logEvent("GemsAnswerUsed15");
                } else if (gemsUsed == 25) {
                    Analytics.logEvent("GemsAnswerUsed25");
                } else if (gemsUsed == 50) {
                    Analytics.logEvent("GemsAnswerUsed50");
                }
                burstParticles(answer, particles, true, false);
                answer.setClickable(false);
                // Energy is spent before the fly animation starts. The counter refresh on the next
                // energy tick shows the new balance at once.
                EnergyManager.getInstance().spendEnergy(gems);
                AchievementManager.onGemsSpent();
                // The energy image flies toward the price label. When it lands, the reaction
                // plays, and then onGemReactionShown closes the dialog.
                flyEnergyTo(amount, () -> showGemReaction(reactionName));
                return;
            }
            if (useCafeIntro) {
                AppPreferences.setUseStory2AlternativeIntro(true);
            }
            // Free path: reaction first, then a white burst, then the close scheduled by
            // burstParticles.
            showReactionIcon(reactionName, v -> finishAnswer(answer, particles, v));
        }
    }

    private void showGemReaction(String reactionName) {
        showReactionIcon(reactionName, v -> onGemReactionShown(v));
    }

    private void onGemReactionShown(View view) {
        // Hides the fly container again. This also stops the confetti trail that refreshEnergy
        // spawns while it is visible.
        animationContainer.setVisibility(View.GONE);
        SoundManager.playSoundEffect(SoundManager.SoundEffect.GEM_GAIN);
        // choicesShown must be cleared here, or onBackClick would return without closing.
        choicesShown = false;
        onBackClick();
    }

    private void finishAnswer(View answer, ViewGroup particles, View frameAnswer) {
        choicesShown = false;
        // With delay true, burstParticles schedules onBackClick 700 ms later for a ViewGroup
        // source, or calls it at once for any other view.
        burstParticles(answer, particles, false, true);
    }

    private void closeAfterDelay(View answer, View frameAnswer) {
        // Closes 700 ms after the reaction. Posting on the answer view means the callback is tied
        // to that view's handler.
        answer.postDelayed(this::onBackClick, 700);
    }

    /**
     * Returns the bearing from the first point to the second in screen coordinates (y grows
     * downward), in the range 0 up to but not including 360. Straight down is 0, right is 90, up
     * is 180 and left is 270. For example, from (0,0) to (-100,0), atan2 gives 180 degrees, 90 -
     * 180 = -90, and adding 360 gives 270.
     */
    public static float calculateAngle(float x1, float y1, float x2, float y2) {
        double radians = Math.atan2(y2 - y1, x2 - x1);
        double degrees = 90 - Math.toDegrees(radians);
        if (degrees < 0) {
            degrees += 360;
        }
        return (float) degrees;
    }

    /**
     * Emits a short confetti puff at the flying energy image. refreshEnergy calls it on every 16
     * ms tick while the fly animation is visible, which leaves a trail behind the image.
     */
    public void playEnergyAnimation() {
        if (particleBitmap == null) {
            particleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.particle_5);
        }

        float startX = energyAnimationImage.getTranslationX() - energyAnimationImage.getWidth() / 2.0f;
        float startY = energyAnimationImage.getTranslationY() + energyAnimationImage.getHeight() / 2.0f;
        // The maximum particle speed is 30% of 60 dp. At density 3, that is 180 px * 0.3 = 54.
        float range = dpToPx(60) * 0.3f;

        // Each puff emits for 50 ms at 800 particles per second, about 40 particles, and each
        // lives 400 ms.
        new ConfettiManager(getContext(), this::createParticle,
                new ConfettiSource((int) startX, (int) startY, (int) startX, (int) startY), particleContainer)
                .setEmissionDuration(50)
                .setEmissionRate(800f)
                .enableFadeOut(DialogTalk::invertFraction)
                .setVelocityX(0, range)
                .setVelocityY(0, range)
                .setTTL(400)
                .animate();
    }

    private Confetto createParticle(Random random) {
        // Each particle reuses the shared bitmap with a random scale from 0.3 up to 0.8.
        return new BitmapSticker(particleBitmap, random.nextFloat() * 0.5f + 0.3f, 0);
    }

    /**
     * Flies the energy image from the energy box toward sourceView along one sine wave, then calls
     * end. The path is built pointing straight down from the box. Rotating the container about the
     * box turns it toward the source, and the image is counter-rotated to stay upright.
     */
    public void flyEnergyTo(View sourceView, AnimationListener.Stop end) {
        final int[] target = new int[2];
        final int[] source = new int[2];
        energyBox.getLocationInWindow(target);
        sourceView.getLocationInWindow(source);
        animationContainer.setVisibility(View.VISIBLE);
        energyAnimationImage.setAlpha(1f);
        energyAnimationImage.setX(target[0]);
        energyAnimationImage.setY(target[1]);
        float diffX = target[0] - source[0];
        float diffY = target[1] - source[1];
        // The straight-line distance in pixels is both the path length and the number of
        // keyframes. For a distance of 600, the wave amplitude is 600 / 15 = 40 px, and delta2 is
        // 600 / 2π, so i / delta2 reaches 2π at the end: exactly one full wave.
        int timeScale = (int) Math.sqrt(diffX * diffX + diffY * diffY);
        float delta = timeScale / 15f;
        float delta2 = (float) (timeScale / (2.0 * Math.PI));
        float[] xPos = new float[timeScale];
        float[] yPos = new float[timeScale];
        // Wavy path from the energy box towards the answer
        for (int i = 0; i < timeScale; i++) {
            xPos[i] = target[0] + (float) Math.sin(i / delta2) * delta;
            yPos[i] = target[1] + i;
        }
        // The pivot is the box's window position, so the rotation swings the path around its
        // starting point.
        animationContainer.setPivotX(target[0]);
        animationContainer.setPivotY(target[1]);

        // For a source straight below the box, the bearing is 0 and nothing rotates. For a source
        // to the right, the bearing is 90 and the container turns -90 degrees, which points the
        // downward path to the right.
        float angle = -calculateAngle(target[0], target[1], source[0], source[1]);
        animationContainer.setRotation(angle);
        energyAnimationImage.setRotation(-angle);
        ViewAnimator.animate(energyAnimationImage)
                .translationX(xPos)
                .translationY(yPos)
                .duration(1000)
                .interpolator(new LinearInterpolator())
                .onStop(() -> finishFlyAnimation(end))
                .start();
    }

    private void finishFlyAnimation(AnimationListener.Stop end) {
        // Hiding the container also ends the confetti trail driven by refreshEnergy.
        animationContainer.setVisibility(View.GONE);
        end.onStop();
    }

    /**
     * Runs every 16 ms while attached. A null timer text means no refill is counting down: the
     * progress stops, the timer is hidden and the no-timer background is shown.
     */
    private void refreshEnergy() {
        totalEnergy.setText(String.valueOf(EnergyManager.getInstance().getEnergy()));
        String timeToEnergyIncrease = EnergyManager.getInstance().getTimerText();
        if (timeToEnergyIncrease == null) {
            EnergyManager.getInstance().stopProgress(progressBar);
            timeToIncrease.setVisibility(View.GONE);
            energyBackground.setImageResource(R.drawable.energy_bg_ripple);
        } else {
            EnergyManager.getInstance().startProgress(progressBar);
            timeToIncrease.setText(timeToEnergyIncrease);
            timeToIncrease.setVisibility(View.VISIBLE);
            energyBackground.setImageResource(R.drawable.energy_notimer_ripple);
        }

        if (animationContainer.getVisibility() == View.VISIBLE) {
            playEnergyAnimation();
        }
    }

    /**
     * Premium answers pass zero cost and premium true, so processAnswer skips the energy check and
     * takes the premium path.
     */
    private void premiumAnswerTap(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        if (!AppPreferences.hasPremium()) {
            EventBus.getDefault().post(new ShowSubscriptionDialogEvent());
        } else {
            processAnswer(view, answer, particleContainer, storyId, answerId, 0, true, reactionName);
        }
    }

    /**
     * Charges a flat 10, regardless of the answer's configured price.
     */
    private void tenCostTap(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        processAnswer(view, answer, particleContainer, storyId, answerId, 10, false, reactionName);
    }

    private void freeAnswerTap(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        processAnswer(view, answer, particleContainer, storyId, answerId, 0, false, reactionName);
    }

    private void payAnswerCustom(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    /**
     * Loads a rewarded ad and shows it as soon as it loads. A rewarded result sets adRewarded and
     * runs pendingAction. A load or show error runs pendingFallback instead. Every outcome clears
     * both fields, so the same button can start the flow again. The activity checks skip UI work
     * once the dialog has detached.
     */
    private void loadRewardedAd() {
        RewardedAdManager2.getInstance().loadAd(new RewardedAdManager2.LoadCallback() {
            @Override
            public void onLoading() {
                // The loading overlay covers the screen while the ad loads, and onFinished hides
                // it.
                if (activity != null) {
                    showLoading();
                }
            }

            @Override
            public void onFinished() {
                if (activity != null) {
                    hideLoading();
                }
            }

            @Override
            public void onFailedToLoad() {
                // The fallback runs only while the dialog is still attached. The fields are
                // cleared either way.
                if (activity != null && pendingFallback != null) {
                    pendingFallback.run();
                }
                pendingFallback = null;
                pendingAction = null;
            }

            @Override
            public void onLoaded() {
                if (activity != null) {
                    RewardedAdManager2.getInstance().showAd(activity, new RewardedAdManager2.ShowCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // A result that is not a success, such as the ad closed early, runs
                            // neither runnable. The cleared fields below let the player tap again.
                            if (activity != null && success) {
                                adRewarded = true;
                                if (pendingAction != null) {
                                    pendingAction.run();
                                }
                            }
                            pendingAction = null;
                            pendingFallback = null;
                        }

                        @Override
                        public void onError() {
                            if (activity != null && pendingFallback != null) {
                                pendingFallback.run();
                            }
                            pendingFallback = null;
                            pendingAction = null;
                        }
                    });
                }
            }
        });
    }

    /**
     * Subscription gate used by the both-modes, two-answer layout. The premium path charges
     * nothing.
     */
    private void premiumAnswerDirect(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        if (!AppPreferences.hasPremium()) {
            EventBus.getDefault().post(new ShowSubscriptionDialogEvent());
        } else {
            processAnswer(view, answer, particleContainer, storyId, answerId, 0, true, reactionName);
        }
    }

    /**
     * Fallback rebinding after a failed rewarded ad. The button is restyled as a 10-energy answer,
     * and its new listener charges 10.
     */
    private void bindTenCostAnswer(ImageView crown, View space, TextView price, TextView answer, ViewGroup frame, int borderColor, int priceBg, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        styleCostAnswer(crown, space, price, answer, frame, borderColor, priceBg, 10);
        frame.setOnClickListener(view -> tenCostTap(price, particleContainer, storyId, answerId, reactionName, view));
    }

    /**
     * Same fallback as bindTenCostAnswer, with tenCostAnswer as the charging handler.
     */
    private void bindTenCostAnswerB(ImageView crown, View space, TextView price, TextView answer, ViewGroup frame, int borderColor, int priceBg, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        styleCostAnswer(crown, space, price, answer, frame, borderColor, priceBg, 10);
        frame.setOnClickListener(view -> tenCostAnswer(price, particleContainer, storyId, answerId, reactionName, view));
    }

    /**
     * Subscription gate used by the gems-only layout.
     */
    private void premiumAnswerLater(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        if (!AppPreferences.hasPremium()) {
            EventBus.getDefault().post(new ShowSubscriptionDialogEvent());
        } else {
            processAnswer(view, answer, particleContainer, storyId, answerId, 0, true, reactionName);
        }
    }

    /**
     * Flat 10-energy charge for the middle of three paid answers when no rewarded ad was loaded at
     * bind time.
     */
    private void tenCostDirect(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        processAnswer(view, answer, particleContainer, storyId, answerId, 10, false, reactionName);
    }

    private void freeAnswerLater(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        processAnswer(view, answer, particleContainer, storyId, answerId, 0, false, reactionName);
    }

    private void payAnswerItem(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    private void payAnswerGem(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    private void freeAnswerSecond(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        processAnswer(view, answer, particleContainer, storyId, answerId, 0, false, reactionName);
    }

    /**
     * Subscription gate used by the ads-only layout.
     */
    private void premiumAnswerAlt(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        if (!AppPreferences.hasPremium()) {
            EventBus.getDefault().post(new ShowSubscriptionDialogEvent());
        } else {
            processAnswer(view, answer, particleContainer, storyId, answerId, 0, true, reactionName);
        }
    }

    private void tenCostAnswer(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View view) {
        processAnswer(view, answer, particleContainer, storyId, answerId, 10, false, reactionName);
    }

    /**
     * The free answer that runs after a rewarded ad pays out for adGatedAnswer.
     */
    private void pendingFreeAnswer(View frameAnswer, TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, 0, false, reactionName);
    }

    /**
     * Once an ad has rewarded in this dialog, the answer is free. Otherwise a tap while another ad
     * flow is pending is ignored. A new tap records the free answer as pendingAction and a 10-cost
     * rebinding as pendingFallback, then starts the ad load if an activity is attached.
     */
    private void adGatedAnswer(TextView price, FrameLayout particleContainer, String storyId, String answerId, String reactionName, ImageView crown, View space, TextView answerView, ViewGroup frame, int borderColor, int priceBg, View frameAnswer) {
        if (adRewarded) {
            processAnswer(frameAnswer, price, particleContainer, storyId, answerId, 0, false, reactionName);
        } else {
            if (pendingAction != null) {
                return;
            }
            // pendingAction is set before the load starts. Its non-null value blocks further taps
            // until loadRewardedAd clears it.
            pendingAction = () -> pendingFreeAnswer(frameAnswer, price, particleContainer, storyId, answerId, reactionName);
            pendingFallback = () -> bindTenCostAnswer(crown, space, price, answerView, frame, borderColor, priceBg, particleContainer, storyId, answerId, reactionName);
            if (activity != null) {
                loadRewardedAd();
            }
        }
    }

    private void payAnswer(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    /**
     * Shown for the first speaker's portrait load and during rewarded ad loading.
     */
    private void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Flat 10-energy charge for the gems-only layout when no rewarded ad was loaded at bind time.
     */
    private void tenCostPending(TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, 10, false, reactionName);
    }

    private void freeAnswerRetry(View frameAnswer, TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, 0, false, reactionName);
    }

    private void freeAnswerDeferred(View frameAnswer, TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, 0, false, reactionName);
    }

    private void payAnswerBound(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    /**
     * Fallback rebinding used by adGatedCostAnswerC. Unlike the 10-cost variants, it keeps the
     * answer's configured cost.
     */
    private void bindCostAnswer(ImageView crown, View space, TextView price, TextView answer, ViewGroup frame, int borderColor, int priceBg, int cost, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        styleCostAnswer(crown, space, price, answer, frame, borderColor, priceBg, cost);
        frame.setOnClickListener(view -> payAnswerDeferred(price, particleContainer, storyId, answerId, cost, reactionName, view));
    }

    private void payAnswerEnergy(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    private void pendingCostAnswerB(View frameAnswer, TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    private void payAnswerDeferred(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    private void payAnswerPending(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    private void payAnswerQueued(TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, false, reactionName);
    }

    /**
     * Fallback rebinding used by adGatedCostAnswerB, charging the configured cost through
     * payAnswerBound.
     */
    private void bindCostAnswer2(ImageView crown, View space, TextView price, TextView answer, ViewGroup frame, int borderColor, int priceBg, int cost, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        styleCostAnswer(crown, space, price, answer, frame, borderColor, priceBg, cost);
        frame.setOnClickListener(view -> payAnswerBound(price, particleContainer, storyId, answerId, cost, reactionName, view));
    }

    private void freeAnswerQueued(View frameAnswer, TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, 0, false, reactionName);
    }

    /**
     * Gems-only counterpart of adGatedAnswer. If the ad cannot be shown, it falls back to a
     * 10-energy answer through bindTenCostAnswerB.
     */
    private void adGatedAnswerB(TextView price, FrameLayout particleContainer, String storyId, String answerId, String reactionName, ImageView crown, View space, TextView answerView, ViewGroup frame, int borderColor, int priceBg, View frameAnswer) {
        if (adRewarded) {
            processAnswer(frameAnswer, price, particleContainer, storyId, answerId, 0, false, reactionName);
        } else {
            if (pendingAction != null) {
                return;
            }
            pendingAction = () -> freeAnswerDeferred(frameAnswer, price, particleContainer, storyId, answerId, reactionName);
            pendingFallback = () -> bindTenCostAnswerB(crown, space, price, answerView, frame, borderColor, priceBg, particleContainer, storyId, answerId, reactionName);
            if (activity != null) {
                loadRewardedAd();
            }
        }
    }

    /**
     * Fallback rebinding used by adGatedCostAnswer. It restores the configured cost, and a tap
     * then goes through pendingCostAnswerB.
     */
    private void bindCostAnswerB(ImageView crown, View space, TextView price, TextView answer, ViewGroup frame, int borderColor, int priceBg, int cost, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        styleCostAnswer(crown, space, price, answer, frame, borderColor, priceBg, cost);
        frame.setOnClickListener(view -> pendingCostAnswerB(view, price, particleContainer, storyId, answerId, cost, reactionName));
    }

    /**
     * Ads-only, two-answer gate for an answer the player could not afford at bind time. It is free
     * after a reward; otherwise it falls back to the configured cost.
     */
    private void adGatedCostAnswerB(TextView price, FrameLayout particleContainer, String storyId, String answerId, String reactionName, ImageView crown, View space, TextView answerView, ViewGroup frame, int borderColor, int priceBg, int cost, View frameAnswer) {
        if (adRewarded) {
            processAnswer(frameAnswer, price, particleContainer, storyId, answerId, 0, false, reactionName);
        } else {
            if (pendingAction != null) {
                return;
            }
            pendingAction = () -> freeAnswerQueued(frameAnswer, price, particleContainer, storyId, answerId, reactionName);
            pendingFallback = () -> bindCostAnswer2(crown, space, price, answerView, frame, borderColor, priceBg, cost, particleContainer, storyId, answerId, reactionName);
            if (activity != null) {
                loadRewardedAd();
            }
        }
    }

    /**
     * Ads-only gate for the middle of three paid answers. It is free after a reward; otherwise it
     * falls back to the configured cost.
     */
    private void adGatedCostAnswerC(TextView price, FrameLayout particleContainer, String storyId, String answerId, String reactionName, ImageView crown, View space, TextView answerView, ViewGroup frame, int borderColor, int priceBg, int cost, View frameAnswer) {
        if (adRewarded) {
            processAnswer(frameAnswer, price, particleContainer, storyId, answerId, 0, false, reactionName);
        } else {
            if (pendingAction != null) {
                return;
            }
            pendingAction = () -> freeAnswerRetry(frameAnswer, price, particleContainer, storyId, answerId, reactionName);
            pendingFallback = () -> bindCostAnswer(crown, space, price, answerView, frame, borderColor, priceBg, cost, particleContainer, storyId, answerId, reactionName);
            if (activity != null) {
                loadRewardedAd();
            }
        }
    }

    private void freeAnswerTap3(View frameAnswer, TextView answer, FrameLayout particleContainer, String storyId, String answerId, String reactionName) {
        processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, 0, false, reactionName);
    }

    /**
     * Used when neither paid mode is on. Premium still requires a subscription, and everything
     * else is charged its configured cost, which may be 0.
     */
    private void gatedAnswer(boolean premium, TextView answer, FrameLayout particleContainer, String storyId, String answerId, int cost, String reactionName, View frameAnswer) {
        if (premium && !AppPreferences.hasPremium()) {
            EventBus.getDefault().post(new ShowSubscriptionDialogEvent());
        } else {
            processAnswer(frameAnswer, answer, particleContainer, storyId, answerId, cost, premium, reactionName);
        }
    }

    /**
     * Both-modes, two-answer gate for an answer the player could not afford at bind time. It is
     * free after a reward; otherwise it falls back to the configured cost.
     */
    private void adGatedCostAnswer(TextView price, FrameLayout particleContainer, String storyId, String answerId, String reactionName, ImageView crown, View space, TextView answerView, ViewGroup frame, int borderColor, int priceBg, int cost, View frameAnswer) {
        if (adRewarded) {
            processAnswer(frameAnswer, price, particleContainer, storyId, answerId, 0, false, reactionName);
        } else {
            if (pendingAction != null) {
                return;
            }
            pendingAction = () -> freeAnswerTap3(frameAnswer, price, particleContainer, storyId, answerId, reactionName);
            pendingFallback = () -> bindCostAnswerB(crown, space, price, answerView, frame, borderColor, priceBg, cost, particleContainer, storyId, answerId, reactionName);
            if (activity != null) {
                loadRewardedAd();
            }
        }
    }

    /**
     * Purple particles mark premium and paid answers, white ones free answers. The burst and the
     * 700 ms delayed close happen only when the clicked view is a ViewGroup at runtime. For any
     * other view, delay true closes at once with no particles.
     */
    private void burstParticles(View sourceView, ViewGroup frameAnswer, boolean particlePurple, boolean delay) {
        int colorInt = Color.parseColor(particlePurple ? "#920090" : "#FFFFFF");

        if (sourceView instanceof ViewGroup) {
            // Each burst holds up to 50 particles, each lasting 700 ms, with every particle tinted
            // through tintParticle.
            new ParticleSystem(frameAnswer, 50,
                    ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.particle_2, null), 700)
                    .setDelay(200)
                    .setModifier((p, r) -> tintParticle(colorInt, p, r))
                    .setSpeed(0.1f, 0.25f)
                    .setAcceleration(0.2f, 0.5f)
                    .emit(sourceView, 50);
            if (delay) {
                sourceView.postDelayed(this::onBackClick, 700);
            }
        } else {
            if (delay) {
                onBackClick();
            }
        }
    }

    private static void tintParticle(int colorInt, ParticleView p, Random random) {
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the given one.
        p.image.setColorFilter(new PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Shows the crown with whatever image the crown view currently holds. The crown drawable is
     * not reset here.
     */
    private void stylePremiumAnswer(TextView price, ImageView crown, View space, TextView answer, ViewGroup frame, int color, int bgRes) {
        price.setVisibility(View.GONE);
        crown.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);
        answer.setTextColor(color);
        frame.setBackgroundResource(bgRes);
    }

    /**
     * Reuses the crown slot for the ad icon. The icon stays after a fallback rebinding, but
     * styleCostAnswer hides the crown.
     */
    private void styleAdAnswer(ImageView crown, View space, TextView price, TextView answer, ViewGroup frame, int color, int bgRes) {
        price.setVisibility(View.GONE);
        crown.setVisibility(View.VISIBLE);
        crown.setImageResource(R.drawable.talk_ads);
        space.setVisibility(View.VISIBLE);
        answer.setTextColor(color);
        frame.setBackgroundResource(bgRes);
    }

    /**
     * Free answers show no crown, spacer or price.
     */
    private void styleFreeAnswer(ImageView crown, View space, TextView price, TextView answer, ViewGroup frame, int color, int bgRes) {
        crown.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
        price.setVisibility(View.GONE);
        answer.setTextColor(color);
        frame.setBackgroundResource(bgRes);
    }

    /**
     * Shows the amount the tap will charge. The flat-10 layouts pass 10 here whatever the
     * configured cost.
     */
    private void styleCostAnswer(ImageView crown, View space, TextView price, TextView answer, ViewGroup frame, int color, int bgRes, int cost) {
        crown.setVisibility(View.GONE);
        space.setVisibility(View.VISIBLE);
        price.setVisibility(View.VISIBLE);
        price.setText(String.valueOf(cost));
        answer.setTextColor(color);
        frame.setBackgroundResource(bgRes);
    }
}
