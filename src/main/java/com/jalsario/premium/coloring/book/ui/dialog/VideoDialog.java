/*
 * Plays one slide's video full-screen in a dialog and overlays timed speech bubbles built from the
 * slide's subtitles. The constructor binds the views and starts streaming. When the player reports
 * prepared, background music stops and the video's volume follows the music setting. The subtitles
 * are then grouped into chains of a head line plus the continue lines after it, and each chain
 * becomes one positioned bubble stack whose head appears at its start time and prints its text,
 * each finished print revealing the next line. Finishing the video or confirming the back-press
 * prompt records the video as done and closes the dialog, an error closes it without recording,
 * and detaching restarts background music.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.SlideWrapper;
import com.jalsario.premium.coloring.book.model.Subtitle;
import com.jalsario.premium.coloring.book.ui.adapter.StoryAdapter;
import com.jalsario.premium.coloring.book.ui.view.PrintTextView;

import app.core.AppPreferences;
import app.core.SoundManager;

import java.util.ArrayList;
import java.util.List;

import com.github.florent37.viewanimator.ViewAnimator;

/**
 * Each instance is tied to one story id and one slide, both fixed at construction, and its bound
 * views come from the dialog_video layout.
 */
public class VideoDialog extends AppCompatDialog {
    /**
     * Parent of every bubble view. Children are added with FrameLayout params whose gravity and
     * margins place them, and its current width is the base for converting subtitle coordinates to
     * pixels.
     */
    @BindView(R.id.annotationsContainer)
    ViewGroup annotationsContainer;
    /**
     * Visible from startVideo until onVideoPrepared hides it.
     */
    @BindView(R.id.loadingBar)
    ProgressBar loading;
    @BindView(R.id.timerTextView)
    TextView timerTextView;
    /**
     * Streams the slide's video; its listeners route completion, errors and preparation into this
     * class.
     */
    @BindView(R.id.videoView)
    VideoView videoView;
    private final SlideWrapper slide;
    private final String storyId;
    /**
     * At most one confirm prompt exists at a time; it is null before the first back press and
     * again after onDetachedFromWindow clears it.
     */
    private ConfirmDialog exitDialog;
    /**
     * Pixels per dp, read once from the application's resources; dp() multiplies by it.
     */
    private final float density;
    /**
     * Loaded once and shared by every bubble text view that addAnnotation creates, so the font is
     * not looked up per bubble.
     */
    private final Typeface annotationTypeface;

    /**
     * The layout must be inflated before ButterKnife.bind fills the bound fields, and both must
     * happen before startVideo, which touches loading and videoView. setCancelable(false) keeps
     * outside touches from closing the dialog, so it ends only through completion, error, or the
     * confirm prompt.
     */
    public VideoDialog(Context context, String storyId, SlideWrapper slide) {
        super(context, R.style.AppTheme);
        this.storyId = storyId;
        this.slide = slide;
        setContentView(R.layout.dialog_video);
        ButterKnife.bind(this);
        setCancelable(false);
        // Density comes from the application instance rather than the dialog's context; dp()
        // depends on it being set here, in the constructor.
        density = App.getInstance().getResources().getDisplayMetrics().density;
        annotationTypeface = ResourcesCompat.getFont(App.getInstance(), R.font.annotation_font);
        startVideo();
    }

    @Override
    public void onBackPressed() {
        // The prompt below is only built when none is on screen, so repeated back presses while it
        // is showing create no second prompt.
        super.onBackPressed();
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        // Confirming runs onExitConfirmed, which records the video as done before dismissing this
        // dialog.
        exitDialog = new ConfirmDialog(getContext(), this::onExitConfirmed);
        exitDialog.show();
    }

    @Override
    public void onDetachedFromWindow() {
        // Runs whenever the dialog's window goes away, whatever closed it, so the music that
        // onVideoPrepared stopped is always restarted here.
        SoundManager.playBackgroundMusic();
        // The prompt is dismissed so it cannot stay on screen after this dialog, and the reference
        // is dropped so a later back press builds a fresh one.
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * All three listeners are set before start(). Calling start() before preparation is allowed by
     * VideoView, which begins playback once the player is prepared. The address joins storyId and
     * the video's filename as path segments.
     */
    public void startVideo() {
        // The bar stays up until onVideoPrepared hides it; if an error arrives first, the dialog
        // closes with the bar still showing.
        loading.setVisibility(View.VISIBLE);
        videoView.setOnErrorListener((m, what, extra) -> onVideoError(m, what, extra));
        videoView.setVideoURI(Uri.parse("https://video-cdn.example/images/" + storyId + "/" + slide.getVideo().getFilename()));
        videoView.setOnCompletionListener(m -> onVideoCompleted(m));
        videoView.setOnPreparedListener(m -> onVideoPrepared(m));
        videoView.start();
    }

    /**
     * Stops the stream and removes every bubble view, but leaves the dialog open.
     */
    public void release() {
        videoView.stopPlayback();
        annotationsContainer.removeAllViews();
    }

    private void onExitConfirmed() {
        // Leaving early through the prompt counts the same as watching to the end: the video id is
        // recorded as done.
        AppPreferences.setVideoDone(slide.getVideo().getId(), true);
        dismiss();
    }

    /**
     * Returning true tells VideoView the error is handled, so it shows no error dialog of its own.
     * This dialog then closes without recording the video as done.
     */
    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        dismiss();
        return true;
    }

