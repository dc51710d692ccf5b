/*
 * Runs the main story hub: a bottom navigation with stories, shop and profile tabs swaps fragments
 * into one container, while a top bar shows energy, a settings drop-down and an achievement badge.
 * A story goes from the stories list through an optional details dialog and, if it is not cached,
 * a background download with a progress overlay, then to its chapter list and slide list. Those
 * two screens are cached in fragmentCache, so returning to the stories tab restores them. Dialogs
 * are kept in fields, most with a guard against showing twice, and onDestroy dismisses them.
 * EventBus events from fragments and managers drive ads, rewards, achievements, purchases and
 * permission prompts; the activity registers in onCreate and unregisters in onDestroy.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.animation.ValueAnimator;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.screens.GemsShopDialog;
import app.screens.StoryChooserDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import shop.ShopFragment;

import com.coloring.book.stories.R;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.jalsario.crosspromo.CrossPromoManager;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.api.SyncDataAsyncTask;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Chapter;
import com.jalsario.premium.coloring.book.model.Conversation;
import com.jalsario.premium.coloring.book.model.DailyBonusItem;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Description;
import com.jalsario.premium.coloring.book.model.Proof2;
import com.jalsario.premium.coloring.book.model.SelectNextChapterEvent;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.StoryMetadata;
import com.jalsario.premium.coloring.book.model.Video;
import com.jalsario.premium.coloring.book.ui.dialog.DialogConfirmResetStory;
import com.jalsario.premium.coloring.book.ui.dialog.DialogDailyBonus;
import com.jalsario.premium.coloring.book.ui.dialog.DialogDropStory;
import com.jalsario.premium.coloring.book.ui.dialog.DialogExit;
import com.jalsario.premium.coloring.book.ui.dialog.DialogFinishedAchievement;
import com.jalsario.premium.coloring.book.ui.dialog.DialogGreatPack;
import com.jalsario.premium.coloring.book.ui.dialog.DialogMegaPack;
import com.jalsario.premium.coloring.book.ui.dialog.DialogMusicSettings;
import com.jalsario.premium.coloring.book.ui.dialog.DialogNoAds;
import com.jalsario.premium.coloring.book.ui.dialog.DialogNoEnergy;
import com.jalsario.premium.coloring.book.ui.dialog.DialogReward;
import com.jalsario.premium.coloring.book.ui.dialog.DialogPremiumSubscription;
import com.jalsario.premium.coloring.book.ui.dialog.DialogPrivacyPolicy;
import com.jalsario.premium.coloring.book.ui.dialog.DialogPurchaseSuccess;
import com.jalsario.premium.coloring.book.ui.dialog.DialogSettings;
import com.jalsario.premium.coloring.book.ui.dialog.DialogStarterPack;
import com.jalsario.premium.coloring.book.ui.dialog.DialogStory3Intro;
import com.jalsario.premium.coloring.book.ui.dialog.DialogStoryDetails;
import com.jalsario.premium.coloring.book.ui.dialog.LoginOfferDialog;
import com.jalsario.premium.coloring.book.ui.dialog.ViewImageDialog;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentAchievementDetails;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentChapters;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentProfile;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentSlideList;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentStoriesList;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentUserAchievements;

import app.core.AchievementManager;
import app.core.Analytics;
import app.core.AppPreferences;
import app.core.BitmapSticker;
import app.core.DailyBonusUtils;
import app.core.EnergyManager;
import app.core.NotificationHelper;
import app.core.RemoteConfigHelper;
import app.core.SoundManager;
import utils.StoryStartLimiter;

import app.billing.BillingShopActivity;

import app.holders.AllImagesUnlockedEvent;
import app.holders.BitmapLevelPair;
import events.BumpSettingsEvent;
import app.holders.ChapterWrapper;
import app.holders.StartDialogButtonEvent;
import app.holders.ProductPurchasedEvent;
import app.holders.ModelWrapper;
import events.HideNewAchievementEvent;
import events.HideTutorialEvent;
import holders.NextSlideUnlockedEvent;
import events.PermissionGrantedEvent;
import app.holders.PositionWrapper;
import events.RewardedVideoClosedEvent;
import holders.UpdateSlideEvent;
import events.RewardedVideoRewardEvent;
import app.holders.RewardedAdStateEvent;
import events.ShowNewAchievementEvent;
import events.ShowRewardedVideoForDialogEvent;
import app.holders.ShowRewardedVideoForSlideEvent;
import events.ShowShopDialogEvent;
import events.ShowSubscriptionDialogEvent;
import app.holders.NextButtonClickedEvent;
import app.holders.StartStoryEvent;
import events.StartStoryLoadingEvent;
import app.holders.StringArrayWrapper;
import app.holders.StringHolder;
import app.holders.LevelFinishedEvent;

import ads.AdCloseListener;
import ads.AdsInitializer;
import ads.CrossPromoInterstitial;
import ads.Interstitial;
import ads.InterstitialAdManager;
import ads.RewardedAdManager;
import ads.RewardedAdManager2;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.confetto.Confetto;

import com.google.android.material.badge.BadgeDrawable;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for the achievements list, achievement details, chapter list and slide list
 * fragments. Those fragments call back here to open details, fly reward text to the energy bar,
 * switch chapters or report energy and slide state.
 */
