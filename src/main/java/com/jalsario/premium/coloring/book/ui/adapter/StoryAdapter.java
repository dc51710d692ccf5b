/*
 * Feeds a RecyclerView with a story's slides and draws each slide as a card whose state depends on
 * whether the slide is finished, unlocked or locked. A null entry is added at each end of the list
 * so the first and last rows can be placeholders, and the adapter only shows rows up to one entry
 * past the last unlocked slide. Each slide row is handed both its own slide and the one after it.
 * The nested holder does the real work: bind sets up preview images, price labels and action
 * containers, and attaching or detaching a row starts or stops its particle effects, annotation
 * bubbles and pulsing animators. Button taps share one click lock as a debounce and then post
 * events on the default EventBus. Annotation bubbles are placed from coordinates on a 1600-unit
 * grid and revealed one group at a time through chained print-finished callbacks.
 */
package com.jalsario.premium.coloring.book.ui.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.Annotation;
import com.jalsario.premium.coloring.book.model.Conversation;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.SlideWrapper;
import com.jalsario.premium.coloring.book.model.Video;
import com.jalsario.premium.coloring.book.ui.dialog.BonusGemsDialog;
import com.jalsario.premium.coloring.book.ui.view.PrintTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.core.Analytics;
import app.core.AppPreferences;
import app.core.EnergyManager;
import app.core.PreviewImageLoader;
import app.core.RemoteConfigHelper;

import app.holders.BitmapLevelPair;
import holders.EndChapterClickEvent;
import holders.FinishEvent;
import events.ShowRewardedVideoForDialogEvent;
import app.holders.SlideCarrier;
import app.holders.SlideFinalHolder;
import app.holders.NextButtonClickedEvent;
import app.holders.StartDialogButtonEvent;
import holders.NotEnoughEnergyEvent;
import app.holders.ShowRewardedVideoForSlideEvent;
import app.holders.ViewWrapper;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import particles.ParticleSystem;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import modifiers.ParticleScaler;

/**
 * Rows come in three view types: 1 for the leading placeholder, 2 for a slide and 3 for the
 * trailing placeholder. Only type 2 gets a StoryHolder and is ever bound, so every slide-specific
 * behaviour lives in that holder.
 */