    private void onVideoCompleted(MediaPlayer m) {
        // Reaching the end records the video id as done; the dismiss then triggers
        // onDetachedFromWindow, which restarts background music.
        AppPreferences.setVideoDone(slide.getVideo().getId(), true);
        dismiss();
    }

    /**
     * Runs from the player's prepared callback. It hides the loading bar, hands audio over from
     * the background music to the video, then turns the subtitle list into chains and builds one
     * bubble stack per chain through addAnnotation.
     */
    private void onVideoPrepared(MediaPlayer m) {
        loading.setVisibility(View.GONE);
        // A repeated prepare rebuilds every bubble, so the ones from the previous pass go first.
        annotationsContainer.removeAllViews();
        // Background music is stopped for as long as the video plays; onDetachedFromWindow starts
        // it again.
        SoundManager.stopMusic();
        // The music switch also governs the video's own sound: both channels go to 0 when music is
        // off and to 1 when it is on.
        boolean isMute = !AppPreferences.isMusicEnabled();
        m.setVolume(isMute ? 0.0f : 1.0f, !isMute ? 1.0f : 0.0f);
        List<Subtitle> subtitles = slide.getVideo().getSubtitles();
        // Each inner list is one chain: a head subtitle followed by the continue subtitles that
        // come right after it, each paired with its index in the full subtitle list.
        List<List<Pair<Subtitle, Integer>>> preparedList = new ArrayList<>();
        int i = 0;
        // The do-while always takes the subtitle at i, so every chain has at least one entry, then
        // keeps taking the following entries while their type is one of the three continue
        // markers. For types [happy, ---continue---, sad, --- continue ↓ ---, --- continue ↑ ---]
        // this gives chains [0,1] and [2,3,4]. An empty subtitle list gives no chains at all.
        while (i < subtitles.size()) {
            List<Pair<Subtitle, Integer>> smallPreparedList = new ArrayList<>();
            do {
                smallPreparedList.add(Pair.create(subtitles.get(i), i));
                i++;
            } while (i < subtitles.size() && (subtitles.get(i).getType().equals("---continue---") || subtitles.get(i).getType().equals("--- continue ↑ ---") || subtitles.get(i).getType().equals("--- continue ↓ ---")));
            preparedList.add(smallPreparedList);
        }
        // Every chain is passed on in subtitle order; a chain that addAnnotation rejects just adds
        // nothing, and the loop continues with the rest.
        if (preparedList.size() > 0) {
            for (List<Pair<Subtitle, Integer>> smallPreparedList : preparedList) {
                addAnnotation(smallPreparedList);
            }
        }
    }