@SuppressLint("NonConstantResourceId")
public class MultiStoryStartActivity extends BillingShopActivity
        implements FragmentUserAchievements.AchievementClickListener,
        FragmentAchievementDetails.RewardRequestListener,
        FragmentChapters.ChapterChangeListener,
        FragmentSlideList.SlideListListener {

    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.menuRoot)
    ViewGroup rootView;
    @BindView(R.id.navigationBar)
    BottomNavigationView navigationBar;
    @BindView(R.id.energyBackground)
    ImageView energyBackground;
    @BindView(R.id.totalEnergy)
    TextView totalEnergy;
    @BindView(R.id.timeToIncrease)
    TextView timeToIncrease;
    @BindView(R.id.achievementsText)
    TextView achievementsText;
    @BindView(R.id.settings)
    View settingsBtn;
    @BindView(R.id.backButton)
    View backBtn;
    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;
    @BindView(R.id.settingsMenuRoot)
    ViewGroup settingsMenuRoot;
    @BindView(R.id.animationContainer)
    ViewGroup animationContainer;
    @BindView(R.id.particleContainer)
    ViewGroup particleContainer;
    @BindView(R.id.energyAnimationImage)
    ImageView energyAnimationImage;
    @BindView(R.id.charactersText)
    TextView charactersText;
    @BindView(R.id.proofsText)
    TextView proofsText;
    @BindView(R.id.mainContainer)
    View mainContainer;
    @BindView(R.id.adLoadingRoot)
    ViewGroup adLoadingRoot;
    @BindView(R.id.mainTutorialContainer)
    ViewGroup tutorialContainer;
    @BindView(R.id.mainTutorialHand)
    ImageView tutorialHand;
    @BindView(R.id.musicText)
    TextView musicText;
    @BindView(R.id.energyRewardView)
    TextView energyRewardView;
    @BindView(R.id.energyTopBar)
    View energyTopBar;

    /**
     * Interstitials created once by onStopEnergyAnimation. Null means they have not been created
     * yet, which is what that method checks. tryShowRewardedAd uses indices 0 to 2 as a fallback,
     * and onDestroy destroys and clears them.
     */
    private List<Interstitial> adLoaders;
    /**
     * Handler on the thread that builds the activity. It runs energyRefreshTask; onPause and
     * onDestroy remove that task from it.
     */
    private final Handler handler = new Handler();
    private ViewImageDialog viewImageDialog;
    /**
     * Maximum energy at the last check. onAllImagesUnlockedChanged compares it with the current
     * maximum so energy is topped up only when the maximum has grown.
     */
    private int lastMaxEnergy;
    /**
     * Tab last opened through switchTab: 0 stories, 1 shop, 2 profile. It picks the slide
     * direction of the next tab change.
     */
    private int currentTab;
    /**
     * Set to true only around the programmatic tab change in onAchievementBadgeClick. The
     * selection listener passes it to openProfile as the open-achievements flag.
     */
    private boolean ignoreTabSelection = false;

    /**
     * Holds the chapter list and slide list under the keys saved_chapters_fragment and
     * saved_slides_fragment, so switchTab can stack them again when the stories tab returns. The
     * back handlers and the chapter-completed handler drop an entry when its screen is popped.
     */
    private final Map<String, Fragment> fragmentCache = new HashMap<>();

    /**
     * Self-reposting refresh runnable assigned in onCreate. onResume posts it only while it is
     * non-null, and onDestroy nulls it after removing it.
     */
    private Runnable energyRefreshTask;
    private ProgressBar syncProgressBar;
    private TextView syncProgressText;

    /**
     * Inflated from the sync ViewStub on the first loading event and null until then. Progress
     * events that arrive while it is null are ignored.
     */
    private View syncView;
    private DialogDailyBonus dailyBonusDialog;
    private DialogFinishedAchievement finishedAchievementDialog;
    private DialogStoryDetails storyDetailsDialog;
    private DialogDropStory dropStoryDialog;
    private DialogExit exitDialog;
    private DialogSettings settingsDialog;
    private DialogConfirmResetStory confirmResetDialog;
    private DialogMusicSettings musicSettingsDialog;
    private AppCompatDialog story3IntroDialog;
    /**
     * Id of the story whose download is running. openStory and openStoryById ignore a second
     * request for the same id until the download's onComplete clears it.
     */
    private String pendingStoryId;
    /**
     * Decoded once per activity instance and shared by every confetti particle that createParticle
     * builds.
     */
    private final Bitmap particleBitmap =
            BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.particle_5);
    /**
     * The cross-promo interstitial from adLoaders, also kept here so onActivityResult can forward
     * results to it.
     */
    private CrossPromoInterstitial rewardAdHelper;
    /**
     * Offer dialog (starter, great or mega pack) shown in front of another dialog. Its dismiss
     * listener shows that other dialog unless onPackPurchaseEvent swaps the listener first.
     */
    private Dialog pendingDialog;
    /**
     * Set when the no-energy dialog starts a rewarded ad. onRewardedVideoReward grants a reward
     * only while it is set and then clears it.
     */
    private boolean rewardedVideoPending;

    private Dialog noAdsDialog;
    private Dialog noEnergyDialog;
    private ViewAnimator tutorialAnimator;

    private StoryChooserDialog storyPickerDialog;

    private Dialog shopDialog;

    private DialogPremiumSubscription premiumSubscriptionDialog;
    private DialogPurchaseSuccess purchaseSuccessDialog;
    private DialogReward premiumRewardDialog;
    private DialogPrivacyPolicy privacyPolicyDialog;
    private LoginOfferDialog loginOfferDialog;
    /**
     * True makes runDailyBonusCheck show the bonus dialog. False makes it grant the next bonus
     * silently once and set the flag back to true. onPrivacyAccepted clears it when it opens the
     * story picker.
     */
    private boolean dailyBonusPending = true;
    /**
     * Set when a rewarded ad was asked for while the ad manager was still initializing. The
     * RewardedAdStateEvent handler uses it to retry tryShowRewardedAd once.
     */
    private boolean rewardedAdRequested;

    /**
     * Returns the direction from the first point to the second in degrees in [0, 360), with 0
     * along +y (down on screen) and 90 along +x. For example, (0,0) to (0,10) gives 90 - 90 = 0,
     * and (0,0) to (10,0) gives 90. (0,0) to (0,-10) gives 90 - (-90) = 180. (0,0) to (-10,0)
     * gives 90 - 180 = -90, which wraps to 270.
     */
    public static float angleDegrees(final float x1, final float y1, final float x2, final float y2) {
        double deg = 90 - Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        return (float) (deg < 0 ? deg + 360 : deg);
    }

    /**
     * Opens the reset-progress dialog for a story, downloading the story first if it is not
     * cached. Returns early while that dialog is already showing or the same story is downloading.
     */
    private void openStory(String storyId) {
        if (dropStoryDialog != null && dropStoryDialog.isShowing()) {
            return;
        }
        if (storyId.equals(pendingStoryId)) {
            return;
        }
        BaseStory story = AmazonApi.getInstance().getCachedStory(storyId);
        if (story != null) {
            showDropStoryDialog(story);
        } else {
            // Marks the download so repeat taps are ignored and shows the loading overlay at once.
            // The download runs off the main thread, and downloadStoryForDrop finishes on the UI
            // thread.
            pendingStoryId = storyId;
            onLoadingStarted(null);
            new Thread(() -> downloadStoryForDrop(storyId)).start();
        }
    }

    /**
     * The download callbacks may run off the main thread, so each UI update goes through
     * runOnUiThread. Progress 100 is posted in both outcomes, so the overlay hides even when the
     * story could not be loaded.
     */
    private void downloadStoryForDrop(String storyId) {
        AmazonApi.getInstance().checkStoryVersion(storyId, false, new AmazonApi.StoryDownloadedListener() {
            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> {
                    onLoadingProgressEvent(new PositionWrapper(progress));
                });
            }

            @Override
            public void onComplete() {
                BaseStory story = AmazonApi.getInstance().getStory(storyId);
                if (story != null) {
                    // Stores the slide count of the freshly loaded story before its dialog opens.
                    AppPreferences.setStorySlidesCount(story.getId(), story.getSlides().size());
                    runOnUiThread(() -> {
                        onLoadingProgressEvent(new PositionWrapper(100));
                        showDropStoryDialog(story);
                    });
                } else {
                    runOnUiThread(() -> {
                        onLoadingProgressEvent(new PositionWrapper(100));
                        Toast.makeText(MultiStoryStartActivity.this, "Story update error", Toast.LENGTH_SHORT).show();
                    });
                }
                // Cleared on the callback thread after the UI work has been queued, which allows
                // the same story to be requested again.
                pendingStoryId = null;
            }
        });
    }

    /**
     * Skips when a drop dialog is already up or the activity is finishing. Both reset options go
     * through a confirmation dialog before any progress is removed.
     */
    private void showDropStoryDialog(BaseStory story) {
        if (dropStoryDialog != null && dropStoryDialog.isShowing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        dropStoryDialog = new DialogDropStory(this, new DialogDropStory.DropStoryListener() {
            @Override
            public void onResetChapter() {
                confirmReset(() -> resetStoryProgress(story));
            }

            @Override
            public void onResetStory() {
                confirmReset(() -> deleteStoryProgress(story));
            }
        });
        // Clearing the field on dismiss lets the isShowing guards here and in openStory see that
        // no dialog is present.
        dropStoryDialog.setOnDismissListener(this::clearDropDialog);
        dropStoryDialog.show();
    }

    private void confirmReset(Runnable action) {
        // Once the user confirms, the reset action runs first and then the drop dialog is closed.
        confirmResetDialog = new DialogConfirmResetStory(this, () -> runAndDismissDrop(action));
        confirmResetDialog.show();
    }

    private void runAndDismissDrop(Runnable action) {
        if (action != null) {
            action.run();
        }
        if (dropStoryDialog != null && dropStoryDialog.isShowing()) {
            dropStoryDialog.dismiss();
        }
    }

    /**
     * Resets the story to the start of its last unlocked chapter. Every slide from that chapter's
     * first slide to the end of the list loses its finished flag, saved steps, unlock flag, stored
     * level, and conversation and video flags. The unlocked and finished counters are set to that
     * slide's index, and slides before it are kept.
     */
    private void resetStoryProgress(BaseStory story) {
        if (story == null) {
            return;
        }
        List<Slide> slides = story.getSlides();
        SharedPreferences prefs = App.getInstance().getStorage();
        // The value from getLastUnlockedChapter is used as a zero-based index into the chapter
        // list.
        Chapter chapter = story.getChapters().get(AppPreferences.getLastUnlockedChapter(story.getId()));
        Slide from = null;
        // With slide-level chapters, the start slide is the last slide whose start chapter id
        // matches, because the loop does not stop at the first match. Otherwise chapter numbers
        // are one-based, so chapter 3 uses the start slide at index 2.
        if (story.hasSlideChapters()) {
            for (int i = 0; i < slides.size(); i++) {
                Slide slide = slides.get(i);
                if (chapter.getId().equals(slide.getStartChapterId())) {
                    from = slide;
                }
            }
        } else {
            from = story.getChapterStartSlides().get(chapter.getNumber() - 1);
        }
        boolean delete = false;
        // Example: with ten slides and the start slide at index 4, slides 0 to 3 are skipped,
        // slides 4 to 9 are wiped, and both counters become 4. If no start slide was found,
        // indexOf returns -1, no index matches and nothing is deleted.
        for (int i = 0; i < slides.size(); i++) {
            Slide slide = slides.get(i);
            if (!delete && i == slides.indexOf(from)) {
                delete = true;
                AppPreferences.setLastUnlockedStoryNumber(story.getId(), i);
                AppPreferences.setStoryFinishedCounter(story.getId(), i);
            }
            if (delete) {
                System.err.println("reset delete slide " + slide.getId());
                // These three keys per slide hold its finished flag, saved steps and unlock flag.
                // Removing them, together with the stored level, makes the slide look untouched.
                prefs.edit()
                        .remove("IsFinishedGame_" + slide.getId())
                        .remove("SavedSteps_" + slide.getId())
                        .remove("level_unlocked" + slide.getId())
                        .apply();
                AmazonApi.getInstance().deleteLevel(slide.toLevel());
                if (slide.getConversation() != null) {
                    AppPreferences.setFlag(slide.getConversation().getId(), false);
                    // A conversation's second branch, if it has one, also loses its unlocked tail.
                    if (slide.getConversation().getBranch2() != null) {
                        AppPreferences.removeUnlockedTail(slide.getConversation().getBranch2().getId());
                    }
                }
                if (slide.getVideo() != null) {
                    AppPreferences.setVideoDone(slide.getVideo().getId(), false);
                }
            } else {
                System.err.println("reset skip " + slide.getId());
            }
        }
        // The stories list is refreshed by calling its onResume directly, so its progress display
        // changes without leaving the screen.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (currentFragment instanceof FragmentStoriesList) {
            currentFragment.onResume();
        }
    }

    /**
     * Wipes all progress for the story. Counters go to zero and chapter-started flags to false.
     * Every slide from getAllSlides loses its stored state and level, and every video and
     * conversation flag is reset. Unlike resetStoryProgress, it does not depend on the last
     * unlocked chapter.
     */
    private void deleteStoryProgress(BaseStory story) {
        if (story == null) {
            return;
        }
        AppPreferences.setLastUnlockedStoryNumber(story.getId(), 0);
        AppPreferences.setLastUnlockedChapter(story.getId(), 0);
        AppPreferences.setStoryFinishedCounter(story.getId(), 0);
        for (int i = 0; i < story.getChapters().size(); i++) {
            AppPreferences.setChapterStarted(story.getId(), i, false);
        }
        SharedPreferences prefs = App.getInstance().getStorage();
        for (Slide slide : story.getAllSlides()) {
            prefs.edit().remove("IsFinishedGame_" + slide.getId())
                    .remove("SavedSteps_" + slide.getId())
                    .remove("level_unlocked" + slide.getId()).apply();
            AmazonApi.getInstance().deleteLevel(slide.toLevel());
        }
        for (Video video : story.getVideos()) {
            AppPreferences.setVideoDone(video.getId(), false);
        }
        for (Conversation conversation : story.getDialogs()) {
            AppPreferences.setFlag(conversation.getId(), false);
            if (conversation.getBranch2() != null) {
                AppPreferences.removeUnlockedTail(conversation.getBranch2().getId());
            }
        }
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (currentFragment instanceof FragmentStoriesList) {
            currentFragment.onResume();
        }
    }

    /**
     * If the tutorial overlay is up when the characters screen opens, the overlay is hidden and
     * the new screen gets the show_tutorial extra so it can continue the tutorial. The settings
     * menu is closed afterwards.
     */
    private void openCharacters(BaseStory story, View view) {
        boolean showTutorial = false;
        if (tutorialContainer.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new HideTutorialEvent());
            showTutorial = true;
        }
        Intent intent = CharactersActivity.createIntent(this, story);
        if (showTutorial) {
            intent.putExtra("show_tutorial", true);
        }
        startActivity(intent);
        hideSettingsMenu();
    }

    /**
     * Same tutorial hand-off as openCharacters, but for the proofs screen.
     */
    private void openProofs(BaseStory story, View view) {
        boolean showTutorial = false;
        if (tutorialContainer.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new HideTutorialEvent());
            showTutorial = true;
        }
        Intent intent = ProofsActivity.createIntent(this, story);
        if (showTutorial) {
            intent.putExtra("show_tutorial", true);
        }
        startActivity(intent);
        hideSettingsMenu();
    }

    /**
     * Runs only while the activity is resumed, so a call that arrives in another state does
     * nothing. The fragment is cached for switchTab and put on the back stack, so back returns to
     * the stories list.
     */
    private void openChapters(BaseStory story) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            Fragment fragment = FragmentChapters.newInstance(story);
            fragmentCache.put("saved_chapters_fragment", fragment);
            charactersText.setVisibility(View.GONE);
            proofsText.setVisibility(View.GONE);
            FragmentTransaction action = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.mainContainer, fragment)
                    .addToBackStack(null);
            // commit throws IllegalStateException once the state has been saved. The fallback
            // commits anyway and accepts that the change may be lost if the activity is recreated.
            try {
                action.commit();
            } catch (IllegalStateException e1) {
                action.commitAllowingStateLoss();
            }
            backBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the no-energy dialog, possibly after an offer dialog. The no-energy dialog is built
     * first, so an offer placed in front of it can show it on dismissal. Watching an ad sets
     * rewardedVideoPending only when an ad or its loading started; otherwise a no-ads dialog
     * appears.
     */
    @Override
    public void onNotEnoughEnergy(BaseStory story, int slidesPlayed, boolean showAd) {
        if (noEnergyDialog != null && noEnergyDialog.isShowing()) {
            return;
        }
        noEnergyDialog = new DialogNoEnergy(this, showAd, new DialogNoEnergy.NoEnergyCallback() {
            @Override
            public void onWatchAd() {
                // tryShowRewardedAd returns false only when neither a rewarded ad nor a fallback
                // interstitial could be shown.
                if (!tryShowRewardedAd()) {
                    if (noAdsDialog == null || !noAdsDialog.isShowing()) {
                        noAdsDialog = new DialogNoAds(MultiStoryStartActivity.this);
                        noAdsDialog.show();
                    }
                    return;
                }
                rewardedVideoPending = true;
            }

            @Override
            public void onBuy() {
                showShopDialog();
            }

            @Override
            public void onClose() {
                if (noEnergyDialog != null) {
                    noEnergyDialog.dismiss();
                }
            }
        });
        Dialog dialog;
        // Both the remote flag and the user preference must allow the starter pack.
        boolean canShowPackDialog = RemoteConfigHelper.getInstance().isShowBuyStarterPackDialog()
                && AppPreferences.isShowStarterPack();
        // The starter pack interrupts the no-energy flow only on even slide counts (2, 4, 6, and
        // so on). It appears at most once per story and count. Its dismissal then opens the
        // no-energy dialog.
        if (canShowPackDialog
                && slidesPlayed % 2 == 0 && !AppPreferences.isStarterPackOfferShownFor(story.getId(), slidesPlayed)) {
            // Recorded before showing, so the same story and slide count never offers the starter
            // pack twice.
            AppPreferences.setStarterPackOfferShown(story.getId(), slidesPlayed, true);
            pendingDialog = new DialogStarterPack(this);
            pendingDialog.setOnDismissListener(this::showNoEnergyDialogOnDismiss);
            dialog = pendingDialog;
        } else if (AppPreferences.isStarterPackOfferShown()) {
            showPackDialogIfNeeded(noEnergyDialog);
            return;
        } else {
            dialog = noEnergyDialog;
        }
        dialog.show();
    }

    /**
     * Closes the settings drop-down and opens the gem shop. The dialog is kept in a field so
     * onEnergyPurchaseEvent and onDestroy can reach it.
     */
    private void showShopDialog() {
        hideSettingsMenu();
        shopDialog = new GemsShopDialog(this, false, false);
        shopDialog.show();
    }

    private void showPremiumSubscription() {
        if (premiumSubscriptionDialog != null && premiumSubscriptionDialog.isShowing()) {
            return;
        }
        premiumSubscriptionDialog = new DialogPremiumSubscription(this);
        premiumSubscriptionDialog.show();
    }

    /**
     * clearLoginOffer nulls the field on dismiss, so onActivityResult stops forwarding results to
     * this dialog.
     */
    private void showLoginOffer() {
        if (loginOfferDialog != null && loginOfferDialog.isShowing()) {
            return;
        }
        loginOfferDialog = new LoginOfferDialog(this);
        loginOfferDialog.setOnDismissListener(this::clearLoginOffer);
        loginOfferDialog.show();
    }

    /**
     * Asks for an in-app review only when all three conditions hold. The remote flag must allow
     * it, and the rating preference must be set. The finished-images count must be 3, or one of 4,
     * 11, 18, 25 and so on, where count + 3 is a multiple of 7. The count advances only after a
     * review flow was launched.
     */
    private void requestReviewIfNeeded() {
        if (!RemoteConfigHelper.getInstance().isUseGoogleRateUs()) {
            return;
        }
        if (!AppPreferences.isRatingDone()) {
            return;
        }
        // A one-element array, so the completion callback can update the same count it was checked
        // with.
        final int[] finishedImagesCount = new int[]{AppPreferences.getFinishedImagesAfterGoodRating()};
        if (finishedImagesCount[0] != 3 && (finishedImagesCount[0] + 3) % 7 != 0) {
            return;
        }
        final ReviewManager manager = ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(
                task -> onReviewFlowComplete(manager, finishedImagesCount, task));
    }

    /**
     * Returns true when a rewarded ad is shown, when one is being waited for, or when an
     * interstitial was shown instead; otherwise returns false. When ensureInitialized returns
     * true, the loading overlay stays up and rewardedAdRequested makes
     * onRewardedVideoStatusChanged call this method again later.
     */
    private boolean tryShowRewardedAd() {
        if (RewardedAdManager.getInstance().ensureInitialized()) {
            rewardedAdRequested = true;
            showAdLoading();
            return true;
        }
        boolean loaded = RewardedAdManager.getInstance().isLoaded();
        // A direct attempt clears any earlier wait, so the state event does not trigger a second
        // try.
        rewardedAdRequested = false;
        hideAdLoading();
        if (loaded) {
            RewardedAdManager.getInstance().showRewardedAd2(this, new RewardedAdStateEvent(),
                    new RewardedVideoRewardEvent(), new RewardedVideoClosedEvent());
            return true;
        }
        Analytics.logEvent(Analytics.AnalyticsEvent.RewardedAdsNotAvailable);
        // No rewarded video ready: fall back to one of the first interstitials
        if (adLoaders != null && adLoaders.size() >= 2) {
            boolean adShown = false;
            for (int i = 0; i < adLoaders.size(); i++) {
                Interstitial interstitial = adLoaders.get(i);
                // Only indices 0, 1 and 2 are tried. With the usual two loaders, both are checked
                // in order and the first loaded one is shown.
                if (i > 2) {
                    break;
                }
                if (interstitial.isLoaded()) {
                    try {
                        interstitial.show(this);
                        AppPreferences.incrementAdsShown();
                    } catch (RuntimeException e) {
                        // A launch that fails with TransactionTooLargeException as its cause is
                        // logged and still counted as shown. Any other runtime failure is
                        // rethrown.
                        if (e.getCause() != null && e.getCause() instanceof TransactionTooLargeException) {
                            Analytics.logEvent(Analytics.AnalyticsEvent.AdmobTransactionTooLargeException);
                        } else {
                            throw e;
                        }
                    }
                    adShown = true;
                    break;
                }
            }
            if (!adShown) {
                Analytics.logEvent(Analytics.AnalyticsEvent.AdsNotAvailable);
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Each particle reuses the shared bitmap at a random scale between 0.3 and 0.8.
     */
    private Confetto createParticle(final Random random) {
        return new BitmapSticker(
                particleBitmap,
                0.3f + random.nextFloat() * 0.5f,
                0);
    }

    /**
     * Bursts particles from the view's centre, using its translation rather than its layout
     * position as the origin. A 50 ms emission at a rate of 800 gives about 40 particles, each
     * fading over a 400 ms lifetime. The velocity range on each axis is 0 to dpToPx(60) × 0.3,
     * which is 0 to 54 on a density-3 screen.
     */
    public void showParticle(View view) {
        int x = (int) (view.getTranslationX() + view.getWidth() / 2f);
        int y = (int) (view.getTranslationY() + view.getHeight() / 2f);
        float length = dpToPx(60) * 0.3f;
        new ConfettiManager(this, this::createParticle,
                new ConfettiSource(x, y, x, y),
                particleContainer).setEmissionDuration(50).setEmissionRate(800)
                .enableFadeOut(MultiStoryStartActivity::invertFraction)
                .setVelocityX(0, length)
                .setVelocityY(0, length)
                .setTTL(400)
                .animate();
    }

    /**
     * Multiplies by the display density: on a density-2.0 screen, 60 dp becomes 120 px.
     */
    public static float dpToPx(float dp) {
        return dp * App.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * Fade curve for the particles: lifetime fraction f maps to 1 - f, so they start opaque and
     * end transparent.
     */
    private static float invertFraction(float f) {
        return 1f - f;
    }

    /**
     * Puts the details screen over the current fragment with add rather than replace, so back
     * returns to the list underneath. A second click while details are showing is ignored.
     * Progress is refreshed first, so the details use current values.
     */
    @Override
    public void onAchievementClick(Achievement achievement) {
        if (getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof FragmentAchievementDetails) {
            return;
        }
        AchievementManager.updateProgress();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mainContainer, FragmentAchievementDetails.newInstance(achievement))
                .addToBackStack(null)
                .commit();
    }

    /**
     * When the slide list reports it has loaded, the daily premium offer is checked again, in
     * addition to the checks on start and after privacy acceptance.
     */
    @Override
    public void onSlidesLoaded() {
        checkDailyPremiumOffer();
    }

    /**
     * Creates the ad loaders at most once. Once the ads SDK is ready or initializing, the list is
     * non-null afterwards even if nothing was added. If the ads SDK is neither ready nor
     * initializing, the list stays null and this method runs again from the
     * init callback.
     */
    @Override
    public void onStopEnergyAnimation() {
        if (adLoaders != null) {
            return;
        }

        if (AdsInitializer.getInstance().isInitialized() || AdsInitializer.getInstance().isInitializing()) {
            adLoaders = new ArrayList<>();
            // Closing any of these ads finishes this activity.
            AdCloseListener listener = () -> {
                finish();
            };

            if (!isFinishing()) {
                // The standard interstitial goes in first and the cross-promo interstitial second.
                // tryShowRewardedAd only uses the fallback when at least two loaders exist.
                adLoaders.add(new InterstitialAdManager("ca-app-pub-0000000000000000/0000000000", listener));

                rewardAdHelper = new CrossPromoInterstitial(listener);
                adLoaders.add(rewardAdHelper);
            }
        } else {
            // When the SDK has not started, initialization is requested. onAdsInitialized then
            // calls this method again, which takes the branch above.
            AdsInitializer.getInstance().initialize(this::onAdsInitialized);
        }
    }

    private void onAdsInitialized(InitializationStatus status) {
        onStopEnergyAnimation();
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onChapterChanged(BaseStory story, Chapter chapter) {
        openSlideList(story, chapter);
    }

    @OnClick(R.id.energyBox)
    void energyBoxClick() {
        if (getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof ShopFragment) {
            return;
        }
        showShopDialog();
    }

    /**
     * Flies a copy of the reward text from the tapped view to the energy bar. The copy is placed
     * at the source through its margins and then translated by the difference. For example, from
     * (100, 800) to (40, 60) it moves by (-60, -740) over 1 s, accelerating. On stop, the view is
     * hidden and reset, and the caller's stop listener runs.
     */
    @Override
    public void requestReward(TextView view, final AnimationListener.Stop c) {
        energyRewardView.setText(view.getText());

        int[] finalPosition = new int[2];
        int[] fromPosition = new int[2];
        // From Android Q on, positions come from getLocationInSurface, and older versions use
        // screen coordinates. Both points use the same method, so their difference is consistent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            energyTopBar.getLocationInSurface(finalPosition);
            view.getLocationInSurface(fromPosition);
        } else {
            energyTopBar.getLocationOnScreen(finalPosition);
            view.getLocationOnScreen(fromPosition);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) energyRewardView.getLayoutParams();
        params.leftMargin = fromPosition[0];
        params.topMargin = fromPosition[1];
        energyRewardView.setLayoutParams(params);
        ViewAnimator.animate(energyRewardView)
                .duration(1000)
                .interpolator(new AccelerateInterpolator())
                .onStart(this::showEnergyRewardView)
                .onStop(() -> hideEnergyRewardView(c))
                .translationX(finalPosition[0] - fromPosition[0])
                .translationY(finalPosition[1] - fromPosition[1])
                .start();
    }

    private void showEnergyRewardView() {
        energyRewardView.setVisibility(View.VISIBLE);
    }

    private void hideEnergyRewardView(AnimationListener.Stop c) {
        energyRewardView.setVisibility(View.GONE);
        energyRewardView.setTranslationX(0);
        energyRewardView.setTranslationY(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) energyRewardView.getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = 0;
        energyRewardView.setLayoutParams(params);
        if (c != null) {
            c.onStop();
        }
    }

    /**
     * On the profile tab, the profile fragment is told to open its achievements. On other tabs,
     * the tab changes with ignoreTabSelection set, so openProfile receives true and opens
     * achievements directly. The flag is reset right after the call.
     */
    @OnClick(R.id.toolbarAchievementBadge)
    void onAchievementBadgeClick() {
        if (navigationBar.getSelectedItemId() == R.id.tabProfile) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            if (fragment instanceof FragmentProfile) {
                ((FragmentProfile) fragment).onAchievementsClick();
            }
        } else {
            ignoreTabSelection = true;
            navigationBar.setSelectedItemId(R.id.tabProfile);
            ignoreTabSelection = false;
        }
    }

    @OnClick(R.id.settingsText)
    void onShowSettingsClick() {
        showSettingsDialog();
        hideSettingsMenu();
    }

    /**
     * Passes the story of the chapter or slide-list screen if one is current, and null otherwise.
     * FragmentChapters.story and FragmentSlideList.story are static fields read here.
     */
    private void showSettingsDialog() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            return;
        }
        BaseStory story = null;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof FragmentChapters) {
            story = FragmentChapters.story;
        } else if (fragment instanceof FragmentSlideList) {
            story = FragmentSlideList.story;
        }
        settingsDialog = new DialogSettings(this, story);
        settingsDialog.show();
    }

    @OnClick(R.id.achievementsText)
    void onShowAchievementsClick() {
        onAchievementBadgeClick();
        hideSettingsMenu();
    }

    /**
     * Music settings need a story, so the entry does nothing unless the chapter or slide-list
     * screen is current; in that case the menu also stays open.
     */
    @OnClick(R.id.musicText)
    void onShowMusicClick() {
        if (musicSettingsDialog != null && musicSettingsDialog.isShowing()) {
            return;
        }
        BaseStory story = null;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof FragmentChapters) {
            story = FragmentChapters.story;
        } else if (fragment instanceof FragmentSlideList) {
            story = FragmentSlideList.story;
        }
        if (story == null) {
            return;
        }

        musicSettingsDialog = new DialogMusicSettings(this, story);
        musicSettingsDialog.show();
        hideSettingsMenu();
    }

    @OnClick(R.id.settingsMenuRoot)
    void onSettingsRootClick() {
        hideSettingsMenu();
    }

    /**
     * Back is handled in this order. It is ignored while the tutorial overlay is visible, and it
     * closes the settings menu if that is open. Next the slide list may consume it, and then the
     * slide list, chapter list or achievement details is popped. On other screens it either asks
     * to exit (stories list) or returns to the stories tab.
     */
    @Override
    public void onBackPressed() {
        if (tutorialContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        if (settingsMenuRoot.getVisibility() == View.VISIBLE) {
            hideSettingsMenu();
            return;
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            if (fragment instanceof FragmentSlideList) {
                if (((FragmentSlideList) fragment).handleBackPress()) {
                    return;
                }
                // After the slide list is popped, its cached copy is dropped so switchTab does not
                // restore it.
                super.onBackPressed();
                fragmentCache.remove("saved_slides_fragment");
            } else if (fragment instanceof FragmentChapters) {
                super.onBackPressed();
                fragmentCache.remove("saved_chapters_fragment");
                charactersText.setVisibility(View.GONE);
                proofsText.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                return;
            } else if (fragment instanceof FragmentAchievementDetails) {
                super.onBackPressed();
            } else {
                // Screens reaching this branch are tab roots, so there is nothing inside the
                // container to pop.
                backBtn.setVisibility(View.GONE);
                if (fragment instanceof FragmentStoriesList) {
                    if (exitDialog != null && exitDialog.isShowing()) {
                        return;
                    }
                    exitDialog = new DialogExit(this, this::finish);
                    exitDialog.show();
                } else {
                    navigationBar.setSelectedItemId(R.id.tabStories);
                }
                return;
            }
        }
        // Reached only after the slide list or achievement details was popped; the characters and
        // proofs buttons are hidden for the screen now on top.
        charactersText.setVisibility(View.GONE);
        proofsText.setVisibility(View.GONE);
    }

    @OnClick(R.id.settings)
    void settingsClick() {
        if (settingsMenuRoot.getVisibility() == View.VISIBLE) {
            hideSettingsMenu();
        } else {
            showSettingsMenu();
        }
    }

    /**
     * Chooses which menu entries to show for the current screen, then drops the menu in with a
     * spring to translation 0. On the chapter or slide-list screen, the music entry replaces
     * achievements.
     */
    private void showSettingsMenu() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if ((fragment instanceof FragmentChapters) || (fragment instanceof FragmentSlideList)) {
            musicText.setVisibility(View.VISIBLE);
            achievementsText.setVisibility(View.GONE);
        } else {
            musicText.setVisibility(View.GONE);
            achievementsText.setVisibility(View.VISIBLE);
        }
        // The proofs entry is shown only if some proof with descriptions has a description tied to
        // a finished slide that lists that proof. Example: proof P has descriptions for slides s1
        // and s2. If only s2 is finished and s2 lists P, its description qualifies and the entry
        // appears.
        if (fragment instanceof FragmentSlideList) {
            if (FragmentSlideList.story != null) {
                proofsText.setVisibility(View.GONE);
                ArrayList<Slide> slides = FragmentSlideList.story.getSlides();
                LinkedHashMap<String, Proof2> proofs = FragmentSlideList.story.getProofs();
                if (proofs != null) {
                    for (Proof2 proof : proofs.values()) {
                        if (proof.getDescriptions() == null || proof.getDescriptions().isEmpty()) {
                            continue;
                        }
                        Set<String> proofSlideIds = new HashSet<>();
                        for (Slide slide : slides) {
                            if (slide.getProofIds() != null && slide.getProofIds().contains(proof.getId())) {
                                if (DataManager.getInstance().isGameFinished(slide.getId())) {
                                    proofSlideIds.add(slide.getId());
                                }
                            }
                        }
                        if (proofSlideIds.isEmpty()) {
                            continue;
                        }
                        List<Description> proofs2 = new ArrayList<>();
                        for (Description description : proof.getDescriptions()) {
                            if (proofSlideIds.contains(description.getSlideId())) {
                                proofs2.add(description);
                            }
                        }
                        if (proofs2.isEmpty()) {
                            continue;
                        }
                        proofsText.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

        settingsMenuRoot.setVisibility(View.VISIBLE);
        // A damping ratio of 0.75 gives a slight overshoot, and stiffness 1500 a quick settle. The
        // end listener removes itself because each call builds a fresh animation.
        final SpringAnimation animator = new SpringAnimation(settingsMenuRoot, DynamicAnimation.TRANSLATION_Y, 0);
        animator.getSpring().setDampingRatio(.75f);
        animator.getSpring().setStiffness(1500);
        animator.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // If the tutorial was running when the menu opened, it moves on. The old overlay
                // is cleared, and a new one highlighting the characters entry is posted to that
                // view's queue with a 0.1 corner ratio.
                if (tutorialContainer.getVisibility() == View.VISIBLE) {
                    EventBus.getDefault().post(new HideTutorialEvent());
                    charactersText.post(this::showCharactersHint);
                }
                animator.removeEndListener(this);
            }

            private void showCharactersHint() {
                showTutorialOverlay(charactersText, 0.1f);
            }
        });
        animator.start();
    }

    /**
     * Slides the menu up by its own height and sets it GONE when the spring ends. The GONE check
     * makes repeat calls return at once.
     */
    private void hideSettingsMenu() {
        if (settingsMenuRoot.getVisibility() == View.GONE) {
            return;
        }
        final SpringAnimation animator = new SpringAnimation(settingsMenuRoot, DynamicAnimation.TRANSLATION_Y, -settingsMenuRoot.getHeight());
        animator.getSpring().setDampingRatio(.75f);
        animator.getSpring().setStiffness(1500);
        animator.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                settingsMenuRoot.setVisibility(View.GONE);
                animator.removeEndListener(this);
            }
        });
        animator.start();
    }

    /**
     * Each finished level starts a data sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFinishedLevels(LevelFinishedEvent imageFinishedEvent) {
        SyncDataAsyncTask.startSync();
    }

    /**
     * Sticky subscriber, so a chapter completion posted before registration is still received. The
     * slide list is popped and its cache entry dropped, and the event is removed so it is not
     * delivered again. A sticky SelectNextChapterEvent is posted so the chapter screen gets it
     * even if it subscribes later.
     */
    @Subscribe(sticky = true)
    public void onChapterCompletedEvent(ChapterWrapper event) {
        if (getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof FragmentSlideList) {
            getSupportFragmentManager().popBackStack();
            fragmentCache.remove("saved_slides_fragment");
        }

        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().postSticky(new SelectNextChapterEvent(event.getChapter()));
    }

    /**
     * Binds views and registers for events, then resets the reminder counter. It grants 200 energy
     * when started from the reminder notification with the matching id. Until the privacy policy
     * is accepted for the install time, only its dialog is shown. Otherwise the stories list, the
     * premium offer check and the daily bonus check (followed by the premium daily reward) run
     * right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!App.debugMode) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Runtime.getRuntime().exit(0);
            return;
        }
        setContentView(R.layout.activity_start_multi);
        ButterKnife.bind(this);

        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        SoundManager.init();

        toolbarAchievementsRoot.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);

        AppPreferences.setReminderNotificationCounter(0);
        if (getIntent().getBooleanExtra("from_reminder", false) &&
                getIntent().getIntExtra("notification_id_key", -1) == NotificationHelper.getReminderNotificationId()) {
            EnergyManager.getInstance().addEnergy(200);
        }
        if (!AppPreferences.isAppFirstStartLogged()) {
            AppPreferences.setAppFirstStartLogged();
            AppEventsLogger.newLogger(this).logEvent("AppFirstStart");
        }
        totalEnergy.setText(String.valueOf(EnergyManager.getInstance().getEnergy()));
        // Seeds lastMaxEnergy, so the first AllImagesUnlockedEvent compares against the starting
        // maximum.
        lastMaxEnergy = EnergyManager.getInstance().getMaxEnergy();
        updateEnergyView();

        // The method reference is stored once so the same Runnable instance can later be removed
        // from the handler.
        energyRefreshTask = this::scheduleEnergyRefresh;

        // A null tint keeps the menu icons in their own colours.
        navigationBar.setItemIconTintList(null);
        navigationBar.setOnItemSelectedListener(this::onNavigationItemSelected);
        // Runs the selection listener, which opens the stories list as tab 0.
        navigationBar.setSelectedItemId(R.id.tabStories);

        if (!AppPreferences.isPrivacyPolicyAccepted(DailyBonusUtils.getFirstInstallTime())) {
            privacyPolicyDialog = new DialogPrivacyPolicy(this, this::onPrivacyAccepted);
            privacyPolicyDialog.show();
        } else {
            openStories();
            checkDailyPremiumOffer();
            runDailyBonusCheck(this::grantDailyEnergyIfDue);
        }

        SyncDataAsyncTask.startSync();
        AchievementManager.initialize();
        AchievementManager.syncAchievements();
    }

    /**
     * Returns true for every item, so the bar marks whichever item was chosen as selected.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tabStories:
                openStories();
                break;
            case R.id.tabShop:
                openShop();
                break;
            case R.id.tabProfile:
                openProfile(ignoreTabSelection);
                break;
        }
        return true;
    }

    /**
     * Runs the startup steps that onCreate skipped. runDailyBonusCheck is not called here;
     * onResume calls it on the next resume, now that privacyPolicyDialog is null.
     */
    private void onPrivacyAccepted() {
        privacyPolicyDialog = null;
        AppPreferences.setPrivacyPolicyAccepted(DailyBonusUtils.getFirstInstallTime());
        openStories();
        checkDailyPremiumOffer();
        grantDailyEnergyIfDue();
        // When the genre picker opens for the first time, dailyBonusPending is cleared, so the
        // next bonus check grants silently instead of showing its dialog.
        if (!AppPreferences.isChooseGenreShown() && RemoteConfigHelper.getInstance().getChooseGenreVersion() != 0) {
            AppPreferences.setChooseGenreShown(true);
            dailyBonusPending = false;
            showStoryPicker();
        }
    }

    /**
     * Shows the given dialog, or a pack offer in front of it whose dismissal shows it afterwards.
     * The great pack is chosen while its negative counter is 0 and its positive counter is at
     * least 2. The mega pack is considered only once the great pack's negative counter is
     * non-zero. Example: great negative 0 and positive 1 gives no pack, so the dialog shows
     * directly without a mega pack check.
     */
    private void showPackDialogIfNeeded(Dialog dialog) {
        final Dialog shownAfter = dialog;
        if (AppPreferences.getGreatPackNegativeCounter() == 0) {
            if (AppPreferences.getGreatPackPositiveCounter() >= 2) {
                pendingDialog = new DialogGreatPack(this);
                pendingDialog.setOnDismissListener(d -> showGreatPackOnDismiss(shownAfter, d));
                dialog = pendingDialog;
            }
        } else if (AppPreferences.getMegaPackNegativeCounter() == 0) {
            if (AppPreferences.getMegaPackPositiveCounter() >= 2) {
                pendingDialog = new DialogMegaPack(this);
                pendingDialog.setOnDismissListener(d -> showMegaPackOnDismiss(shownAfter, d));
                dialog = pendingDialog;
            }
        }
        dialog.show();
    }

    /**
     * Shows the dialog the great pack stood in front of, unless the activity is finishing.
     */
    private void showGreatPackOnDismiss(Dialog dialog, DialogInterface d) {
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the dialog the mega pack stood in front of, unless the activity is finishing.
     */
    private void showMegaPackOnDismiss(Dialog dialog, DialogInterface d) {
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the subscription offer at most once per day of the year. It applies only to
     * non-premium users with more than 4 finished levels, and only when subscriptions are enabled
     * remotely. Any day number different from the stored one counts as a new day.
     */
    private void checkDailyPremiumOffer() {
        if (!RemoteConfigHelper.getInstance().isSubscriptionEnabled()) {
            return;
        }

        if (AppPreferences.hasPremium()) {
            return;
        }

        if (AppPreferences.getFinishedLevelsCount() <= 4) {
            return;
        }

        boolean showOffer = false;
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastAdded = AppPreferences.getLastSubscriptionShowDay();
        // An unset last day (0) is stored as yesterday, so the first qualifying call shows the
        // offer.
        if (lastAdded == 0) {
            lastAdded = today - 1;
            AppPreferences.setLastSubscriptionShowDay(lastAdded);
        }
        if (lastAdded != today) {
            AppPreferences.setLastSubscriptionShowDay(today);
            showOffer = true;
        }
        if (showOffer) {
            showPremiumSubscription();
        }
    }

    /**
     * A story chosen in the picker is handled like a StartStoryEvent.
     */
    private void showStoryPicker() {
        storyPickerDialog = new StoryChooserDialog(this, this::postStartStoryEvent);
        storyPickerDialog.setOnDismissListener(this::clearStoryPicker);
        storyPickerDialog.show();
    }

    private void postStartStoryEvent(BaseStory story) {
        onStartStoryEvent(new StartStoryEvent(story));
    }

    private void clearStoryPicker(DialogInterface dialog) {
        storyPickerDialog = null;
    }

    /**
     * Runs callback when no dialog is needed: the bonus is disabled, today's gift is already
     * collected, or a silent grant happens. When the dialog is shown, callback runs on its
     * dismissal. If the dialog is already showing, the call returns without running callback.
     */
    private void runDailyBonusCheck(Runnable callback) {
        if (!RemoteConfigHelper.getInstance().isDailyBonusEnabled()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        int todayGift = DailyBonusUtils.getCurrentDayIndex();
        if (AppPreferences.isDailyGiftCollected(todayGift)) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        if (!dailyBonusPending) {
            // The streak continues only if yesterday's gift was collected; otherwise it restarts
            // at bonus index 0.
            int previousDayGift = todayGift - 1;
            int collectedGifts = AppPreferences.isDailyGiftCollected(previousDayGift) ? AppPreferences.getCollectedDailyGifts() : 0;
            // A full week of gifts restarts the cycle
            if (collectedGifts >= 7) {
                collectedGifts = 0;
                AppPreferences.setCollectedDailyGifts(collectedGifts);
            }

            // Example: if yesterday was collected with 3 gifts so far, bonus index 3 is granted
            // and 4 is stored. With 7 gifts so far, the count resets, so index 0 is granted and 1
            // is stored.
            DailyBonusItem bonusItem = DailyBonusUtils.getDailyBonus(collectedGifts);
            AppPreferences.setCollectedDailyGifts(collectedGifts + 1);
            AppPreferences.setDailyGiftCollected(todayGift);

            if (bonusItem.getEnergy() > 0) {
                EnergyManager.getInstance().addEnergy(bonusItem.getEnergy());
            }
            if (bonusItem.getHints() > 0) {
                AppPreferences.addHints(bonusItem.getHints());
            }
            if (bonusItem.getBuckets() > 0) {
                AppPreferences.addBuckets(bonusItem.getBuckets());
            }
            // Returns to dialog mode for later checks.
            dailyBonusPending = true;
            if (callback != null) {
                callback.run();
            }
            return;
        }

        if (dailyBonusDialog != null && dailyBonusDialog.isShowing()) {
            return;
        }
        dailyBonusDialog = new DialogDailyBonus(this);
        dailyBonusDialog.setOnDismissListener(dialog -> onDailyBonusDismissed(callback, dialog));
        dailyBonusDialog.show();
    }

    private void onDailyBonusDismissed(Runnable callback, DialogInterface dialog) {
        dailyBonusDialog = null;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Login offer days for users signed in to neither account. They fall at 15 and 30 finished
     * levels, then every 20 from 35 (35, 55), then every 30 from 65 (65, 95, 125). Fewer than 15
     * never qualifies.
     */
    private boolean isDailyPromoDay() {
        if (AppPreferences.getLoggedInFacebookId() != null ||
                AppPreferences.getPlayGamesUserId() != null) {
            return false;
        }
        int finishedLevelsCount = AppPreferences.getFinishedLevelsCount();
        if (finishedLevelsCount >= 65) {
            return (finishedLevelsCount - 15 - 20) % 30 == 0;
        } else if (finishedLevelsCount >= 35) {
            return (finishedLevelsCount - 15) % 20 == 0;
        } else if (finishedLevelsCount >= 15) {
            return finishedLevelsCount % 15 == 0;
        }
        return false;
    }

    /**
     * Premium users get the reward dialog with 3 energy, 5 gems and 0 hints when today's day of
     * year is greater than the stored day. An unset stored day counts as yesterday. The stored day
     * is updated before the comparison result is used, so a second call on the same day sees a
     * difference of 0.
     */
    private void grantDailyEnergyIfDue() {
        if (!AppPreferences.hasPremium()) {
            return;
        }

        int todayPremiumGift = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int previousDayGift = AppPreferences.getLastPremiumGemsAddedDay();
        if (previousDayGift == 0) {
            previousDayGift = todayPremiumGift - 1;
        }
        AppPreferences.setLastPremiumGemsAddedDay(todayPremiumGift);

        if (todayPremiumGift - previousDayGift > 0) {
            showPremiumReward(3, 5, 0);
        }
    }

    /**
     * Builds the reward dialog with these amounts. A second request while one is showing is
     * dropped.
     */
    private void showPremiumReward(int energy, int gem, int hints) {
        if (premiumRewardDialog != null && premiumRewardDialog.isShowing()) {
            return;
        }
        premiumRewardDialog = new DialogReward(this, energy, gem, hints);
        premiumRewardDialog.show();
    }

    private void hideSyncProgress() {
        syncView.setVisibility(View.GONE);
    }

    /**
     * Called about once per frame by the refresh task. A null timer text stops the progress bar
     * and hides the countdown; otherwise both run. While the energy fly animation is visible, each
     * refresh emits a particle burst at the icon, which leaves a trail.
     */
    private void updateEnergyView() {
        totalEnergy.setText(String.valueOf(EnergyManager.getInstance().getEnergy()));
        String timerText = EnergyManager.getInstance().getTimerText();
        if (timerText == null) {
            EnergyManager.getInstance().stopProgress(progressBar);
            timeToIncrease.setVisibility(View.GONE);
            energyBackground.setImageResource(R.drawable.energy_bg_ripple);
        } else {
            EnergyManager.getInstance().startProgress(progressBar);
            timeToIncrease.setText(timerText);
            timeToIncrease.setVisibility(View.VISIBLE);
            energyBackground.setImageResource(R.drawable.energy_notimer_ripple);
        }
        if (animationContainer.getVisibility() == View.VISIBLE && energyAnimationImage.getAlpha() > 0) {
            showParticle(energyAnimationImage);
        }
    }

    /**
     * Forwards results to the login offer and settings dialogs while they are showing, and to the
     * cross-promo interstitial while it exists. Every result also goes to CrossPromoManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginOfferDialog != null && loginOfferDialog.isShowing()) {
            loginOfferDialog.handleActivityResult(requestCode, resultCode, data);
        }
        if (rewardAdHelper != null) {
            rewardAdHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.handleActivityResult(requestCode, resultCode, data);
        }
        CrossPromoManager.get().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing if the activity is finishing or the start limiter has no starts left. A story
     * started before opens its chapters, or its slide list if it has no chapters. On a first
     * start, the story with id story3 shows an intro dialog whose dismissal calls this method
     * again. Other stories open their list and, if remote config allows and a one-time flag is
     * pending, jump straight into the first slide.
     */
    private void startStory(BaseStory story) {
        if (isFinishing()) {
            return;
        }
        if (StoryStartLimiter.getInstance().getAvailable() <= 0) {
            return;
        }
        if (!AppPreferences.isStoryStarted(story.getId())) {
            if (story3IntroDialog != null && story3IntroDialog.isShowing()) {
                return;
            }
            if (story.getId().equals("story3")) {
                story3IntroDialog = new DialogStory3Intro(this);
                story3IntroDialog.setOnDismissListener(dialog -> onStory3IntroDismissed(story, dialog));
                story3IntroDialog.show();
            } else {
                if (story.getChapters().isEmpty()) {
                    openSlideList(story, null);
                    if (!RemoteConfigHelper.getInstance().isAutoStartFirstSlideEnabled()
                            || !AppPreferences.isAutoStartFirstSlidePending()) {
                        return;
                    }
                    // Cleared before launching, so the auto-start happens only once.
                    AppPreferences.setAutoStartFirstSlidePending(false);
                    Analytics.logEvent(Analytics.AnalyticsEvent.SlideStarted);
                    // Static fields on FragmentSlideList select this story and slide index 0
                    // before GameActivity is started.
                    FragmentSlideList.activeStory = story;
                    FragmentSlideList.activeSlideIndex = 0;
                } else {
                    openChapters(story);
                    if (!RemoteConfigHelper.getInstance().isAutoStartFirstSlideEnabled()
                            || !AppPreferences.isAutoStartFirstSlidePending()) {
                        return;
                    }
                    AppPreferences.setAutoStartFirstSlidePending(false);
                    openSlideList(story, story.getChapters().get(0));
                    Analytics.logEvent(Analytics.AnalyticsEvent.SlideStarted);
                    FragmentSlideList.activeStory = story;
                    FragmentSlideList.activeSlideIndex = 0;
                    // Music starts here only when the story has a music id and music is enabled;
                    // audioStarted records that it was started.
                    if (!TextUtils.isEmpty(story.getMusicId()) && AppPreferences.isMusicEnabled()) {
                        SoundManager.playStoryMusic(story);
                        FragmentSlideList.audioStarted = true;
                    }
                }
                // Reached only on the auto-start paths, since the other first-start paths return
                // above.
                startActivity(GameActivity.newIntentForStory(this));
            }
        } else if (story.getChapters().isEmpty()) {
            openSlideList(story, null);
        } else {
            openChapters(story);
        }
    }

    /**
     * Shows the loading overlay, inflating the stub on first use. After inflation the stub is no
     * longer in the layout, so later calls rely on syncView.
     */
    @Subscribe
    public void onLoadingStarted(StartStoryLoadingEvent startStoryLoadingEvent) {
        if (syncView != null) {
            syncView.setVisibility(View.VISIBLE);
        } else {
            ViewStub stub = findViewById(R.id.syncViewStub);
            if (stub != null) {
                stub.setOnInflateListener((stub1, inflated) -> onSyncViewInflated(stub1, inflated));
                stub.inflate();
            }
        }
    }

    /**
     * The empty click listener makes the overlay consume taps, so the screens beneath cannot be
     * used while loading.
     */
    private void onSyncViewInflated(ViewStub stub, View inflated) {
        inflated.setVisibility(View.VISIBLE);
        inflated.setOnClickListener(MultiStoryStartActivity::ignoreClick);
        syncView = inflated;
        syncProgressBar = inflated.findViewById(R.id.syncProgressBar);
        syncProgressText = inflated.findViewById(R.id.syncProgressText);
    }

    /**
     * Updates the bar and the percentage text, and at 100 the overlay hides after 500 ms. Events
     * that arrive before the overlay exists are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingProgressEvent(PositionWrapper event) {
        if (syncView != null && syncProgressBar != null && syncProgressText != null) {
            syncProgressBar.setProgress(event.getPosition());
            syncProgressText.setText(String.format(Locale.getDefault(), "%d%%", event.getPosition()));
            if (event.getPosition() == 100) {
                syncView.postDelayed(this::hideSyncProgress, 500);
            }
        }
    }

    /**
     * Unregisters from events first, then destroys the ad loaders, stops the energy refresh, and
     * dismisses and clears the dialog fields.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (adLoaders != null && adLoaders.size() > 0) {
            for (Interstitial interstitial : adLoaders) {
                interstitial.onDestroy();
            }

            adLoaders.clear();
        }

        // removeCallbacks needs the same Runnable instance, so the field is cleared only after
        // removal.
        handler.removeCallbacks(energyRefreshTask);
        energyRefreshTask = null;
        rewardAdHelper = null;
        if (premiumSubscriptionDialog != null && premiumSubscriptionDialog.isShowing()) {
            premiumSubscriptionDialog.dismiss();
        }
        premiumSubscriptionDialog = null;
        if (dailyBonusDialog != null) {
            if (dailyBonusDialog.isShowing()) {
                dailyBonusDialog.dismiss();
            }
            dailyBonusDialog = null;
        }
        if (storyPickerDialog != null) {
            if (storyPickerDialog.isShowing()) {
                storyPickerDialog.dismiss();
            }
            storyPickerDialog = null;
        }
        if (confirmResetDialog != null) {
            if (confirmResetDialog.isShowing()) {
                confirmResetDialog.dismiss();
            }
            confirmResetDialog = null;
        }
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
        if (musicSettingsDialog != null) {
            if (musicSettingsDialog.isShowing()) {
                musicSettingsDialog.dismiss();
            }
            musicSettingsDialog = null;
        }
        if (finishedAchievementDialog != null) {
            if (finishedAchievementDialog.isShowing()) {
                finishedAchievementDialog.dismiss();
            }
            finishedAchievementDialog = null;
        }
        if (storyDetailsDialog != null) {
            if (storyDetailsDialog.isShowing()) {
                storyDetailsDialog.dismiss();
            }
            storyDetailsDialog = null;
        }
        if (dropStoryDialog != null) {
            if (dropStoryDialog.isShowing()) {
                dropStoryDialog.dismiss();
            }
            dropStoryDialog = null;
        }
        if (settingsDialog != null) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
            settingsDialog = null;
        }
        if (viewImageDialog != null) {
            if (viewImageDialog.isShowing()) {
                viewImageDialog.dismiss();
            }
            viewImageDialog = null;
        }
        if (shopDialog != null) {
            if (shopDialog.isShowing()) {
                shopDialog.dismiss();
            }
            shopDialog = null;
        }
        if (noAdsDialog != null) {
            if (noAdsDialog.isShowing()) {
                noAdsDialog.dismiss();
            }
            noAdsDialog = null;
        }
        if (pendingDialog != null) {
            if (pendingDialog.isShowing()) {
                pendingDialog.dismiss();
            }
            pendingDialog = null;
        }
        if (noEnergyDialog != null) {
            if (noEnergyDialog.isShowing()) {
                noEnergyDialog.dismiss();
            }
            noEnergyDialog = null;
        }
        if (loginOfferDialog != null) {
            if (loginOfferDialog.isShowing()) {
                loginOfferDialog.dismiss();
            }
            loginOfferDialog = null;
        }
        if (purchaseSuccessDialog != null) {
            purchaseSuccessDialog.dismiss();
        }
        purchaseSuccessDialog = null;
        if (premiumRewardDialog != null) {
            premiumRewardDialog.dismiss();
        }
        premiumRewardDialog = null;
        if (privacyPolicyDialog != null) {
            privacyPolicyDialog.dismiss();
        }
        privacyPolicyDialog = null;
        if (story3IntroDialog != null) {
            story3IntroDialog.dismiss();
        }
        story3IntroDialog = null;
        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Follow-up for the starter pack in onNotEnoughEnergy; skipped while the activity is
     * finishing.
     */
    private void showNoEnergyDialogOnDismiss(DialogInterface dialog) {
        if (!isFinishing()) {
            noEnergyDialog.show();
        }
    }

    /**
     * Stops the energy refresh while the activity is paused; onResume posts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(energyRefreshTask);
    }

    /**
     * Re-posts itself one frame (16 ms) later, so the energy view refreshes about once a frame
     * until onPause or onDestroy removes it. (An immediate re-post never lets the main loop idle.)
     */
    private void scheduleEnergyRefresh() {
        updateEnergyView();
        handler.postDelayed(energyRefreshTask, 16);
    }

    /**
     * Stories without metadata open directly; the others show the details dialog first.
     */
    @Subscribe
    public void onStartStoryEvent(StartStoryEvent event) {
        StoryMetadata storyMetadata = AmazonApi.getInstance().getStoryMetadata(event.getStory());
        if (storyMetadata == null) {
            openStoryById(event.getStory().getId());
        } else {
            showStoryDetails(storyMetadata);
        }
    }

    /**
     * Skipped while a fragment occupies the animation container. A reset request leads to the drop
     * dialog, and play opens the story and drops the field reference.
     */
    private void showStoryDetails(StoryMetadata metadata) {
        if (getSupportFragmentManager().findFragmentById(R.id.animationContainer) != null) {
            return;
        }
        storyDetailsDialog = new DialogStoryDetails(this, metadata, new DialogStoryDetails.StoryDetailsListener() {
            @Override
            public void onResetRequested(String storyId) {
                openStory(storyId);
            }

            @Override
            public void onPlay() {
                openStoryById(metadata.getId());
                storyDetailsDialog = null;
            }
        });
        storyDetailsDialog.show();
    }

    /**
     * Refreshes achievements, reloads the slide list if it is on top, and restarts the energy
     * refresh. It then runs the daily bonus check, with no follow-up callback, once the privacy
     * dialog is gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AchievementManager.updateProgress();
        AchievementManager.checkNewAchievements();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof FragmentSlideList) {
            ((FragmentSlideList) fragment).loadSlides();
        }
        if (energyRefreshTask != null) {
            handler.post(energyRefreshTask);
        }
        if (privacyPolicyDialog == null) {
            runDailyBonusCheck(MultiStoryStartActivity::doNothing);
        }
    }

    /**
     * Ignored while the chapter screen is on top or this story is downloading. A cached story
     * starts at once; any other story downloads on a background thread and starts when done.
     */
    private void openStoryById(String storyId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof FragmentChapters) {
            return;
        }
        if (storyId.equals(pendingStoryId)) {
            return;
        }
        BaseStory story = AmazonApi.getInstance().getCachedStory(storyId);
        if (story != null) {
            startStory(story);
        } else {
            pendingStoryId = storyId;
            onLoadingStarted(null);
            new Thread(() -> downloadStoryAndOpen(storyId)).start();
        }
    }

    /**
     * Both callbacks return early once the activity is finishing, so no progress or start is
     * queued for a closing screen.
     */
    private void downloadStoryAndOpen(String storyId) {
        AmazonApi.getInstance().checkStoryVersion(storyId, false, new AmazonApi.StoryDownloadedListener() {
            @Override
            public void onProgress(int progress) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(() -> {
                    onLoadingProgressEvent(new PositionWrapper(progress));
                });
            }

            @Override
            public void onComplete() {
                if (isFinishing()) {
                    return;
                }
                BaseStory story = AmazonApi.getInstance().getStory(storyId);
                if (story != null) {
                    AppPreferences.setStorySlidesCount(story.getId(), story.getSlides().size());
                    runOnUiThread(() -> {
                        onLoadingProgressEvent(new PositionWrapper(100));
                        startStory(story);
                    });
                } else {
                    runOnUiThread(() -> {
                        onLoadingProgressEvent(new PositionWrapper(100));
                        Toast.makeText(MultiStoryStartActivity.this, "Story update error", Toast.LENGTH_SHORT).show();
                    });
                }
                pendingStoryId = null;
            }
        });
    }

    /**
     * Replaces the container with a tab root, popping a chapter or slide screen on top first. The
     * slide direction follows tab order. For example, going from profile (2) to shop (1) slides
     * the new tab in from the left, and going from stories (0) to shop (1) slides it in from the
     * right.
     */
    private void switchTab(Fragment fragment, int fromTab, int toTab) {
        charactersText.setVisibility(View.GONE);
        proofsText.setVisibility(View.GONE);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (current instanceof FragmentChapters || current instanceof FragmentSlideList) {
            getSupportFragmentManager().popBackStack();
        }
        AchievementManager.updateProgress();
        int enterAnim;
        int exitAnim;
        if (fromTab > toTab) {
            enterAnim = R.anim.slide_in_left;
            exitAnim = R.anim.slide_out_right;
        } else {
            enterAnim = R.anim.slide_in_right;
            exitAnim = R.anim.slide_out_left;
        }
        getSupportFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim).replace(R.id.mainContainer, fragment).commit();
        // Returning to the stories tab restores the chapter and slide screens that were open
        if (toTab == 0 && fragmentCache.get("saved_chapters_fragment") != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainContainer, fragmentCache.get("saved_chapters_fragment"))
                    .addToBackStack(null)
                    .commit();
            if (fragmentCache.get("saved_slides_fragment") != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.mainContainer, fragmentCache.get("saved_slides_fragment"))
                        .addToBackStack(null)
                        .commit();
                // When the slide list is restored, the characters and proofs buttons come back
                // too.
                charactersText.setVisibility(View.VISIBLE);
                proofsText.setVisibility(View.VISIBLE);
            }
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored if the profile is already shown. Otherwise it switches to tab 2 and passes
     * openAchievements through to the fragment.
     */
    private void openProfile(boolean openAchievements) {
        charactersText.setVisibility(View.GONE);
        proofsText.setVisibility(View.GONE);
        if (getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof FragmentProfile) {
            return;
        }
        switchTab(FragmentProfile.newInstance(openAchievements), currentTab, 2);
        currentTab = 2;
        hideSettingsMenu();
    }

    private void openShop() {
        charactersText.setVisibility(View.GONE);
        proofsText.setVisibility(View.GONE);
        if (getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof ShopFragment) {
            return;
        }
        switchTab(ShopFragment.newInstance(false), currentTab, 1);
        currentTab = 1;
        hideSettingsMenu();
    }

    /**
     * Does nothing while any stories screen (list, chapters or slide list) is current, so
     * reselecting the tab keeps the stack.
     */
    private void openStories() {
        charactersText.setVisibility(View.GONE);
        proofsText.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (!(fragment instanceof FragmentStoriesList) && !(fragment instanceof FragmentChapters)
                && !(fragment instanceof FragmentSlideList)) {
            switchTab(FragmentStoriesList.getInstance(), currentTab, 0);
            currentTab = 0;
            hideSettingsMenu();
        }
    }

    /**
     * Returning true consumes the touch, so only touches inside the highlighted hole pass through
     * the tutorial overlay to the views beneath.
     */
    private static boolean isTouchOutsideRect(RectF rect, View handView, MotionEvent event) {
        return !rect.contains(event.getX(), event.getY());
    }

    /**
     * Sets up the characters and proofs buttons for this story even when the slide list is already
     * shown, then returns. Otherwise it calls SoundManager.downloadStory when the story has music,
     * pushes the slide list with a fade and caches it. It also checks for an in-app review and, on
     * promo days, shows the login offer one second later.
     */
    private void openSlideList(BaseStory story, Chapter chapter) {
        charactersText.setVisibility(View.VISIBLE);

        charactersText.setOnClickListener(v -> openCharacters(story, v));
        proofsText.setVisibility(View.GONE);
        proofsText.setOnClickListener(v -> openProofs(story, v));

        if (getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof FragmentSlideList) {
            return;
        }

        if (!TextUtils.isEmpty(story.getMusicId())) {
            SoundManager.downloadStory(story);
        }
        Fragment fragment = FragmentSlideList.newInstance(story, chapter);
        fragmentCache.put("saved_slides_fragment", fragment);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.mainContainer, fragment)
                .addToBackStack(null)
                .commit();

        requestReviewIfNeeded();
        if (isDailyPromoDay()) {
            navigationBar.postDelayed(this::showLoginOffer, 1000);
        }
    }

    /**
     * Draws a dimmed bitmap the size of the root with a transparent hole over the target and uses
     * it as the tutorial background. A ratio of 1 draws a square-cornered hole. Any other value
     * rounds the corners by width times the ratio, e.g. 20 px for a 200 px wide target at 0.1.
     */
    private void showTutorialOverlay(View targetView, final float radiusRound) {
        final Bitmap tutorialOverlay = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tutorialCanvas = new Canvas(tutorialOverlay);
        tutorialCanvas.drawColor(Color.parseColor("#99000000"));

        Paint clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        // CLEAR mode erases the pixels it draws over, which punches the hole into the dim layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        int[] targetPos = new int[2];
        int[] rootPos = new int[2];
        targetView.getLocationInWindow(targetPos);
        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();
        rootView.getLocationInWindow(rootPos);
        // The hole uses the target's window x as it is, and subtracts the root's window y from its
        // top and bottom.
        RectF holeRect = new RectF(targetPos[0], targetPos[1] - rootPos[1], targetPos[0] + targetWidth, targetPos[1] + targetHeight - rootPos[1]);
        if (radiusRound == 1f) {
            tutorialCanvas.drawRect(holeRect, clearPaint);
        } else {
            tutorialCanvas.drawRoundRect(holeRect,
                    holeRect.width() * radiusRound,
                    holeRect.width() * radiusRound,
                    clearPaint);
        }

        tutorialContainer.setBackground(new BitmapDrawable(App.getInstance().getResources(), tutorialOverlay));
        tutorialContainer.setVisibility(View.VISIBLE);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.tutorial_hand, options);

        // The hand moves between a point left of the hole's lower edge and a point a quarter of
        // the hand's size further left and down. It goes back and forth every 800 ms without end.
        Path path = new Path();
        path.moveTo(holeRect.left - tutorialHand.getWidth(), holeRect.top + holeRect.height());
        path.lineTo(holeRect.left - tutorialHand.getWidth() - tutorialHand.getWidth() * 0.25f,
                holeRect.top + holeRect.height() + tutorialHand.getHeight() * 0.25f);

        // Only one tutorial animation runs at a time, and a new overlay cancels the previous hand
        // animation.
        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }

        tutorialHand.setRotation(60);
        tutorialAnimator = ViewAnimator.animate(tutorialHand)
                .duration(800)
                .interpolator(new AccelerateInterpolator())
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .path(path)
                .start();

        // The rectangle captured here is the same one drawn as the hole, so touch blocking matches
        // the visible cut-out.
        tutorialContainer.setOnTouchListener((v, event) -> isTouchOutsideRect(holeRect, v, event));
    }

    /**
     * Launches the review and advances the stored count only when the request succeeded and the
     * activity is not finishing. Example: a launch at count 4 stores 5, so the next prompt waits
     * until count 11.
     */
    private void onReviewFlowComplete(ReviewManager reviewManager, int[] finishedImagesCount, Task task) {
        if (!task.isSuccessful() || isFinishing()) {
            return;
        }

        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
        reviewManager.launchReviewFlow(this, reviewInfo);
        finishedImagesCount[0]++;
        AppPreferences.setFinishedImagesAfterGoodRating(finishedImagesCount[0]);
    }

    private void clearLoginOffer(DialogInterface dialog) {
        loginOfferDialog = null;
    }

    private void clearDropDialog(DialogInterface dialog) {
        dropStoryDialog = null;
    }

    private void onStory3IntroDismissed(BaseStory story, DialogInterface dialog) {
        startStory(story);
    }

    public void hideAdLoading() {
        adLoadingRoot.setVisibility(View.GONE);
    }

    public void showAdLoading() {
        adLoadingRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Dismiss listener put in place by onPackPurchaseEvent. After a purchase, the offer closes
     * without showing the dialog it stood in front of.
     */
    private void clearPackDialog(DialogInterface dialog) {
        pendingDialog = null;
    }

    /**
     * After a successful subscription, the premium reward dialog follows.
     */
    private void onPurchaseSuccessDismissed(DialogInterface dialog) {
        showPremiumReward(3, 5, 0);
    }

    /**
     * Opens this app's details page in system settings, where a denied permission can be granted
     * by hand.
     */
    private void openAppSettings(DialogInterface d, int w) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Asks again using request code 9247, the code onRequestPermissionsResult checks.
     */
    private void requestStoragePermission(String[] permissions, DialogInterface d, int w) {
        ActivityCompat.requestPermissions(this, permissions, 9247);
    }

    /**
     * Creates the profile tab badge on first use. When it was just created or is hidden, finds the
     * first achievement whose current stage is not received but has reached its target. That
     * achievement's completion dialog is shown once per achievement and level. The search stops
     * there even if the dialog was already shown, and the badge is made visible in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNewAchievementEvent(ShowNewAchievementEvent e) {
        BadgeDrawable badge = navigationBar.getBadge(R.id.tabProfile);
        boolean shown = false;
        if (badge == null) {
            badge = navigationBar.getOrCreateBadge(R.id.tabProfile);
            badge.setVisible(false);
            shown = true;
        }
        if (shown || !badge.isVisible()) {
            List<Achievement> achievements = AchievementManager.getAchievements();
            for (Achievement achievement : achievements) {
                if (achievement.getCurrentStage().isReceived()) {
                    continue;
                }
                if (achievement.getCurrentStage().getProgress() >= achievement.getCurrentStage().getTarget()) {
                    if (!AppPreferences.isAchievementDialogShown(achievement.getId(), achievement.getCurrentStage().getLevel())) {
                        AppPreferences.setAchievementDialogShown(achievement.getId(), achievement.getCurrentStage().getLevel(), true);
                        finishedAchievementDialog = new DialogFinishedAchievement(this, achievement);
                        finishedAchievementDialog.show();
                    }
                    break;
                }
            }
            // Offsets are applied only when the badge was new or hidden.
            int rightMargin = App.getInstance().getResources().getDimensionPixelSize(R.dimen.navigation_badge_horizontal_margin);
            int topMargin = App.getInstance().getResources().getDimensionPixelSize(R.dimen.navigation_badge_vertical_margin);
            badge.setHorizontalOffset(rightMargin);
            badge.setVerticalOffset(topMargin);
        }

        badge.setVisible(true);
    }

    /**
     * Hides the profile badge, creating it first if it does not exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideNewAchievementEvent(HideNewAchievementEvent e) {
        navigationBar.getOrCreateBadge(R.id.tabProfile).setVisible(false);
    }

    @Subscribe
    public void onShowShopDialogEvent(ShowShopDialogEvent e) {
        showShopDialog();
    }

    @Subscribe
    public void onShowSubscriptionDialogEvent(ShowSubscriptionDialogEvent e) {
        showPremiumSubscription();
    }

    /**
     * Shows the event's bitmap in a viewer dialog unless one is already open.
     */
    @Subscribe
    public void onShowViewImageDialogEvent(BitmapLevelPair e) {
        if (viewImageDialog != null && viewImageDialog.isShowing()) {
            return;
        }
        viewImageDialog = new ViewImageDialog(this, e.getBitmap(), true);
        viewImageDialog.show();
    }

    /**
     * After 300 ms, pulses the settings button to 1.3 times its size and back within 200 ms.
     */
    @Subscribe
    public void onBumpSettingsEvent(BumpSettingsEvent e) {
        ViewAnimator.animate(settingsBtn)
                .startDelay(300)
                .duration(200)
                .scale(1f, 1.3f, 1f)
                .start();
    }

    /**
     * When the maximum energy has grown since the last check and energy is below it, energy is
     * filled up to the new maximum. Example: energy 30 with an old max of 50 and a new max of 80
     * adds 50, while energy 90 adds nothing.
     */
    @Subscribe
    public void onAllImagesUnlockedChanged(AllImagesUnlockedEvent e) {
        int newMaxEnergy = EnergyManager.getInstance().getMaxEnergy();
        if (EnergyManager.getInstance().getEnergy() < newMaxEnergy
                && lastMaxEnergy < newMaxEnergy) {
            EnergyManager.getInstance().addEnergy(newMaxEnergy - EnergyManager.getInstance().getEnergy());
        }
        lastMaxEnergy = newMaxEnergy;

        if (!AppPreferences.hasPremium()) {
            return;
        }

        // For premium users whose subscription dialog is still open, that dialog is replaced by
        // the purchase success dialog, whose dismissal shows the premium reward.
        if (premiumSubscriptionDialog != null && premiumSubscriptionDialog.isShowing()) {
            premiumSubscriptionDialog.dismiss();
            premiumSubscriptionDialog = null;
            purchaseSuccessDialog = new DialogPurchaseSuccess(this);
            purchaseSuccessDialog.setOnDismissListener(this::onPurchaseSuccessDismissed);
            purchaseSuccessDialog.show();
        }
    }

    /**
     * Removes the shop dialog's dismiss listener while it is showing, and reloads the cached slide
     * list so it reflects the purchase.
     */
    @Subscribe
    public void onEnergyPurchaseEvent(ProductPurchasedEvent e) {
        if (shopDialog != null && shopDialog.isShowing()) {
            shopDialog.setOnDismissListener(null);
        }
        Fragment fragment = fragmentCache.get("saved_slides_fragment");
        if (fragment instanceof FragmentSlideList) {
            ((FragmentSlideList) fragment).loadSlides();
        }
    }

    /**
     * Shares the model through the share dialog when it can show photo content. Otherwise it opens
     * the store page for the app package in the intent, first through the market scheme and then
     * the web store. If neither can be opened, nothing happens.
     */
    @Subscribe
    public void onFacebookShareEvent(ModelWrapper e) {
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            new ShareDialog(this).show(e.getModel());
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.facebook.katana")));
            } catch (ActivityNotFoundException e1) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    }

    /**
     * A pack purchase closes the open offer. The listener swap stops the dialog behind it from
     * being shown.
     */
    @Subscribe
    public void onPackPurchaseEvent(StringHolder e) {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.setOnDismissListener(this::clearPackDialog);
            pendingDialog.dismiss();
        }
    }

    /**
     * Stops the hand animation and clears the overlay's bitmap and touch blocking. The INVISIBLE
     * check lets repeat events skip the work.
     */
    @Subscribe
    public void onHideTutorialEvent(HideTutorialEvent e) {
        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }
        if (tutorialContainer.getVisibility() != View.INVISIBLE) {
            tutorialContainer.setBackground(null);
            tutorialContainer.setVisibility(View.INVISIBLE);
            tutorialContainer.setOnTouchListener(null);
        }
    }

    /**
     * Loads and shows a rewarded ad for a slide. On success, the slide advances through
     * NextButtonClickedEvent. When loading or showing fails, a no-ads dialog appears, and its
     * dismissal posts UpdateSlideEvent with -1. onLoading and onFinished toggle the loading
     * overlay.
     */
    @Subscribe
    public void onShowRewardedVideoForSlide(final ShowRewardedVideoForSlideEvent e) {
        RewardedAdManager2.getInstance().loadAd(new RewardedAdManager2.LoadCallback() {
            @Override
            public void onLoaded() {
                if (isFinishing()) {
                    return;
                }
                RewardedAdManager2.getInstance().showAd(MultiStoryStartActivity.this, new RewardedAdManager2.ShowCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            EventBus.getDefault().post(new NextButtonClickedEvent(e.getSlide()));
                        }
                    }

                    @Override
                    public void onError() {
                        if (isFinishing()) {
                            return;
                        }
                        if (noAdsDialog == null || !noAdsDialog.isShowing()) {
                            noAdsDialog = new DialogNoAds(MultiStoryStartActivity.this);
                            noAdsDialog.setOnDismissListener(dialog -> {
                                noAdsDialog = null;
                                EventBus.getDefault().post(new UpdateSlideEvent(e.getSlide(), -1));
                            });
                            noAdsDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onFailedToLoad() {
                if (isFinishing()) {
                    return;
                }
                if (noAdsDialog == null || !noAdsDialog.isShowing()) {
                    noAdsDialog = new DialogNoAds(MultiStoryStartActivity.this);
                    noAdsDialog.setOnDismissListener(dialog -> {
                        noAdsDialog = null;
                        EventBus.getDefault().post(new UpdateSlideEvent(e.getSlide(), -1));
                    });
                    noAdsDialog.show();
                }
            }

            @Override
            public void onLoading() {
                showAdLoading();
            }

            @Override
            public void onFinished() {
                hideAdLoading();
            }
        });
    }

    /**
     * Same flow as for a slide, but success posts StartDialogButtonEvent, and dismissing the
     * no-ads dialog posts UpdateSlideEvent with the event's position.
     */
    @Subscribe
    public void onShowRewardedVideoForDialog(final ShowRewardedVideoForDialogEvent e) {
        RewardedAdManager2.getInstance().loadAd(new RewardedAdManager2.LoadCallback() {
            @Override
            public void onLoaded() {
                if (isFinishing()) {
                    return;
                }
                RewardedAdManager2.getInstance().showAd(MultiStoryStartActivity.this, new RewardedAdManager2.ShowCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            EventBus.getDefault().post(new StartDialogButtonEvent(e.getSlide()));
                        }
                    }

                    @Override
                    public void onError() {
                        if (noAdsDialog == null || !noAdsDialog.isShowing()) {
                            noAdsDialog = new DialogNoAds(MultiStoryStartActivity.this);
                            noAdsDialog.setOnDismissListener(dialog -> {
                                noAdsDialog = null;
                                EventBus.getDefault().post(new UpdateSlideEvent(e.getSlide(), e.getPosition()));
                            });
                            noAdsDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onFailedToLoad() {
                if (noAdsDialog == null || !noAdsDialog.isShowing()) {
                    noAdsDialog = new DialogNoAds(MultiStoryStartActivity.this);
                    noAdsDialog.setOnDismissListener(dialog -> {
                        noAdsDialog = null;
                        EventBus.getDefault().post(new UpdateSlideEvent(e.getSlide(), e.getPosition()));
                    });
                    noAdsDialog.show();
                }
            }

            @Override
            public void onLoading() {
                showAdLoading();
            }

            @Override
            public void onFinished() {
                hideAdLoading();
            }
        });
    }

    /**
     * Animates the energy icon along a wavy line between the top-bar energy point and the tapped
     * view. Points are built along the local y axis starting at the top-bar point. The container
     * is then rotated about that point to aim the line at the view, and the icon is
     * counter-rotated so it stays upright.
     */
    @Override
    public void onAnimateEnergy(View view) {
        int[] finalPosition = new int[2];
        int[] fromPosition = new int[2];
        energyTopBar.getLocationInWindow(finalPosition);
        view.getLocationInWindow(fromPosition);

        animationContainer.setVisibility(View.VISIBLE);
        energyAnimationImage.setAlpha(1f);
        energyAnimationImage.setX(finalPosition[0]);
        energyAnimationImage.setY(finalPosition[1]);

        float width = finalPosition[0] - fromPosition[0];
        float height = finalPosition[1] - fromPosition[1];

        // Example: a 300 px distance gives 300 samples, a side-to-side amplitude of 20 px and r of
        // about 47.7. Then i / r runs from 0 to just under 2π, so the path makes one full sine
        // wave.
        int distance = (int) Math.sqrt(width * width + height * height);
        float delta = distance / 15f;
        float r = (float) (distance / (2 * Math.PI));
        float[] mPositionsX = new float[distance];
        float[] mPositionsY = new float[distance];
        float angle;
        // Wavy path along the local Y axis; the container is rotated towards the target below
        for (int i = 0; i < distance; i++) {
            angle = i / r;
            float dx = (delta * (float) Math.sin(angle));

            mPositionsX[i] = finalPosition[0] + dx;
            mPositionsY[i] = finalPosition[1] + i;
        }

        animationContainer.setPivotX(finalPosition[0]);
        animationContainer.setPivotY(finalPosition[1]);
        // Negated because a positive view rotation turns clockwise on screen. For a view straight
        // to the right of the bar, angleDegrees gives 90, and rotating by -90 turns the local down
        // axis to point right.
        angle = -angleDegrees(finalPosition[0], finalPosition[1], fromPosition[0], fromPosition[1]);
        animationContainer.setRotation(angle);
        energyAnimationImage.setRotation(-angle);
        // Duration scales with distance at 600 ms per container width, e.g. 540 px in a 1080 px
        // wide container gives 300 ms.
        long duration = (long) (distance / (float) mainContainer.getWidth() * 600);
        ViewAnimator.animate(energyAnimationImage)
                .translationX(mPositionsX)
                .translationY(mPositionsY)
                .duration(duration)
                .interpolator(new LinearInterpolator())
                .onStop(this::onEnergyAnimationEnd)
                .start();
    }

    /**
     * Hides the icon and container, which also stops the particle bursts in updateEnergyView, then
     * plays the gem sound.
     */
    private void onEnergyAnimationEnd() {
        energyAnimationImage.setAlpha(0f);
        animationContainer.setVisibility(View.GONE);
        SoundManager.playSoundEffect(SoundManager.SoundEffect.GEM_GAIN);
    }

    /**
     * Retries tryShowRewardedAd once after a request that was waiting for the ad manager. Posting
     * runs it from the view's queue instead of inside event delivery.
     */
    @Subscribe
    public void onRewardedVideoStatusChanged(RewardedAdStateEvent e) {
        if (rewardedAdRequested) {
            rewardedAdRequested = false;
            adLoadingRoot.post(this::tryShowRewardedAd);
        }
    }

    /**
     * Grants the reward for an ad started from the no-energy dialog. Depending on remote config,
     * it either unlocks the next slide or adds 20 energy. It logs analytics when the watch count
     * reaches 1, 2, 3, 5, 10, 15 or 20.
     */
    @Subscribe
    public void onRewardedVideoReward(RewardedVideoRewardEvent e) {
        if (rewardedVideoPending) {
            rewardedVideoPending = false;
            AppPreferences.setLastAdWatched(System.currentTimeMillis());
            int adWatchCounter;
            if (RemoteConfigHelper.getInstance().isSlideForVideoEnabled()) {
                EventBus.getDefault().post(new NextSlideUnlockedEvent());
                adWatchCounter = AppPreferences.incrementNextSlideForRewardedVideo();
                if (adWatchCounter == 1 || adWatchCounter == 2 || adWatchCounter == 3 ||
                        adWatchCounter == 5 || adWatchCounter == 10 || adWatchCounter == 15 || adWatchCounter == 20) {
                    Analytics.logEvent("NextSlideForRewardedVideo" + adWatchCounter);
                }
            } else {
                EnergyManager.getInstance().addEnergy(20);
                adWatchCounter = AppPreferences.incrementEnergyForRewardedVideo();
                if (adWatchCounter == 1 || adWatchCounter == 2 || adWatchCounter == 3 ||
                        adWatchCounter == 5 || adWatchCounter == 10 || adWatchCounter == 15 || adWatchCounter == 20) {
                    Analytics.logEvent("EnergyForRewardedVideo" + adWatchCounter);
                }
            }
        }
    }

    /**
     * Requests the permissions named in the event under request code 9247.
     */
    @Subscribe
    public void onPermissionCheckEvent(StringArrayWrapper e) {
        ActivityCompat.requestPermissions(this, e.getValues(), 9247);
    }

    /**
     * Handles each permission of request 9247 on its own. A denial where the system will not show
     * a rationale gets a dialog leading to app settings. A write-storage denial that still allows
     * a rationale gets a dialog that asks again, and other denials are skipped. Each granted
     * permission posts its own PermissionGrantedEvent, so two granted permissions post two events.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9247) {
            AlertDialog.Builder dialog;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    DialogInterface.OnClickListener positiveListener;
                    int positiveText;
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        dialog = new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.write_permission_denied_text))
                                .setNegativeButton(R.string.deny, MultiStoryStartActivity::ignorePermissionDenied);
                        positiveListener = this::openAppSettings;
                        positiveText = R.string.open_settings;
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        dialog = new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.write_permission_rationale_text))
                                .setNegativeButton(R.string.deny, MultiStoryStartActivity::ignorePermissionRationale);
                        positiveListener = (d, w) -> requestStoragePermission(permissions, d, w);
                        positiveText = R.string.allow;
                    } else {
                        continue;
                    }

                    AlertDialog d = dialog.setPositiveButton(positiveText, positiveListener).create();
                    d.show();
                } else {
                    EventBus.getDefault().post(new PermissionGrantedEvent());
                }
            }
        }
    }

    /**
     * Empty handlers used as method references where a listener must be set but nothing should
     * happen.
     */
    private static void ignoreClick(View v) {

    }

    private static void ignorePermissionDenied(DialogInterface d, int w) {

    }

    private static void ignorePermissionRationale(DialogInterface d, int w) {

    }

    private static void doNothing() {

    }
}