public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Emotion names that choose a per-position bubble drawable in showAnnotationGroup. An
     * annotation whose emotion is in none of the three sets makes that method return without
     * adding anything to the screen.
     */
    public final static Set<String> EMOTIONS = new HashSet<>(Arrays.asList("love", "regular", "happy", "shocked", "suspicious", "jealous", "proud", "envy",
            "anger", "fear", "sad", "sick", "excited"));

    /**
     * Emotion name for thought bubbles. It has its own branch in showAnnotationGroup, with
     * thinking drawables, its own paddings and six accepted positions.
     */
    public final static Set<String> THINKING_EMOTIONS = new HashSet<>(Collections.singletonList("thinking"));

    /**
     * Emotion names for caption-style text. They accept only the none_left and none_right
     * positions, set their own text colour and background, and allow 1000 grid units of width
     * instead of 700.
     */
    public final static Set<String> TITLE_EMOTIONS = new HashSet<>(Arrays.asList("title_light", "title_dark"));

    /**
     * Slides in display order, padded with a null at index 0 and at the end. Every adapter
     * position is an index into this padded list, so position 1 is the first real slide.
     */
    private final List<SlideWrapper> slides = new ArrayList<>();
    private final String storyId;
    /**
     * Used only in the holder's bind, where a slide whose id equals this value sets storyFinished.
     */
    private final String energyKeyPrefix;
    /**
     * Added to the adapter position before EnergyManager is asked for a price, so pricing can
     * continue from an earlier list. With offset 10, the slide in row 3 is priced as index 13.
     */
    private final int energyOffset;
    /**
     * When true, a finished last slide with nothing left pending shows the chapter container; when
     * false, that slide shows no action container.
     */
    private final boolean showChapter;
    /**
     * Loaded once here and passed to every StoryHolder, which applies it to all annotation text
     * views.
     */
    private final Typeface titleFont;

    /**
     * The caller's entries are added into a new padded list, so later structural changes to
     * slideList don't reach the adapter. getSlideWrappers exposes the padded list instead.
     */
    public StoryAdapter(List<SlideWrapper> slideList, String storyId, String energyPrefix, boolean showChapter, int offset) {
        this.energyOffset = offset;
        // Leading sentinel: index 0 always holds null, which getItemViewType maps to the header
        // placeholder.
        slides.add(null);
        slides.addAll(slideList);
        // Trailing sentinel: the last index holds null and becomes the footer, but only once
        // getItemCount reaches it.
        slides.add(null);
        this.storyId = storyId;
        this.energyKeyPrefix = energyPrefix;
        titleFont = ResourcesCompat.getFont(App.getInstance(), R.font.bebas_neue);
        this.showChapter = showChapter;
    }

    /**
     * Returns the live padded list, including both null sentinels, so its indices match adapter
     * positions. Changes made through it are what the adapter reads on its next query.
     */
    public List<SlideWrapper> getSlideWrappers() {
        return slides;
    }

    /**
     * Maps the view types from getItemViewType to layouts. Any type other than 1 or 2 gets the
     * bottom placeholder layout, and both placeholders share the plain PlaceholderHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            // Inflating against the parent without attaching gives the row RecyclerView layout
            // params. StoryHolder.setItemVisible casts and edits those params, so a different
            // inflate call would break that cast.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
            return new StoryHolder(view, titleFont);
        } else if (viewType == 1) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_empty, parent, false);
            return new PlaceholderHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_bottom, parent, false);
            return new PlaceholderHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows carry no data and are left unbound.
        if (holder.getItemViewType() == 2) {
            final SlideWrapper current = slides.get(position);
            SlideWrapper next = null;
            // Looks for the next non-null entry to pass as the following slide. Since nulls sit
            // only at the ends, this is position + 1 for every slide but the last, which gets
            // null. The search covers the whole padded list, not just the visible count, so the
            // following slide may be one that getItemCount still hides.
            for (int i = position + 1; i < slides.size(); i++) {
                if (slides.get(i) != null) {
                    next = slides.get(i);
                    break;
                }
            }

            ((StoryHolder) holder).bind(current, next, storyId, energyKeyPrefix, showChapter, energyOffset);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null at index 0 is the header (1), a null anywhere else is the footer (3), and any
        // real slide is 2.
        if (slides.get(position) == null) {
            if (position == 0) {
                return 1;
            } else {
                return 3;
            }
        } else {
            return 2;
        }
    }


    /**
     * Shows rows up to the entry right after the last unlocked slide. That entry is the next
     * slide, shown as a locked teaser, or the footer once the final slide is unlocked.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < slides.size(); i++) {
            SlideWrapper wrapper = slides.get(i);
            // Only unlocked wrappers move the count, and the loop keeps the highest such index
            // rather than stopping at the first one.
            if (wrapper != null && wrapper.isUnlocked()) {
                count = i;
            }
        }
        // Worked example: with the padded list [null, A, B, C, null] and only A and B unlocked,
        // the last unlocked index is 2 and the count is 4. The rows are then the header, A, B and
        // the locked C. If C were unlocked too, the count would be 5 and the footer would appear.
        // With nothing unlocked the count is 2: the header and the first slide.
        count += 2;
        return Math.min(count, slides.size());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Restarts particles, annotations and pulsing buttons each time a slide row comes back into
     * view, because detaching stopped them.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof StoryHolder) {
            ((StoryHolder) holder).resumeAnimations();
        }
    }

    /**
     * Stops animators, particle systems and queued runnables for rows that leave the window. This
     * keeps nothing running or posting callbacks into a row that may then be rebound to another
     * slide.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof StoryHolder) {
            ((StoryHolder) holder).releaseAnimations();
        }
    }

    /**
     * Holder for the header and footer rows, which have no bound state.
     */
    static class PlaceholderHolder extends RecyclerView.ViewHolder {
        PlaceholderHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds one slide card. State written in bind (slide, nextSlide, flags) is read later by
     * posted runnables, click handlers and the annotation chain, so pending callbacks act on
     * whatever slide is bound when they run. releaseAnimations removes most of those callbacks.
     * All click handlers share clickLocked as a debounce, which is cleared by the posted
     * clickUnlocker or by resumeAnimations.
     */
    @SuppressLint("NonConstantResourceId")
    public static class StoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.previewView)
        public ImageView previewView;
        @BindView(R.id.annotationsContainer)
        public FrameLayout annotationsContainer;
        @BindView(R.id.dialogAdsIcon)
        ImageView dialogAdsIcon;
        @BindView(R.id.dialogPriceIcon)
        ImageView dialogPriceIcon;
        @BindView(R.id.slideAdsIcon)
        ImageView slideAdsIcon;
        @BindView(R.id.dialogPrice)
        TextView dialogPrice;
        @BindView(R.id.slideEnergyIcon)
        View slideEnergyIcon;
        @BindView(R.id.resetButton)
        View resetButton;
        @BindView(R.id.nextButton)
        View nextButton;
        @BindView(R.id.nextButtonText)
        TextView nextBtnText;
        @BindView(R.id.nextButtonContainer)
        View nextButtonContainer;
        @BindView(R.id.finishButtonContainer)
        View finishButtonContainer;
        @BindView(R.id.videoContainer)
        ViewGroup videoContainer;
        @BindView(R.id.dialogContainer)
        ViewGroup dialogContainer;
        @BindView(R.id.dialogTitle)
        TextView dialogTitle;
        @BindView(R.id.startDialogButton)
        ViewGroup startDialogButton;
        @BindView(R.id.chapterButton)
        ViewGroup chapterBtn;
        @BindView(R.id.chapterContainer)
        ViewGroup chapterContainer;
        @BindView(R.id.particleView)
        ViewGroup particleView;
        @BindView(R.id.startButton)
        TextView startButton;
        @BindView(R.id.energyPrice)
        TextView energyPrice;
        @BindView(R.id.lockContainer)
        View lockContainer;
        @BindView(R.id.tutorialHand)
        ImageView tutorialHand;
        @BindView(R.id.previewViewContainer)
        ViewGroup previewViewContainer;

        /**
         * Running particle systems for this card. clearEffects stops and empties this list, and
         * startParticleEffect refills it.
         */
        private final List<ParticleSystem> particles = new ArrayList<>();
        private final Typeface font;
        /**
         * True only while the bound slide is finished. Both annotation runnables do nothing unless
         * it is set, and resumeAnimations only starts particles and annotations when it is set.
         */
        boolean slideEnabled = false;
        /**
         * Set in bind when the slide id equals the adapter's energyKeyPrefix. It makes
         * resumeAnimations pick the delayed, fading annotation sequence over the instant one.
         */
        boolean storyFinished = false;
        private SlideWrapper slide;
        private SlideWrapper nextSlide;
        private int energyOffset;
        /**
         * Set by updateEnergyPrice when a rewarded-video icon replaces the energy price.
         * onNextClick then requests the video instead of spending energy.
         */
        private boolean adsEnergyActive;
        /**
         * videoShown and dialogShown record, across binds of the same holder, whether the slide's
         * video or dialog was already done at the previous bind. A rebind can then detect a step
         * that just completed and animate its container away.
         */
        private boolean videoShown;
        private boolean dialogShown;
        private String storyId;
        private ViewAnimator previewAnimator;
        private ViewAnimator nextButtonAnimator;
        private ViewAnimator startButtonAnimator;
        private ViewAnimator dialogAnimator;
        /**
         * Becomes true once a rewarded video is requested from this holder, for either a slide or
         * a dialog. While it is true, neither the slide ad icon nor the dialog video offer appears
         * again. bind does not reset it.
         */
        private boolean adsWatched;
        /**
         * Debounce flag shared by every click handler: a tap while it is set is ignored.
         */
        private boolean clickLocked;
        private final float density;
        private final boolean portrait;
        /**
         * Kept so releaseAnimations can remove a particle start that was posted but has not run
         * yet.
         */
        private Runnable particleStarter;
        /**
         * Posted by resumeAnimations to show a finished slide's annotations at once, with no
         * fades.
         */
        private final Runnable annotationsStarter = this::startAnnotations;

        /**
         * Posted after a handled tap to accept taps again. The usual delay is 1000 ms; it is 5000
         * ms after energy is spent on the next slide.
         */
        private final Runnable clickUnlocker = new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        };

        /**
         * Used instead of annotationsStarter when storyFinished is set. It rebuilds the annotation
         * groups and reveals them with fades and growing delays through showGroupDelayed.
         */
        private final Runnable annotationsRunnable = new Runnable() {
            @Override
            public void run() {
                if (!slideEnabled) {
                    return;
                }
                // Fade length per bubble: 600 ms on slides with at most 3 annotations, 450 ms on
                // longer ones.
                long interval = slide.getSlide().getAnnotations().size() <= 3 ? 600 : 450;
                List<Annotation> annotations = slide.getSlide().getAnnotations();
                List<List<Pair<Annotation, Integer>>> groups = new ArrayList<>();
                int i = 0;
                // Groups each annotation with the continuation markers that follow it directly,
                // keeping each annotation's index in the slide. For emotions [happy,
                // ---continue---, sad, --- continue ↓ ---], the groups are
                // [(happy,0),(continue,1)] and [(sad,2),(continue ↓,3)]. A marker at index 0 still
                // starts its own group, because the first item of each group is always taken.
                while (i < annotations.size()) {
                    List<Pair<Annotation, Integer>> inner = new ArrayList<>();
                    inner.add(Pair.create(annotations.get(i), i));
                    i++;
                    while (i < annotations.size() &&
                            (annotations.get(i).getEmotion().equals("---continue---")
                                    || annotations.get(i).getEmotion().equals("--- continue ↑ ---")
                                    || annotations.get(i).getEmotion().equals("--- continue ↓ ---"))) {
                        inner.add(Pair.create(annotations.get(i), i));
                        i++;
                    }
                    groups.add(inner);
                }

                // An empty annotation list yields no groups, so nothing is shown.
                if (groups.size() > 0) {
                    // Starts at group 0 with no extra appearance delay; later groups are started
                    // from the previous group's completion callback, not from here.
                    showGroupDelayed(groups, 0, interval, 0);
                }
            }
        };

        /**
         * Binds the annotated views. It caches the display density for scaleDp and reads the
         * portrait flag from resources for setItemVisible.
         */
        StoryHolder(View view, Typeface font) {
            super(view);
            ButterKnife.bind(this, view);
            float scale = App.getInstance().getResources().getDisplayMetrics().density;
            density = scale;
            this.font = font;
            portrait = view.getResources().getBoolean(R.bool.portrait);
        }

        /**
         * Stops and forgets every particle system and removes all views from the particle and
         * annotation layers, including butterfly image views. Effects from a previous slide or
         * pass therefore never stack.
         */
        private void clearEffects() {
            for (ParticleSystem particleSystem : particles) {
                particleSystem.stop();
            }
            particles.clear();
            particleView.removeAllViews();
            annotationsContainer.removeAllViews();
        }

        /**
         * Builds and shows one group. The first annotation becomes a bubble styled by its emotion
         * and position and placed at its grid point; later ones become continuation bubbles in a
         * vertical stack. Each view's print-finished callback reveals the next view, and the last
         * one runs onLastAnnotationFinished, which starts the next group through
         * onAnimationCompletedRunnable. appearanceDelay and interval drive the first bubble's
         * fade-in, and interval 0 shows it without a fade. An unknown emotion or position returns
         * before anything reaches the screen, so the chain of later groups stops as well.
         */
        @SuppressLint("RtlHardcoded")
        private void showAnnotationGroup(final List<Pair<Annotation, Integer>> annotations, long appearanceDelay, long interval, @Nullable final View.OnClickListener onAnimationCompletedRunnable, boolean lastGroup) {
            // The dimension is read in pixels and applied with COMPLEX_UNIT_PX so that it is not
            // scaled a second time.
            float annotationTextSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.annotation_text_size);
            final Annotation first = annotations.get(0).first;
            // The first annotation's position and emotion decide the layout of the whole group;
            // without them there is nothing to place.
            if (TextUtils.isEmpty(first.getPosition()) || TextUtils.isEmpty(first.getEmotion())) {
                return;
            }

            final LinearLayout container = new LinearLayout(itemView.getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            final FrameLayout.LayoutParams bgLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final PrintTextView annotationView = new PrintTextView(itemView.getContext());
            annotationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, annotationTextSize);
            annotationView.setText(first.getText());
            annotationView.setTypeface(font);
            annotationView.setTextColor(Color.parseColor("#5f2f9b"));

            // Annotation coordinates live on a 1600 by 1600 grid, and both axes are scaled by the
            // container height. With a height of 800 px the factor is 0.5, so x = 400, y = 1200
            // maps to a left margin of 200 px and a top margin of 600 px.
            float scaleX = (float) this.annotationsContainer.getHeight() / 1600;
            float scaleY = (float) this.annotationsContainer.getHeight() / 1600;
            // Distances from the grid's right and bottom edges, used by right-aligned and
            // bottom-anchored layouts. With the same example they are (1600 − 400) × 0.5 = 600 px
            // and (1600 − 1200) × 0.5 = 200 px.
            float scaledOffsetX = (1600 - first.getX()) * scaleX;
            float scaledOffsetY = (1600 - first.getY()) * scaleY;
            // Bubbles pointing upwards are anchored from the top, all others from the bottom
            boolean anchorBottom = true;


            // In every branch below, bgLP anchors by its bottom edge at the point's y and lp by
            // its top edge. Left-side positions measure x from the left edge and right-side
            // positions from the right edge, so the layout extends from the point on the side its
            // position names.
            if (EMOTIONS.contains(first.getEmotion())) {
                switch (first.getPosition()) {
                    case "left":
                        switch (first.getEmotion()) {
                            case "sad":
                                annotationView.setBackgroundResource(R.drawable.sad_left);
                                break;
                            case "regular":
                                annotationView.setBackgroundResource(R.drawable.regular_left);
                                break;
                            case "suspicious":
                                annotationView.setBackgroundResource(R.drawable.suspicious_left);
                                break;
                            case "shocked":
                                annotationView.setBackgroundResource(R.drawable.shocked_left);
                                break;
                            case "excited":
                                annotationView.setBackgroundResource(R.drawable.excieted_left);
                                break;
                            case "proud":
                                annotationView.setBackgroundResource(R.drawable.proud_left);
                                break;
                            case "love":
                                annotationView.setBackgroundResource(R.drawable.love_left);
                                break;
                            case "fear":
                                annotationView.setBackgroundResource(R.drawable.fear_left);
                                break;
                            case "sick":
                                annotationView.setBackgroundResource(R.drawable.sick_left);
                                break;
                            case "jealous":
                                annotationView.setBackgroundResource(R.drawable.jealous_left);
                                break;
                            case "happy":
                                annotationView.setBackgroundResource(R.drawable.happy_left);
                                break;
                            case "anger":
                                annotationView.setBackgroundResource(R.drawable.anger_left);
                                break;
                            case "envy":
                                annotationView.setBackgroundResource(R.drawable.envy_left);
                                break;
                            // An emotion in the set but with no drawable for this position ends
                            // the method.
                            default:
                                return;
                        }
                        // Left variant: the bottom anchor uses the distance from the grid bottom
                        // and the top anchor the distance from the grid top, both at the same left
                        // margin.
                        bgLP.setMargins((int) (first.getX() * scaleX), 0, 0, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        lp.setMargins((int) (first.getX() * scaleX), (int) (first.getY() * scaleY), 0, 0);
                        lp.gravity = Gravity.TOP | Gravity.LEFT;
                        // Bubbles for the side positions pad 22 dp on the side named by the
                        // position and 8 dp on the other. At density 2 the 22 dp become 44 px.
                        int leftPadding = 22;
                        int leftBottomOffset = 7;
                        annotationView.setPadding(scaleDp(leftPadding), scaleDp(4), scaleDp(8), scaleDp(leftBottomOffset));
                        // Caps the text width at 700 grid units, which is 350 px with the 0.5
                        // factor above.
                        annotationView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "right":
                        switch (first.getEmotion()) {
                            case "sad":
                                annotationView.setBackgroundResource(R.drawable.sad_right);
                                break;
                            case "regular":
                                annotationView.setBackgroundResource(R.drawable.regular_right);
                                break;
                            case "suspicious":
                                annotationView.setBackgroundResource(R.drawable.suspicious_right);
                                break;
                            case "shocked":
                                annotationView.setBackgroundResource(R.drawable.shocked_right);
                                break;
                            case "excited":
                                annotationView.setBackgroundResource(R.drawable.excieted_right);
                                break;
                            case "proud":
                                annotationView.setBackgroundResource(R.drawable.proud_right);
                                break;
                            case "love":
                                annotationView.setBackgroundResource(R.drawable.love_right);
                                break;
                            case "fear":
                                annotationView.setBackgroundResource(R.drawable.fear_right);
                                break;
                            case "sick":
                                annotationView.setBackgroundResource(R.drawable.sick_right);
                                break;
                            case "jealous":
                                annotationView.setBackgroundResource(R.drawable.jealous_right);
                                break;
                            case "happy":
                                annotationView.setBackgroundResource(R.drawable.happy_right);
                                break;
                            case "anger":
                                annotationView.setBackgroundResource(R.drawable.anger_right);
                                break;
                            case "envy":
                                annotationView.setBackgroundResource(R.drawable.envy_right);
                                break;
                            default:
                                return;
                        }
                        // Right variant: horizontal margins are measured from the right edge using
                        // scaledOffsetX, with the same top and bottom anchoring as the left case.
                        bgLP.setMargins(0, 0, (int) scaledOffsetX, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        lp.setMargins(0, (int) (first.getY() * scaleY), (int) scaledOffsetX, 0);
                        lp.gravity = Gravity.TOP | Gravity.RIGHT;
                        int rightTopPadding = 4;
                        int rightBottomPadding = 7;
                        annotationView.setPadding(scaleDp(8), scaleDp(rightTopPadding), scaleDp(22), scaleDp(rightBottomPadding));
                        annotationView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    // Upward positions clear anchorBottom, which changes how the group is stacked
                    // below. They use 20 dp of top padding against 8 dp on the other sides.
                    case "top_left":
                        anchorBottom = false;
                        switch (first.getEmotion()) {
                            case "sad":
                                annotationView.setBackgroundResource(R.drawable.sad_up_left);
                                break;
                            case "regular":
                                annotationView.setBackgroundResource(R.drawable.regular_up_left);
                                break;
                            case "suspicious":
                                annotationView.setBackgroundResource(R.drawable.suspicious_up_left);
                                break;
                            case "shocked":
                                annotationView.setBackgroundResource(R.drawable.shocked_up_left);
                                break;
                            case "excited":
                                annotationView.setBackgroundResource(R.drawable.excieted_up_left);
                                break;
                            case "proud":
                                annotationView.setBackgroundResource(R.drawable.proud_up_left);
                                break;
                            case "love":
                                annotationView.setBackgroundResource(R.drawable.love_up_left);
                                break;
                            case "fear":
                                annotationView.setBackgroundResource(R.drawable.fear_up_left);
                                break;
                            case "sick":
                                annotationView.setBackgroundResource(R.drawable.sick_up_left);
                                break;
                            case "jealous":
                                annotationView.setBackgroundResource(R.drawable.jealous_up_left);
                                break;
                            case "happy":
                                annotationView.setBackgroundResource(R.drawable.happy_up_left);
                                break;
                            case "anger":
                                annotationView.setBackgroundResource(R.drawable.anger_up_left);
                                break;
                            case "envy":
                                annotationView.setBackgroundResource(R.drawable.envy_up_left);
                                break;
                            default:
                                return;
                        }
                        bgLP.setMargins((int) (first.getX() * scaleX), 0, 0, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        lp.setMargins((int) (first.getX() * scaleX), (int) (first.getY() * scaleY), 0, 0);
                        lp.gravity = Gravity.TOP | Gravity.LEFT;
                        annotationView.setPadding(scaleDp(8), scaleDp(20), scaleDp(8), scaleDp(8));
                        annotationView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "top_right":
                        anchorBottom = false;
                        switch (first.getEmotion()) {
                            case "sad":
                                annotationView.setBackgroundResource(R.drawable.sad_up_right);
                                break;
                            case "regular":
                                annotationView.setBackgroundResource(R.drawable.regular_up_right);
                                break;
                            case "suspicious":
                                annotationView.setBackgroundResource(R.drawable.suspicious_up_right);
                                break;
                            case "shocked":
                                annotationView.setBackgroundResource(R.drawable.shocked_up_right);
                                break;
                            case "excited":
                                annotationView.setBackgroundResource(R.drawable.excieted_up_right);
                                break;
                            case "proud":
                                annotationView.setBackgroundResource(R.drawable.proud_up_right);
                                break;
                            case "love":
                                annotationView.setBackgroundResource(R.drawable.love_up_right);
                                break;
                            case "fear":
                                annotationView.setBackgroundResource(R.drawable.fear_up_right);
                                break;
                            case "sick":
                                annotationView.setBackgroundResource(R.drawable.sick_up_right);
                                break;
                            case "jealous":
                                annotationView.setBackgroundResource(R.drawable.jealous_up_right);
                                break;
                            case "happy":
                                annotationView.setBackgroundResource(R.drawable.happy_up_right);
                                break;
                            case "anger":
                                annotationView.setBackgroundResource(R.drawable.anger_up_right);
                                break;
                            case "envy":
                                annotationView.setBackgroundResource(R.drawable.envy_up_right);
                                break;
                            default:
                                return;
                        }
                        bgLP.setMargins(0, 0, (int) scaledOffsetX, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        lp.setMargins(0, (int) (first.getY() * scaleY), (int) scaledOffsetX, 0);
                        lp.gravity = Gravity.TOP | Gravity.RIGHT;
                        annotationView.setPadding(scaleDp(8), scaleDp(20), scaleDp(8), scaleDp(8));
                        annotationView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    // The downward positions keep anchorBottom set and mirror the upward ones,
                    // with the extra padding at the bottom.
                    case "bottom_left":
                        switch (first.getEmotion()) {
                            case "sad":
                                annotationView.setBackgroundResource(R.drawable.sad_left_down);
                                break;
                            case "regular":
                                annotationView.setBackgroundResource(R.drawable.regular_left_down);
                                break;
                            case "suspicious":
                                annotationView.setBackgroundResource(R.drawable.suspicious_left_down);
                                break;
                            case "shocked":
                                annotationView.setBackgroundResource(R.drawable.shocked_left_down);
                                break;
                            case "excited":
                                annotationView.setBackgroundResource(R.drawable.excieted_left_down);
                                break;
                            case "proud":
                                annotationView.setBackgroundResource(R.drawable.proud_left_down);
                                break;
                            case "love":
                                annotationView.setBackgroundResource(R.drawable.love_left_down);
                                break;
                            case "fear":
                                annotationView.setBackgroundResource(R.drawable.fear_left_down);
                                break;
                            case "sick":
                                annotationView.setBackgroundResource(R.drawable.sick_left_down);
                                break;
                            case "jealous":
                                annotationView.setBackgroundResource(R.drawable.jealous_left_down);
                                break;
                            case "happy":
                                annotationView.setBackgroundResource(R.drawable.happy_left_down);
                                break;
                            case "anger":
                                annotationView.setBackgroundResource(R.drawable.anger_left_down);
                                break;
                            case "envy":
                                annotationView.setBackgroundResource(R.drawable.envy_left_down);
                                break;
                            default:
                                return;
                        }
                        bgLP.setMargins((int) (first.getX() * scaleX), 0, 0, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        lp.setMargins((int) (first.getX() * scaleX), (int) (first.getY() * scaleY), 0, 0);
                        lp.gravity = Gravity.TOP | Gravity.LEFT;
                        // These branches reuse the padding locals from the left case: 4 dp top and
                        // 20 dp bottom.
                        leftPadding = 4;
                        leftBottomOffset = 20;
                        annotationView.setPadding(scaleDp(8), scaleDp(leftPadding), scaleDp(8), scaleDp(leftBottomOffset));
                        annotationView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "bottom_right":
                        switch (first.getEmotion()) {
                            case "sad":
                                annotationView.setBackgroundResource(R.drawable.sad_right_down);
                                break;
                            case "regular":
                                annotationView.setBackgroundResource(R.drawable.regular_right_down);
                                break;
                            case "suspicious":
                                annotationView.setBackgroundResource(R.drawable.suspicious_right_down);
                                break;
                            case "shocked":
                                annotationView.setBackgroundResource(R.drawable.shocked_right_down);
                                break;
                            case "excited":
                                annotationView.setBackgroundResource(R.drawable.excieted_right_down);
                                break;
                            case "proud":
                                annotationView.setBackgroundResource(R.drawable.proud_right_down);
                                break;
                            case "love":
                                annotationView.setBackgroundResource(R.drawable.love_right_down);
                                break;
                            case "fear":
                                annotationView.setBackgroundResource(R.drawable.fear_right_down);
                                break;
                            case "sick":
                                annotationView.setBackgroundResource(R.drawable.sick_right_down);
                                break;
                            case "jealous":
                                annotationView.setBackgroundResource(R.drawable.jealous_right_down);
                                break;
                            case "happy":
                                annotationView.setBackgroundResource(R.drawable.happy_right_down);
                                break;
                            case "anger":
                                annotationView.setBackgroundResource(R.drawable.anger_right_down);
                                break;
                            case "envy":
                                annotationView.setBackgroundResource(R.drawable.envy_right_down);
                                break;
                            default:
                                return;
                        }
                        bgLP.setMargins(0, 0, (int) scaledOffsetX, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        lp.setMargins(0, (int) (first.getY() * scaleY), (int) scaledOffsetX, 0);
                        lp.gravity = Gravity.TOP | Gravity.RIGHT;
                        rightTopPadding = 4;
                        rightBottomPadding = 20;
                        annotationView.setPadding(scaleDp(8), scaleDp(rightTopPadding), scaleDp(8), scaleDp(rightBottomPadding));
                        annotationView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    // Positions without a direction use the same plain emotion drawables as
                    // continuation bubbles, with 8 dp sides. Only the margins and gravity differ
                    // between none_left and none_right.
                    case "none_left":
                        switch (first.getEmotion()) {
                            case "sad":
                                annotationView.setBackgroundResource(R.drawable.sad);
                                break;
                            case "regular":
                                annotationView.setBackgroundResource(R.drawable.regular);
                                break;
                            case "suspicious":
                                annotationView.setBackgroundResource(R.drawable.suspicious);
                                break;
                            case "shocked":
                                annotationView.setBackgroundResource(R.drawable.shocked);
                                break;
                            case "excited":
                                annotationView.setBackgroundResource(R.drawable.excieted);
                                break;
                            case "proud":
                                annotationView.setBackgroundResource(R.drawable.proud);
                                break;
                            case "love":
                                annotationView.setBackgroundResource(R.drawable.love);
                                break;
                            case "fear":
                                annotationView.setBackgroundResource(R.drawable.fear);
                                break;
                            case "sick":
                                annotationView.setBackgroundResource(R.drawable.sick);
                                break;
                            case "jealous":
                                annotationView.setBackgroundResource(R.drawable.jealous);
                                break;
                            case "happy":
                                annotationView.setBackgroundResource(R.drawable.happy);
                                break;
                            case "anger":
                                annotationView.setBackgroundResource(R.drawable.anger);
                                break;
                            case "envy":
                                annotationView.setBackgroundResource(R.drawable.envy);
                                break;
                            default:
                                return;
                        }
                        bgLP.setMargins((int) (first.getX() * scaleX), 0, 0, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        lp.setMargins((int) (first.getX() * scaleX), (int) (first.getY() * scaleY), 0, 0);
                        lp.gravity = Gravity.TOP | Gravity.LEFT;
                        leftPadding = 4;
                        leftBottomOffset = 7;
                        annotationView.setPadding(scaleDp(8), scaleDp(leftPadding), scaleDp(8), scaleDp(leftBottomOffset));
                        annotationView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "none_right":
                        switch (first.getEmotion()) {
                            case "sad":
                                annotationView.setBackgroundResource(R.drawable.sad);
                                break;
                            case "regular":
                                annotationView.setBackgroundResource(R.drawable.regular);
                                break;
                            case "suspicious":
                                annotationView.setBackgroundResource(R.drawable.suspicious);
                                break;
                            case "shocked":
                                annotationView.setBackgroundResource(R.drawable.shocked);
                                break;
                            case "excited":
                                annotationView.setBackgroundResource(R.drawable.excieted);
                                break;
                            case "proud":
                                annotationView.setBackgroundResource(R.drawable.proud);
                                break;
                            case "love":
                                annotationView.setBackgroundResource(R.drawable.love);
                                break;
                            case "fear":
                                annotationView.setBackgroundResource(R.drawable.fear);
                                break;
                            case "sick":
                                annotationView.setBackgroundResource(R.drawable.sick);
                                break;
                            case "jealous":
                                annotationView.setBackgroundResource(R.drawable.jealous);
                                break;
                            case "happy":
                                annotationView.setBackgroundResource(R.drawable.happy);
                                break;
                            case "anger":
                                annotationView.setBackgroundResource(R.drawable.anger);
                                break;
                            case "envy":
                                annotationView.setBackgroundResource(R.drawable.envy);
                                break;
                            default:
                                return;
                        }
                        bgLP.setMargins(0, 0, (int) scaledOffsetX, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        lp.setMargins(0, (int) (first.getY() * scaleY), (int) scaledOffsetX, 0);
                        lp.gravity = Gravity.TOP | Gravity.RIGHT;
                        rightTopPadding = 4;
                        leftBottomOffset = 7;
                        annotationView.setPadding(scaleDp(8), scaleDp(rightTopPadding), scaleDp(8), scaleDp(leftBottomOffset));
                        annotationView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    // A position outside the accepted names adds nothing.
                    default:
                        return;
                }

            } else if (TITLE_EMOTIONS.contains(first.getEmotion())) {
                // Titles use the same grid anchoring. The dark and light variants each set their
                // own text colour and background, replacing the colour set when the view was
                // created.
                switch (first.getPosition()) {
                    case "none_left":
                        switch (first.getEmotion()) {
                            case "title_dark":
                                annotationView.setTextColor(Color.parseColor("#5f2f9b"));
                                annotationView.setBackgroundResource(R.drawable.text_bg_2);
                                break;
                            case "title_light":
                                annotationView.setTextColor(Color.parseColor("#97462d"));
                                annotationView.setBackgroundResource(R.drawable.text_bg);
                                break;
                            default:
                                return;
                        }

                        bgLP.setMargins((int) (first.getX() * scaleX), 0, 0, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        lp.setMargins((int) (first.getX() * scaleX), (int) (first.getY() * scaleY), 0, 0);
                        lp.gravity = Gravity.TOP | Gravity.LEFT;
                        annotationView.setPadding(scaleDp(8), scaleDp(6), scaleDp(8), scaleDp(7));
                        // Titles may run up to 1000 grid units wide, which is 500 px at a 0.5
                        // factor.
                        annotationView.setMaxWidth(Math.round(1000 * scaleX));
                        break;
                    case "none_right":
                        switch (first.getEmotion()) {
                            case "title_dark":
                                annotationView.setTextColor(Color.parseColor("#5f2f9b"));
                                annotationView.setBackgroundResource(R.drawable.text_bg_2);
                                break;
                            case "title_light":
                                annotationView.setTextColor(Color.parseColor("#97462d"));
                                annotationView.setBackgroundResource(R.drawable.text_bg);
                                break;
                            default:
                                return;
                        }
                        bgLP.setMargins(0, 0, (int) scaledOffsetX, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        lp.setMargins(0, (int) (first.getY() * scaleY), (int) scaledOffsetX, 0);
                        lp.gravity = Gravity.TOP | Gravity.RIGHT;
                        annotationView.setPadding(scaleDp(8), scaleDp(6), scaleDp(8), scaleDp(7));
                        annotationView.setMaxWidth(Math.round(1000 * scaleX));
                        break;
                    default:
                        return;
                }
            } else if (THINKING_EMOTIONS.contains(first.getEmotion())) {
                // Thought bubbles accept six positions with their own paddings per position. The
                // shared 700-unit width cap is applied once after the switch.
                int padding = 8;
                switch (first.getPosition()) {
                    case "bottom_right":
                        annotationView.setBackgroundResource(R.drawable.thinking_right_down);
                        bgLP.setMargins(0, 0, (int) scaledOffsetX, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        lp.setMargins(0, (int) (first.getY() * scaleY), (int) scaledOffsetX, 0);
                        lp.gravity = Gravity.TOP | Gravity.RIGHT;
                        annotationView.setPadding(scaleDp(12), scaleDp(4), scaleDp(12), scaleDp(24));
                        break;
                    case "bottom_left":
                        annotationView.setBackgroundResource(R.drawable.thinking_left_down);
                        bgLP.setMargins((int) (first.getX() * scaleX), 0, 0, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        lp.setMargins((int) (first.getX() * scaleX), (int) (first.getY() * scaleY), 0, 0);
                        lp.gravity = Gravity.TOP | Gravity.LEFT;
                        annotationView.setPadding(scaleDp(12), scaleDp(4), scaleDp(12), scaleDp(24));
                        break;
                    case "none_right":
                        annotationView.setBackgroundResource(R.drawable.thinking);
                        bgLP.setMargins(0, 0, (int) scaledOffsetX, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        lp.setMargins(0, (int) (first.getY() * scaleY), (int) scaledOffsetX, 0);
                        lp.gravity = Gravity.TOP | Gravity.RIGHT;
                        annotationView.setPadding(scaleDp(padding), scaleDp(6), scaleDp(8), scaleDp(6));
                        break;
                    case "none_left":
                        annotationView.setBackgroundResource(R.drawable.thinking);
                        bgLP.setMargins((int) (first.getX() * scaleX), 0, 0, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        lp.setMargins((int) (first.getX() * scaleX), (int) (first.getY() * scaleY), 0, 0);
                        lp.gravity = Gravity.TOP | Gravity.LEFT;
                        annotationView.setPadding(scaleDp(padding), scaleDp(6), scaleDp(8), scaleDp(6));
                        break;
                    case "right":
                        annotationView.setBackgroundResource(R.drawable.thinking_right);
                        bgLP.setMargins(0, 0, (int) scaledOffsetX, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        lp.setMargins(0, (int) (first.getY() * scaleY), (int) scaledOffsetX, 0);
                        lp.gravity = Gravity.TOP | Gravity.RIGHT;
                        annotationView.setPadding(scaleDp(10), scaleDp(8), scaleDp(26), scaleDp(8));
                        break;
                    case "left":
                        annotationView.setBackgroundResource(R.drawable.thinking_left);
                        bgLP.setMargins((int) (first.getX() * scaleX), 0, 0, (int) scaledOffsetY);
                        bgLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        lp.setMargins((int) (first.getX() * scaleX), (int) (first.getY() * scaleY), 0, 0);
                        lp.gravity = Gravity.TOP | Gravity.LEFT;
                        annotationView.setPadding(scaleDp(24), scaleDp(8), scaleDp(14), scaleDp(8));
                        break;
                    default:
                        return;
                }
                annotationView.setMaxWidth(Math.round(700 * scaleX));
            } else {
                // An emotion outside the three sets adds nothing.
                return;
            }

            // Decides whether the first bubble shares the container with its continuations;
            // a downward continuation flips it to the other side
            boolean firstInContainer;
            // Only the second entry's marker matters; later markers in the same group don't change
            // the layout.
            if (annotations.size() > 1) {
                if (annotations.get(1).first.getEmotion().equals("--- continue ↓ ---")) {
                    firstInContainer = !anchorBottom;
                } else {
                    firstInContainer = anchorBottom;
                }
            } else {
                firstInContainer = true;
            }

            if (firstInContainer) {
                container.addView(annotationView);
            } else {
                // When the first bubble stands apart from the stack, both layout params are pinned
                // to its maximum width, so the bubble and the separate stack line up at the same
                // width.
                bgLP.width = annotationView.getMaxWidth();
                lp.width = annotationView.getMaxWidth();
            }
            annotationView.setGravity(Gravity.CENTER);
            // The tag carries the annotation together with its index in the slide, as on each
            // continuation.
            annotationView.setTag(annotations.get(0));

            // Views in reveal order: the first bubble, then each continuation. The finish
            // callbacks below index into this list.
            List<View> views = new ArrayList<>();
            views.add(annotationView);

            // Continuation bubbles take their look from the group's first emotion, not from their
            // own marker.
            for (int i = 1; i < annotations.size(); i++) {
                Pair<Annotation, Integer> pair = annotations.get(i);
                PrintTextView textView = new PrintTextView(itemView.getContext());
                textView.setText(pair.first.getText());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, annotationTextSize);
                textView.setTypeface(font);
                textView.setTextColor(Color.parseColor("#5f2f9b"));
                textView.setTag(pair);
                LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Bottom margin under each continuation: 1 dp for speech and thought bubbles, 3 dp
                // for titles.
                int extraTextPadding = 1;
                switch (first.getEmotion()) {
                    case "sad":
                        textView.setBackgroundResource(R.drawable.sad);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "regular":
                        textView.setBackgroundResource(R.drawable.regular);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "suspicious":
                        textView.setBackgroundResource(R.drawable.suspicious);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "shocked":
                        textView.setBackgroundResource(R.drawable.shocked);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "jealous":
                        textView.setBackgroundResource(R.drawable.jealous);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "thinking":
                        textView.setBackgroundResource(R.drawable.thinking);
                        textView.setPadding(scaleDp(8), scaleDp(6), scaleDp(8), scaleDp(6));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "excited":
                        textView.setBackgroundResource(R.drawable.excieted);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "proud":
                        textView.setBackgroundResource(R.drawable.proud);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "love":
                        textView.setBackgroundResource(R.drawable.love);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "fear":
                        textView.setBackgroundResource(R.drawable.fear);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "happy":
                        textView.setBackgroundResource(R.drawable.happy);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "sick":
                        textView.setBackgroundResource(R.drawable.sick);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "envy":
                        textView.setBackgroundResource(R.drawable.envy);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "anger":
                        textView.setBackgroundResource(R.drawable.anger);
                        textView.setPadding(scaleDp(8), scaleDp(8), scaleDp(8), scaleDp(8));
                        textView.setMaxWidth(Math.round(700 * scaleX));
                        break;
                    case "title_dark":
                        textView.setTextColor(Color.parseColor("#5f2f9b"));
                        textView.setBackgroundResource(R.drawable.text_bg_2);
                        textView.setPadding(scaleDp(8), scaleDp(6), scaleDp(8), scaleDp(6));
                        textView.setMaxWidth(Math.round(1000 * scaleX));
                        extraTextPadding = 3;
                        break;
                    case "title_light":
                        textView.setTextColor(Color.parseColor("#97462d"));
                        textView.setBackgroundResource(R.drawable.text_bg);
                        textView.setPadding(scaleDp(8), scaleDp(6), scaleDp(8), scaleDp(6));
                        textView.setMaxWidth(Math.round(1000 * scaleX));
                        extraTextPadding = 3;
                        break;
                    default:
                        return;
                }
                textLP.setMargins(0, 0, 0, scaleDp(extraTextPadding));
                textView.setGravity(Gravity.CENTER);
                // Continuations stay hidden until showNextAnnotation fades them in after the
                // previous bubble finishes printing.
                textView.setVisibility(View.GONE);
                // Each continuation is either appended below the stack or inserted at index 0
                // above it, so the stack grows away from its anchor. When anchorBottom is set and
                // the first bubble sits in the bottom-anchored container, each continuation goes
                // on top and the stack grows upward. When the first bubble stands apart, the
                // container hangs below the point and continuations are appended downward.
                if (anchorBottom ? !firstInContainer : firstInContainer) {
                    container.addView(textView, textLP);
                } else {
                    container.addView(textView, 0, textLP);
                }
                views.add(textView);
            }

            // The last annotation's index in the slide is the key for the one-time gem bonus.
            final Pair<Annotation, Integer> last = annotations.get(annotations.size() - 1);
            // Links the views into a chain: each finished print reveals the following view, and
            // the last one finishes the group.
            for (int i = 0; i < views.size(); i++) {
                if (i != views.size() - 1) {
                    final PrintTextView tv = (PrintTextView) views.get(i);
                    final int position = i;
                    tv.setFinishPrintRunnable(() -> showNextAnnotation(views, position, interval));
                } else {
                    ((PrintTextView) views.get(i)).setFinishPrintRunnable(() ->
                            onLastAnnotationFinished(onAnimationCompletedRunnable, last, lastGroup));
                }
            }

            // A single container holding everything uses the anchor's params. Otherwise the lone
            // first bubble takes the anchor's params and the container takes the opposite ones,
            // both at the same point.
            if (firstInContainer) {
                if (anchorBottom) {
                    annotationsContainer.addView(container, bgLP);
                } else {
                    annotationsContainer.addView(container, lp);
                }
            } else {
                if (anchorBottom) {
                    annotationsContainer.addView(annotationView, bgLP);
                    annotationsContainer.addView(container, lp);
                } else {
                    annotationsContainer.addView(annotationView, lp);
                    annotationsContainer.addView(container, bgLP);
                }
            }

            // Slides whose annotations were already seen, and the instant path with interval 0,
            // print at once. On a first viewing the bubble starts transparent, fades in over
            // interval ms after appearanceDelay, and then prints.
            if (interval == 0 || AppPreferences.isSlideAnnotationShown(slide.getSlide().getId())) {
                annotationView.startPrint(false);
            } else {
                annotationView.setAlpha(0f);
                ViewAnimator.animate(annotationView)
                        .alpha(0f, 1f)
                        .duration(interval)
                        .startDelay((appearanceDelay))
                        .onStop(() -> {
                            finishPrinting(annotationView);
                        })
                        .start();
            }
        }

        /**
         * Chooses the slide's effect after clearing the old one, then queues its start on the
         * particle layer instead of running it now. startParticleEffect reads the layer's width
         * and height for some effects.
         */
        private void scheduleParticles(Slide slide) {
            clearEffects();
            String particle = slide.getParticle();
            String id = slide.getId();
            // These slide ids have dedicated cases in startParticleEffect, keyed by the id itself.
            // The id replaces whatever particle name the slide declares.
            if (id.equals("stories/2019.10.31_10.44.05.066")
                    || id.equals("stories/2019.11.06_11.47.02.806")
                    || id.equals("stories/2019.11.01_20.40.56.000")
                    || id.equals("stories/2019.10.31_21.07.08.462")
                    || id.equals("stories/2019.11.11_09.24.06.064")
                    || id.equals("stories/2019.11.29_10.49.37.732")
                    || id.equals("stories/2019.12.09_09.37.41.836")
                    || id.equals("stories/2019.12.09_15.34.44.965")
                    || id.equals("stories/2019.11.20_10.12.00.235")
                    || id.equals("stories/2019.11.11_16.02.17.344")
                    || id.equals("stories/2019.11.02_10.26.46.134")
                    || id.equals("stories/2019.11.01_21.19.21.403")
                    || id.equals("stories/2019.12.04_14.38.40.214")
                    || id.equals("stories/2019.12.05_11.07.53.154")
                    || id.equals("stories/2019.12.10_11.02.55.369")
                    || id.equals("stories/2019.11.11_14.05.18.754")
                    || id.equals("stories/2019.12.09_09.24.59.498")
                    || id.equals("stories/2019.12.10_12.22.27.043")
                    || id.equals("stories/2019.12.10_13.36.19.072")
                    || id.equals("stories/2019.12.09_16.39.20.478")
                    || id.equals("stories/2019.11.14_09.47.12.233")) {
                particle = id;
            }
            // A slide with no particle name and no dedicated id gets no effect, and
            // particleStarter keeps its previous value.
            if (TextUtils.isEmpty(particle)) {
                return;
            }

            String finalParticle = particle;
            // Stored so releaseAnimations can cancel it if the row detaches before it runs.
            particleStarter = () -> startParticleEffect(finalParticle);
            particleView.post(particleStarter);
        }

        /**
         * Undoes what resumeAnimations and bind start: the four animators, the particles and
         * annotation views, and the queued unlocker, annotation and particle runnables. Each
         * animator field is nulled so that a later resume creates a fresh one.
         */
        private void releaseAnimations() {
            if (previewAnimator != null) {
                previewAnimator.cancel();
                previewAnimator = null;
            }
            if (nextButtonAnimator != null) {
                nextButtonAnimator.cancel();
                nextButtonAnimator = null;
            }
            if (startButtonAnimator != null) {
                startButtonAnimator.cancel();
                startButtonAnimator = null;
            }
            if (dialogAnimator != null) {
                dialogAnimator.cancel();
                dialogAnimator = null;
            }

            // Clearing after the animators are cancelled removes annotation bubbles that are
            // mid-print, so their finish callbacks can no longer chain into new groups.
            clearEffects();
            // Removing clickUnlocker can leave clickLocked set; resumeAnimations clears it on the
            // next attach.
            itemView.removeCallbacks(clickUnlocker);
            itemView.removeCallbacks(annotationsRunnable);
            itemView.removeCallbacks(annotationsStarter);
            particleView.removeCallbacks(particleStarter);
        }

        /**
         * Restarts a card's live parts. Finished slides get their particle effect and annotations
         * back. Pulsing animators restart on whichever of the next button, start button and dialog
         * button is visible, and the click lock is released.
         */
        private void resumeAnimations() {
            if (slideEnabled) {
                scheduleParticles(slide.getSlide());
                if (storyFinished) {
                    // The fading sequence waits 400 ms before starting; the instant one is only
                    // posted.
                    itemView.postDelayed(annotationsRunnable, 400);
                } else {
                    itemView.post(annotationsStarter);
                }
            }
            // Each pulse waits 5 s, then runs 1 s cycles back and forth without end. It replaces
            // any earlier animator on the same view, so two never run on one view at once.
            if (nextButton.getVisibility() == View.VISIBLE) {
                if (nextButtonAnimator != null) {
                    nextButtonAnimator.cancel();
                }
                nextButtonAnimator = ViewAnimator.animate(nextButton)
                        .startDelay(5000)
                        .duration(1000)
                        .repeatCount(ValueAnimator.INFINITE)
                        .repeatMode(ValueAnimator.REVERSE)
                        .start();
            }

            if (startButton.getVisibility() == View.VISIBLE) {
                if (startButtonAnimator != null) {
                    startButtonAnimator.cancel();
                }
                startButtonAnimator = ViewAnimator.animate(startButton)
                        .startDelay(5000)
                        .duration(1000)
                        .repeatCount(ValueAnimator.INFINITE)
                        .repeatMode(ValueAnimator.REVERSE)
                        .start();
            }

            if (dialogContainer.getVisibility() == View.VISIBLE) {
                if (dialogAnimator != null) {
                    dialogAnimator.cancel();
                }
                dialogAnimator = ViewAnimator.animate(startDialogButton)
                        .startDelay(5000)
                        .duration(1000)
                        .repeatCount(ValueAnimator.INFINITE)
                        .repeatMode(ValueAnimator.REVERSE)
                        .start();
            }
            // Clears a lock whose unlocker may have been removed by releaseAnimations, so the card
            // doesn't stay unresponsive after it reattaches.
            clickLocked = false;
        }


        /**
         * Runs when the last view of a group finishes printing. It first starts the next group
         * through the callback, then grants a pending gem bonus, and for the slide's final group
         * records that its annotations have been seen.
         */
        private void onLastAnnotationFinished(View.OnClickListener onAnimationCompletedRunnable, Pair<Annotation, Integer> last, boolean lastGroup) {
            if (onAnimationCompletedRunnable != null) {
                // The listener is called with a null view; the lambdas from showGroup and
                // showGroupDelayed only pass it along.
                onAnimationCompletedRunnable.onClick(null);
            }

            // The bonus is keyed by the slide id and the annotation's index in the slide. Only a
            // group's last annotation is checked for the gems type.
            if (!AppPreferences.isStoryBonusUnlocked(slide.getSlide().getId(), last.second)
                    && "gems".equals(last.first.getType())) {
                int gems = last.first.getAmount();
                // Recorded before the dialog opens, so the bonus is granted once even if the
                // annotations replay.
                AppPreferences.setStoryBonusUnlocked(slide.getSlide().getId(), last.second);
                BonusGemsDialog dialog = new BonusGemsDialog(itemView.getContext(), gems);
                dialog.show();
            }

            // Once this is recorded, later showings of the slide skip the fade-in and print
            // without the animated flag.
            if (lastGroup) {
                AppPreferences.setSlideAnnotationShown(slide.getSlide().getId());
            }
        }

        /**
         * Starts printing a revealed continuation. The flag is true only on a first viewing along
         * the animated path, matching what the first bubble received.
         */
        private void showAfterPrint(PrintTextView annotationView, long interval) {
            annotationView.startPrint(interval != 0 && !AppPreferences.isSlideAnnotationShown(slide.getSlide().getId()));
        }

        /**
         * Fades the next view in over 450 ms and then starts its print. A view that is already
         * visible is left alone, so a finish callback that fires twice cannot restart it.
         */
        private void showNextAnnotation(List<View> views, int position, long interval) {
            final PrintTextView next = (PrintTextView) views.get(position + 1);
            if (next.getVisibility() == View.VISIBLE) {
                return;
            }
            next.setAlpha(0f);
            next.setVisibility(View.VISIBLE);
            ViewAnimator.animate(next)
                    .alpha(0f, 1f)
                    .onStop(() -> {
                        showAfterPrint(next, interval);
                    })
                    .duration(450)
                    .start();
        }

        /**
         * Completion of the first bubble's fade-in. It always prints with the animated flag,
         * because the fade path is only taken on a first viewing.
         */
        private static void finishPrinting(PrintTextView annotationView) {
            annotationView.startPrint(true);
        }


        /**
         * Builds the effect named by particle on the particle layer. Each case creates one or more
         * systems; every system except the last is added to particles inside its case, and the
         * last is added after the switch, so clearEffects can stop them all. Unknown names return
         * without an effect, and the butterfly case returns early because it uses frame animations
         * rather than particle systems.
         */
        private void startParticleEffect(String particle) {
            // It runs posted, so it clears again in case effects were started between posting and
            // now.
            clearEffects();
            ParticleSystem particleSystem;
            Drawable noteDrawable;
            switch (particle) {
                // Like most named effects, this pairs systems with identical settings but
                // different drawables, here star_1 and star_2, both attached with attachBurst.
                case "stars":
                    particleSystem = new ParticleSystem(particleView, 12, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.star_1, null), 3000)
                            .setRotation(0, 0, 0, 180)
                            .setFadeIn(500)
                            .setFadeOut(500)
                            .setAlphaDelay(500)
                            .setDelay(500);
                    particleSystem.attachBurst(particleView, 0, 3);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 12, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.star_2, null), 3000)
                            .setRotation(0, 0, 0, 180)
                            .setFadeIn(500)
                            .setFadeOut(500)
                            .setAlphaDelay(500)
                            .setDelay(500);
                    particleSystem.attachBurst(particleView, 0, 3);
                    break;
                case "sparkle":
                    particleSystem = new ParticleSystem(particleView, 12, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.sparkle, null), 3000)
                            .setRotation(0, 0, 0, 180)
                            .setScale(0.8f, 1.2f)
                            .setFadeIn(500)
                            .setFadeOut(500);
                    particleSystem.attachBurst(particleView, 0, 3);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 12, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.sparkle_1, null), 3000)
                            .setRotation(0, 0, 0, 180)
                            .setScale(0.8f, 1.2f)
                            .setFadeIn(500)
                            .setFadeOut(500);
                    particleSystem.attachBurst(particleView, 0, 3);
                    break;
                case "hearts":
                    particleSystem = new ParticleSystem(particleView, 12, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.heart, null), 3000)
                            .setFadeIn(1200)
                            .setFadeOut(1200)
                            .setAlphaDelay(1200)
                            .setDelay(1200);
                    particleSystem.attachBurst(particleView, 0, 3);
                    break;
                // Three systems differing only in drawable and one velocity value share the same
                // flow settings.
                case "petals":
                    particleSystem = new ParticleSystem(particleView, 30, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.petal, null), 20000)
                            .setVelocity(0.02f, 0.1f, 70, 80, 0.3f, 1.2f, 255, 255)
                            .setStartOffset(30000)
                            .setSpin(-30, 30);
                    particleSystem.attachFlow(particleView, 48, 0.5f, 64);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 30, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.petal_2, null), 20000)
                            .setVelocity(0.02f, 0.1f, 70, 80, 0.5f, 1.2f, 255, 255)
                            .setStartOffset(30000)
                            .setSpin(-30, 30);
                    particleSystem.attachFlow(particleView, 48, 0.5f, 64);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 30, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.petal_3, null), 20000)
                            .setVelocity(0.02f, 0.1f, 70, 80, 0.5f, 1.2f, 255, 255)
                            .setStartOffset(30000)
                            .setSpin(-30, 30);
                    particleSystem.attachFlow(particleView, 48, 0.5f, 64);
                    break;
                case "leafs":
                    particleSystem = new ParticleSystem(particleView, 30, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.leaf_1, null), 20000)
                            .setVelocity(0.02f, 0.1f, 70, 80, 0.3f, 1.2f, 255, 255)
                            .setStartOffset(30000)
                            .setSpin(-30, 30);
                    particleSystem.attachFlow(particleView, 48, 1, 64);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 30, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.leaf_2, null), 20000)
                            .setVelocity(0.02f, 0.1f, 70, 80, 0.5f, 1.2f, 255, 255)
                            .setStartOffset(30000)
                            .setSpin(-30, 30);
                    particleSystem.attachFlow(particleView, 48, 1, 64);
                    break;
                case "snow":
                    particleSystem = new ParticleSystem(particleView, 24, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.snowflake, null), 20000)
                            .setVelocity(0.02f, 0.14f, 70, 80, 0.5f, 1.3f, 128, 255)
                            .setStartOffset(30000)
                            .setSpin(-30, 30);
                    particleSystem.attachFlow(particleView, 48, 1, 64);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 24, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.snowflake_2, null), 20000)
                            .setVelocity(0.02f, 0.14f, 70, 80, 0.5f, 1.3f, 128, 255)
                            .setStartOffset(30000)
                            .setSpin(-30, 30);
                    particleSystem.attachFlow(particleView, 48, 1, 64);
                    break;
                case "snow_small":
                    particleSystem = new ParticleSystem(particleView, 24, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.snowflake_3, null), 20000)
                            .setVelocity(0.02f, 0.14f, 70, 80, 1f, 1.2f, 128, 255)
                            .setStartOffset(30000)
                            .setSpin(-30, 30);
                    particleSystem.attachFlow(particleView, 48, 1, 64);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 24, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.snowflake_4, null), 20000)
                            .setVelocity(0.02f, 0.14f, 70, 80, 1f, 1.2f, 128, 255)
                            .setStartOffset(30000)
                            .setSpin(-30, 30);
                    particleSystem.attachFlow(particleView, 48, 1, 64);
                    break;
                // The second ray system differs only in its drawable and a start offset of 1000.
                case "rays":
                    particleSystem = new ParticleSystem(particleView, 1, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.ray, null), 1150)
                            .setFadeOut(500)
                            .setFadeIn(500);
                    particleSystem.attachRay(particleView, 0.5f);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 1, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.ray_2, null), 1150)
                            .setFadeOut(500)
                            .setFadeIn(500)
                            .setStartOffset(1000);
                    particleSystem.attachRay(particleView, 0.5f);
                    break;
                case "rain":
                    particleSystem = new ParticleSystem(particleView, 400, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.drop, null), 5000)
                            .setVelocity(0.1f, 0.35f, 75, 80, 0.2f, 0.5f, 128, 255)
                            .setOffset(-12, -12);
                    particleSystem.attachFlow(particleView, 48, 75, 100);
                    break;
                case "shine":
                    particleSystem = new ParticleSystem(particleView, 8, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.shine_1, null), 2000)
                            .setScale(0.3f, 0.5f)
                            .setFadeIn(400)
                            .setFadeOut(800)
                            .setDelay(600);
                    particleSystem.attachBurst(particleView, 0, 2);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 8, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.shine_2, null), 2000)
                            .setScale(0.3f, 0.5f)
                            .setFadeIn(400)
                            .setFadeOut(800)
                            .setDelay(600);
                    particleSystem.attachBurst(particleView, 0, 2);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 8, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.shine_3, null), 2000)
                            .setScale(0.3f, 0.5f)
                            .setFadeIn(400)
                            .setFadeOut(800)
                            .setDelay(600);
                    particleSystem.attachBurst(particleView, 0, 2);
                    break;
                // The cases from here on are keyed by slide id and reached only through the
                // override in scheduleParticles. They place their systems in fractions of the
                // particle layer, either through setArea or through a mask bitmap.
                case "stories/2019.10.31_10.44.05.066":
                    particleSystem = new ParticleSystem(particleView, 18, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.shine_1, null), 600)
                            .setScale(0.3f, 0.5f)
                            .setFadeIn(200)
                            .setFadeOut(100)
                            .setDelay(100);
                    particleSystem.setArea(particleView, 0.45f, 0.65f, 0.50f, 0.75f, 2);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 18, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.shine_2, null), 600)
                            .setScale(0.3f, 0.5f)
                            .setFadeIn(200)
                            .setFadeOut(100)
                            .setStartOffset(200)
                            .setDelay(100);
                    particleSystem.setArea(particleView, 0.45f, 0.65f, 0.50f, 0.75f, 2);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 18, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.shine_3, null), 600)
                            .setScale(0.3f, 0.5f)
                            .setFadeIn(200)
                            .setFadeOut(100)
                            .setStartOffset(400)
                            .setDelay(100);
                    particleSystem.setArea(particleView, 0.45f, 0.65f, 0.50f, 0.75f, 2);
                    break;
                case "stories/2019.10.31_21.07.08.462":
                    particleSystem = new ParticleSystem(particleView, 50, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setScale(0.6f, 1)
                            .setFadeIn(800)
                            .setFadeOut(800)
                            .setDelay(600);
                    particleSystem.setMask(particleView, BitmapFactory.decodeResource(itemView.getContext().getResources(),
                            R.drawable.mask_stars2), 5f);
                    break;
                case "stories/2019.11.01_20.40.56.000":
                    particleSystem = new ParticleSystem(particleView, 50, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setScale(0.6f, 1)
                            .setFadeIn(800)
                            .setFadeOut(800)
                            .setDelay(600);
                    particleSystem.setMask(particleView, BitmapFactory.decodeResource(itemView.getContext().getResources(),
                            R.drawable.mask_stars), 5f);
                    particles.add(particleSystem);

                    // The follow-up system shares circle_10 with the masked one above but uses its
                    // own velocity and area settings.
                    Drawable dr = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.circle_10, null);
                    particleSystem = new ParticleSystem(particleView, 800, dr, 1200)
                            .setVelocity(0.08f, 0.1f, 335, 355, 1, 1.5f, 96, 128)
                            .setDelay(200)
                            .setFadeIn(600);
                    particleSystem.setArea(particleView, 0.79f, 0.81f, 0.798f, 0.798f, 80);
                    break;
                case "stories/2019.11.01_21.19.21.403":
                    particleSystem = new ParticleSystem(particleView, 800, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setMovement(0.005f, 0.015f, -70, -110, 3, 6, 24, 48, true, false)
                            .setFadeOut(300)
                            .setFadeIn(1000);
                    particleSystem.setArea(particleView, 0.17f, 0.31f, 0.67f, 0.67f, 60);
                    break;
                case "stories/2019.11.02_10.26.46.134":
                    particleSystem = new ParticleSystem(particleView, 800, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setMovement(0.004f, 0.008f, -70, -110, 1.5f, 2.5f, 24, 48, true, false)
                            .setFadeOut(300)
                            .setFadeIn(1000);
                    particleSystem.setArea(particleView, 0.22f, 0.24f, 0.47f, 0.48f, 30);
                    break;
                case "stories/2019.11.06_11.47.02.806":
                    particleSystem = new ParticleSystem(particleView, 1, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.light, null), 1900);
                    particleSystem.setArea(particleView, 0.08f, 0.08f, 0.48f, 0.48f, 0.5f);
                    break;
                case "stories/2019.11.11_09.24.06.064":
                    particleSystem = new ParticleSystem(particleView, 50, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setScale(0.6f, 1)
                            .setFadeIn(800)
                            .setFadeOut(800)
                            .setDelay(600);
                    particleSystem.setMask(particleView, BitmapFactory.decodeResource(itemView.getContext().getResources(),
                            R.drawable.mask_stars3), 5f);
                    break;
                // Adds two mirrored, frame-animated butterflies instead of particle systems.
                case "stories/2019.11.11_14.05.18.754":
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // Decoding with inJustDecodeBounds only fills outWidth and outHeight, without
                    // allocating the bitmap, which gives the first frame's size for centring.
                    BitmapFactory.decodeResource(particleView.getContext().getResources(), R.drawable.butterfly_frame_1, options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;

                    ImageView imageView = new ImageView(particleView.getContext());
                    // A horizontal scale of -1 mirrors the image.
                    imageView.setScaleX(-1);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Centres the frame at 32% across and 51% down the layer. On a 1000 × 800
                    // layer with a 100 × 80 frame, the margins are 320 − 50 = 270 and 408 − 40 =
                    // 368.
                    lp.setMargins((int) (particleView.getWidth() * 0.32f - imageWidth / 2f), (int) (particleView.getHeight() * 0.51f - imageHeight / 2f), 0, 0);

                    particleView.addView(imageView, lp);

                    imageView.setImageResource(R.drawable.butterfly_animation);
                    AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
                    frameAnimation.start();

                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(particleView.getContext().getResources(), R.drawable.butterfly2_frame_1, options);
                    imageHeight = options.outHeight;
                    imageWidth = options.outWidth;

                    imageView = new ImageView(particleView.getContext());
                    imageView.setScaleX(-1);
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The second butterfly uses the same centring at 17% across and 79% down,
                    // sized by its own first frame.
                    lp.setMargins((int) (particleView.getWidth() * 0.17f - imageWidth / 2f), (int) (particleView.getHeight() * 0.79f - imageHeight / 2f), 0, 0);

                    particleView.addView(imageView, lp);

                    imageView.setImageResource(R.drawable.butterfly2_animation);
                    frameAnimation = (AnimationDrawable) imageView.getDrawable();
                    frameAnimation.start();
                    // Returns before the common add, because no particle system exists here.
                    // clearEffects still removes these views through removeAllViews on the layer.
                    return;
                case "stories/2019.11.11_16.02.17.344":
                    particleSystem = new ParticleSystem(particleView, 800, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setMovement(0.005f, 0.015f, -70, -110, 3, 5, 24, 48, true, false)
                            .setFadeOut(300)
                            .setFadeIn(1000);
                    particleSystem.setArea(particleView, 0.26f, 0.33f, 0.95f, 0.95f, 50);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 800, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setMovement(0.003f, 0.007f, -70, -110, 1, 2.5f, 24, 48, true, false)
                            .setFadeOut(300)
                            .setFadeIn(1000);
                    particleSystem.setArea(particleView, 0.24f, 0.27f, 0.72f, 0.72f, 40);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 800, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setMovement(0.003f, 0.007f, -70, -110, 1, 2.5f, 24, 48, true, false)
                            .setFadeOut(300)
                            .setFadeIn(1000);
                    particleSystem.setArea(particleView, 0.61f, 0.64f, 0.70f, 0.70f, 40);
                    break;
                case "stories/2019.11.29_10.49.37.732":
                    particleSystem = new ParticleSystem(particleView, 200, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 1000)
                            .setScale(0.6f, 1)
                            .setFadeIn(200)
                            .setFadeOut(200);
                    particleSystem.setMask(particleView, BitmapFactory.decodeResource(itemView.getContext().getResources(),
                            R.drawable.mask_stars4), 12f);
                    break;
                case "stories/2019.12.04_14.38.40.214":
                    particleSystem = new ParticleSystem(particleView, 800, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setMovement(0.005f, 0.015f, -70, -110, 4, 8, 24, 48, true, false)
                            .setFadeOut(300)
                            .setFadeIn(1000);
                    particleSystem.setArea(particleView, 0.78f, 1f, 0.39f, 0.41f, 60);
                    break;
                case "stories/2019.12.05_11.07.53.154":
                    particleSystem = new ParticleSystem(particleView, 800, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setMovement(0.005f, 0.015f, -70, -110, 3, 5, 24, 48, true, false)
                            .setFadeOut(300)
                            .setFadeIn(1000);
                    particleSystem.setArea(particleView, 0.22f, 0.33f, 0.03f, 0.04f, 50);
                    break;
                case "stories/2019.12.09_09.24.59.498":
                    // The note effects pair note_1 and note_2 with the same movement and scaler;
                    // the second system only adds a start offset.
                    noteDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.note_1, null);
                    particleSystem = new ParticleSystem(particleView, 800, noteDrawable, 3000)
                            .setMovement(0.05f, 0.08f, 0, 359, 0.7f, 1f, 255, 255, true, true)
                            .setFadeOut(500)
                            .setModifier(new ParticleScaler(1f, 2f, 500, 3000))
                            .setFadeIn(2500);
                    particleSystem.setArea(particleView, 0.47f, 0.5f, 0.2f, 0.4f, 1);
                    particles.add(particleSystem);

                    noteDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.note_2, null);
                    particleSystem = new ParticleSystem(particleView, 800, noteDrawable, 3000)
                            .setMovement(0.05f, 0.08f, 0, 359, 0.7f, 1f, 255, 255, true, true)
                            .setStartOffset(500)
                            .setFadeOut(500)
                            .setModifier(new ParticleScaler(1f, 2f, 500, 3000))
                            .setFadeIn(2500);
                    particleSystem.setArea(particleView, 0.47f, 0.5f, 0.2f, 0.4f, 1);
                    break;
                case "stories/2019.12.09_09.37.41.836":
                    particleSystem = new ParticleSystem(particleView, 200, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 1000)
                            .setScale(0.6f, 1)
                            .setFadeIn(200)
                            .setFadeOut(200);
                    particleSystem.setMask(particleView, BitmapFactory.decodeResource(itemView.getContext().getResources(),
                            R.drawable.mask_stars5), 100);
                    break;
                case "stories/2019.12.09_15.34.44.965":
                    particleSystem = new ParticleSystem(particleView, 200, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 1000)
                            .setScale(0.6f, 1)
                            .setFadeIn(200)
                            .setFadeOut(200);
                    particleSystem.setMask(particleView, BitmapFactory.decodeResource(itemView.getContext().getResources(),
                            R.drawable.mask_slide_27), 100);
                    break;
                case "stories/2019.12.09_16.39.20.478":
                    noteDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.note_1, null);
                    particleSystem = new ParticleSystem(particleView, 800, noteDrawable, 3000)
                            .setMovement(0.05f, 0.08f, 0, 359, 0.7f, 1f, 255, 255, true, true)
                            .setFadeOut(500)
                            .setModifier(new ParticleScaler(1f, 2f, 500, 3000))
                            .setFadeIn(2500);
                    particleSystem.setArea(particleView, 0.15f, 0.85f, 0.15f, 0.85f, 2);
                    particles.add(particleSystem);

                    noteDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.note_2, null);
                    particleSystem = new ParticleSystem(particleView, 800, noteDrawable, 3000)
                            .setMovement(0.05f, 0.08f, 0, 359, 0.7f, 1f, 255, 255, true, true)
                            .setStartOffset(250)
                            .setFadeOut(500)
                            .setModifier(new ParticleScaler(1f, 2f, 500, 3000))
                            .setFadeIn(2500);
                    particleSystem.setArea(particleView, 0.15f, 0.85f, 0.15f, 0.85f, 2);
                    break;
                case "stories/2019.11.14_09.47.12.233":
                    particleSystem = new ParticleSystem(particleView, 1, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.car_light, null), 750)
                            .setFadeOut(350)
                            .setFadeIn(350);
                    particleSystem.setArea(particleView, 0.26f, 0.26f, 0.45f, 0.45f, 1);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 1, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.car_light, null), 750)
                            .setFadeOut(350)
                            .setFadeIn(350)
                            .setStartOffset(500);
                    particleSystem.setArea(particleView, 0.74f, 0.74f, 0.45f, 0.45f, 1);
                    break;
                case "stories/2019.12.10_11.02.55.369":
                    particleSystem = new ParticleSystem(particleView, 800, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setMovement(0.005f, 0.015f, -70, -110, 5, 10, 48, 48, true, false)
                            .setFadeOut(300)
                            .setFadeIn(1000);
                    particleSystem.setArea(particleView, 0.57f, 0.82f, 0.28f, 0.35f, 40);
                    particles.add(particleSystem);

                    particleSystem = new ParticleSystem(particleView, 800, ResourcesCompat.getDrawable(App.getInstance().getResources(),
                            R.drawable.circle_10, null), 6000)
                            .setMovement(0.005f, 0.015f, -70, -110, 5, 10, 48, 48, true, false)
                            .setFadeOut(300)
                            .setFadeIn(1000);
                    particleSystem.setArea(particleView, 0.25f, 0.47f, 0.28f, 0.36f, 40);
                    break;

                case "stories/2019.12.10_12.22.27.043":
                    noteDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.note_1, null);
                    particleSystem = new ParticleSystem(particleView, 800, noteDrawable, 3000)
                            .setMovement(0.05f, 0.08f, 0, 359, 0.7f, 1f, 255, 255, true, true)
                            .setFadeOut(500)
                            .setModifier(new ParticleScaler(1f, 2f, 500, 3000))
                            .setFadeIn(2500);
                    particleSystem.setArea(particleView, 0.15f, 0.4f, 0.6f, 0.8f, 1);
                    particles.add(particleSystem);

                    noteDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.note_2, null);
                    particleSystem = new ParticleSystem(particleView, 800, noteDrawable, 3000)
                            .setMovement(0.05f, 0.08f, 0, 359, 0.7f, 1f, 255, 255, true, true)
                            .setStartOffset(500)
                            .setFadeOut(500)
                            .setModifier(new ParticleScaler(1f, 2f, 500, 3000))
                            .setFadeIn(2500);
                    particleSystem.setArea(particleView, 0.15f, 0.4f, 0.6f, 0.8f, 1);
                    break;

                case "stories/2019.12.10_13.36.19.072":
                    noteDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.note_1, null);
                    particleSystem = new ParticleSystem(particleView, 800, noteDrawable, 3000)
                            .setMovement(0.05f, 0.08f, 0, 359, 0.7f, 1f, 255, 255, true, true)
                            .setFadeOut(500)
                            .setModifier(new ParticleScaler(1f, 2f, 500, 3000))
                            .setFadeIn(2500);
                    particleSystem.setArea(particleView, 0.2f, 0.2f, 0.26f, 0.26f, 1);
                    particles.add(particleSystem);

                    noteDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.note_2, null);
                    particleSystem = new ParticleSystem(particleView, 800, noteDrawable, 3000)
                            .setMovement(0.05f, 0.08f, 0, 359, 0.7f, 1f, 255, 255, true, true)
                            .setStartOffset(500)
                            .setFadeOut(500)
                            .setModifier(new ParticleScaler(1f, 2f, 500, 3000))
                            .setFadeIn(2500);
                    particleSystem.setArea(particleView, 0.2f, 0.2f, 0.26f, 0.26f, 1);
                    break;
                default:
                    return;
            }
            // Registers the last system built by the case.
            particles.add(particleSystem);
        }

        /**
         * Animation start callback that reveals the next button container before it scales in.
         */
        private void showNextButton() {
            this.nextButtonContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Opens a finished slide by posting the bitmap currently shown, together with the level.
         * Nothing is posted while the preview holds no bitmap drawable or no bitmap, but the tap
         * still takes the one-second lock.
         */
        private void onPreviewClick(Level level, View view) {
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            itemView.postDelayed(clickUnlocker, 1000);

            final Drawable previewDrawable = previewView.getDrawable();
            // Only a BitmapDrawable exposes a bitmap to post; any other drawable, or none, skips
            // the event.
            if (previewDrawable instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable) previewDrawable).getBitmap();
                if (bitmap != null) {
                    BitmapLevelPair pair = new BitmapLevelPair(bitmap, level);
                    EventBus.getDefault().post(pair);
                }
            }
        }

        /**
         * Each tap handler locks clicks for 1000 ms before posting, so a quick double tap posts
         * only once.
         */
        @OnClick(R.id.chapterButton)
        void onEndChapterClick() {
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            itemView.postDelayed(clickUnlocker, 1000);
            EventBus.getDefault().post(new EndChapterClickEvent());
        }

        @OnClick(R.id.finishButton)
        void onFinishClick(View v) {
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            itemView.postDelayed(clickUnlocker, 1000);
            EventBus.getDefault().post(new FinishEvent());
        }

        /**
         * Advances past a finished slide. If a rewarded video replaces the price, it requests the
         * video for the next slide; otherwise it spends the price when energy suffices, or reports
         * the shortage. The video path posts no unlocker, so the lock holds until resumeAnimations
         * clears it.
         */
        @OnClick(R.id.nextButtonClick)
        void onNextClick(final View view) {
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            if (!adsEnergyActive) {
                // Priced by the shifted adapter position, the same lookup updateEnergyPrice uses
                // when no override is set.
                int price = EnergyManager.getInstance().getEnergyPrice(energyOffset + getBindingAdapterPosition());
                if (EnergyManager.getInstance().getEnergy() >= price) {
                    // The longer 5 s lock covers the 1 s delay before onNextChapterReady, so a
                    // second tap cannot spend energy twice.
                    itemView.postDelayed(clickUnlocker, 5000);
                    // The count returned here, when positive, is reported to analytics before the
                    // energy itself is spent.
                    int spentWithoutLogging = AppPreferences.consumeLoggingEnergy(price);
                    if (spentWithoutLogging > 0) {
                        Analytics.logEnergySpent(storyId, spentWithoutLogging);
                    }
                    EnergyManager.getInstance().spendEnergy(price);
                    // The event carries the price label view to its subscriber, posted right after
                    // spending and before the delayed advance.
                    EventBus.getDefault().post(new ViewWrapper(energyPrice));
                    view.postDelayed(this::onNextChapterReady, 1000);
                } else {
                    // A shortage is logged and reported with the next slide, under the normal
                    // one-second lock.
                    Analytics.logEvent(Analytics.AnalyticsEvent.NotEnoughEnergy);
                    itemView.postDelayed(clickUnlocker, 1000);
                    EventBus.getDefault().post(new NotEnoughEnergyEvent(nextSlide));
                }
            } else {
                // Marks the ad as used, so neither updateEnergyPrice nor the dialog offer shows an
                // ad again for this holder.
                adsWatched = true;
                EventBus.getDefault().post(new ShowRewardedVideoForSlideEvent(nextSlide));
            }
        }

        /**
         * Hides the next button and posts the next slide for whatever advances the story.
         */
        private void onNextChapterReady() {
            nextButtonContainer.setVisibility(View.GONE);
            EventBus.getDefault().post(new NextButtonClickedEvent(nextSlide));
        }

        /**
         * Opens the slide's dialog. It needs a network connection and does nothing once the
         * conversation's flag is set. It then either opens a free dialog at once, charges the
         * dialog price, offers one rewarded video when energy is short and the config allows it,
         * or reports the shortage.
         */
        @OnClick(R.id.startDialogButton)
        void onStartDialogClick() {
            if (clickLocked) {
                return;
            }

            App app = App.getInstance();
            // The offline check comes before the lock, so a tap while offline only shows the
            // toast, and the next tap is handled at once.
            if (!app.isNetworkAvailable()) {
                Toast.makeText(app, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                return;
            }

            // A conversation whose flag is already set is ignored without locking, like the
            // offline case.
            if (AppPreferences.isFlagSet(slide.getConversation().getId())) {
                return;
            }

            clickLocked = true;
            itemView.postDelayed(clickUnlocker, 1000);


            // Free dialogs open immediately without touching energy.
            if (slide.getConversation().isFree()) {
                EventBus.getDefault().post(new StartDialogButtonEvent(slide));
            } else {
                int price;
                // A configured dialog price of 1 means use the per-position energy price; any
                // other value is the price itself. With a config value of 5 the dialog costs 5.
                // With a value of 1, offset 10 and row 3, it costs whatever index 13 costs.
                if (RemoteConfigHelper.getInstance().getDialogEnergyPrice() == 1) {
                    price = EnergyManager.getInstance().getEnergyPrice(energyOffset + getBindingAdapterPosition());
                } else {
                    price = RemoteConfigHelper.getInstance().getDialogEnergyPrice();
                }
                if (EnergyManager.getInstance().getEnergy() >= price) {
                    final int spentWithoutLogging = AppPreferences.consumeLoggingEnergy(price);
                    if (spentWithoutLogging > 0) {
                        Analytics.logEnergySpent(storyId, spentWithoutLogging);
                    }
                    EnergyManager.getInstance().spendEnergy(price);
                    EventBus.getDefault().post(new ViewWrapper(dialogPrice));
                    // The ready event is posted one second after spending, queued on the price
                    // label.
                    energyPrice.postDelayed(this::onStartDialogReady, 1000);
                } else {
                    Analytics.logEvent(Analytics.AnalyticsEvent.NotEnoughEnergy);
                    // Only the first shortage can offer a video. After that, adsWatched routes
                    // every shortage to NotEnoughEnergyEvent.
                    if (RemoteConfigHelper.getInstance().isAllowWatchVideoForDialog() && !adsWatched) {
                        adsWatched = true;
                        // The request carries the slide and the current adapter position.
                        EventBus.getDefault().post(new ShowRewardedVideoForDialogEvent(slide, getBindingAdapterPosition()));
                    } else {
                        EventBus.getDefault().post(new NotEnoughEnergyEvent(slide));
                    }
                }
            }
        }

        private void onStartDialogReady() {
            EventBus.getDefault().post(new StartDialogButtonEvent(slide));
        }

        @OnClick(R.id.startVideoButton)
        void onStartVideoClick() {
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            itemView.postDelayed(clickUnlocker, 1000);
            EventBus.getDefault().post(new SlideFinalHolder(slide));
        }

        /**
         * Adds a blur of radius 25 with a sampling factor of 1 to the locked slide's preview
         * request before it loads.
         */
        private void onPreviewLoaded(RequestCreator target) {
            target.transform(new BlurTransformation(itemView.getContext(), 25, 1));
        }

        /**
         * Shows a slide in one of three states. A finished slide gets its colored preview and,
         * unless the next slide is already unlocked, whichever of dialog, video, next button or
         * chapter container comes next. An unlocked slide gets a start or continue button, and a
         * locked slide a blurred preview with a lock. Rebinding the same slide lets a
         * just-completed dialog or video animate away and restarts effects at once.
         */
        public void bind(SlideWrapper current, SlideWrapper next, String storyId, String energyKeyPrefix, boolean showChapter, int energyOffset) {
            // Only the preview animator is cancelled here; the others are replaced when they are
            // restarted.
            if (previewAnimator != null) {
                previewAnimator.cancel();
                previewAnimator = null;
            }
            // Compared before slide is overwritten. It is true when the holder is rebound to an
            // equal wrapper, such as after that slide's state changed.
            boolean sameSlide = current.equals(slide);
            this.slide = current;
            this.nextSlide = next;
            this.storyId = storyId;
            this.energyOffset = energyOffset;

            final Level level = current.getSlide().toLevel();
            // Clears the previous slide's image and click target, so a reused holder shows nothing
            // stale while the new image loads.
            previewView.setImageBitmap(null);
            previewView.setOnClickListener(null);
            startButton.setText(R.string.start);
            clearEffects();
            slideEnabled = false;
            storyFinished = false;
            // Restores full size in case the row was hidden through setItemVisible(false).
            setItemVisible(true);

            // Defaults before branching: dialog price shown, ad icon hidden, start button visible.
            // The branches below override these.
            View view = startButton;
            dialogPrice.setVisibility(View.VISIBLE);
            dialogPriceIcon.setVisibility(View.VISIBLE);
            dialogAdsIcon.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);

            if (current.isFinished()) {
                TypedValue outValue = new TypedValue();
                itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                // Resolves the theme's selectable background to a resource id, so the finished
                // preview gets touch feedback as its foreground.
                previewView.setForeground(ResourcesCompat.getDrawable(App.getInstance().getResources(), outValue.resourceId, App.getInstance().getTheme()));
                slideEnabled = true;

                // When the following slide is already unlocked, no action container is shown for
                // this one.
                if (nextSlide != null && nextSlide.isUnlocked()) {
                    nextButtonContainer.setVisibility(View.GONE);
                    dialogContainer.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    chapterContainer.setVisibility(View.GONE);
                } else {
                    // Container of an already finished dialog or video that animates away
                    View video = null;
                    // dialogPending and videoPending mean that step is still to be done. video
                    // holds the container of a step that became done since the last bind of this
                    // same slide.
                    boolean dialogPending = false;
                    boolean videoPending = false;

                    Conversation conversation = current.getConversation();
                    Video currentVideo = current.getVideo();

                    if (conversation != null) {
                        // A free conversation hides the dialog price and its icon up front.
                        if (conversation.isFree()) {
                            dialogPrice.setVisibility(View.GONE);
                            dialogPriceIcon.setVisibility(View.GONE);
                        }
                        if (AppPreferences.isFlagSet(conversation.getId())) {
                            // The container animates away only on a rebind of the same slide whose
                            // dialog was not done last time. A fresh bind of an already done
                            // dialog only records the state.
                            if (sameSlide && !dialogShown) {
                                video = dialogContainer;
                            }
                            dialogShown = true;
                        } else {
                            dialogShown = false;
                            dialogPending = true;
                        }
                    }

                    if (currentVideo != null) {
                        boolean videoDone = AppPreferences.isVideoDone(currentVideo.getId());
                        if (!videoDone) {
                            videoShown = false;
                            videoPending = true;
                        } else {
                            // Same transition check as for the dialog. If both became done at
                            // once, the video container is the one animated.
                            if (sameSlide && !videoShown) {
                                video = videoContainer;
                            }
                            videoShown = true;
                        }
                    }

                    // Copied into a final local so the animation callbacks can capture it.
                    final View finishedView = video;

                    // A pending dialog takes precedence over a pending video, so the dialog
                    // container is the one shown.
                    if (dialogPending) {
                        nextButtonContainer.setVisibility(View.GONE);
                        dialogContainer.setVisibility(View.VISIBLE);
                        videoContainer.setVisibility(View.GONE);
                        chapterContainer.setVisibility(View.GONE);


                        // Same price rule as onStartDialogClick, so the label matches what a tap
                        // would charge.
                        int price;
                        if (RemoteConfigHelper.getInstance().getDialogEnergyPrice() == 1) {
                            price = EnergyManager.getInstance().getEnergyPrice(energyOffset + getBindingAdapterPosition());
                        } else {
                            price = RemoteConfigHelper.getInstance().getDialogEnergyPrice();
                        }

                        dialogPrice.setText(String.valueOf(price));

                        // For a paid dialog whose video offer is still available, the ad icon
                        // replaces the price only when energy is below it. With price 5, energy 3
                        // shows the ad icon and energy 7 shows the price.
                        if (!conversation.isFree() && RemoteConfigHelper.getInstance().isAllowWatchVideoForDialog() && !adsWatched) {
                            if (EnergyManager.getInstance().getEnergy() >= price) {
                                dialogAdsIcon.setVisibility(View.GONE);
                                dialogPrice.setVisibility(View.VISIBLE);
                                dialogPriceIcon.setVisibility(View.VISIBLE);
                            } else {
                                dialogAdsIcon.setVisibility(View.VISIBLE);
                                dialogPrice.setVisibility(View.GONE);
                                dialogPriceIcon.setVisibility(View.GONE);
                            }
                        } else {
                            // Without a video offer, a paid dialog always shows its price and a
                            // free one shows neither price nor icon.
                            dialogAdsIcon.setVisibility(View.GONE);
                            if (!conversation.isFree()) {
                                dialogAdsIcon.setVisibility(View.GONE);
                                dialogPrice.setVisibility(View.VISIBLE);
                                dialogPriceIcon.setVisibility(View.VISIBLE);
                            } else {
                                dialogPrice.setVisibility(View.GONE);
                                dialogPriceIcon.setVisibility(View.GONE);
                                dialogAdsIcon.setVisibility(View.GONE);
                            }
                        }

                        // Choice conversations get a different prompt text.
                        if (slide.getConversation().isChoice()) {
                            dialogTitle.setText(R.string.show_story_choice);
                        } else {
                            dialogTitle.setText(R.string.show_story_dialog);
                        }
                    } else if (!videoPending) {
                        // With no dialog and no video pending, the dialog, video and chapter
                        // containers start hidden before the next step is chosen.
                        dialogContainer.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.GONE);
                        chapterContainer.setVisibility(View.GONE);

                        // If nothing just finished, the last slide shows the chapter container
                        // when showChapter allows it, and any other slide shows the next button.
                        if (finishedView == null) {
                            if (nextSlide == null) {
                                nextButtonContainer.setVisibility(View.GONE);
                                if (showChapter) {
                                    chapterContainer.setVisibility(View.VISIBLE);
                                } else {
                                    chapterContainer.setVisibility(View.GONE);
                                }
                            } else {
                                nextButtonContainer.setVisibility(View.VISIBLE);
                                chapterContainer.setVisibility(View.GONE);
                            }
                        } else {
                            // If a step just finished, its container shrinks with an overshoot
                            // over 500 ms, and then the next button or chapter container grows in
                            // over another 500 ms.
                            nextButtonContainer.setVisibility(View.GONE);
                            AnimationBuilder animator;


                            if (nextSlide == null) {
                                animator = ViewAnimator.animate(finishedView)
                                        .duration(500)
                                        .interpolator(new OvershootInterpolator())
                                        .onStart(() -> showView(finishedView))
                                        .onStop(() -> hideView(finishedView))
                                        .scale(1, 0)
                                        .thenAnimate(chapterContainer)
                                        .duration(500)
                                        .interpolator(new OvershootInterpolator())
                                        .onStart(this::showChapterContainer)
                                        .scale(0, 1);
                            } else {
                                // Sets the price label before the next button appears;
                                // updateEnergyPrice at the end of bind sets it again.
                                energyPrice.setText(String.valueOf(EnergyManager.getInstance()
                                        .getEnergyPrice(energyOffset + getBindingAdapterPosition())));

                                animator = ViewAnimator.animate(finishedView)
                                        .duration(500)
                                        .interpolator(new OvershootInterpolator())
                                        .onStart(() -> showOverlay(finishedView))
                                        .onStop(() -> hideOverlay(finishedView))
                                        .scale(1, 0)
                                        .thenAnimate(nextButtonContainer)
                                        .duration(500)
                                        .interpolator(new OvershootInterpolator())
                                        .onStart(this::showNextButton)
                                        .scale(0, 1);
                            }

                            // Nothing runs until start is called, so both halves of the sequence
                            // are fully configured first.
                            animator.start();
                        }
                    } else {
                        // A video is still to be done.
                        nextButtonContainer.setVisibility(View.GONE);
                        dialogContainer.setVisibility(View.GONE);
                        chapterContainer.setVisibility(View.GONE);
                        // If the dialog just finished, it shrinks away before the video container
                        // grows in; otherwise the video container shows at once.
                        if (finishedView != null) {
                            videoContainer.setVisibility(View.GONE);
                            AnimationBuilder animator = ViewAnimator.animate(finishedView)
                                    .interpolator(new OvershootInterpolator())
                                    .duration(500)
                                    .onStart(() -> disableAndShow(finishedView))
                                    .onStop(() -> enableAndHide(finishedView))
                                    .scale(1, 0)
                                    .thenAnimate(videoContainer)
                                    .duration(500)
                                    .interpolator(new OvershootInterpolator())
                                    .onStart(this::showVideoContainer)
                                    .scale(0, 1);

                            animator.start();
                        } else {
                            videoContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    // Whatever container was chosen, the next button inside it is made visible
                    // with its standard label, ready for the pulse started below.
                    nextBtnText.setText(R.string.start_to_color_next_picture);
                    nextButton.setVisibility(View.VISIBLE);
                }
                // A finished slide shows none of the start, finish or lock overlays.
                startButton.setVisibility(View.GONE);
                finishButtonContainer.setVisibility(View.GONE);
                lockContainer.setVisibility(View.GONE);
                // Finished slides load the colored preview, whose name is the level's file name
                // plus a fixed suffix.
                PreviewImageLoader.loadColoredPreview(level.getFileName() + ".4.0.webp", previewView);
                // The click listener captures this bind's level, so a rebind replaces it.
                previewView.setOnClickListener((v) -> onPreviewClick(level, v));
                // A match with energyKeyPrefix sets storyFinished. On the final slide it also logs
                // the story as finished, on every bind where this holds.
                if (slide.getSlide().getId().equals(energyKeyPrefix)) {
                    storyFinished = true;
                    if (nextSlide == null) {
                        Analytics.logEvent(Analytics.AnalyticsEvent.StoryFinished);
                    }
                }

                // Pulses start here for a fresh bind, and also from resumeAnimations on attach.
                if (nextButton.getVisibility() == View.VISIBLE) {
                    if (nextButtonAnimator != null) {
                        nextButtonAnimator.cancel();
                    }
                    nextButtonAnimator = ViewAnimator.animate(nextButton)
                            .startDelay(5000)
                            .duration(1000)
                            .repeatCount(ValueAnimator.INFINITE)
                            .repeatMode(ValueAnimator.REVERSE)
                            .start();
                }

                // The dialog pulse animates the start button inside the container, not the
                // container itself.
                if (dialogContainer.getVisibility() == View.VISIBLE) {
                    if (dialogAnimator != null) {
                        dialogAnimator.cancel();
                    }
                    dialogAnimator = ViewAnimator.animate(startDialogButton)
                            .startDelay(5000)
                            .duration(1000)
                            .repeatCount(ValueAnimator.INFINITE)
                            .repeatMode(ValueAnimator.REVERSE)
                            .start();
                }
            } else if (current.isUnlocked()) {
                // Unlocked but not finished: only the start button is shown.
                previewView.setForeground(null);
                nextButtonContainer.setVisibility(View.GONE);
                dialogContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                finishButtonContainer.setVisibility(View.GONE);
                chapterContainer.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                lockContainer.setVisibility(View.GONE);
                previewView.setImageBitmap(null);
                // When DataManager returns an image file for the level, that file is shown as the
                // preview and the button reads continue. Otherwise the plain preview loads and the
                // label stays as set at the top of bind.
                File parent = DataManager.getInstance().getLevelImageFile(level);
                if (parent != null) {
                    Picasso.get()
                            .load(parent)
                            .into(previewView);

                    startButton.setText(R.string.continueButton);
                } else {
                    PreviewImageLoader.loadPreview(level.getFileName() + ".4.0.webp", previewView);
                }

                // The start button is always visible on this path, so its pulse always restarts.
                if (startButton.getVisibility() == View.VISIBLE) {
                    if (startButtonAnimator != null) {
                        startButtonAnimator.cancel();
                    }
                    startButtonAnimator = ViewAnimator.animate(startButton)
                            .startDelay(5000)
                            .duration(1000)
                            .repeatCount(ValueAnimator.INFINITE)
                            .repeatMode(ValueAnimator.REVERSE)
                            .start();
                }

            } else {
                // Locked: a blurred preview and the lock, with no buttons.
                previewView.setForeground(null);
                chapterContainer.setVisibility(View.GONE);
                // The callback adds the blur to the request before the image loads.
                PreviewImageLoader.loadPreviewWithCallback(level.getFileName() + ".4.0.webp", previewView, this::onPreviewLoaded);
                nextButtonContainer.setVisibility(View.GONE);
                dialogContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                finishButtonContainer.setVisibility(View.GONE);
                lockContainer.setVisibility(View.VISIBLE);
            }
            // Drops bubbles from the previous slide; annotations are rebuilt when the row is
            // resumed.
            annotationsContainer.removeAllViews();
            updateEnergyPrice();
            // A new slide is started by onViewAttachedToWindow; a rebind of the same slide
            // restarts its effects here.
            if (sameSlide) {
                resumeAnimations();
            }
        }

        /**
         * Chooses between a numeric price and a rewarded-video icon for the next button. With an
         * energy override the price is 15; otherwise it is the per-position price. The ad mode
         * applies when the config allows video for slides, no ad was requested here yet, and
         * energy is below the price: energy 10 against price 15 shows the ad icon.
         */
        private void updateEnergyPrice() {
            int price;
            if (EnergyManager.getInstance().getEnergyOverride() == null) {
                price = EnergyManager.getInstance().getEnergyPrice(energyOffset + getBindingAdapterPosition());
            } else {
                price = 15;
            }
            if (RemoteConfigHelper.getInstance().isAllowWatchVideoForSlide()
                    && !adsWatched && EnergyManager.getInstance().getEnergy() < price) {
                adsEnergyActive = true;
                adsWatched = false;
                slideAdsIcon.setVisibility(View.VISIBLE);
                energyPrice.setVisibility(View.GONE);
                slideEnergyIcon.setVisibility(View.GONE);
            } else {
                // Outside ad mode, the price and energy icon are shown and the label carries the
                // price chosen above.
                adsEnergyActive = false;
                slideAdsIcon.setVisibility(View.GONE);
                energyPrice.setVisibility(View.VISIBLE);
                slideEnergyIcon.setVisibility(View.VISIBLE);
                energyPrice.setText(String.valueOf(price));
            }
        }

        /**
         * Start callback for a finished container that is shrinking away. The view is visible but
         * disabled, so taps during the animation are ignored.
         */
        private static void disableAndShow(View view) {
            view.setEnabled(false);
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Stop callback: hides the container and re-enables it for a later show.
         */
        private static void enableAndHide(View view) {
            view.setEnabled(true);
            view.setVisibility(View.GONE);
        }

        /**
         * Used for a finished container before the chapter container appears; unlike
         * disableAndShow, it leaves the view enabled.
         */
        private static void showView(View view) {
            view.setVisibility(View.VISIBLE);
        }

        private static void hideView(View view) {
            view.setVisibility(View.GONE);
        }

        /**
         * Start callback that makes the video container visible before it scales in.
         */
        private void showVideoContainer() {
            videoContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Same effect as showView, used on the path that leads to the next button.
         */
        private static void showOverlay(View view) {
            view.setVisibility(View.VISIBLE);
        }

        private static void hideOverlay(View view) {
            view.setVisibility(View.GONE);
        }

        /**
         * Start callback that makes the chapter container visible before it scales in.
         */
        private void showChapterContainer() {
            chapterContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Posts the current slide in a SlideCarrier, behind the shared one-second lock.
         */
        @OnClick(R.id.startButton)
        void onStartClick() {
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            itemView.postDelayed(clickUnlocker, 1000);
            EventBus.getDefault().post(new SlideCarrier(slide));
        }

        /**
         * Instant path: the same grouping as annotationsRunnable, but shown through showGroup with
         * no delay and no fade.
         */
        private void startAnnotations() {
            if (!slideEnabled) {
                return;
            }
            List<Annotation> annotations = slide.getSlide().getAnnotations();
            List<List<Pair<Annotation, Integer>>> groups = new ArrayList<>();
            int i = 0;
            while (i < annotations.size()) {
                List<Pair<Annotation, Integer>> inner = new ArrayList<>();
                // The do-while always takes the current annotation, then any continuation markers
                // right after it.
                do {
                    inner.add(Pair.create(annotations.get(i), i));
                    i++;
                } while (i < annotations.size() &&
                        (annotations.get(i).getEmotion().equals("---continue---")
                                || annotations.get(i).getEmotion().equals("--- continue ↑ ---")
                                || annotations.get(i).getEmotion().equals("--- continue ↓ ---")));

                groups.add(inner);
            }

            if (groups.size() > 0) {
                showGroup(groups, 0);
            }
        }

        /**
         * Starts the following group, if there is one, with no delay.
         */
        private void showNextGroup(int position, List<List<Pair<Annotation, Integer>>> annotations, View view) {
            if (position + 1 < annotations.size()) {
                showGroup(annotations, position + 1);
            }
        }

        /**
         * Each later group's fade delay grows by delayStep. With a 150 ms step, the groups begin
         * fading 0, 150 and 300 ms after the previous group finished printing.
         */
        private void showNextGroupDelayed(int position, List<List<Pair<Annotation, Integer>>> annotations, long appearanceDelay, long delayStep, long interval, View view) {
            if (position + 1 < annotations.size()) {
                showGroupDelayed(annotations, appearanceDelay + delayStep, interval, position + 1);
            }
        }

        /**
         * Passes interval 0, so the group prints without a fade. The completion lambda moves on to
         * the next group, and the last argument tells whether this is the final group.
         */
        private void showGroup(List<List<Pair<Annotation, Integer>>> annotationList, int position) {
            List<Pair<Annotation, Integer>> annotations = annotationList.get(position);
            showAnnotationGroup(annotations, 0, 0, (v) -> {
                if (position + 1 < annotationList.size()) {
                    showNextGroup(position, annotationList, v);
                }
            }, position + 1 == annotationList.size());
        }

        /**
         * The step between groups is 150 ms, or 250 ms on slides with at most 3 annotations, the
         * same slides that get the 600 ms fade in annotationsRunnable.
         */
        private void showGroupDelayed(List<List<Pair<Annotation, Integer>>> annotationList, long appearanceInterval, long interval, int position) {
            long appearenceDelay = 150;
            if (slide.getSlide().getAnnotations().size() <= 3) {
                appearenceDelay = 250;
            }

            // Copied into a final local so the completion lambda can capture it.
            final long appInterval = appearenceDelay;
            List<Pair<Annotation, Integer>> annotations = annotationList.get(position);
            showAnnotationGroup(annotations, appearanceInterval, interval, (v) -> {
                if (position + 1 < annotationList.size()) {
                    showNextGroupDelayed(position, annotationList, appearanceInterval, appInterval, interval, v);
                }
            }, position + 1 == annotationList.size());
        }

        /**
         * Converts dp to whole pixels with the cached density. At density 2.75, 22 dp becomes
         * round(60.5) = 61 px.
         */
        int scaleDp(float dp) {
            return Math.round(density * dp);
        }

        /**
         * Shows or hides the row through its layout size as well as its visibility, so a hidden
         * row takes no space. A visible row spans the list's cross axis, full width in portrait
         * and full height otherwise, and wraps its content along the other axis.
         */
        public void setItemVisible(boolean visible) {
            // The cast relies on the params RecyclerView gives a row inflated against it in
            // onCreateViewHolder.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                if (portrait) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                itemView.setVisibility(View.VISIBLE);
            } else {
                // Zero size, so the list leaves no gap where the row was.
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }

            // The params are reassigned so the size change is applied to the row.
            itemView.setLayoutParams(layoutParams);
        }
    }
}
