/*
 * Runs one coloring level from download to win screen. It receives the level from a story slide or
 * an intent extra, starts the file downloads, and collects each finished file through EventBus
 * handlers. Once the required files are present it builds a preview, hands it to GameView and
 * fills the color palette. Later GameView events update the palette, boosters, tutorials and
 * particle effects. When every color is complete it records the win, may ask for a rating, shows
 * the win and reward dialogs, and closes, with interstitial or rewarded ads placed around these
 * steps. Shared fields such as pendingAction, levelFinished and tutorialStep link the event
 * handlers to the click handlers.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.game.GameView;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.ui.adapter.ColorAdapter;
import com.jalsario.premium.coloring.book.ui.adapter.ColorAdapter.ColorViewHolder;
import com.jalsario.premium.coloring.book.ui.dialog.DialogNeedBomb;
import com.jalsario.premium.coloring.book.ui.dialog.DialogPremiumSubscription;
import com.jalsario.premium.coloring.book.ui.dialog.DialogRateUs;
import com.jalsario.premium.coloring.book.ui.dialog.DialogRateUsV2;
import com.jalsario.premium.coloring.book.ui.dialog.DialogReward;
import com.jalsario.premium.coloring.book.ui.dialog.WinDialog;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentSlideList;
import com.jalsario.premium.coloring.book.ui.view.BoostView;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.NetworkPolicy;

import app.billing.BillingShopActivity;
import app.core.AchievementManager;
import app.core.Analytics;
import app.core.AppFiles;
import app.core.AppPreferences;
import app.core.BitmapSticker;
import app.core.EnergyManager;
import app.core.LevelPreviewTask;
import app.core.RemoteConfigHelper;
import app.core.SoundManager;

import ads.AdCloseListener;
import ads.BannerAds;
import ads.CrossPromoInterstitial;
import ads.AdsInitializer;
import ads.Interstitial;
import ads.InterstitialAdManager;
import ads.RewardedAdManager;

import events.AreaRemovedEvent;
import app.holders.BaseStoryWrapper;
import events.BoostReadyEvent;
import events.BoostStartedEvent;
import app.holders.BoosterUsedEvent;
import app.holders.BooleanHolder;
import app.holders.CacheFileWrapper;
import events.CancelPreviewEvent;
import events.DiamondsChangedEvent;
import app.holders.FileHandleWrapper;
import app.holders.FileWrapper;
import app.holders.FloatValueWrapper;
import app.holders.FloatWrapper;
import events.HideZoomBtnEvent;
import app.holders.IndexHolder;
import app.holders.IntBooleanPair;
import app.holders.IntHolder;
import app.holders.IntValueHolder;
import app.holders.IntWrapper;
import app.holders.IntegerMapWrapper;
import app.holders.IntegerSetWrapper;
import events.LevelFailedToLoadEvent;
import app.holders.LevelFinishedEvent;
import app.holders.MilestoneEvent;
import app.holders.ModelWrapper;
import app.holders.OutputFileWrapper;
import app.holders.PurchaseFinishedEvent;
import app.holders.RewardedAdStateEvent;
import events.RewardedVideoClosedEvent;
import events.RewardedVideoRewardEvent;
import app.holders.ScaleWrapper;
import events.ShowBombOfferEvent;
import events.ShowSubscriptionDialogEvent;
import events.ShowZoomBtnEvent;
import app.holders.SizeWrapper;
import app.holders.SpeedWrapper;

import coloring.ColoringSource;
import coloring.ColorInfo;

import com.github.florent37.viewanimator.ViewAnimator;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.Confetto;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint("NonConstantResourceId")
public class GameActivity extends BillingShopActivity {
    /**
     * Seeded from the clock; used to pick tap sounds, milestone messages and particle bitmaps, so
     * the sequence differs on each launch.
     */
    private final Random random = new Random(System.currentTimeMillis());
    /**
     * One of these is picked at random each time an area is filled.
     */
    private final SoundManager.SoundEffect[] tapSounds = {SoundManager.SoundEffect.TAP_1, SoundManager.SoundEffect.TAP_2, SoundManager.SoundEffect.TAP_3};
    /**
     * Ad sources tried in list order by showAdOrRun; it stays empty until the ads SDK has finished
     * initializing, and onDestroy sets it to null.
     */
    private List<Interstitial> ads;
    private DialogReward rewardDialog;
    /**
     * A single reward slot that the next rewarded-video reward runs once. Each new request
     * overwrites it, so only the latest reward is granted.
     */
    private Runnable pendingAction;
    private BaseStory story;
    private Level level;
    private DialogNeedBomb bombDialog;
    private Dialog purchaseDialog;
    /**
     * The cross-promo interstitial, kept as its own field so it can act as the last fallback in
     * showAdOrRun and receive onActivityResult.
     */
    private CrossPromoInterstitial rewardedAd;
    /**
     * Set when a rewarded video is requested while the ad is still loading; the next
     * RewardedAdStateEvent clears it and retries the request.
     */
    private boolean waitingForAd;
    /**
     * Becomes true on the first download progress event. From then on, downloads fill the bar from
     * 0 to 50% and preview building fills it from 50% to 100%.
     */
    private boolean hasLevelProgress = false;
    @BindView(R.id.gameView)
    GameView gameView;
    @BindView(R.id.bucketPriceRoot)
    ViewGroup bucketPriceRoot;
    @BindView(R.id.bucketCount)
    TextView bucketCountTv;
    @BindView(R.id.brushPriceRoot)
    ViewGroup brushPriceRoot;
    @BindView(R.id.brushCount)
    TextView brushCountTv;
    @BindView(R.id.hintPriceRoot)
    ViewGroup hintPriceRoot;
    @BindView(R.id.hintCount)
    TextView hintCountTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.useHint)
    View useHint;
    @BindView(R.id.zoomBtn)
    View zoomBtn;
    @BindView(R.id.closeBt)
    View closeBt;
    @BindView(R.id.boostView)
    BoostView boostView;
    @BindView(R.id.textAnimationView)
    StrokedTextView textAnimationView;
    @BindView(R.id.textAnimationFrame)
    ViewGroup textAnimationFrame;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressText)
    TextView progressText;
    @BindView(R.id.colorContainer)
    View colorContainer;
    @BindView(R.id.bucketContainer)
    View bucketContainer;
    @BindView(R.id.particleContainer)
    ViewGroup particleContainer;
    @BindView(R.id.boosterContainer)
    View boosterContainer;
    @BindView(R.id.boostIncreaseContainer)
    FrameLayout boostIncreaseContainer;
    @BindView(R.id.boosterTutorial)
    View boosterTutorial;
    @BindView(R.id.bombPlusBtn)
    View bombPlusBtn;
    @BindView(R.id.adContainer)
    ViewGroup adContainer;
    @BindView(R.id.adLoadingRoot)
    ViewGroup adLoadingRoot;
    @BindView(R.id.topToolbar)
    ViewGroup topToolbar;
    @BindView(R.id.circleAnimationView)
    View circleAnimationView;
    @BindView(R.id.tutorialHand)
    ImageView tutorialHand;
    @BindView(R.id.animContainer)
    View animContainer;
    @BindView(R.id.colorBackgroundAnim1)
    View colorBackgroundAnim1;
    @BindView(R.id.colorNumberAnim1)
    TextView colorNumberAnim1;
    @BindView(R.id.anim1)
    View anim1;
    @BindView(R.id.anim2)
    View anim2;
    private ViewAnimator handAnimation;
    /**
     * Counts filled areas while tutorialStep is 5; the third one ends that step.
     */
    private int tutorialCounter;
    /**
     * Tutorial stage, compared against 3, 4 and 5 in the color-selection and area-filled handlers;
     * 0 means no stage is running.
     */
    private int tutorialStep;
    private boolean tutorialActive;
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;
    @BindView(R.id.setColorTutorialRoot)
    ViewGroup setColorTutorialRoot;
    /**
     * Position of the current slide in the story's slide list. Also used to prefetch the slide two
     * ahead and as the analytics value, plus one.
     */
    private int slideIndex;
    private DialogPremiumSubscription subscriptionDialog;
    /**
     * Latched on the first win in onLevelCompleted. After that it blocks late download events and
     * the win flow, and makes a failed rewarded-video request close the activity.
     */
    private boolean levelFinished;
    /**
     * Counts filled areas only while canCountAreas is true; reaching exactly 5 schedules the
     * set-color tutorial.
     */
    private int finishedAreaCount;
    /**
     * Computed once in onCreate. True only when at least one level has been finished and the
     * set-color tutorial has never been shown.
     */
    private boolean canCountAreas;
    /**
     * The four level files arrive as separate events; loadLevelResources waits until every file
     * the level needs is non-null.
     */
    private File bwLevelFile;
    private File colorLevelFile;
    private File textureLevelFile;
    private File vectorLevelFile;
    /**
     * Per-file download fractions from 0 to 1; updateProgress combines them with weights.
     */
    private float bwProgress;
    private float colorProgress;
    private float textureProgress;
    private float vectorProgress;
    /**
     * Strong reference to the next-slide preview target, which the image library holds only weakly.
     */
    private Target previewTarget;

    /**
     * Plays the shout paired with the chosen milestone message; index must be valid for shouts.
     */
    private static void playShout(SoundManager.SoundEffect[] shouts, int index) {
        SoundManager.playSoundEffect(shouts[index]);
    }

    /**
     * Each text-milestone particle gets a scale between 0.2 and 0.5, with no rotation.
     */
    private static Confetto createTextParticle(Bitmap bitmap, Random random) {
        float scale = random.nextFloat() * 0.3f + 0.2f;
        float rotation = 0;

        return new BitmapSticker(bitmap, scale, rotation);
    }

    /**
     * Fade curve for milestone particles. It holds 0.75 while input is below 0.75 and then returns
     * 1 - value, so 0.5 gives 0.75 and 0.9 gives 0.1.
     */
    private static float overshootCurve(float value) {
        float overshootValue = 0.75f;
        return value < overshootValue ? overshootValue : 1 - value;
    }

    /**
     * Boost-fill particles get a scale between 0.2 and 0.5, with no rotation.
     */
    private static Confetto createBoostParticle(Bitmap bitmap, Random random) {
        float scale = random.nextFloat() * 0.3f + 0.2f;
        float rotation = 0;

        return new BitmapSticker(bitmap, scale, rotation);
    }

    /**
     * Fade curve for boost-fill particles. It holds 0.85 until input reaches 0.85 and then returns
     * 1 - value, so 0.95 gives 0.05.
     */
    private static float fadeCurve(float value) {
        float overshootValue = 0.85f;
        return value < overshootValue ? overshootValue : 1 - value;
    }

    /**
     * Bucket-burst particles get a scale between 0.2 and 0.5, with no rotation.
     */
    private static Confetto createBucketParticle(Bitmap drawable, Random random) {
        float scale = random.nextFloat() * 0.3f + 0.2f;
        float rotation = 0;

        return new BitmapSticker(drawable, scale, rotation);
    }

    /**
     * Fade curve for booster-burst particles, with the same 0.75 threshold as overshootCurve.
     */
    private static float bucketCurve(float value) {
        float overshootValue = 0.75f;
        return value < overshootValue ? overshootValue : 1 - value;
    }

    private static void ignoreClick(DialogInterface dialog, int which) {

    }

    private static void ignoreRationale(DialogInterface dialog, int which) {
    }

    /**
     * Click handler for the bucket when the selected color is already finished.
     */
    private static void showSelectColorToast(View v) {
        Toast.makeText(App.getInstance(), R.string.select_color, Toast.LENGTH_SHORT).show();
    }

    private static void playWinSound() {
        SoundManager.playSoundEffect(SoundManager.SoundEffect.WIN_LEVEL);
    }

    /**
     * Logs the level start as soon as the intent is built. It carries no extras, because onCreate
     * reads the story and slide from FragmentSlideList's static fields.
     */
    public static Intent newIntentForStory(Context context) {
        Analytics.logEvent(Analytics.AnalyticsEvent.LevelStarted);
        Intent intent = new Intent(context, GameActivity.class);

        return intent;
    }

    /**
     * Logs the level start and puts the level in the "extraLevel" extra. onCreate reads that extra
     * only when FragmentSlideList.activeStory is null.
     */
    public static Intent newIntentForLevel(Context context, Level level) {
        Analytics.logEvent(Analytics.AnalyticsEvent.LevelStarted);
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("extraLevel", level);

        return intent;
    }

    /**
     * SRC_IN keeps the source alpha and replaces every visible pixel with color, which yields a
     * solid silhouette of the same size. A new ARGB_8888 bitmap is returned each call, and the
     * input is left as it is.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);

        return bitmapResult;
    }

    private static void enableView(View view) {
        view.setEnabled(true);
    }

    /**
     * Picks the level, starts loading it and sets up the toolbar counters. The level files arrive
     * later through the EventBus handlers below, so registration must happen before the download
     * starts.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);

        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A static story set by the slide list takes priority over the intent extra. Without
        // either, or with an empty slide list, the activity closes at once.
        story = FragmentSlideList.activeStory;
        if (story == null) {
            level = getIntent().getParcelableExtra("extraLevel");
            if (level == null) {
                finish();
                return;
            }
        } else {
            slideIndex = FragmentSlideList.activeSlideIndex;
            List<?> slides = story.getSlides();
            if (slides == null || slides.isEmpty()) {
                finish();
                return;
            }

            ArrayList<Slide> slides1 = story.getSlides();
            // The current slide id is saved before the slide is converted to a Level.
            AppPreferences.setCurrentSlideId(slides1.get(slideIndex).getId());
            level = slides1.get(slideIndex).toLevel();
        }


        EventBus.getDefault().post(new BooleanHolder(true));
        // Starts the download; each finished file comes back as one of the wrapper events handled
        // by onColorLevelLoad, onBwLevelLoad, onTextureLevelLoad and onVectorLevelLoad.
        AmazonApi.getInstance().downloadLevelFiles(level, false);
        loadAds();

        // The hint stays disabled until finishLoading has given GameView a level.
        useHint.setEnabled(false);
        updateHintCount();
        updateBrushCount();
        progressText.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        setProgressValue(0);

        AchievementManager.updateProgress();
        // canCountAreas is decided once here, so the set-color tutorial can only be scheduled in
        // the level that follows the player's first finished level.
        canCountAreas = AppPreferences.getFinishedLevelsCount() >= 1 && !AppPreferences.isSetColorTutorialShown();
        // A booster type of 0 from remote config hides the booster panel entirely.
        boosterContainer.setVisibility(RemoteConfigHelper.getInstance().getBoosterType() == 0 ? View.GONE : View.VISIBLE);
        updateBombButton();
    }


    /**
     * Tears down in dependency order. It unregisters from EventBus so no handler touches views
     * being destroyed, destroys the ad objects, dismisses every tracked dialog, then detaches the
     * adapter before the base class finishes.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (ads != null && ads.size() > 0) {
            for (Interstitial ad : ads) {
                ad.onDestroy();
            }
            ads.clear();
            ads = null;
        }
        rewardedAd = null;

        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }
        purchaseDialog = null;

        if (bombDialog != null && bombDialog.isShowing()) {
            bombDialog.dismiss();
        }
        bombDialog = null;

        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        }

        rewardDialog = null;

        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            subscriptionDialog.dismiss();
        }
        subscriptionDialog = null;

        if (handAnimation != null) {
            handAnimation.cancel();
            handAnimation = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setItemAnimator(null);
        }

        // Notifies other subscribers that this game screen is going away, whether or not the level
        // was won.
        EventBus.getDefault().post(new LevelFinishedEvent());
        gameView.setOnTouchListener(null);
        textAnimationView.setHovered(false);

        // Banner AdViews are destroyed before the container is cleared so their resources are
        // released.
        for (int i = 0; i < adContainer.getChildCount(); i++) {
            if (adContainer.getChildAt(i) instanceof AdView) {
                ((AdView) adContainer.getChildAt(i)).destroy();
            }
        }

        adContainer.removeAllViews();

        super.onDestroy();
    }

    @Subscribe
    public void onBucketsCountChangedEvent(IndexHolder holder) {
        updateBucketCount();
    }

    /**
     * Zero buckets shows "AD", because tapping then offers a rewarded video. The click behavior is
     * rebuilt through updateBucketButton with the same count.
     */
    private void updateBucketCount() {
        int count = AppPreferences.getBucketsCount();

        if (count > 0) {
            bucketCountTv.setText(String.valueOf(count));
        } else {
            bucketCountTv.setText("AD");
        }

        bucketPriceRoot.setVisibility(View.VISIBLE);
        updateBucketButton(count);
    }

    @Subscribe
    public void onDiamondsChangedEvent(DiamondsChangedEvent event) {
        updateBucketCount();
    }

    /**
     * The plus button shows while the boost meter is below 1000 and hides once it is full.
     */
    private void updateBombButton() {
        bombPlusBtn.setVisibility(boostView.getProgress() < 1000 ? View.VISIBLE : View.GONE);
    }

    /**
     * As with buckets, "AD" marks that a tap will offer a rewarded video for one brush.
     */
    private void updateBrushCount() {
        int count = AppPreferences.getBrushesCount();
        if (count > 0) {
            brushCountTv.setText(String.valueOf(count));
        } else {
            brushCountTv.setText("AD");
        }

        brushPriceRoot.setVisibility(View.VISIBLE);
    }

    private void updateHintCount() {
        int count = AppPreferences.getHintsCount();
        if (count > 0) {
            hintCountTv.setText(String.valueOf(count));
        } else {
            hintCountTv.setText("AD");
        }
        hintPriceRoot.setVisibility(View.VISIBLE);
    }

    /**
     * A failed download shows a no-connection toast and closes the screen, unless it is already
     * closing.
     */
    @Subscribe
    public void onLevelFailedToLoad(LevelFailedToLoadEvent event) {
        if (isFinishing()) {
            return;
        }

        Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The color file is required for every level. Like the other three file handlers, it is
     * ignored after a win or while finishing, marks its share of progress complete and then checks
     * whether every needed file is present.
     */
    @Subscribe
    public void onColorLevelLoad(OutputFileWrapper wrapper) {
        if (levelFinished) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        colorLevelFile = wrapper.getOutputFile();
        colorProgress = 1;
        updateProgress();
        loadLevelResources();
    }

    /**
     * The black-and-white file is the other file that every level needs.
     */
    @Subscribe
    public void onBwLevelLoad(FileHandleWrapper wrapper) {
        if (levelFinished) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        bwLevelFile = wrapper.getFile();
        bwProgress = 1;
        updateProgress();
        loadLevelResources();
    }

    /**
     * Only exclusive levels wait for this texture file.
     */
    @Subscribe
    public void onTextureLevelLoad(FileWrapper wrapper) {
        if (levelFinished) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        textureLevelFile = wrapper.getFile();
        textureProgress = 1;
        updateProgress();
        loadLevelResources();
    }

    /**
     * Only vector levels wait for this file.
     */
    @Subscribe
    public void onVectorLevelLoad(CacheFileWrapper wrapper) {
        if (levelFinished) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        vectorLevelFile = wrapper.getCacheFile();
        vectorProgress = 1;
        updateProgress();
        loadLevelResources();
    }

    /**
     * Runs after each file arrives and starts the preview task only when every file this level
     * needs is present. For example, a vector level that is not exclusive needs the bw, color and
     * vector files, and the texture file may stay null.
     */
    private void loadLevelResources() {
        if (isFinishing() || bwLevelFile == null || colorLevelFile == null) {
            return;
        }

        if (level.isExclusive() && textureLevelFile == null) {
            return;
        }

        if (level.isVector() && vectorLevelFile == null) {
            return;
        }

        // The callbacks may arrive off the UI thread, so progress and completion are marshalled
        // with runOnUiThread; failure instead relaunches the activity.
        LevelPreviewTask task = new LevelPreviewTask(level, bwLevelFile, colorLevelFile, textureLevelFile, vectorLevelFile, new LevelPreviewTask.PreviewCallback() {
            @Override
            public void onFailed() {
                if (isFinishing()) {
                    return;
                }

                restartActivity();
            }

            @Override
            public void onProgress(Float progress) {
                // The branch is chosen when each progress report arrives. After download progress
                // has been seen, 0.4 maps to 70%; without it, 0.4 shows as 40%.
                runOnUiThread(hasLevelProgress ? () -> setScaledProgress(progress) : () -> setRawProgress(progress));
            }

            @Override
            public void onLoaded(Bitmap colored, Picture bw, ColoringSource source) {
                runOnUiThread(() -> finishLoading(colored, source, bw));
            }


            // Hands the built bitmaps to GameView and then starts everything that needs a loaded
            // level: the palette, a win check for saved progress, counters, tutorial, banner and
            // next-slide prefetch. A null result closes the screen.
            private void finishLoading(Bitmap coloring, ColoringSource source, Picture bwBitmap) {
                if (isFinishing()) {
                    return;
                }

                if (null == coloring || null == source) {
                    finish();
                    return;
                }

                progressRoot.setVisibility(View.GONE);

                // Story levels use a separate preview dimension; the same size is reused for the
                // next-slide prefetch below.
                int size;
                try {
                    if (story == null) {
                        size = App.getInstance().getResources().getDimensionPixelSize(R.dimen.preview_size);
                    } else {
                        size = App.getInstance().getResources().getDimensionPixelSize(R.dimen.story_preview_size);
                    }

                    gameView.setLevel(level, coloring, bwBitmap, source, size);
                } catch (OutOfMemoryError e) {
                    checkLowRes();

                    restartActivity();
                    return;
                }

                setupColorList();
                // Checked right after loading because saved progress may already finish every
                // color.
                onLevelCompleted();
                updateBucketCount();
                gameView.invalidate();
                useHint.setEnabled(true);

                startTutorial();

                if (story != null) {
                    AppPreferences.setLastStory(story.getId());
                    AppPreferences.setLastLevel(story.getId(), level.getFileName());
                }
                AppFiles.registerOpenedLevel(level);

                if (!AppPreferences.hasPremium()) {
                    if (RemoteConfigHelper.getInstance().isBannerEnabled()) {
                        loadBannerAd();
                    }
                }

                // Prefetches the preview of the slide two positions ahead, only when that slide
                // exists and its file is not on disk yet. The download skips the image library's
                // own caches because the bitmap is saved through AppFiles.
                if (story != null && story.getSlides().size() > slideIndex + 2) {
                    Slide nextSlide = story.getSlides().get(slideIndex + 2);
                    Level nextLevel = nextSlide.toLevel();
                    File nextColored = AppFiles.getPreviewFile(nextLevel.getFileName());
                    if (!nextColored.exists()) {
                        Picasso
                                .get()
                                .load("https://previews.example/preview_colored/" + nextLevel.getFileName() + ".4.0.webp")
                                .resize(size, size)
                                .networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE)
                                .into(previewTarget = new Target() {
                                    @Override
                                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        // The same nextLevel and story captured when the load
                                        // began are used here, even if the bitmap arrives later.
                                        AppFiles.savePreview(nextLevel, bitmap);
                                        AppPreferences.setPreviewSaved(story.getId(), nextLevel.getFileName());
                                    }
                                });
                    }
                }

                animateToolbarsIn();
            }
        });

        task.start();
    }

    /**
     * Relaunches through the same entry path. The story path relies on FragmentSlideList's static
     * story still being set.
     */
    private void restartActivity() {
        finish();
        startActivity(story == null ? newIntentForLevel(this, level) : newIntentForStory(this));
    }

    /**
     * Logs the switch only the first time, so repeated out-of-memory errors do not log again.
     */
    private void checkLowRes() {
        if (!AppPreferences.isLowResVersion()) {
            Analytics.logEvent(Analytics.AnalyticsEvent.BecomeLowRes);
            AppPreferences.setLowResVersion();
        }
    }

    /**
     * Requests an adaptive banner as wide as the screen in dp; for example, 1080 px at density
     * 2.625 gives a width of 411 dp.
     */
    private void loadBannerAd() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;

        final AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));

        BannerAds.loadBanner(this, adSize, new BannerAds.BannerListener() {
            @Override
            public void onBannerLoaded(AdView adView) {
                // The container takes the banner's pixel height unless that exceeds 15% of the
                // screen height, in which case a fixed dimension is used. For example, 50 dp at
                // density 2.625 is 131 px, which stays under 300 px on a 2000 px screen.
                int height = (int) (adSize.getHeight() * density);
                if (adSize.getHeight() * density > outMetrics.heightPixels * 0.15f) {
                    height = App.getInstance().getResources().getDimensionPixelSize(R.dimen.banner_height);
                }
                ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                params.height = height;
                adContainer.setLayoutParams(params);

                adContainer.addView(adView);
            }

            @Override
            public void onFailedToLoad() {
            }
        });
    }

    /**
     * Shows the hand tutorial only during the player's first level and only once. The flag is
     * saved before the delayed start, so it is not shown again after a relaunch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void startTutorial() {
        if (AppPreferences.getFinishedLevelsCount() == 0) {
            if (AppPreferences.isHandTutorialShown()) {
                return;
            }

            AppPreferences.setHandTutorialShown();
            tutorialHand.postDelayed(() -> startHandTutorial(), 500);
        }
    }

    /**
     * This handler and the three that follow record live download fractions for one file each.
     * They also switch on hasLevelProgress, which makes updateProgress and preview progress use
     * the split scale.
     */
    @Subscribe
    public void onBwLevelProgress(SpeedWrapper wrapper) {
        if (levelFinished) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        hasLevelProgress = true;
        bwProgress = wrapper.getSpeed();
        updateProgress();
    }

    @Subscribe
    public void onColorLevelProgress(FloatValueWrapper wrapper) {
        if (levelFinished) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        hasLevelProgress = true;
        colorProgress = wrapper.getValue();
        updateProgress();
    }

    @Subscribe
    public void onTextureLevelProgress(FloatWrapper wrapper) {
        if (levelFinished) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        hasLevelProgress = true;
        textureProgress = wrapper.getValue();
        updateProgress();
    }

    @Subscribe
    public void onVectorLevelProgress(ScaleWrapper wrapper) {
        if (levelFinished) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        hasLevelProgress = true;
        vectorProgress = wrapper.getScale();
        updateProgress();
    }

    /**
     * Each weight set adds up to 0.5, so finished downloads fill exactly half the bar. For
     * example, on a plain level with bw at 1 and color at 0.5, the result is 0.25 + 0.125 = 0.375,
     * shown as 37%. Before any progress event the bar stays at 0.
     */
    private void updateProgress() {
        if (isFinishing()) {
            return;
        }

        float progress = 0;

        if (hasLevelProgress) {
            if (level.isExclusive()) {
                if (level.isVector()) {
                    float bw = 0.125f;
                    float color = 0.125f;
                    float texture = 0.125f;
                    float vector = 0.125f;
                    progress = bwProgress * bw + colorProgress * color + textureProgress * texture + vectorProgress * vector;
                } else {
                    float bw = 0.166f;
                    float color = 0.167f;
                    float texture = 0.167f;
                    progress = bwProgress * bw + colorProgress * color + textureProgress * texture;
                }
            } else {
                if (level.isVector()) {
                    float bw = 0.166f;
                    float color = 0.167f;
                    float vector = 0.167f;
                    progress = bwProgress * bw + colorProgress * color + vectorProgress * vector;
                } else {
                    float bw = 0.25f;
                    float color = 0.25f;
                    progress = bwProgress * bw + colorProgress * color;
                }
            }
        }

        setProgressValue(progress);
    }

    private void setRawProgress(Float value) {
        setProgressValue(value);
    }

    /**
     * Maps preview-building progress into the upper half of the bar, so 0.4 becomes 0.7.
     */
    private void setScaledProgress(Float value) {
        setProgressValue(value * 0.5f + 0.5f);
    }

    /**
     * Values are truncated to whole percent, so 0.379 shows as 37%.
     */
    private void setProgressValue(float value) {
        progressBar.setProgress((int) (value * 100));
        progressText.setText((int) (value * 100) + "%");
    }

    /**
     * Builds the horizontal palette from GameView's colors and stats. A level without colors
     * closes the screen.
     */
    private void setupColorList() {
        final List<ColorInfo> colors = gameView.getColors();
        float minUnfinishedColors = gameView.getMinUnfinishedColors();
        if (colors == null || colors.isEmpty()) {
            finish();
            return;
        }

        ColorAdapter adapter = new ColorAdapter(colors, gameView.getColorStats(), minUnfinishedColors);
        adapter.setListener(new ColorAdapter.ColorSelectionListener() {
            @Override
            public void onColorSelected(ColorInfo color) {
                gameView.resetColor(color.getColor());
                ColorAdapter currentAdapter = (ColorAdapter) recyclerView.getAdapter();
                if (currentAdapter != null) {
                    if (currentAdapter.getSelectedId() != color.getColor()) {
                        if (!color.isCompleted()) {
                            SoundManager.playSoundEffect(SoundManager.SoundEffect.CHOOSE_COLOR);
                        }
                    }
                    currentAdapter.setSelectedId(color.getColor());
                    updateBucketCount();
                    updateBucketCount();
                    // Selecting a color during tutorial stage 3 stops the hand and moves to stage
                    // 4, which the next filled area ends.
                    if (tutorialStep == 3) {
                        if (handAnimation != null) {
                            handAnimation.cancel();
                        }

                        tutorialStep = 4;
                        gameView.animateToColor(0);
                    }

                    int[] location = new int[2];
                    for (int i = 0, childCount = recyclerView.getChildCount(); i < childCount; ++i) {
                        ((ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i))).itemView.getLocationOnScreen(location);
                    }
                }
            }

            @Override
            public void onColorCompleted(ColorInfo color, ColorInfo next) {
                animateColorSelected(color, next);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // A no-op animator: every animate call returns false, so item changes apply at once
        // without animating the palette.
        recyclerView.setItemAnimator(new RecyclerView.ItemAnimator() {
            @Override
            public void runPendingAnimations() {

            }

            @Override
            public void endAnimations() {

            }

            @Override
            public boolean isRunning() {
                return false;
            }

            @Override
            public boolean animateDisappearance(RecyclerView.ViewHolder holder, ItemHolderInfo preLayoutInfo, ItemHolderInfo itemInfo) {
                return false;
            }

            @Override
            public boolean animatePersistence(RecyclerView.ViewHolder preInfo, ItemHolderInfo item, ItemHolderInfo preLayoutInfo) {
                return false;
            }

            @Override
            public boolean animateAppearance(RecyclerView.ViewHolder holder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
                return false;
            }

            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
                return false;
            }

            @Override
            public void endAnimation(RecyclerView.ViewHolder item) {

            }
        });
        // Picks the first color so that a color is selected from the start.
        adapter.selectFirstColor();

        // Warms the image library's cache with the two drawables used for selection markers.
        Picasso.get().load(R.drawable.shadow_on_color_circle).fetch();
        Picasso.get().load(R.drawable.selected_color).fetch();
    }

    /**
     * Consumes taps on the ad-loading overlay so they do not reach the game underneath.
     */
    @OnClick(R.id.adLoadingRoot)
    void onLoadingClick() {
    }

    /**
     * Selects a color chosen by GameView, for example by tapping the picture. It scrolls the
     * palette to that color and gives feedback. A value of 0 is ignored.
     */
    @Subscribe
    public void onTutorialSelectColorEvent(IntWrapper wrapper) {
        if (wrapper.getValue() == 0) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof ColorAdapter) {
            gameView.resetColor(wrapper.getValue());
            ColorAdapter colorAdapter = (ColorAdapter) adapter;
            colorAdapter.setSelectedId(wrapper.getValue());
            updateBucketCount();
            updateBucketCount();
            int selectedPosition = colorAdapter.findPosition(colorAdapter.getSelectedId());
            recyclerView.smoothScrollToPosition(selectedPosition);

            SoundManager.playSoundEffect(SoundManager.SoundEffect.CHOOSE_COLOR);
            // Uses VibrationEffect from API 26 (30 ms at amplitude 1) and the older millisecond
            // call (10 ms) below that.
            if (AppPreferences.isVibrationEnabled()) {
                Vibrator vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null && vibrator.hasVibrator()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(30, 1));
                    } else {
                        vibrator.vibrate(10);
                    }
                }
            }
        }
    }

    /**
     * Slides both toolbars from their current offsets back to 0. When that ends, the booster panel
     * scales up to full size.
     */
    private void animateToolbarsIn() {
        if (isFinishing()) {
            return;
        }

        ObjectAnimator bottomToolbarAnimator = ObjectAnimator.ofFloat(colorContainer, "translationY", new float[]{colorContainer.getTranslationY(), 0});
        ObjectAnimator topToolbarAnimator = ObjectAnimator.ofFloat(topToolbar, "translationY", new float[]{topToolbar.getTranslationY(), 0});

        AnimatorSet holder = new AnimatorSet();
        holder.setDuration(500);
        holder.setInterpolator(new OvershootInterpolator());
        holder.playTogether(bottomToolbarAnimator, topToolbarAnimator);
        holder.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // pop the booster panel in once the toolbars are in place
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(boosterContainer, "scaleX", new float[]{boosterContainer.getScaleX(), 1});
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(boosterContainer, "scaleY", new float[]{boosterContainer.getScaleY(), 1});

                AnimatorSet boosterSet = new AnimatorSet();
                boosterSet.setDuration(300);
                boosterSet.setInterpolator(new OvershootInterpolator());
                boosterSet.playTogether(scaleXAnimator, scaleYAnimator);
                boosterSet.start();
            }
        });
        holder.start();
    }

    /**
     * Saves coloring progress whenever the screen leaves the foreground, before the base class
     * pauses.
     */
    @Override
    protected void onPause() {
        gameView.saveProgress();

        super.onPause();
    }

    /**
     * Shows a random praise message with the matching shout, a circle burst and tinted particles
     * at the event's position. It does nothing when words are turned off in settings. The string
     * array must have no more entries than the five shouts, since both use the same index.
     */
    @Subscribe
    public void onAnimateTextEvent(MilestoneEvent event) {
        if (!AppPreferences.isWordsSettingsEnabled()) {
            return;
        }

        final int color = event.getColor();
        final float x = event.getX();
        final float y = event.getY();

        String[] messages = App.getInstance().getResources().getStringArray(R.array.finish_color_animation);
        SoundManager.SoundEffect[] shouts = {
                SoundManager.SoundEffect.SHOUT_SUPER,
                SoundManager.SoundEffect.SHOUT_NICE,
                SoundManager.SoundEffect.SHOUT_GOOD,
                SoundManager.SoundEffect.SHOUT_AWESOME,
                SoundManager.SoundEffect.SHOUT_GREAT
        };
        int msgIndex = random.nextInt(messages.length);

        textAnimationFrame.setVisibility(View.VISIBLE);
        textAnimationView.setText(messages[msgIndex]);
        textAnimationView.setStrokeColor(color);
        textAnimationView.setStrokeWidth(8);
        textAnimationView.setTranslationX(x);
        textAnimationView.setTranslationY(y);
        textAnimationView.invalidate();
        textAnimationView.setScaleX(0);
        textAnimationView.setScaleY(0);
        textAnimationView.setAlpha(0);

        circleAnimationView.setTranslationX(x);
        circleAnimationView.setTranslationY(y);
        circleAnimationView.setScaleX(0);
        circleAnimationView.setScaleY(0);
        circleAnimationView.setAlpha(0);

        ViewAnimator.animate(textAnimationView).scale(0, 2).interpolator(new DecelerateInterpolator()).alpha(1, 1, 1, 1, 0).duration(1000)
                .andAnimate(circleAnimationView).scale(0f, 2f).interpolator(new DecelerateInterpolator()).alpha(0.5f, 0.5f, 0.5f, 0.25f, 0).duration(1000)
                .onStart(() -> playShout(shouts, msgIndex))
                .onStop(() -> showTextAnimation())
                .start();

        // With bucketSize 0 the confetti source is a single point at (x, y). Particles fly out at
        // up to 30% of the frame height per axis.
        float particleTransition = textAnimationFrame.getHeight() * 0.3f;
        int bucketSize = 0;
        int bucketLeft = (int) x;
        int bucketTop = (int) y;
        int bucketRight = (int) x;
        int bucketBottom = (int) y;
        final ConfettiSource area = new ConfettiSource(bucketLeft - bucketSize, bucketTop - bucketSize, bucketRight + bucketSize, bucketBottom + bucketSize);

        Interpolator interpolator = input -> overshootCurve(input);

        int[] drawables = {
                R.drawable.particle_1,
                R.drawable.particle_2,
                R.drawable.particle_3,
                R.drawable.particle_4,
                R.drawable.particle_5,
                R.drawable.particle_6,
                R.drawable.particle_7
        };

        int drawableRes = drawables[random.nextInt(drawables.length)];
        Bitmap tintedDrawable = tintBitmap(BitmapFactory.decodeResource(getResources(), drawableRes), color);

        ConfettoGenerator factory = random -> createTextParticle(tintedDrawable, random);

        new ConfettiManager(this, factory, area, particleContainer)
                .setEmissionDuration(200)
                .setEmissionRate(300.0f)
                .enableFadeOut(interpolator)
                .setVelocityX(0, particleTransition)
                .setVelocityY(0, particleTransition)
                .setTTL(600)
                .animate();
    }

    private void showTextAnimation() {
        textAnimationFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the palette after one area is painted. It redraws only the visible row for that
     * color, plays a random tap sound, advances the tutorial stages, and counts areas toward the
     * set-color tutorial.
     */
    @Subscribe
    public void onAreaFilledEvent(IntValueHolder valueHolder) {
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            int color = valueHolder.getValue();
            adapter.decrementProgress(color);
            for (int i = 0, childCount = recyclerView.getChildCount(); i < childCount; ++i) {
                ColorViewHolder holder = (ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder.color.getColor() == color) {
                    adapter.notifyItemChanged(holder.getAdapterPosition());
                }
            }
            SoundManager.playSoundEffect(tapSounds[random.nextInt(tapSounds.length)]);
        }
        updateBombButton();

        // Stage 5 ends after three filled areas.
        if (tutorialStep == 5) {
            tutorialCounter++;
            if (tutorialCounter >= 3) {
                if (handAnimation != null) {
                    handAnimation.cancel();
                }
                tutorialStep = 0;
            }
        }

        if (tutorialStep == 4) {
            if (handAnimation != null) {
                handAnimation.cancel();
            }
            tutorialStep = 0;
        }

        if (tutorialActive) {
            if (handAnimation != null) {
                handAnimation.cancel();
            }
            handAnimation = null;
        }

        // Only levels that allow counting advance the total; exactly 5 triggers scheduling, and
        // scheduleTutorial itself shows it at most once.
        if (canCountAreas) {
            finishedAreaCount++;
        }
        if (finishedAreaCount == 5) {
            scheduleTutorial();
        }
    }

    /**
     * The flag is saved right away, so the delayed slide-in is scheduled only once even if the
     * count reaches 5 again.
     */
    private void scheduleTutorial() {
        if (!AppPreferences.isSetColorTutorialShown()) {
            gameView.postDelayed(() -> slideInColorTutorial(), 3000);
            AppPreferences.setSetColorTutorialShown(true);
        }
    }

    /**
     * Slides the tutorial panel down from above its own height and keeps it for 8 seconds.
     */
    private void slideInColorTutorial() {
        if (isFinishing()) {
            return;
        }

        ViewAnimator.animate(setColorTutorialRoot)
                .duration(500)
                .interpolator(new AccelerateDecelerateInterpolator())
                .onStart(() -> showColorTutorial())
                .onStop(() -> scheduleHideTutorial())
                .translationY(-setColorTutorialRoot.getHeight(), 0)
                .start();
    }

    private void scheduleHideTutorial() {
        gameView.postDelayed(() -> {
            hideColorTutorial();
        }, 8000);
    }

    private void showColorTutorial() {
        setColorTutorialRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the panel back up by its own height.
     */
    private void hideColorTutorial() {
        if (isFinishing()) {
            return;
        }

        ViewAnimator.animate(setColorTutorialRoot)
                .duration(500)
                .interpolator(new AccelerateDecelerateInterpolator())
                .onStop(() -> showColorTutorialRoot())
                .translationY(0, -setColorTutorialRoot.getHeight())
                .start();

    }

    private void showColorTutorialRoot() {
        setColorTutorialRoot.setVisibility(View.VISIBLE);
    }

    /**
     * An area removed from the picture can change several counters, so the whole palette is
     * rebound.
     */
    @Subscribe
    public void onAreaRemovedEvent(AreaRemovedEvent e) {
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * While a boost preview is open, Back only cancels it. Otherwise it goes through the
     * interstitial-then-finish path and stops any running hand tutorial.
     */
    @Override
    public void onBackPressed() {
        if (closeBt.getVisibility() == View.VISIBLE) {
            // Passing null works because the CancelPreviewEvent handler never reads its argument.
            onEvent((CancelPreviewEvent) null);
            return;
        }
        onBackClick();

        if ( tutorialActive ) {
            tutorialHand.setVisibility( View.GONE );
            if ( handAnimation != null ) {
                handAnimation.cancel();
                handAnimation = null;
            }

            tutorialActive = false;
            gameView.setOnTouchListener(null);
        }
    }

    /**
     * Plays a burst in the boost meter area, tinted with the pair's count value. When the pair is
     * enabled, it also treats this as a newly filled bomb: it logs, plays the booster sound and
     * pulses the meter.
     */
    @Subscribe
    public void onEvent(IntBooleanPair pair) {
        float particleTransition = (float) boostIncreaseContainer.getWidth() * 0.2f;
        Bitmap tintedDrawable = tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.particle_6), pair.getCount());

        int bucketSize = (int) dpToPx(24);
        // Left equals right and top equals bottom, so the source is a 48 dp square (plus or minus
        // 24 dp) around a point near the container's center.
        int bucketLeft = (int) ((boostIncreaseContainer.getWidth() - tintedDrawable.getWidth() * 0.25f) / 2);
        int bucketTop = (int) ((boostIncreaseContainer.getHeight() - tintedDrawable.getHeight() * 0.25f) / 2);
        int bucketRight = (int) ((boostIncreaseContainer.getWidth() - tintedDrawable.getWidth() * 0.25f) / 2);
        int bucketBottom = (int) ((boostIncreaseContainer.getHeight() - tintedDrawable.getHeight() * 0.25f) / 2);
        final ConfettiSource area = new ConfettiSource(bucketLeft - bucketSize, bucketTop - bucketSize, bucketRight + bucketSize, bucketBottom + bucketSize);

        Interpolator interpolator = input -> fadeCurve(input);
        ConfettoGenerator factory = random -> createBoostParticle(tintedDrawable, random);

        new ConfettiManager(this, factory, area, boostIncreaseContainer)
                .setEmissionDuration(200)
                .setEmissionRate(50.0f)
                .enableFadeOut(interpolator)
                .setVelocityX(0, particleTransition)
                .setVelocityY(0, particleTransition)
                .setTTL(1000)
                .animate();

        if (pair.isEnabled()) {
            Analytics.logWithCrystals("new_bomb_auto", EnergyManager.getInstance().getEnergy());

            SoundManager.playSoundEffect(SoundManager.SoundEffect.BOOSTER_FILLED);
            animateBoost();
        }
    }

    /**
     * A quick 1x to 1.5x to 1x pulse of the boost meter.
     */
    private void animateBoost() {
        ViewAnimator.animate(boostView)
                .scale(1f, 1.5f, 1f)
                .duration(200)
                .start();
    }

    /**
     * Entering boost preview shows the close button and the booster hint, fits the picture on
     * screen and disables the bucket until the preview is cancelled or the booster is used.
     */
    @Subscribe
    public void onEvent(BoostStartedEvent e) {
        closeBt.setVisibility(View.VISIBLE);
        boosterTutorial.setVisibility(View.VISIBLE);
        gameView.zoomToFit();
        Analytics.logEvent(Analytics.AnalyticsEvent.UseBoost);
        updateBombButton();
        bucketContainer.setEnabled(false);
    }

    /**
     * Resets the meter and plays a white burst at the tap position. The bucket and hint stay
     * disabled for 1000 ms so they cannot fire during the effect.
     */
    @Subscribe
    public void onEvent(BoosterUsedEvent e) {
        bucketContainer.setEnabled(false);
        useHint.setEnabled(false);
        closeBt.setVisibility(View.GONE);
        boosterTutorial.setVisibility(View.GONE);

        boostView.reset();

        float clickX = e.getX();
        float clickY = e.getY();

        textAnimationView.setScaleX(0);
        textAnimationView.setScaleY(0);
        textAnimationView.setAlpha(0);

        circleAnimationView.setScaleX(0);
        circleAnimationView.setScaleY(0);
        circleAnimationView.setAlpha(0);

        float particleTransition = (float) gameView.getHeight() * 0.3f;

        int bucketSize = (int) dpToPx(48);
        // The burst comes from a 96 dp square centered on the tap, since 48 dp is added on each
        // side.
        int bucketLeft = (int) clickX - bucketSize;
        int bucketTop = (int) clickY - bucketSize;
        int bucketRight = (int) clickX + bucketSize;
        int bucketBottom = (int) clickY + bucketSize;
        final ConfettiSource area = new ConfettiSource(bucketLeft, bucketTop, bucketRight, bucketBottom);

        Interpolator interpolator = input -> bucketCurve(input);

        int drawableRes = R.drawable.particle_6;
        Bitmap tintedDrawable = tintBitmap(BitmapFactory.decodeResource(getResources(), drawableRes), Color.WHITE);

        ConfettoGenerator factory = random -> createBucketParticle(tintedDrawable, random);

        new ConfettiManager(this, factory, area, particleContainer)
                .setEmissionDuration(200)
                .setEmissionRate(300.0f)
                .enableFadeOut(interpolator)
                .setRotationalVelocity(360, 360)
                .setVelocityX(0, particleTransition)
                .setVelocityY(0, particleTransition)
                .setTTL(600)
                .animate();

        bucketContainer.postDelayed(() -> {
            enableBucket();
        }, 1000);
        useHint.postDelayed(() -> {
            enableHint();
        }, 1000);
    }

    private void enableBucket() {
        bucketContainer.setEnabled(true);
    }

    private void enableHint() {
        useHint.setEnabled(true);
    }

    /**
     * Converts density-independent pixels to pixels; for example, 24 dp at density 3 is 72 px.
     */
    private float dpToPx(float dp) {
        Resources r = getResources();
        float px = dp * r.getDisplayMetrics().density;
        return px;
    }

    /**
     * Pulses the meter only when no boost preview is open.
     */
    @Subscribe
    public void onEvent(BoostReadyEvent e) {
        if (closeBt.getVisibility() == View.GONE) {
            animateBoost();
        }
    }

    /**
     * Leaving the level may show an interstitial first. The loaded ads finish the activity
     * themselves when closed.
     */
    @OnClick(R.id.backButton)
    void onBackClick() {
        showInterstitialThen(() -> finish());
    }

    /**
     * Always re-enables the bucket, even when no preview was open.
     */
    @Subscribe
    public void onEvent(CancelPreviewEvent e) {
        if (closeBt.getVisibility() == View.VISIBLE) {
            closeBt.setVisibility(View.GONE);
            boosterTutorial.setVisibility(View.GONE);
            gameView.cancelPreview();
        }

        bucketContainer.setEnabled(true);
    }

    /**
     * Marks several colors finished at once, redraws the visible rows and re-checks for a win.
     */
    @Subscribe
    public void onEvent(IntegerSetWrapper wrapper) {
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.completeColors(wrapper.getIds());
        }

        if (!AppPreferences.isRemoveFinishedColors()) {
            // When finished colors stay in the list, every visible holder is asked to refresh for
            // every completed id.
            for (Integer id : wrapper.getIds()) {
                for (int i = 0, childCount = recyclerView.getChildCount(); i < childCount; ++i) {
                    ColorViewHolder holder = (ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    holder.refreshIfCurrent(id);
                }
            }
        }

        if (adapter != null) {
            // refresh item views

            // scroll right
            recyclerView.scrollBy(1, 0);

            // scroll back to left
            recyclerView.scrollBy(-1, 0);
        }

        onLevelCompleted();
        updateBucketCount();

        updateBombButton();
    }

    /**
     * Applies bulk area counts, one color id to the number of filled areas. Only visible rows
     * whose color matches are redrawn.
     */
    @Subscribe
    public void onEvent(IntegerMapWrapper wrapper) {
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        Map<Integer, Integer> map = wrapper.getMap();
        for (Integer id : map.keySet()) {
            Integer value = map.get(id);
            if (value != null && adapter != null) {
                adapter.decrementProgressBy(id, value);
                for (int i = 0, childCount = recyclerView.getChildCount(); i < childCount; ++i) {
                    ColorViewHolder holder = (ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (holder.color.getColor() == id) {
                        adapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                }
            }
        }
        updateBombButton();
    }

    /**
     * Runs the win flow once, on the first call that finds every palette color completed. It
     * records the win, stores data for the slide list, deletes the downloaded files, captures the
     * win preview, then shows a rating prompt or the win dialog.
     */
    private void onLevelCompleted() {
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (!levelFinished && adapter != null && adapter.areAllCompleted()) {
            levelFinished = true;

            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent("level_achieved");

            DataManager.getInstance().markLevelFinished(level);
            // These static fields are read by the slide list after this screen closes.
            FragmentSlideList.pendingDialogKey = level.getFileName();
            FragmentSlideList.pendingCharacterIds = level.getCharacterIds();
            FragmentSlideList.pendingProofIds = level.getProofIds();
            DataManager.getInstance().markFinishedForAchievement(level);

            AmazonApi.getInstance().deleteLevelFilesOnly(level);

            Bitmap winPreviewBitmap = gameView.getWinPreview();

            gameView.postDelayed(() -> playWinSound(), 200);

            if (story != null) {
                int finishedLevelsInStory = AppPreferences.getStoryFinishedCounter(story.getId()) + 1;
                AppPreferences.setStoryFinishedCounter(story.getId(), finishedLevelsInStory);
            }
            // The total is read before it is incremented. With an interval of 3, a prompt appears
            // when the earlier total was 1, 4 or 7, and not when it was 0.
            int finishedLevelsTotal = AppPreferences.getFinishedLevelsCount();
            AppPreferences.incrementFinishedLevels();

            if (AppPreferences.isRatingDone()) {
                if (!isFinishing()) {
                    showWinDialog(winPreviewBitmap);
                }
            } else if (finishedLevelsTotal == 1 || (finishedLevelsTotal - 1) % RemoteConfigHelper.getInstance().getRateUsInterval() == 0) {
                Dialog dialog;
                // Remote config chooses between the in-app review flow and the app's own rating
                // dialog. Every path ends by showing the win dialog.
                if (RemoteConfigHelper.getInstance().isUseGoogleRateUs()) {
                    dialog = new DialogRateUsV2(this, new DialogRateUsV2.RateUsListener() {
                        @Override
                        public void onRate() {
                            ReviewManager manager = ReviewManagerFactory.create(GameActivity.this);
                            Task<ReviewInfo> request = manager.requestReviewFlow();
                            request.addOnCompleteListener(task -> launchReviewFlow(manager, winPreviewBitmap, task));
                        }

                        // If the review request fails, the win dialog is shown at once. If it
                        // succeeds, the review flow runs and rating is marked done when it
                        // completes.
                        private void launchReviewFlow(ReviewManager manager, Bitmap previewBitmap, Task<ReviewInfo> task) {
                            if (task.isSuccessful()) {
                                if (!isFinishing()) {
                                    Task<Void> flow = manager.launchReviewFlow(GameActivity.this, task.getResult());
                                    flow.addOnCompleteListener(task2 -> {
                                        onReviewComplete(previewBitmap, task2);
                                    });
                                }
                            } else {
                                if (!isFinishing()) {
                                    showWinDialog(previewBitmap);
                                }
                            }
                        }

                        private void onReviewComplete(Bitmap previewBitmap, Task<Void> task2) {
                            AppPreferences.setRatingDone();
                            if (!isFinishing()) {
                                showWinDialog(previewBitmap);
                            }
                        }

                        @Override
                        public void onClose() {
                            if (!isFinishing()) {
                                showWinDialog(winPreviewBitmap);
                            }
                        }
                    });
                } else {
                    dialog = new DialogRateUs(this);
                    dialog.setOnDismissListener(di -> onRateDismissed(winPreviewBitmap, di));
                }

                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                showWinDialog(winPreviewBitmap);
            }

            Analytics.logEventWithValue(Analytics.AnalyticsEvent.LevelFinished, String.valueOf(slideIndex + 1));
            // Only wins after a completed rating are counted, and only when remote config turns
            // this on.
            if (RemoteConfigHelper.getInstance().isCountLevelsAfterRate()) {
                if (AppPreferences.isRatingDone()) {
                    AppPreferences.setFinishedImagesAfterGoodRating(AppPreferences.getFinishedImagesAfterGoodRating() + 1);
                }
            }
        }
    }

    private void onRateDismissed(Bitmap winPreviewBitmap, DialogInterface di) {
        if (!isFinishing()) {
            showWinDialog(winPreviewBitmap);
        }
    }

    /**
     * A new win dialog is created on each call. Dismissing it leads to the reward and ad steps.
     */
    private void showWinDialog(Bitmap winPreviewBitmap) {
        if (!isFinishing()) {
            Dialog dialog = new WinDialog(this, level, winPreviewBitmap, gameView.getColoringProcessResult(), RemoteConfigHelper.getInstance().getWinReward(), 15);
            dialog.setOnDismissListener(di -> onWinDialogDismissed(di));
            dialog.show();
        }
    }

    /**
     * Waits 900 ms and then shows a reward dialog only when remote config enables it and exactly 2
     * or 3 levels are finished. Otherwise it goes straight to the interstitial step; both paths
     * end with finish.
     */
    private void onWinDialogDismissed(DialogInterface di) {
        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RemoteConfigHelper.getInstance().isRewardDialogEnabled()) {
                    if (AppPreferences.getFinishedLevelsCount() == 2) {
                        rewardDialog = new DialogReward(GameActivity.this, 0, 5, 0);
                    } else if (AppPreferences.getFinishedLevelsCount() == 3) {
                        rewardDialog = new DialogReward(GameActivity.this, 3, 0, 0);
                    }
                }

                if (rewardDialog != null) {
                    rewardDialog.setOnDismissListener(DialogInterface -> onRewardDismissed(DialogInterface));
                    rewardDialog.show();
                } else {
                    showInterstitialThen(() -> finishDirectly());
                }
            }

            private void onRewardDismissed(DialogInterface DialogInterface) {
                if (!isFinishing()) {
                    showInterstitialThen(() -> finishAfterAd());
                }
            }

            private void finishAfterAd() {
                finish();
            }

            private void finishDirectly() {
                finish();
            }
        }, 900);
    }

    /**
     * Rebuilds the ad list. If the ads SDK is still initializing, it leaves the list empty and
     * runs again from the initialization callback. Both ad sources finish this activity when
     * closed.
     */
    private void loadAds() {
        ads = new ArrayList<>();
        if (!AdsInitializer.getInstance().isInitialized() && !AdsInitializer.getInstance().isInitializationFailed()) {
            AdsInitializer.getInstance().addInitializationListener(status -> onAdsInitialized(status));
            return;
        }

        AdCloseListener adCloseListener = () -> finishActivity();
        rewardedAd = new CrossPromoInterstitial(adCloseListener);
        ads.add(rewardedAd);

        ads.add(new InterstitialAdManager("ca-app-pub-0000000000000000/0000000000", adCloseListener));
    }

    private void onAdsInitialized(InitializationStatus status) {
        loadAds();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Called from the bomb dialog's callbacks, so bombDialog is expected to still refer to the
     * dialog being closed.
     */
    private void onBombBought() {
        boostView.fillProgress();
        updateBombButton();
        bombDialog.dismiss();
    }

    /**
     * Grants the pending reward once and clears it, so a second reward event grants nothing.
     */
    @Subscribe
    public void onGameRewardedVideoReward(RewardedVideoRewardEvent event) {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Fires when the rewarded ad's state changes. If a request was waiting, the overlay is hidden
     * and the request retried on the next frame.
     */
    @Subscribe
    public void onGameRewardedVideoStatusChanged(RewardedAdStateEvent event) {
        if (waitingForAd) {
            hideAdLoading();
            waitingForAd = false;
            Runnable callback = () -> retryRewardedVideo();
            adLoadingRoot.post(() -> callback.run());
        }
    }

    private void retryRewardedVideo() {
        showRewardedVideo(this);
    }

    /**
     * Continuation that runs when no ad is shown.
     */
    public interface ActionCallback {
        void proceed();
    }

    /**
     * Runs callback at once unless an interstitial is due. When one is due, every interval-th due
     * time shows a loaded rewarded video instead and runs callback as its reward. For example,
     * with interval 2, the 2nd and 4th due interstitials become rewarded videos.
     */
    private void showInterstitialThen(ActionCallback callback) {
        if (ads == null || !shouldShowInterstitial()) {
            callback.proceed();
            return;
        }

        int interval = RemoteConfigHelper.getInstance().getRewardedInsteadInterstitialInterval();
        int current = AppPreferences.getRewardedInsteadCounter() + 1;
        AppPreferences.setRewardedInsteadCounter(current);

        if (interval > 0 && current % interval == 0 && RewardedAdManager.getInstance().isLoaded()) {
            pendingAction = () -> callback.proceed();
            showRewardedVideo(this);
        } else {
            showAdOrRun(callback);
        }
    }

    /**
     * Increments the shared counter on every call with a nonzero interval and no premium. It
     * returns true on each n-th call, so with n 3 the counts 1, 2 and 3 give false, false and
     * true.
     */
    private boolean shouldShowInterstitial() {
        int n = RemoteConfigHelper.getInstance().getInterstitialInterval();

        if (n == 0) {
            return false;
        }

        if (AppPreferences.hasPremium()) {
            return false;
        }


        int count = AppPreferences.getInterstitialCounter() + 1;
        AppPreferences.setInterstitialCounter(count);
        if (count % n == 0) {
            return true;
        }
        return false;
    }

    /**
     * Shows the first loaded ad in list order; a cross-promo ad must also pass canShow. If the
     * binder rejects the show as too large, the callback runs and the event is logged; other
     * runtime errors propagate. When nothing was shown, the cross-promo ad is tried if loaded, and
     * otherwise the callback runs.
     */
    private void showAdOrRun(ActionCallback callback) {
        Interstitial ad = null;
        boolean shown = false;
        for (Iterator<Interstitial> iterator = ads.iterator(); iterator.hasNext(); ) {
            ad = iterator.next();
            if (!ad.isLoaded()) {
                continue;
            }

            try {
                if (ad instanceof CrossPromoInterstitial) {
                    CrossPromoInterstitial auxAd = (CrossPromoInterstitial) ad;
                    if (!auxAd.canShow()) {
                        continue;
                    }
                }

                ad.show(this);
                AppPreferences.incrementAdsShown();
            } catch (RuntimeException e) {
                if (e.getCause() != null && e.getCause() instanceof TransactionTooLargeException) {
                    callback.proceed();
                    Analytics.logEvent(Analytics.AnalyticsEvent.AdmobTransactionTooLargeException);
                } else {
                    throw e;
                }
            }
            shown = true;
            break;
        }

        if (!shown) {
            Analytics.logEvent(Analytics.AnalyticsEvent.AdsNotAvailable);
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                rewardedAd.show(this);
                return;
            }
            callback.proceed();
        }
    }

    @Subscribe
    public void onHintsCountChangedEvent(IntHolder event) {
        updateHintCount();
    }

    /**
     * Uses the share dialog when it can share photos. Otherwise it opens the store page for the
     * Facebook app, first through the market scheme and then through the web store. Nothing
     * happens when neither intent can be handled.
     */
    @Subscribe
    public void onFacebookShareEvent(ModelWrapper wrapper) {
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            new ShareDialog(this).show(wrapper.getModel());
            return;
        }

        Intent faceBookIntent;

        try {
            faceBookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana"));
            startActivity(faceBookIntent);
        } catch (ActivityNotFoundException e) {
            try {
                faceBookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
                startActivity(faceBookIntent);
            } catch (ActivityNotFoundException e2) {
            }
        }
    }

    /**
     * Handles a single color finished by painting. It mirrors the bulk handler above, and plays
     * the completion sound.
     */
    @Subscribe
    public void onColorFinished(SizeWrapper pair) {
        int id = pair.getSize();

        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.completeColor(id);
        }

        if (!AppPreferences.isRemoveFinishedColors()) {
            for (int i = 0, childCount = recyclerView.getChildCount(); i < childCount; ++i) {
                ColorViewHolder holder = (ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                holder.refreshIfCurrent(id);
            }
        }

        if (adapter != null) {
            // refresh item views

            // scroll right
            recyclerView.scrollBy(1, 0);

            // scroll back to left
            recyclerView.scrollBy(-1, 0);
        }

        onLevelCompleted();
        updateBucketCount();

        SoundManager.playSoundEffect(SoundManager.SoundEffect.COLOR_COMPLETED);
    }

    private void giveBucketReward() {
        AppPreferences.addBuckets(1);
        updateBucketCount();
    }

    @OnClick(R.id.zoomBtn)
    void onZoomOutClick() {
        gameView.resetView();
    }

    /**
     * Has no effect while GameView is in fill mode. With a brush available it enables booster mode
     * and logs milestone counts 1, 3, 5, 7, 10, 15, 25, 50, 100, 150 and 200. With none, it offers
     * a rewarded video worth one brush.
     */
    @OnClick(R.id.drawHint)
    void useDrawHint() {
        if (gameView.isFillMode()) {
            return;
        }

        int count = AppPreferences.getBrushesCount();
        if (count > 0) {
            gameView.enableBoosterMode();
            Analytics.logEvent(Analytics.AnalyticsEvent.UseDrawHint);
            Analytics.logWithCrystals("new_crystals_spent_paint", EnergyManager.getInstance().getEnergy());
            updateBrushCount();
            SoundManager.playSoundEffect(SoundManager.SoundEffect.SEARCH_HINT);

            int brushes = AppPreferences.incrementBrushesUsed();
            if (brushes == 1
                    || brushes == 3
                    || brushes == 5
                    || brushes == 7
                    || brushes == 10
                    || brushes == 15
                    || brushes == 25
                    || brushes == 50
                    || brushes == 100
                    || brushes == 150
                    || brushes == 200
            ) {
                Analytics.logEvent("BrushUsed" + brushes);
            }
        } else {
            pendingAction = () -> giveBrush();
            showRewardedVideo(this);
        }
    }

    private void giveBrush() {
        AppPreferences.addBrushes(1);
        updateBrushCount();
    }

    /**
     * The button is disabled first to block double taps. After a successful hint it comes back
     * after 1000 ms; when no target is found or an ad is offered, it is enabled again at once.
     */
    @OnClick(R.id.useHint)
    void useHintClick(final View view) {
        view.setEnabled(false);
        int count = AppPreferences.getHintsCount();
        if (count > 0) {
            boolean found = gameView.animateToColor(count);
            if (found) {
                onShowZoomBtnEvent(null);
                Analytics.logEvent(Analytics.AnalyticsEvent.UseHint);
                SoundManager.playSoundEffect(SoundManager.SoundEffect.SEARCH_HINT);
                updateHintCount();

                int hints = AppPreferences.incrementHintsUsed();
                if (hints == 1
                        || hints == 3
                        || hints == 5
                        || hints == 7
                        || hints == 10
                        || hints == 15
                        || hints == 25
                        || hints == 50
                        || hints == 100
                        || hints == 150
                        || hints == 200
                ) {
                    Analytics.logEvent("HintUsed" + hints);
                }

                view.postDelayed(() -> enableView(view), 1000);
            } else {
                view.setEnabled(true);
                Toast.makeText(App.getInstance(), R.string.select_color, Toast.LENGTH_SHORT).show();
            }
        } else {
            pendingAction = () -> giveHint();
            showRewardedVideo(GameActivity.this);
            view.setEnabled(true);
        }
    }

    private void giveHint() {
        AppPreferences.addHints(1);
        updateHintCount();
    }

    /**
     * Watching a rewarded video grants one bucket.
     */
    private void onBucketNeedsAd(View v) {
        pendingAction = () -> giveBucketReward();
        showRewardedVideo(GameActivity.this);
    }

    private void onBucketUseClick(int count, View v) {
        useBucket(count);
    }

    /**
     * Fills the selected color in GameView and marks it complete in the palette, then re-checks
     * for a win. A bucket is deducted only when count was positive. count is the value captured
     * when the click listener was set.
     */
    public void useBucket(int count) {
        Analytics.logEvent(Analytics.AnalyticsEvent.UseBucket);
        Analytics.logWithCrystals("new_crystals_spent_bucket", EnergyManager.getInstance().getEnergy());

        int buckets = AppPreferences.incrementBucketsUsed();
        if (buckets == 1
                || buckets == 3
                || buckets == 5
                || buckets == 7
                || buckets == 10
                || buckets == 15
                || buckets == 25
                || buckets == 50
                || buckets == 100
                || buckets == 150
                || buckets == 200
        ) {
            Analytics.logEvent("BucketUsed" + buckets);
        }

        final int selectedId = ((ColorAdapter) recyclerView.getAdapter()).getSelectedId();

        gameView.fillColor(selectedId);

        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.completeColor(selectedId);
        }

        if (!AppPreferences.isRemoveFinishedColors()) {
            for (int i = 0, childCount = recyclerView.getChildCount(); i < childCount; ++i) {
                ColorViewHolder holder = (ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                holder.refreshIfCurrent(selectedId);
            }
        }

        if (adapter != null) {
            // refresh item views

            // scroll right
            recyclerView.scrollBy(1, 0);

            // scroll back to left
            recyclerView.scrollBy(-1, 0);
        }

        if (count > 0) {
            AppPreferences.addBuckets(-1);
            updateBucketCount();
        }
        onLevelCompleted();

        SoundManager.playSoundEffect(SoundManager.SoundEffect.BUCKET_USE);
    }

    /**
     * The bucket button is hidden when there is no palette or selection is disabled. Its action
     * depends on the count and the selected color: use the bucket, show a select-color toast when
     * that color is already done, or offer a rewarded video when none are left.
     */
    private void updateBucketButton(int count) {
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter == null || !adapter.isSelectionEnabled()) {
            bucketContainer.setVisibility(View.GONE);
        } else {
            bucketContainer.setVisibility(View.VISIBLE);

            if (count > 0) {
                if (!adapter.isSelectedCompleted()) {
                    bucketContainer.setOnClickListener(v -> onBucketUseClick(count, v));
                } else {
                    bucketContainer.setOnClickListener(v -> showSelectColorToast(v));
                }
            } else {
                bucketContainer.setOnClickListener(v -> onBucketNeedsAd(v));
            }
        }
    }

    /**
     * Shows the completed color's number on a swatch of that color. Dark purple text is used on
     * light colors (luminance above 0.5) and white on darker ones. The two views pop in and out in
     * sequence.
     */
    private void animateColorSelected(final ColorInfo color, ColorInfo next) {
        anim1.setScaleX(0);
        anim1.setScaleY(0);
        anim2.setScaleX(0);
        anim2.setScaleY(0);

        colorNumberAnim1.setText(String.valueOf(color.getNumber()));
        if (androidx.core.graphics.ColorUtils.calculateLuminance(color.getColor()) > 0.5) {
            colorNumberAnim1.setTextColor(Color.parseColor("#722776"));
        } else {
            colorNumberAnim1.setTextColor(Color.parseColor("#FFFFFF"));
        }
        ((GradientDrawable) colorBackgroundAnim1.getBackground()).setColor(color.getColor());

        animContainer.setVisibility(View.VISIBLE);

        ViewAnimator.animate(anim1).scale(0, 1).duration(70).thenAnimate(anim2).scale(0, 1).duration(70).thenAnimate(anim1)
                .startDelay(200).scale(1, 0).duration(70).andAnimate(anim2).scale(1, 0).duration(70).onStop(() -> hideColorAnim())
                .start();
    }

    private void hideColorAnim() {
        animContainer.setVisibility(View.GONE);
    }

    private void showHand() {
        tutorialHand.setVisibility(View.VISIBLE);
    }

    private void hideHand() {
        tutorialHand.setVisibility(View.GONE);
    }

    /**
     * Places the hand at (x, y) and pulses it indefinitely. Any previous pulse is cancelled first
     * so that only one animation drives the hand.
     */
    private void showTutorialHand(int x, int y) {
        if (handAnimation != null) {
            handAnimation.cancel();
            handAnimation = null;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tutorialHand.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;

        tutorialHand.setLayoutParams(params);

        handAnimation = ViewAnimator.animate(tutorialHand)
                .duration(1000)
                .scale(0.9f, 1.1f, 0.9f)
                .repeatMode(ObjectAnimator.REVERSE)
                .repeatCount(ObjectAnimator.INFINITE)
                .onStart(() -> showHand())
                .onStop(() -> hideHand())
                .start();
    }

    /**
     * Shows the pulsing hand at the center of the picture and installs a touch listener that hides
     * it on the first touch.
     */
    private void startHandTutorial() {
        if (isFinishing()) {
            return;
        }

        tutorialActive = true;

        tutorialHand.setImageResource(R.drawable.tutorial_hand);

        gameView.animateToColor(0);
        gameView.setOnTouchListener((view,motionEvent) -> onTutorialTouch(view,motionEvent) );
        showTutorialHand(gameView.getWidth() / 2 - tutorialHand.getWidth() / 3, gameView.getHeight() / 2);
    }

    /**
     * Returning false lets GameView still handle the touch that dismissed the hand.
     */
    private boolean onTutorialTouch(View view, MotionEvent motionEvent) {
        tutorialHand.setVisibility( View.GONE );
        gameView.setOnTouchListener(null);
        return false;
    }

    @Subscribe
    public void onShowSubscriptionDialogEvent(ShowSubscriptionDialogEvent event) {
        showSubscriptionDialog();
    }

    /**
     * Skipped while a subscription dialog is already showing, so repeated events do not stack
     * dialogs.
     */
    private void showSubscriptionDialog() {
        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            return;
        }
        subscriptionDialog = new DialogPremiumSubscription(this);
        subscriptionDialog.show();
    }

    private void showAdLoading() {
        if (adLoadingRoot != null) {
            adLoadingRoot.setVisibility(View.VISIBLE);
        }
    }

    private void hideAdLoading() {
        if (adLoadingRoot != null) {
            adLoadingRoot.setVisibility(View.GONE);
        }
    }

    /**
     * While the rewarded ad is loading, it shows the overlay and waits for the state event. A
     * loaded ad is shown with the three events it will post. With no ad, it closes the activity
     * after a win, or otherwise shows a toast and drops the pending reward.
     */
    private void showRewardedVideo(Activity activity) {
        if (RewardedAdManager.getInstance().isLoading()) {
            showAdLoading();
            waitingForAd = true;
            return;
        }

        boolean loaded = RewardedAdManager.getInstance().isLoaded();
        hideAdLoading();

        if (loaded) {
            waitingForAd = false;
            RewardedAdManager.getInstance().showRewardedAd2(activity, new RewardedAdStateEvent(), new RewardedVideoRewardEvent(), new RewardedVideoClosedEvent());
            return;
        }

        if (levelFinished) {
            finish();
            return;
        }

        waitingForAd = false;
        Toast.makeText(App.getInstance(), R.string.no_video_ads, Toast.LENGTH_SHORT).show();
        Analytics.logEvent(Analytics.AnalyticsEvent.RewardedAdsNotAvailable);
        pendingAction = null;
    }

    private void grantBomb() {
        onBombBought();
        Analytics.logWithCrystals("new_bomb_rewarded", EnergyManager.getInstance().getEnergy());
    }

    private void clearBombDialog(DialogInterface di) {
        bombDialog = null;
    }

    /**
     * For each denied permission under this request code: if no rationale should be shown, it
     * offers to open app settings; if the permission is storage write, it offers to ask again.
     * Other denied permissions are skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9247) {
            for (int i = 0, length = permissions.length; i < length; ++i) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        builder.setMessage(getString(R.string.write_permission_denied_text))
                                .setNegativeButton(R.string.deny, (dialog, which) -> ignoreClick(dialog, which))
                                .setPositiveButton(R.string.open_settings, (dialog, which) -> openAppSettings(dialog, which));
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        builder.setMessage(getString(R.string.write_permission_rationale_text))
                                .setNegativeButton(R.string.deny, (dialog, which) -> ignoreRationale(dialog, which))
                                .setPositiveButton(R.string.allow, (dialog, which) -> requestStoragePermission(permissions, dialog, which));
                    } else {
                        continue;
                    }

                    builder.create()
                            .show();
                }
            }
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Requests again with the same code, so the result comes back to onRequestPermissionsResult.
     */
    private void requestStoragePermission(String[] permissions, DialogInterface dialogInterface, int i) {
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 9247);
    }

    /**
     * Forwards activity results to the cross-promo ad, if one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (rewardedAd != null) {
            rewardedAd.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Offers a bomb, either through a rewarded video or by spending 30 energy. The dismiss
     * listener clears the field so a later event can open a fresh dialog.
     */
    @Subscribe
    public void onShowBombOfferEvent(ShowBombOfferEvent event) {
        if (bombDialog != null && bombDialog.isShowing()) {
            return;
        }
        bombDialog = new DialogNeedBomb(this, new DialogNeedBomb.BombCallback() {
            @Override
            public void onWatchVideo() {
                pendingAction = () -> grantBomb();
                showRewardedVideo(GameActivity.this);
            }

            @Override
            public void onBuyWithGems() {
                EnergyManager.getInstance().spendEnergy(30);
                onBombBought();
            }
        });
        bombDialog.setOnDismissListener(di -> clearBombDialog(di));
        bombDialog.show();

    }

    /**
     * Closes the purchase dialog when a purchase completes.
     */
    @Subscribe
    public void onPurchaseSuccessEvent(PurchaseFinishedEvent marker) {
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }
    }

    @Subscribe
    public void onHideZoomBtnEvent(HideZoomBtnEvent marker) {
        if (zoomBtn != null) {
            zoomBtn.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onShowZoomBtnEvent(ShowZoomBtnEvent marker) {
        if (zoomBtn != null) {
            zoomBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the music only when the loaded story is the one this screen is playing.
     */
    @Subscribe
    public void onMusicStoryLoadedEvent(BaseStoryWrapper wrapper) {
        if (story != null && wrapper.getStory().getId().equals(story.getId())) {
            SoundManager.setCurrentStory(wrapper.getStory());
        }
    }
}