    /**
     * Builds the views for one chain and returns true once they are attached. Every false return
     * happens before anything is added to annotationsContainer, so a rejected chain leaves the
     * screen unchanged. The head subtitle alone decides the style family, drawable, padding, max
     * width and which side of its x,y point the bubble hangs from; continue entries only supply
     * their own text and reuse the head's type for their look.
     */
    private boolean addAnnotation(List<Pair<Subtitle, Integer>> smallPreparedList) {
        // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        float annotationTextSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.intro_annotations_text_size);
        Subtitle annotation = smallPreparedList.get(0).first;
        // TextUtils.isEmpty treats null as empty, so a head without a tail or type is rejected
        // here, before the string switches below, which would throw on null.
        if (TextUtils.isEmpty(annotation.getTail()) || TextUtils.isEmpty(annotation.getType())) {
            return false;
        }
        // Stays true when the head sits in the same vertical stack as its continue lines. It is
        // set false further down when the continue lines must go on the other side of the anchor
        // point, in a separate container.
        boolean firstDialog = true;
        // false for top tails, where the bubble is placed with the top-aligned params
        boolean anchoredToBottom = true;
        // Vertical stack that holds the continue lines, and the head as well when firstDialog
        // stays true.
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // Both placements are filled in every branch and one is chosen at the end. containerParams
        // pins a view's bottom edge at the subtitle's y, while containerParams2 pins its top edge
        // there; both use the same horizontal anchor.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams containerParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Text starts white; only the title types change the color below.
        PrintTextView annotationView = new PrintTextView(getContext());
        annotationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, annotationTextSize);
        annotationView.setText(annotation.getLocalizedText());
        annotationView.setTypeface(annotationTypeface);
        annotationView.setTextColor(Color.WHITE);
        // The code treats 1080 as the full span of both x and y and scales both by the container's
        // width. A 540 px wide container gives 0.5. A width of 0 gives 0, which makes every margin
        // and max width below 0.
        float sizeScale = annotationsContainer.getWidth() / 1080f;
        // Membership in the StoryAdapter sets chooses the family. A type found in none of the
        // three sets rejects the chain.
        if (StoryAdapter.EMOTIONS.contains(annotation.getType())) {
            // Within the emotion family the tail chooses both the drawable variant and the anchor
            // side. none_left, bottom_left, top_left and left hang the bubble from its left edge
            // at x; the four right-hand tails hang it from its right edge at x. Any other tail
            // rejects the chain.
            switch (annotation.getTail()) {
                // Plain emotion drawables with no tail variant. none_right uses the same
                // drawables, and the two differ only in which side is anchored.
                case "none_left":
                    switch (annotation.getType()) {
                        case "excited":
                            annotationView.setBackgroundResource(R.drawable.excieted);
                            break;
                        case "shocked":
                            annotationView.setBackgroundResource(R.drawable.shocked);
                            break;
                        case "love":
                            annotationView.setBackgroundResource(R.drawable.love);
                            break;
                        case "happy":
                            annotationView.setBackgroundResource(R.drawable.happy);
                            break;
                        case "sad":
                            annotationView.setBackgroundResource(R.drawable.sad);
                            break;
                        case "regular":
                            annotationView.setBackgroundResource(R.drawable.regular);
                            break;
                        case "jealous":
                            annotationView.setBackgroundResource(R.drawable.jealous);
                            break;
                        case "anger":
                            annotationView.setBackgroundResource(R.drawable.anger);
                            break;
                        case "fear":
                            annotationView.setBackgroundResource(R.drawable.fear);
                            break;
                        case "envy":
                            annotationView.setBackgroundResource(R.drawable.envy);
                            break;
                        case "sick":
                            annotationView.setBackgroundResource(R.drawable.sick);
                            break;
                        case "proud":
                            annotationView.setBackgroundResource(R.drawable.proud);
                            break;
                        case "suspicious":
                            annotationView.setBackgroundResource(R.drawable.suspicious);
                            break;
                        // A type that passed the EMOTIONS check but is not one of these thirteen
                        // names rejects the chain.
                        default:
                            return false;
                    }
                    // Example with scale 0.5, x 200 and y 600: the left margin is 100 and the
                    // bottom margin is (1080 - 600) * 0.5 = 240. With bottom-left gravity, the
                    // bubble's lower-left corner lands on the mapped point. containerParams2 gives
                    // a top margin of 300, which puts the top edge at that same point.
                    containerParams.setMargins((int) (sizeScale * annotation.getX()), 0, 0, (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    containerParams2.setMargins((int) (sizeScale * annotation.getX()), (int) (sizeScale * annotation.getY()), 0, 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.LEFT;
                    // Small padding on every side, since this drawable set has no tail shape.
                    annotationView.setPadding(dp(6f), dp(4f), dp(6f), dp(6f));
                    // Emotion bubbles are capped at 700 of the 1080 units, for example 350 px at
                    // scale 0.5; longer text wraps inside that width.
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                // Same placement as none_left. Only the drawable set and a larger 20 dp bottom
                // padding differ.
                case "bottom_left":
                    switch (annotation.getType()) {
                        case "excited":
                            annotationView.setBackgroundResource(R.drawable.excieted_left_down);
                            break;
                        case "shocked":
                            annotationView.setBackgroundResource(R.drawable.shocked_left_down);
                            break;
                        case "love":
                            annotationView.setBackgroundResource(R.drawable.love_left_down);
                            break;
                        case "happy":
                            annotationView.setBackgroundResource(R.drawable.happy_left_down);
                            break;
                        case "sad":
                            annotationView.setBackgroundResource(R.drawable.sad_left_down);
                            break;
                        case "regular":
                            annotationView.setBackgroundResource(R.drawable.regular_left_down);
                            break;
                        case "jealous":
                            annotationView.setBackgroundResource(R.drawable.jealous_left_down);
                            break;
                        case "anger":
                            annotationView.setBackgroundResource(R.drawable.anger_left_down);
                            break;
                        case "fear":
                            annotationView.setBackgroundResource(R.drawable.fear_left_down);
                            break;
                        case "envy":
                            annotationView.setBackgroundResource(R.drawable.envy_left_down);
                            break;
                        case "sick":
                            annotationView.setBackgroundResource(R.drawable.sick_left_down);
                            break;
                        case "proud":
                            annotationView.setBackgroundResource(R.drawable.proud_left_down);
                            break;
                        case "suspicious":
                            annotationView.setBackgroundResource(R.drawable.suspicious_left_down);
                            break;
                        default:
                            return false;
                    }
                    containerParams.setMargins((int) (sizeScale * annotation.getX()), 0, 0, (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    containerParams2.setMargins((int) (sizeScale * annotation.getX()), (int) (sizeScale * annotation.getY()), 0, 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.LEFT;
                    annotationView.setPadding(dp(6f), dp(4f), dp(6f), dp(20f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                // Left-anchored like the other left tails, but the 20 dp padding moves to the top.
                // This tail also turns anchoredToBottom off, so by default the head hangs downward
                // from the point using containerParams2.
                case "top_left":
                    switch (annotation.getType()) {
                        case "excited":
                            annotationView.setBackgroundResource(R.drawable.excieted_up_left);
                            break;
                        case "shocked":
                            annotationView.setBackgroundResource(R.drawable.shocked_up_left);
                            break;
                        case "love":
                            annotationView.setBackgroundResource(R.drawable.love_up_left);
                            break;
                        case "happy":
                            annotationView.setBackgroundResource(R.drawable.happy_up_left);
                            break;
                        case "sad":
                            annotationView.setBackgroundResource(R.drawable.sad_up_left);
                            break;
                        case "regular":
                            annotationView.setBackgroundResource(R.drawable.regular_up_left);
                            break;
                        case "jealous":
                            annotationView.setBackgroundResource(R.drawable.jealous_up_left);
                            break;
                        case "anger":
                            annotationView.setBackgroundResource(R.drawable.anger_up_left);
                            break;
                        case "fear":
                            annotationView.setBackgroundResource(R.drawable.fear_up_left);
                            break;
                        case "envy":
                            annotationView.setBackgroundResource(R.drawable.envy_up_left);
                            break;
                        case "sick":
                            annotationView.setBackgroundResource(R.drawable.sick_up_left);
                            break;
                        case "proud":
                            annotationView.setBackgroundResource(R.drawable.proud_up_left);
                            break;
                        case "suspicious":
                            annotationView.setBackgroundResource(R.drawable.suspicious_up_left);
                            break;
                        default:
                            return false;
                    }
                    containerParams.setMargins((int) (sizeScale * annotation.getX()), 0, 0, (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    containerParams2.setMargins((int) (sizeScale * annotation.getX()), (int) (sizeScale * annotation.getY()), 0, 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.LEFT;
                    annotationView.setPadding(dp(6f), dp(20f), dp(6f), dp(8f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    anchoredToBottom = false;
                    break;
                // Same drawables as none_left, but anchored on the right.
                case "none_right":
                    switch (annotation.getType()) {
                        case "excited":
                            annotationView.setBackgroundResource(R.drawable.excieted);
                            break;
                        case "shocked":
                            annotationView.setBackgroundResource(R.drawable.shocked);
                            break;
                        case "love":
                            annotationView.setBackgroundResource(R.drawable.love);
                            break;
                        case "happy":
                            annotationView.setBackgroundResource(R.drawable.happy);
                            break;
                        case "sad":
                            annotationView.setBackgroundResource(R.drawable.sad);
                            break;
                        case "regular":
                            annotationView.setBackgroundResource(R.drawable.regular);
                            break;
                        case "jealous":
                            annotationView.setBackgroundResource(R.drawable.jealous);
                            break;
                        case "anger":
                            annotationView.setBackgroundResource(R.drawable.anger);
                            break;
                        case "fear":
                            annotationView.setBackgroundResource(R.drawable.fear);
                            break;
                        case "envy":
                            annotationView.setBackgroundResource(R.drawable.envy);
                            break;
                        case "sick":
                            annotationView.setBackgroundResource(R.drawable.sick);
                            break;
                        case "proud":
                            annotationView.setBackgroundResource(R.drawable.proud);
                            break;
                        case "suspicious":
                            annotationView.setBackgroundResource(R.drawable.suspicious);
                            break;
                        default:
                            return false;
                    }
                    // The right margin is the distance from x to the 1080 edge. With scale 0.5 and
                    // x 800 it is (1080 - 800) * 0.5 = 140 px, so with right gravity the bubble's
                    // right edge sits at the mapped x.
                    containerParams.setMargins(0, 0, (int) (sizeScale * (1080 - annotation.getX())), (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    containerParams2.setMargins(0, (int) (sizeScale * annotation.getY()), (int) (sizeScale  * (1080 - annotation.getX())), 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                    annotationView.setPadding(dp(6f), dp(4f), dp(6f), dp(6f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                // Mirror of bottom_left: right-anchored, with the 20 dp padding at the bottom.
                case "bottom_right":
                    switch (annotation.getType()) {
                        case "excited":
                            annotationView.setBackgroundResource(R.drawable.excieted_right_down);
                            break;
                        case "shocked":
                            annotationView.setBackgroundResource(R.drawable.shocked_right_down);
                            break;
                        case "love":
                            annotationView.setBackgroundResource(R.drawable.love_right_down);
                            break;
                        case "happy":
                            annotationView.setBackgroundResource(R.drawable.happy_right_down);
                            break;
                        case "sad":
                            annotationView.setBackgroundResource(R.drawable.sad_right_down);
                            break;
                        case "regular":
                            annotationView.setBackgroundResource(R.drawable.regular_right_down);
                            break;
                        case "jealous":
                            annotationView.setBackgroundResource(R.drawable.jealous_right_down);
                            break;
                        case "anger":
                            annotationView.setBackgroundResource(R.drawable.anger_right_down);
                            break;
                        case "fear":
                            annotationView.setBackgroundResource(R.drawable.fear_right_down);
                            break;
                        case "envy":
                            annotationView.setBackgroundResource(R.drawable.envy_right_down);
                            break;
                        case "sick":
                            annotationView.setBackgroundResource(R.drawable.sick_right_down);
                            break;
                        case "proud":
                            annotationView.setBackgroundResource(R.drawable.proud_right_down);
                            break;
                        case "suspicious":
                            annotationView.setBackgroundResource(R.drawable.suspicious_right_down);
                            break;
                        default:
                            return false;
                    }
                    containerParams.setMargins(0, 0, (int) (sizeScale * (1080 - annotation.getX())), (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    containerParams2.setMargins(0, (int) (sizeScale * annotation.getY()), (int) (sizeScale  * (1080 - annotation.getX())), 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                    annotationView.setPadding(dp(6f), dp(4f), dp(6f), dp(20f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                // Mirror of top_left: right-anchored, 20 dp top padding, and the only right-hand
                // emotion tail that turns anchoredToBottom off.
                case "top_right":
                    switch (annotation.getType()) {
                        case "excited":
                            annotationView.setBackgroundResource(R.drawable.excieted_up_right);
                            break;
                        case "shocked":
                            annotationView.setBackgroundResource(R.drawable.shocked_up_right);
                            break;
                        case "love":
                            annotationView.setBackgroundResource(R.drawable.love_up_right);
                            break;
                        case "happy":
                            annotationView.setBackgroundResource(R.drawable.happy_up_right);
                            break;
                        case "sad":
                            annotationView.setBackgroundResource(R.drawable.sad_up_right);
                            break;
                        case "regular":
                            annotationView.setBackgroundResource(R.drawable.regular_up_right);
                            break;
                        case "jealous":
                            annotationView.setBackgroundResource(R.drawable.jealous_up_right);
                            break;
                        case "anger":
                            annotationView.setBackgroundResource(R.drawable.anger_up_right);
                            break;
                        case "fear":
                            annotationView.setBackgroundResource(R.drawable.fear_up_right);
                            break;
                        case "envy":
                            annotationView.setBackgroundResource(R.drawable.envy_up_right);
                            break;
                        case "sick":
                            annotationView.setBackgroundResource(R.drawable.sick_up_right);
                            break;
                        case "proud":
                            annotationView.setBackgroundResource(R.drawable.proud_up_right);
                            break;
                        case "suspicious":
                            annotationView.setBackgroundResource(R.drawable.suspicious_up_right);
                            break;
                        default:
                            return false;
                    }
                    containerParams.setMargins(0, 0, (int) (sizeScale * (1080 - annotation.getX())), (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    containerParams2.setMargins(0, (int) (sizeScale * annotation.getY()), (int) (sizeScale  * (1080 - annotation.getX())), 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                    annotationView.setPadding(dp(6f), dp(20f), dp(6f), dp(8f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    anchoredToBottom = false;
                    break;
                // Left-anchored, with the 20 dp padding on the left side instead of top or bottom.
                case "left":
                    switch (annotation.getType()) {
                        case "excited":
                            annotationView.setBackgroundResource(R.drawable.excieted_left);
                            break;
                        case "shocked":
                            annotationView.setBackgroundResource(R.drawable.shocked_left);
                            break;
                        case "love":
                            annotationView.setBackgroundResource(R.drawable.love_left);
                            break;
                        case "happy":
                            annotationView.setBackgroundResource(R.drawable.happy_left);
                            break;
                        case "sad":
                            annotationView.setBackgroundResource(R.drawable.sad_left);
                            break;
                        case "regular":
                            annotationView.setBackgroundResource(R.drawable.regular_left);
                            break;
                        case "jealous":
                            annotationView.setBackgroundResource(R.drawable.jealous_left);
                            break;
                        case "anger":
                            annotationView.setBackgroundResource(R.drawable.anger_left);
                            break;
                        case "fear":
                            annotationView.setBackgroundResource(R.drawable.fear_left);
                            break;
                        case "envy":
                            annotationView.setBackgroundResource(R.drawable.envy_left);
                            break;
                        case "sick":
                            annotationView.setBackgroundResource(R.drawable.sick_left);
                            break;
                        case "proud":
                            annotationView.setBackgroundResource(R.drawable.proud_left);
                            break;
                        case "suspicious":
                            annotationView.setBackgroundResource(R.drawable.suspicious_left);
                            break;
                        default:
                            return false;
                    }
                    containerParams.setMargins((int) (sizeScale * annotation.getX()), 0, 0, (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    containerParams2.setMargins((int) (sizeScale * annotation.getX()), (int) (sizeScale * annotation.getY()), 0, 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.LEFT;
                    annotationView.setPadding(dp(20f), dp(4f), dp(6f), dp(6f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                // Right-anchored, with the 20 dp padding on the right side.
                case "right":
                    switch (annotation.getType()) {
                        case "excited":
                            annotationView.setBackgroundResource(R.drawable.excieted_right);
                            break;
                        case "shocked":
                            annotationView.setBackgroundResource(R.drawable.shocked_right);
                            break;
                        case "love":
                            annotationView.setBackgroundResource(R.drawable.love_right);
                            break;
                        case "happy":
                            annotationView.setBackgroundResource(R.drawable.happy_right);
                            break;
                        case "sad":
                            annotationView.setBackgroundResource(R.drawable.sad_right);
                            break;
                        case "regular":
                            annotationView.setBackgroundResource(R.drawable.regular_right);
                            break;
                        case "jealous":
                            annotationView.setBackgroundResource(R.drawable.jealous_right);
                            break;
                        case "anger":
                            annotationView.setBackgroundResource(R.drawable.anger_right);
                            break;
                        case "fear":
                            annotationView.setBackgroundResource(R.drawable.fear_right);
                            break;
                        case "envy":
                            annotationView.setBackgroundResource(R.drawable.envy_right);
                            break;
                        case "sick":
                            annotationView.setBackgroundResource(R.drawable.sick_right);
                            break;
                        case "proud":
                            annotationView.setBackgroundResource(R.drawable.proud_right);
                            break;
                        case "suspicious":
                            annotationView.setBackgroundResource(R.drawable.suspicious_right);
                            break;
                        default:
                            return false;
                    }
                    containerParams.setMargins(0, 0, (int) (sizeScale * (1080 - annotation.getX())), (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    containerParams2.setMargins(0, (int) (sizeScale * annotation.getY()), (int) (sizeScale * (1080 - annotation.getX())), 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                    annotationView.setPadding(dp(6f), dp(4f), dp(20f), dp(6f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                // Any tail not listed above, such as a misspelled one, rejects an emotion chain.
                default:
                    return false;
            }
        } else if (StoryAdapter.TITLE_EMOTIONS.contains(annotation.getType())) {
            switch (annotation.getTail()) {
                case "none_left":
                    switch (annotation.getType()) {
                        case "title_light":
                            // title_light replaces the white text color with a fixed one;
                            // title_dark sets white again explicitly along with its own
                            // background.
                            annotationView.setTextColor(Color.parseColor("#97462d"));
                            annotationView.setBackgroundResource(R.drawable.text_bg);
                            break;
                        case "title_dark":
                            annotationView.setTextColor(Color.WHITE);
                            annotationView.setBackgroundResource(R.drawable.text_bg_2);
                            break;
                        default:
                            return false;
                    }
                    containerParams.setMargins((int) (sizeScale * annotation.getX()), 0, 0, (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    containerParams2.setMargins((int) (sizeScale * annotation.getX()), (int) (sizeScale * annotation.getY()), 0, 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.LEFT;
                    annotationView.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 1000f));
                    break;
                case "none_right":
                    switch (annotation.getType()) {
                        case "title_light":
                            annotationView.setTextColor(Color.parseColor("#97462d"));
                            annotationView.setBackgroundResource(R.drawable.text_bg);
                            break;
                        case "title_dark":
                            annotationView.setTextColor(Color.WHITE);
                            annotationView.setBackgroundResource(R.drawable.text_bg_2);
                            break;
                        default:
                            return false;
                    }
                    containerParams.setMargins(0, 0, (int) (sizeScale * (1080 - annotation.getX())), (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    containerParams2.setMargins(0, (int) (sizeScale * annotation.getY()), (int) (sizeScale * (1080 - annotation.getX())), 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                    annotationView.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 1000f));
                    break;
                // Titles reject every tail except none_left and none_right.
                default:
                    return false;
            }
        } else if (StoryAdapter.THINKING_EMOTIONS.contains(annotation.getType())) {
            switch (annotation.getTail()) {
                case "none_left":
                    annotationView.setBackgroundResource(R.drawable.thinking);
                    containerParams.setMargins((int) (sizeScale * annotation.getX()), 0, 0, (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    containerParams2.setMargins((int) (sizeScale * annotation.getX()), (int) (sizeScale * annotation.getY()), 0, 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.LEFT;
                    annotationView.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                case "none_right":
                    annotationView.setBackgroundResource(R.drawable.thinking);
                    containerParams.setMargins(0, 0, (int) (sizeScale * (1080 - annotation.getX())), (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    containerParams2.setMargins(0, (int) (sizeScale * annotation.getY()), (int) (sizeScale * (1080 - annotation.getX())), 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                    annotationView.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                case "bottom_left":
                    annotationView.setBackgroundResource(R.drawable.thinking_left_down);
                    containerParams.setMargins((int) (sizeScale * annotation.getX()), 0, 0, (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    containerParams2.setMargins((int) (sizeScale * annotation.getX()), (int) (sizeScale * annotation.getY()), 0, 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.LEFT;
                    // Bottom tails get 24 dp of bottom padding and wider 10 dp sides than the
                    // emotion bubbles.
                    annotationView.setPadding(dp(10f), dp(4f), dp(10f), dp(24f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                case "bottom_right":
                    annotationView.setBackgroundResource(R.drawable.thinking_right_down);
                    containerParams.setMargins(0, 0, (int) (sizeScale * (1080 - annotation.getX())), (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    containerParams2.setMargins(0, (int) (sizeScale * annotation.getY()), (int) (sizeScale * (1080 - annotation.getX())), 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                    annotationView.setPadding(dp(10f), dp(4f), dp(10f), dp(24f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                case "left":
                    annotationView.setBackgroundResource(R.drawable.thinking_left);
                    containerParams.setMargins((int) (sizeScale * annotation.getX()), 0, 0, (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    containerParams2.setMargins((int) (sizeScale * annotation.getX()), (int) (sizeScale * annotation.getY()), 0, 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.LEFT;
                    // The left tail pads 22 dp on the left; the right tail mirrors this with 22 dp
                    // on the right.
                    annotationView.setPadding(dp(22f), dp(8f), dp(12f), dp(8f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                case "right":
                    annotationView.setBackgroundResource(R.drawable.thinking_right);
                    containerParams.setMargins(0, 0, (int) (sizeScale * (1080 - annotation.getX())), (int) (sizeScale * (1080 - annotation.getY())));
                    containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    containerParams2.setMargins(0, (int) (sizeScale * annotation.getY()), (int) (sizeScale * (1080 - annotation.getX())), 0);
                    containerParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                    annotationView.setPadding(dp(12f), dp(8f), dp(22f), dp(8f));
                    annotationView.setMaxWidth(Math.round(sizeScale * 700f));
                    break;
                default:
                    return false;
            }
        } else {
            // A type outside all three sets produces no bubble.
            return false;
        }
        // A chain of two or more is split when its first continue entry points away from the
        // head's anchor. With a bottom-anchored head, a --- continue ↓ --- entry splits it; with a
        // top-anchored head, any other continue type does. A bottom_left head followed by ---
        // continue ↓ --- is split, while the same head followed by ---continue--- stays one stack.
        // Only the second entry's type is checked.
        if (smallPreparedList.size() > 1 && (smallPreparedList.get(1).first.getType().equals("--- continue ↓ ---") ? anchoredToBottom : !anchoredToBottom)) {
            firstDialog = false;
        }
        // When the chain is split, the head is attached on its own and both placements take the
        // head's max width. That fixes the head's width and gives the separate continue container
        // the same width, so the two line up.
        if (firstDialog) {
            container.addView(annotationView);
        } else {
            containerParams.width = annotationView.getMaxWidth();
            containerParams2.width = annotationView.getMaxWidth();
        }
        annotationView.setGravity(Gravity.CENTER);
        // Each view carries its subtitle together with its index in the full subtitle list.
        annotationView.setTag(smallPreparedList.get(0));
        // Print order for the chain: the head first, then each continue line in list order,
        // wherever that line sits in the stack.
        List<PrintTextView> dialogViews = new ArrayList<>();
        dialogViews.add(annotationView);
        // Each continue entry gets its own text but takes its background, padding and width from
        // the head's type. A head type with no case below rejects the chain, and since nothing has
        // been attached to annotationsContainer yet, nothing of it is shown.
        for (int i = 1; i < smallPreparedList.size(); i++) {
            Pair<Subtitle, Integer> dialog = smallPreparedList.get(i);
            PrintTextView dialogTextView = new PrintTextView(getContext());
            dialogTextView.setText(dialog.first.getLocalizedText());
            dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, annotationTextSize);
            dialogTextView.setTypeface(annotationTypeface);
            dialogTextView.setTextColor(Color.WHITE);
            dialogTextView.setTag(dialog);
            PrintTextView itemToSetTime = dialogTextView;
            // MATCH_PARENT makes each continue line fill the stack's width instead of wrapping its
            // own text.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (annotation.getType()) {
                case "excited":
                    dialogTextView.setBackgroundResource(R.drawable.excieted);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    // Emotion lines are stacked with a 1 dp gap; title lines below use 3 dp.
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "shocked":
                    dialogTextView.setBackgroundResource(R.drawable.shocked);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "love":
                    dialogTextView.setBackgroundResource(R.drawable.love);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "happy":
                    dialogTextView.setBackgroundResource(R.drawable.happy);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "sad":
                    dialogTextView.setBackgroundResource(R.drawable.sad);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "regular":
                    dialogTextView.setBackgroundResource(R.drawable.regular);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "jealous":
                    dialogTextView.setBackgroundResource(R.drawable.jealous);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "anger":
                    dialogTextView.setBackgroundResource(R.drawable.anger);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "fear":
                    dialogTextView.setBackgroundResource(R.drawable.fear);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "envy":
                    dialogTextView.setBackgroundResource(R.drawable.envy);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "sick":
                    dialogTextView.setBackgroundResource(R.drawable.sick);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "proud":
                    dialogTextView.setBackgroundResource(R.drawable.proud);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                case "suspicious":
                    dialogTextView.setBackgroundResource(R.drawable.suspicious);
                    dialogTextView.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                // Title continue lines repeat the head's color choice and its 1000-unit width cap.
                case "title_light":
                    dialogTextView.setTextColor(Color.parseColor("#97462d"));
                    dialogTextView.setBackgroundResource(R.drawable.text_bg);
                    dialogTextView.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 1000f));
                    itemParams.setMargins(0, 0, 0, dp(3f));
                    break;
                case "title_dark":
                    dialogTextView.setTextColor(Color.WHITE);
                    dialogTextView.setBackgroundResource(R.drawable.text_bg_2);
                    dialogTextView.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 1000f));
                    itemParams.setMargins(0, 0, 0, dp(3f));
                    break;
                case "thinking":
                    dialogTextView.setBackgroundResource(R.drawable.thinking);
                    dialogTextView.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
                    dialogTextView.setMaxWidth(Math.round(sizeScale * 700f));
                    itemParams.setMargins(0, 0, 0, dp(1f));
                    break;
                default:
                    // Reached only for a head type outside these names, which cannot happen for
                    // the emotion and title heads accepted above.
                    return false;
            }
            dialogTextView.setGravity(Gravity.CENTER);
            // Continue lines start hidden and take no space; revealNextAnnotation shows them one
            // at a time.
            dialogTextView.setVisibility(View.GONE);
            // Lines are appended or inserted first so that later lines always end up farther from
            // the head. A bottom-pinned shared stack inserts at the top, a top-pinned shared stack
            // appends, a split container below the head appends, and a split container above the
            // head inserts at the top.
            if (anchoredToBottom ? !firstDialog : firstDialog) {
                container.addView(dialogTextView, itemParams);
            } else {
                container.addView(dialogTextView, 0, itemParams);
            }
            dialogViews.add(itemToSetTime);
        }
        // Every view except the last gets a runnable that reveals the next view once its own text
        // has finished printing. In a chain of three, the head prints, then line one fades in and
        // prints, then line two. The last view has no runnable, which ends the chain.
        for (int i = 0; i < dialogViews.size(); i++) {
            if (i != dialogViews.size() - 1) {
                // The loop variable is copied into a local so the lambda captures a fixed index
                // for this view.
                int index = i;
                dialogViews.get(i).setFinishPrintRunnable(() -> revealNextAnnotation(dialogViews, index));
            }
        }
        // A shared stack is attached with the head's own placement. A split attaches the head with
        // that placement and the continue container with the opposite one, so both meet at the
        // same point, one above it and one below.
        if (firstDialog) {
            if (anchoredToBottom) {
                annotationsContainer.addView(container, containerParams);
            } else {
                annotationsContainer.addView(container, containerParams2);
            }
        } else {
            if (anchoredToBottom) {
                annotationsContainer.addView(annotationView, containerParams);
                annotationsContainer.addView(container, containerParams2);
            } else {
                annotationsContainer.addView(annotationView, containerParams2);
                annotationsContainer.addView(container, containerParams);
            }
        }
        // The head stays invisible until its start time; its space is already taken in the layout.
        annotationView.setAlpha(0f);
        PrintTextView itemToSetTime = annotationView;
        // Delays count from this call, which runs when the player reports prepared, not from the
        // video's playback position. For start 2000 and end 5000, the head becomes opaque after
        // 2000 ms and starts printing, then becomes transparent after a further 3000 ms. Only the
        // head's alpha is driven here; continue lines appear through the print chain.
        ViewAnimator.animate(annotationView)
                .alpha(0f, 1f)
                .duration(1L)
                .startDelay(annotation.getStartTime())
                .onStop(() -> printText(itemToSetTime))
                .thenAnimate(annotationView)
                .alpha(1f, 0f)
                .duration(1L)
                .startDelay(annotation.getEndTime() - annotation.getStartTime())
                .start();
        return true;
    }

    /**
     * Starts the head's print once its timed fade-in ends; finishing that print fires the head's
     * reveal runnable, if it has one.
     */
    private static void printText(PrintTextView view) {
        view.startPrint(false);
    }

    /**
     * Runs after a continue line's 450 ms fade-in and starts its print, which may in turn reveal
     * the line after it.
     */
    private static void printTextAfterFade(PrintTextView view) {
        view.startPrint(false);
    }

    /**
     * Called from the finish runnable of the view at index, which is never the last one, so index
     * + 1 is always in range. A view that is already visible is left alone, so a repeated finish
     * callback does not restart its fade and print.
     */
    private static void revealNextAnnotation(List<PrintTextView> views, int index) {
        PrintTextView view = views.get(index + 1);
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Alpha is set to 0 before the view becomes visible, so it never flashes at full opacity
        // before the fade begins.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .alpha(0f, 1f)
                .onStop(() -> printTextAfterFade(view))
                .duration(450L)
                .start();
    }

    /**
     * Multiplies by density and rounds to the nearest pixel. With density 2.75, dp(6f) is 16.5,
     * which rounds to 17, and dp(20f) is exactly 55.
     */
    int dp(float px) {
        return Math.round(px * density);
    }
}
